/*
 * Shows a small dialog with an icon, two lines of text and an OK button, filled in one call and
 * shown in another. mostraMensagem sets icon, texts and title without showing anything. run()
 * shows the dialog on the Swing event thread without waiting, so another thread can start it.
 * mostraMensagemEAguardaFeedBackDeUsuario fills the dialog, makes it modal and shows it, blocking
 * the caller until the dialog is closed. Both ways of showing go through exibir, which sizes the
 * dialog, centres it on its owner and makes it visible.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Message dialog with an icon, two text lines and an OK button.
 * mostraMensagem only fills it; run() shows it, so it can be started on its own thread.
 */
public class Mensagem extends JDialog implements Runnable {

    private JLabel jLblIcone;
    private JLabel jLblTexto1;
    private JLabel jLblTexto2;
    private JButton jBtnOk;

    /**
     * Dialog owned by another dialog; the modal flag given here can later be forced on by
     * mostraMensagemEAguardaFeedBackDeUsuario.
     */
    public Mensagem(JDialog owner, boolean modal) {
        super(owner, modal);
        initComponents();
    }

    /**
     * Dialog owned by a frame; otherwise the same as the dialog-owned constructor.
     */
    public Mensagem(JFrame owner, boolean modal) {
        super(owner, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLblIcone = new JLabel();
        jLblTexto1 = new JLabel();
        jLblTexto2 = new JLabel();
        jBtnOk = new JButton();

        // Closing through the title bar disposes the dialog, just as OK does, so a modal show
        // returns in both cases.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jBtnOk.setText("OK");
        jBtnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Disposing hides the dialog, which ends a blocking modal setVisible(true) in
                // exibir.
                dispose();
            }
        });
        // Makes Enter press OK while the dialog has focus.
        getRootPane().setDefaultButton(jBtnOk);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLblIcone)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLblTexto1)
                    .addComponent(jLblTexto2)))
            .addComponent(jBtnOk, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jLblIcone)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jLblTexto1)
                    .addComponent(jLblTexto2)))
            .addComponent(jBtnOk)
        );
    }// </editor-fold>

    /**
     * Fills the dialog without showing it.
     * @param icone class-path image, e.g. "/figuras/Error_64x64.png"
     */
    public void mostraMensagem(String icone, String texto1, String texto2, String titulo) {
        // A null path or a resource not found on the class path both leave the icon label empty
        // instead of failing.
        URL url = icone == null ? null : getClass().getResource(icone);
        jLblIcone.setIcon(url == null ? null : new ImageIcon(url));
        jLblTexto1.setText(texto1);
        jLblTexto2.setText(texto2);
        setTitle(titulo);
    }

    /**
     * Fills the dialog and shows it modally; returns when the user closes it.
     */
    public void mostraMensagemEAguardaFeedBackDeUsuario(String icone, String texto1, String texto2, String titulo) {
        mostraMensagem(icone, texto1, texto2, titulo);
        // Modality is set before the dialog is shown, because changing it on a visible dialog may
        // have no effect until it is shown again.
        setModal(true);
        // invokeAndWait cannot be called from the event thread itself, so on that thread the
        // dialog is shown directly; a modal setVisible there still dispatches events until the
        // dialog closes.
        if (SwingUtilities.isEventDispatchThread()) {
            exibir();
        } else {
            try {
                // A modal setVisible returns only after the dialog closes.
                SwingUtilities.invokeAndWait(this::exibir);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the dialog may then never have been
                // shown.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Any other failure, such as an exception thrown while showing, is printed and
                // written to the log, and the method returns.
                e.printStackTrace(System.err);
                new GeradorLog(e).salvarLog();
            }
        }
    }

    /**
     * Shows the dialog on the event thread.
     */
    @Override
    public void run() {
        // Same thread check as the blocking method, but off the event thread it queues the show
        // and returns at once, without waiting for the user.
        if (SwingUtilities.isEventDispatchThread()) {
            exibir();
        } else {
            SwingUtilities.invokeLater(this::exibir);
        }
    }

    private void exibir() {
        // pack comes first so the dialog has its final size before it is centred; with no owner it
        // is centred on the screen.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
