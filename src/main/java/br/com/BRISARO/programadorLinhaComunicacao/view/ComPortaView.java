/*
 * Connection dialog. The caller fills the port list, saved port, password and save-password flag.
 * Conectar passes the selected port and the flag to ControleSerial.abrirConexao, and getSenha
 * exposes the typed digits. A DocumentFilter on the password field drops non-digits and trims
 * input to maxDigitosSenha, so typing, pasting and carregaSenha all go through it. Errors from the
 * controller are logged and leave the dialog open.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleSerial;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Dialog to choose the serial port and type the connection password.
 * Closing it without connecting is a cancel.
 * @see ControleSerial
 */
public class ComPortaView extends JDialog {

    private final ControleSerial controle;
    /**
     * Maximum password length in characters; null means no limit.
     */
    private final Integer maxDigitosSenha;

    private JLabel jLblPorta;
    private JComboBox<String> jCmbPortas;
    private JLabel jLblSenha;
    private JPasswordField jPwdSenha;
    private JCheckBox jChkSalvarSenha;
    private JButton jBtnConectar;

    public ComPortaView(JFrame owner, boolean modal, ControleSerial controle, Integer maxDigitosSenha) {
        super(owner, modal);
        this.controle = controle;
        this.maxDigitosSenha = maxDigitosSenha;
        initComponents();
        setLocationRelativeTo(owner);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLblPorta = new JLabel();
        jCmbPortas = new JComboBox<String>();
        jLblSenha = new JLabel();
        jPwdSenha = new JPasswordField();
        jChkSalvarSenha = new JCheckBox();
        jBtnConectar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Conexão");
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLblPorta.setText("Porta COM:");
        getContentPane().add(jLblPorta, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 80, 20));
        getContentPane().add(jCmbPortas, new org.netbeans.lib.awtextra.AbsoluteConstraints(95, 10, 150, 24));

        jLblSenha.setText("Senha:");
        getContentPane().add(jLblSenha, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 46, 80, 20));
        ((AbstractDocument) jPwdSenha.getDocument()).setDocumentFilter(new FiltroSenha());
        getContentPane().add(jPwdSenha, new org.netbeans.lib.awtextra.AbsoluteConstraints(95, 44, 150, 24));

        jChkSalvarSenha.setText("Salvar senha");
        getContentPane().add(jChkSalvarSenha, new org.netbeans.lib.awtextra.AbsoluteConstraints(91, 74, 154, 24));

        jBtnConectar.setText("Conectar");
        jBtnConectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnConectarActionPerformed(evt);
            }
        });
        getContentPane().add(jBtnConectar, new org.netbeans.lib.awtextra.AbsoluteConstraints(95, 108, 150, 26));
        // Enter pressed anywhere in the dialog triggers Conectar.
        getRootPane().setDefaultButton(jBtnConectar);

        getContentPane().setPreferredSize(new java.awt.Dimension(260, 146));
        pack();
    }// </editor-fold>

    private void jBtnConectarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // On success the controller disposes this dialog.
            controle.abrirConexao(getPortaCOM(), jChkSalvarSenha.isSelected());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    /**
     * Fills the port combo box, replacing its previous items.
     */
    public void carregaPortas(List<String> portas) {
        // A new model drops the previous items; DefaultComboBoxModel selects the first element
        // added, so the first port starts selected.
        DefaultComboBoxModel<String> modelo = new DefaultComboBoxModel<String>();
        if (portas != null) {
            for (String porta : portas) {
                modelo.addElement(porta);
            }
        }
        // A null or empty list leaves the combo empty, and getPortaCOM then returns null.
        jCmbPortas.setModel(modelo);
    }

    public void carregaSalvarSenha(boolean salvarSenha) {
        jChkSalvarSenha.setSelected(salvarSenha);
    }

    /**
     * Loads a password; characters the field does not accept are dropped.
     */
    public void carregaSenha(String senha) {
        // setText replaces the whole document through FiltroSenha.replace, so with a limit of 4
        // the text "12a345" is stored as "1234".
        jPwdSenha.setText(senha);
    }

    /**
     * Selects the saved port when it is in the list; otherwise keeps the current selection.
     */
    public void selecionaPortaCOMsalva(String portaCOM) {
        if (portaCOM == null || portaCOM.isEmpty()) {
            return;
        }
        for (int i = 0; i < jCmbPortas.getItemCount(); i++) {
            // The first equal item is selected; the comparison is exact and case-sensitive.
            if (portaCOM.equals(jCmbPortas.getItemAt(i))) {
                jCmbPortas.setSelectedIndex(i);
                return;
            }
        }
    }

    public String getSenha() {
        return new String(jPwdSenha.getPassword());
    }

    /**
     * @return the selected port, or null when the list is empty
     */
    public String getPortaCOM() {
        // The cast holds because carregaPortas adds only Strings.
        return (String) jCmbPortas.getSelectedItem();
    }

    /**
     * Accepts digits only, up to maxDigitosSenha characters (no limit when null).
     */
    private class FiltroSenha extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr) throws BadLocationException {
            // Routed through replace with a length of 0, so typed and inserted text share one
            // filter.
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs) throws BadLocationException {
            StringBuilder digitos = new StringBuilder();
            if (texto != null) {
                for (char c : texto.toCharArray()) {
                    // Only ASCII digits are kept, e.g. "1a2-3" becomes "123".
                    if (c >= '0' && c <= '9') {
                        digitos.append(c);
                    }
                }
            }
            if (maxDigitosSenha != null) {
                // Free room is the limit minus what stays after the replaced range is removed:
                // with a limit of 6, a length of 5 and 2 selected characters replaced, livre is 6
                // - 3 = 3.
                int livre = maxDigitosSenha - (fb.getDocument().getLength() - length);
                if (livre < 0) {
                    // Clamped so setLength never gets a negative value, which would throw.
                    livre = 0;
                }
                if (digitos.length() > livre) {
                    digitos.setLength(livre);
                }
            }
            // The bypass skips the filter, so there is no recursion; with no digits left, the
            // replaced range is still removed.
            fb.replace(offset, length, digitos.toString(), attrs);
        }
    }
}
