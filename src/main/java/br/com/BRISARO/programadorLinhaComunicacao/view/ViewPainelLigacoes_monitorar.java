/*
 * Shows one call as a rounded, coloured card. A type icon and status text sit on the left, then
 * the name and flexible number of each end, split by a vertical line and joined by an arrow. The
 * constructor builds the widgets, keeps the Ligacao and the controller, fills the labels from the
 * call and paints the card in the colour of its type. Both painters read corLigacao, so mudarCor
 * only needs to store the colour and ask for a repaint. Only the upper card's labels are filled
 * from the call; the lower card keeps the placeholder text set in initComponents.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ligacao;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class ViewPainelLigacoes_monitorar extends javax.swing.JPanel {

    /**
     * Supplies flexible numbers in atualizaDadosNaTela, so it must be set before that method runs.
     */
    private ControleMonitorar controle;

    public static final String NOME_RAMAL = "nome";
    public static final String NUMERO_FLEXIVEL = "numflexivel";
    /**
     * Colour both rounded painters fill with; the constructor replaces this default with the
     * colour of the call's type.
     */
    private Color corLigacao = new Color(51, 204, 255);

    /**
     * Call shown by this card; it is null until the constructor assigns it, so the labels can't be
     * filled before then.
     */
    private Ligacao ligacao = null;

    /**
     * Creates new form ViewPainelLigacoes_monitorar
     */
    public ViewPainelLigacoes_monitorar(ControleMonitorar control, Ligacao ligacao) throws Exception {

        // The widgets must exist before the labels are filled below.
        initComponents();

        this.ligacao = ligacao;
        this.controle = control;

        // Needs both ligacao and controle, so it has to follow the two assignments above.
        atualizaDadosNaTela();
        mudarCor(ligacao.getCorTipoLigacao());
        
    }

    /**
     * Stores the colour and asks Swing to lay out and repaint; the painters pick up the new value
     * on their next paint, so no other state needs updating.
     */
    public void mudarCor(Color cor) {

        corLigacao = cor;
        this.validate();
        this.repaint();

    }

    /**
     * Rereads the current Ligacao on each call and writes its values into the upper card's labels
     * and icon.
     */
    public void atualizaDadosNaTela() {

        labelStatusSuperior.setText(ligacao.getDescricaoTipoLigacao());

        labelLocal1Superior.setText(ligacao.getNomeLocal1());
        labelLocal2Superior.setText(ligacao.getNomeLocal2());

        // The physical extension number minus 200 gives the index the controller expects. This is
        // the same offset the block panel uses between keys 201 to 217 and indices 1 to 17, so
        // "205" becomes 5 and is looked up with the serial number of central 1. parseInt throws if
        // the number is not numeric.
        String numeroFlexivel1 = controle.retornaNumeroFlexivel(ligacao.getNumeroDeSerieDeCentral1(), Integer.parseInt(ligacao.getNumeroFisico1()) - 200);
        String numeroFlexivel2;
        // A non-null second physical number means the other end is also an extension, looked up
        // the same way with central 2. When it is null, the call's own stored flexible number is
        // shown instead.
        if (ligacao.getNumeroFisico2() != null) {
            numeroFlexivel2 = controle.retornaNumeroFlexivel(ligacao.getNumeroDeSerieDeCentral2(), Integer.parseInt(ligacao.getNumeroFisico2()) - 200);

        } else {
            numeroFlexivel2 = ligacao.getNumeroFlexivel2();
        }
        labelNumero1Superior.setText(numeroFlexivel1);
        labelNumero2Superior.setText(numeroFlexivel2);

        // Replaces the placeholder icon loaded in initComponents with the one for this call's
        // type.
        labelIconeSuperior.setIcon(ligacao.getImagemTipoLigacao());

    }

   private void initComponents() {

        // Paints the upper card as a rounded rectangle with arc 55, filled and outlined in the
        // same corLigacao, so the outline adds no visible border. The height is not cut by one, so
        // the lower edge runs to the panel bottom. super.paintComponent is not called, so nothing
        // else is painted behind the shape.
        panelRamalSuperior = new javax.swing.JPanel(){
            @Override
            protected void paintComponent(Graphics grphcs) {
                int w = this.getWidth();
                int h = this.getHeight();
                Graphics2D g2d = (Graphics2D) grphcs;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(corLigacao);
                g2d.fillRoundRect(0, 0, w - 1, h, 55, 55);                
                g2d.drawRoundRect(0, 0, w - 1, h, 55, 55);
                
            }
        
        };
        labelNumero1Superior = new javax.swing.JLabel();
        labelLocal1Superior = new javax.swing.JLabel();
        labelIconeSuperior = new javax.swing.JLabel();
        separadorSuperior = new javax.swing.JSeparator();
        labelLocal2Superior = new javax.swing.JLabel();
        labelNumero2Superior = new javax.swing.JLabel();
        labelStatusSuperior = new javax.swing.JLabel();
        labelSetaSuperior =  new javax.swing.JLabel();
        
        panelRamalInferior = new javax.swing.JPanel();
        // Same painter as the upper card, used for the inner panel of the lower card.
        panelRamalInterno = new javax.swing.JPanel(){
            @Override
            protected void paintComponent(Graphics grphcs) {
                int w = this.getWidth();
                int h = this.getHeight();
                Graphics2D g2d = (Graphics2D) grphcs;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(corLigacao);
                g2d.fillRoundRect(0, 0, w - 1, h, 55, 55);
                g2d.drawRoundRect(0, 0, w -1, h, 55, 55); 
            }
        
        };
        labelNumero1Inferior = new javax.swing.JLabel();
        labelLocal1Inferior = new javax.swing.JLabel();
        labelIconeInferior = new javax.swing.JLabel();
        separadorInferior = new javax.swing.JSeparator();
        labelLocal2Inferior = new javax.swing.JLabel();
        labelNumero2Inferior = new javax.swing.JLabel();
        labelStatusInferior = new javax.swing.JLabel();
        labelSetaInferior = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setName("pnlRamal_1"); // NOI18N
        // 245 by 58 matches the size of each card.
        setPreferredSize(new java.awt.Dimension(245, 58));

        panelRamalSuperior.setBackground(new java.awt.Color(255, 255, 255));
        // Not opaque, so the parent shows through the corners outside the rounded shape that the
        // painter draws.
        panelRamalSuperior.setOpaque(false);
        panelRamalSuperior.setPreferredSize(new java.awt.Dimension(245, 58));
        // Null layout: each child is placed in pixels by the setBounds call after its add. The
        // icon sits at x 7, the status text from 45, the separator at 120, the first end from 120
        // to 180, the arrow at 175 and the second end from 182.
        panelRamalSuperior.setLayout(null);

        // Style 1 is bold; the text is a placeholder that atualizaDadosNaTela overwrites.
        labelNumero1Superior.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelNumero1Superior.setForeground(new java.awt.Color(255, 255, 255));
        labelNumero1Superior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNumero1Superior.setText("65500");
        panelRamalSuperior.add(labelNumero1Superior);
        labelNumero1Superior.setBounds(132, 30, 35, 14);

        labelLocal1Superior.setForeground(new java.awt.Color(255, 255, 255));
        labelLocal1Superior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLocal1Superior.setText("nome rm");
        panelRamalSuperior.add(labelLocal1Superior);
        labelLocal1Superior.setBounds(120, 10, 60, 16);

        labelIconeSuperior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The image must be on the classpath under /figuras; otherwise getResource returns null
        // and building the icon fails.
        labelIconeSuperior.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/LigacaoChamando.png"))); // NOI18N
        panelRamalSuperior.add(labelIconeSuperior);
        labelIconeSuperior.setBounds(7, 13, 30, 30);

        separadorSuperior.setOrientation(javax.swing.SwingConstants.VERTICAL);
        separadorSuperior.setPreferredSize(new java.awt.Dimension(50, 2));
        panelRamalSuperior.add(separadorSuperior);
        separadorSuperior.setBounds(120, 10, 2, 40);

        labelLocal2Superior.setForeground(new java.awt.Color(255, 255, 255));
        labelLocal2Superior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLocal2Superior.setText("nome rm");
        panelRamalSuperior.add(labelLocal2Superior);
        labelLocal2Superior.setBounds(182, 10, 60, 16);

        labelNumero2Superior.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelNumero2Superior.setForeground(new java.awt.Color(255, 255, 255));
        labelNumero2Superior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNumero2Superior.setText("65500");
        panelRamalSuperior.add(labelNumero2Superior);
        labelNumero2Superior.setBounds(195, 30, 35, 14);

        labelStatusSuperior.setForeground(new java.awt.Color(255, 255, 255));
        labelStatusSuperior.setText("status");
        panelRamalSuperior.add(labelStatusSuperior);
        labelStatusSuperior.setBounds(45, 20, 70, 16);

        // Arrow image between the two ends; its bounds, 175 to 187, overlap both name labels.
        labelSetaSuperior.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/seta.png")));
        labelSetaSuperior.setText(" ");
        panelRamalSuperior.add(labelSetaSuperior);
        labelSetaSuperior.setBounds(175, 20, 12, 16);

        panelRamalInferior.setBackground(new java.awt.Color(255, 255, 255));
        panelRamalInferior.setName("pnlRamal_1"); // NOI18N
        panelRamalInferior.setPreferredSize(new java.awt.Dimension(245, 58));

        panelRamalInterno.setBackground(new java.awt.Color(255, 255, 255));
        panelRamalInterno.setOpaque(false);
        panelRamalInterno.setPreferredSize(new java.awt.Dimension(245, 58));
        // Same null layout and bounds as the upper card, so the two cards line up field for field.
        panelRamalInterno.setLayout(null);

        labelNumero1Inferior.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelNumero1Inferior.setForeground(new java.awt.Color(255, 255, 255));
        labelNumero1Inferior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNumero1Inferior.setText("65500");
        panelRamalInterno.add(labelNumero1Inferior);
        labelNumero1Inferior.setBounds(132, 30, 35, 14);

        labelLocal1Inferior.setForeground(new java.awt.Color(255, 255, 255));
        labelLocal1Inferior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLocal1Inferior.setText("nome rm");
        panelRamalInterno.add(labelLocal1Inferior);
        labelLocal1Inferior.setBounds(120, 10, 60, 16);

        // Unlike the upper icon, this one gets no image, and nothing shown sets one later.
        labelIconeInferior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        panelRamalInterno.add(labelIconeInferior);
        labelIconeInferior.setBounds(7, 13, 30, 30);

        separadorInferior.setOrientation(javax.swing.SwingConstants.VERTICAL);
        separadorInferior.setPreferredSize(new java.awt.Dimension(50, 2));
        panelRamalInterno.add(separadorInferior);
        separadorInferior.setBounds(120, 10, 2, 40);

        labelLocal2Inferior.setForeground(new java.awt.Color(255, 255, 255));
        labelLocal2Inferior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLocal2Inferior.setText("nome rm");
        panelRamalInterno.add(labelLocal2Inferior);
        labelLocal2Inferior.setBounds(182, 10, 60, 16);

        labelNumero2Inferior.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelNumero2Inferior.setForeground(new java.awt.Color(255, 255, 255));
        labelNumero2Inferior.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNumero2Inferior.setText("65500");
        panelRamalInterno.add(labelNumero2Inferior);
        labelNumero2Inferior.setBounds(195, 30, 35, 14);

        labelStatusInferior.setForeground(new java.awt.Color(255, 255, 255));
        labelStatusInferior.setText("status");
        panelRamalInterno.add(labelStatusInferior);
        labelStatusInferior.setBounds(45, 20, 70, 16);

        labelSetaInferior.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/seta.png"))); // NOI18N
        labelSetaInferior.setText(" ");
        panelRamalInterno.add(labelSetaInferior);
        labelSetaInferior.setBounds(175, 20, 12, 16);

        // The lower wrapper stretches its inner panel horizontally and gives it its preferred
        // height.
        javax.swing.GroupLayout panelRamalInferiorLayout = new javax.swing.GroupLayout(panelRamalInferior);
        panelRamalInferior.setLayout(panelRamalInferiorLayout);
        panelRamalInferiorLayout.setHorizontalGroup(
            panelRamalInferiorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelRamalInterno, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        panelRamalInferiorLayout.setVerticalGroup(
            panelRamalInferiorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelRamalInterno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Both cards sit in parallel groups on both axes, so they share the same area instead of
        // stacking. Flexible zero gaps on each side centre the lower card.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelRamalSuperior, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(panelRamalInferior, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelRamalSuperior, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(panelRamalInferior, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel labelIconeInferior;
    private javax.swing.JLabel labelIconeSuperior;
    private javax.swing.JLabel labelLocal1Inferior;
    private javax.swing.JLabel labelLocal1Superior;
    private javax.swing.JLabel labelLocal2Inferior;
    private javax.swing.JLabel labelLocal2Superior;
    private javax.swing.JLabel labelNumero1Inferior;
    private javax.swing.JLabel labelNumero1Superior;
    private javax.swing.JLabel labelNumero2Inferior;
    private javax.swing.JLabel labelNumero2Superior;
    private javax.swing.JLabel labelStatusInferior;
    private javax.swing.JLabel labelStatusSuperior;
    private javax.swing.JLabel labelSetaInferior;
    private javax.swing.JLabel labelSetaSuperior;
    /**
     * Wrapper laid out by GroupLayout around panelRamalInterno, which holds the lower card's
     * labels.
     */
    private javax.swing.JPanel panelRamalInferior;
    private javax.swing.JPanel panelRamalInterno;
    private javax.swing.JPanel panelRamalSuperior;
    private javax.swing.JSeparator separadorInferior;
    private javax.swing.JSeparator separadorSuperior;
    // End of variables declaration                   
}
