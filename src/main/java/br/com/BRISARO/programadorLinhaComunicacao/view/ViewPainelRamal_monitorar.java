/*
 * Draws an 80×58 monitoring tile for one extension, showing its status icon, name and flexible
 * number on a rounded background. Text comes from a monitoring controller keyed by central id and
 * extension number; it is read once in the constructor and again on each atualizaDadosNaTela call.
 * mudarCor changes the background color, icon and text color; the inner panel's paintComponent
 * reads corFundo on every repaint.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class ViewPainelRamal_monitorar extends JPanel {

    ControleMonitorar controle;
    public static final String NOME_RAMAL = "nome";
    public static final String NUMERO_FLEXIVEL = "numflexivel";
    public static final String NUMERO_HOT_RAMAL = "numHotRamal";
    public static final String TEMPO_FLASH = "tempoFlash";
    public static final String TIPO = "tipo";
    public static final String HABILITA_BINA = "habilitaBina";
    /**
     * Read by painelFundo's paintComponent on every paint; mudarCor changes it.
     */
    private Color corFundo = new Color(226, 226, 236);
    Long idCentral = 0L;
    Integer numeroRamal = 0;

    private JLabel labelIcone;
    private JLabel labelNome;
    private JLabel labelNumeroFlexivel;
    private JPanel painelFundo;

    public ViewPainelRamal_monitorar(ControleMonitorar controle, Long central, Integer ramal) throws Exception {


        // Components must exist before atualizaDadosNaTela fills the labels, and the fields it
        // reads are assigned just below.
        criarComponentes();
        numeroRamal = ramal;
        idCentral = central;
        this.controle = controle;

        atualizaDadosNaTela();

    }

    public void atualizaDadosNaTela() {

        String nome = controle.retornaNomeRamal(idCentral, numeroRamal);
        // An empty name becomes a single space so the label keeps a line's height in the absolute
        // layout and the tile does not shift.
        if (nome.equalsIgnoreCase("")) {
            nome = " ";
        }
        labelNome.setText(nome);

        String numeroFlexivel = controle.retornaNumeroFlexivel(idCentral, numeroRamal);
        // An empty flexible number is shown as "-" so the tile still shows a value.
        if (numeroFlexivel.equalsIgnoreCase("")) {
            numeroFlexivel = "-";
        }
        labelNumeroFlexivel.setText(numeroFlexivel);
    }

    /**
     * The new color takes effect only when painelFundo repaints, which the repaint below requests.
     * Dark text is meant for light backgrounds and white text for dark ones.
     */
    public void mudarCor(Color cor, ImageIcon icone, Boolean corFonteCinzaEscuro) {

        corFundo = cor;
        labelIcone.setIcon(icone);
        if (corFonteCinzaEscuro) {
            Color cinzaEscuro = new Color(26, 26, 26);
            labelNome.setForeground(cinzaEscuro);
            labelNumeroFlexivel.setForeground(cinzaEscuro);
        } else {
            labelNome.setForeground(Color.white);
            labelNumeroFlexivel.setForeground(Color.white);
        }


        this.validate();
        this.repaint();
    }

    private void criarComponentes() {
        painelFundo = new JPanel() {
            
            // Skips super.paintComponent and leaves the panel non-opaque, so only the rounded
            // rectangle is drawn. Width - 1 keeps the right edge of the outline inside the bounds;
            // the arc of 55 rounds the corners.
            @Override
            protected void paintComponent(Graphics g) {

                int width = this.getWidth();
                int height = this.getHeight();
                Graphics2D g2d = (Graphics2D) g;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(corFundo);
                g2d.fillRoundRect(0, 0, width - 1, height, 55, 55);
                g2d.drawRoundRect(0, 0, width - 1, height, 55, 55);
            }
        };
        labelNumeroFlexivel = new JLabel();
        labelNome = new JLabel();
        labelIcone = new JLabel();


        setBackground(new Color(255, 250, 250));
        setName("pnlRamal_1");
        setPreferredSize(new Dimension(80, 58));

        painelFundo.setBackground(new Color(255, 255, 255));
        painelFundo.setOpaque(false);
        painelFundo.setPreferredSize(new Dimension(80, 58));
        // Absolute positions assume the 80 px width: icon at y 8, name at y 24, bold number at y
        // 41. The placeholder texts are replaced by atualizaDadosNaTela.
        painelFundo.setLayout(new AbsoluteLayout());

        labelNumeroFlexivel.setFont(new Font("Tahoma", 1, 11));
        labelNumeroFlexivel.setHorizontalAlignment(SwingConstants.CENTER);
        labelNumeroFlexivel.setText("1234567");
        painelFundo.add(labelNumeroFlexivel, new AbsoluteConstraints(0, 41, 80, -1));

        labelNome.setHorizontalAlignment(SwingConstants.CENTER);
        labelNome.setText("Nome: .....");
        painelFundo.add(labelNome, new AbsoluteConstraints(0, 24, 80, -1));

        labelIcone.setHorizontalAlignment(SwingConstants.CENTER);
        labelIcone.setIcon(new ImageIcon(getClass().getResource("/figuras/RamalNoGancho.png")));
        painelFundo.add(labelIcone, new AbsoluteConstraints(10, 8, 60, -1));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner panel stretches horizontally but keeps its preferred 58 px height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(painelFundo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(painelFundo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }
}
