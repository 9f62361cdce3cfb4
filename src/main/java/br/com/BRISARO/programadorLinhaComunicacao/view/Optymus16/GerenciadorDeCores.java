/*
 * Maps a one-byte zone state code to the background and border of a Swing panel, using a fixed
 * palette of colors defined as constants. Callers pass the panel and the code to setCorStatusZona,
 * which changes the panel in place and returns nothing.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GerenciadorDeCores {

    // Cores do painel de estado da Zona
    public static final Color VERMELHO = new Color(255, 51, 51);
    public static final Color AMARELO = new Color(255, 255, 0);
    public static final Color VERDE = new Color(0, 168, 89);
    public static final Color CINZA = new Color(189, 191, 193);
    /**
     * Dark fill used as the background for codes 0, 1, 2, 5 and 6, where only the border color
     * tells those states apart.
     */
    public static final Color SEM_COR = new Color(45,45,45);

    public static final Color AZUL = new Color(0, 0, 255);
    public static final Color BRANCO = new Color(255, 255, 255);
    
    

    /**
     * Codes 0 to 8 each set both background and border; any other value, including negative bytes,
     * leaves the panel as it was. Borders are 2 pixels wide except for code 4, which uses the
     * default width of 1.
     */
    public void setCorStatusZona(JPanel painel, byte valor) {
        switch (valor) {
            case 0:
                painel.setBackground(SEM_COR);
                painel.setBorder(BorderFactory.createLineBorder(VERDE,2));
                break;
            case 1:
                painel.setBackground(SEM_COR);
                painel.setBorder(BorderFactory.createLineBorder(BRANCO,2));
                break;
            case 2:
                painel.setBackground(SEM_COR);
                painel.setBorder(BorderFactory.createLineBorder(VERMELHO,2));
                break;
            case 3:
                painel.setBackground(AZUL);
                painel.setBorder(BorderFactory.createLineBorder(AZUL,2));
                break;
            case 4:
                painel.setBackground(AMARELO);
                painel.setBorder(BorderFactory.createLineBorder(AMARELO));
                break;
            case 5:
                painel.setBackground(SEM_COR);
                painel.setBorder(BorderFactory.createLineBorder(AMARELO,2));
                break;
            case 6:
                painel.setBackground(SEM_COR);
                painel.setBorder(BorderFactory.createLineBorder(AZUL,2));
                break;
            case 7:
                painel.setBackground(VERMELHO);
                // Code 7 draws its border in Color.RED (255, 0, 0), a stronger red than the
                // VERMELHO fill behind it.
                painel.setBorder(BorderFactory.createLineBorder(Color.RED,2));
                break;
            case 8:
                painel.setBackground(VERDE);
                painel.setBorder(BorderFactory.createLineBorder(VERDE, 2));
                break;
        }
    }

}
