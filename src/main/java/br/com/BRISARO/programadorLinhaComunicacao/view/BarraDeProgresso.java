/*
 * Progress dialog whose bar runs from a fixed minimum of 0 up to the maximum set by
 * setMaximoValorDaBarra, stepping by one per incrementarBarraDeStatus call. The cancel button
 * forwards to ControleBarraDeProgresso and then hides the dialog. The remaining methods switch the
 * indeterminate mode, the percent text, the message and the button.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleBarraDeProgresso;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Generic progress dialog: a message, a progress bar and an optional cancel button.
 * @see ControleBarraDeProgresso
 */
public class BarraDeProgresso extends JDialog {

    /**
     * Receives the cancel request; assigned once in the constructor.
     */
    private final ControleBarraDeProgresso controle;

    private JLabel jLblMensagem;
    private JProgressBar jProgressBar;
    private JButton jBtnCancelar;

    public BarraDeProgresso(JFrame owner, boolean modal, ControleBarraDeProgresso controle) {
        // When modal, the caller of setVisible(true) blocks until the dialog is hidden.
        super(owner, modal);
        this.controle = controle;
        initComponents();
        setLocationRelativeTo(owner);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLblMensagem = new JLabel();
        jProgressBar = new JProgressBar();
        jBtnCancelar = new JButton();

        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLblMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        // A single space keeps the label's height while there is no message; atualizarMensagem
        // uses the same placeholder for null or empty text.
        jLblMensagem.setText(" ");
        getContentPane().add(jLblMensagem, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 380, 20));

        jProgressBar.setMinimum(0);
        getContentPane().add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 380, 22));

        jBtnCancelar.setText("Cancelar");
        jBtnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCancelarActionPerformed(evt);
            }
        });
        getContentPane().add(jBtnCancelar, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 72, 100, 25));

        // Fixed size, so hiding the button does not change the layout.
        getContentPane().setPreferredSize(new java.awt.Dimension(400, 107));

        pack();
    }// </editor-fold>

    private void jBtnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // If cancelaComando throws, the dialog stays visible and the error is logged.
            controle.cancelaComando();
            // The cancelled transfer never hides the modal bar, so it closes itself.
            setVisible(false);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    public void setMaximoValorDaBarra(int maximoValorDaBarra) {
        jProgressBar.setMaximum(maximoValorDaBarra);
    }

    public void incrementarBarraDeStatus() {
        // JProgressBar clamps to its maximum: with maximum 10, ten calls from 0 fill it and an
        // eleventh leaves it at 10.
        jProgressBar.setValue(jProgressBar.getValue() + 1);
    }

    public void atualizarMensagem(String mensagem) {
        jLblMensagem.setText(mensagem == null || mensagem.isEmpty() ? " " : mensagem);
    }

    /**
     * Shows or hides the cancel button.
     */
    public void habilitarBotao(boolean sim) {
        jBtnCancelar.setVisible(sim);
        // Disabled as well as hidden, so it cannot fire while invisible.
        jBtnCancelar.setEnabled(sim);
    }

    public void barraIndeterminada(boolean sim) {
        // The value keeps changing while indeterminate and shows once the mode is turned off.
        jProgressBar.setIndeterminate(sim);
    }

    public void zerarBarra() {
        jProgressBar.setValue(jProgressBar.getMinimum());
    }

    /**
     * Shows or hides the completed percentage inside the bar.
     */
    public void habilitarMostrarPercentual(boolean sim) {
        // The percentage is the value over the range, e.g. 5 of a maximum of 20 shows 25%.
        jProgressBar.setStringPainted(sim);
    }
}
