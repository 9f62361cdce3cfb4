/*
 * Standalone test frame: a scroll pane holds a dark panel that lays out added components left to
 * right in wrapping rows, and closing the frame exits the JVM. Callers fill it through the public
 * jPnlBlocos field.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JFrame;

public class vTeste extends JFrame {

    /**
     * Public so outside code can add components; FlowLayout.LEFT wraps them at the panel's width.
     */
    public javax.swing.JPanel jPnlBlocos;
    private javax.swing.JScrollPane scrollBlocos;

    public vTeste() {
        initComponents();
    }

   
    private void initComponents() {

        scrollBlocos = new javax.swing.JScrollPane();
        jPnlBlocos = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        scrollBlocos.setBackground(new java.awt.Color(45, 45, 45));
        scrollBlocos.setBorder(null);
        // With no horizontal bar, content wider than the viewport is clipped, while the vertical
        // bar is always shown.
        scrollBlocos.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollBlocos.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollBlocos.setAutoscrolls(true);
        scrollBlocos.setName("s1");			// NOI18N
        scrollBlocos.setPreferredSize(new java.awt.Dimension(843, 1100));

        jPnlBlocos.setBackground(new Color(46,47,65));
        jPnlBlocos.setAutoscrolls(true);
        jPnlBlocos.setName("p0");			// NOI18N
        // Fixed 1100-pixel preferred height, which does not grow as components are added.
        jPnlBlocos.setPreferredSize(new java.awt.Dimension(750, 1100));
        jPnlBlocos.setLayout(new FlowLayout(FlowLayout.LEFT));
        scrollBlocos.setViewportView(jPnlBlocos);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane is fixed at 745 pixels wide, and a stretchable 362 gap brings the
        // content width to 1107. The vertical group does the same with 360 plus 957, for 1317.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 1107, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(scrollBlocos, javax.swing.GroupLayout.PREFERRED_SIZE, 745, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 362, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 1317, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(scrollBlocos, javax.swing.GroupLayout.PREFERRED_SIZE, 360, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 957, Short.MAX_VALUE)))
        );

        // Sizes the frame to the preferred sizes above before it is shown.
        pack();
    }

  
        
}
