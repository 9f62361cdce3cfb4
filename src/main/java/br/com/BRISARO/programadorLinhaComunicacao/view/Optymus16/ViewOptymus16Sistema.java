/*
 * Swing panel for editing system settings: a place name, a four-digit programming password with a
 * confirmation field, a panic time and a modo portaria flag. The constructor builds every
 * component with hard-coded texts, then replaces those texts from a resource bundle chosen by the
 * controller's language, so layout has to run first. Listeners attached in buildLayout send key
 * and focus events to the private handlers at the end. Those handlers filter input through
 * UtilValidacaoDeCampos and write the password, panic time and modo portaria straight into the
 * shared ControleSistemaOptymus. atualizarTela copies those values back into the fields, while the
 * place name leaves the panel only through getNomeDoLocal.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16;

import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleSistemaOptymus;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeDadosTextField;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Hosts a single scroll pane over one fixed-size content panel; apart from the controller and
 * bundle, all state lives in the Swing components themselves.
 */
public class ViewOptymus16Sistema extends JPanel {

    /**
     * Shared controller: handlers write the password, panic time and modo portaria into it as soon
     * as they change, and refreshFields reads them back.
     */
    private final ControleSistemaOptymus controle;
    /**
     * Loaded once in the constructor, so later changes to the controller's language are not
     * reflected in this panel.
     */
    private final ResourceBundle bundle;

    private javax.swing.JCheckBox checkBoxModoPortaria;
    private javax.swing.JLabel labelIcone;
    private javax.swing.JLabel labelConfirmaSenha;
    private javax.swing.JLabel labelInstrucao;
    private javax.swing.JLabel labelNomeDoLocal;
    private javax.swing.JLabel labelSenha;
    /**
     * Shows a yes or no icon for whether the confirmation matches the password; after construction
     * only updateIndicator changes it.
     */
    private javax.swing.JLabel labelIndicador;
    private javax.swing.JLabel labelTempoDePanico;
    private javax.swing.JLabel labelTitulo;
    /**
     * Design-time notice; the constructor hides it and nothing shows it again.
     */
    private javax.swing.JLabel labelAviso;
    private javax.swing.JPanel panelConfiguracoes;
    private javax.swing.JPanel panelLocal;
    private javax.swing.JPanel panelPanico;
    private javax.swing.JPanel panelSenha;
    private javax.swing.JPanel panelPrincipal;
    /**
     * Starts disabled; the password handlers enable it when the password reaches four characters
     * or still needs confirming, and disable it again once it matches or is reset.
     */
    private javax.swing.JPasswordField campoConfirmaSenha;
    private javax.swing.JPasswordField campoSenha;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JSeparator separador;
    private javax.swing.JTextField campoTempoDePanico;
    private javax.swing.JTextField campoNomeDoLocal;

    /**
     * nomeDoLocal must not be null, because equals is called on it; an empty string leaves the
     * name field blank. ResourceBundle.getBundle throws MissingResourceException when no bundle
     * exists for the controller's language.
     */
    public ViewOptymus16Sistema(ControleSistemaOptymus controle, String nomeDoLocal) throws Exception {
        this.controle = controle;

        // The controller's language string is appended directly to the base name; no separator is
        // added here.
        bundle = ResourceBundle.getBundle("internacionalizacao/ViewOptymus16Sistema"
                + controle.getIdiomaDoSistema());
        // Order matters: applyTranslations and configureScrollIncrement dereference components
        // that buildLayout creates, and would throw NullPointerException if called first.
        buildLayout();
        applyTranslations();
        configureScrollIncrement();

        // The place name is prefilled only here; nothing else in this class loads it from the
        // controller.
        if (!nomeDoLocal.equals("")) {
            setNomeDoLocal(nomeDoLocal);
        }

        labelAviso.setVisible(false);
    }

    /**
     * Each titled border is rebuilt rather than retitled, since buildLayout created it with a
     * hard-coded title; the font repeats the one used there so the look is unchanged. A key
     * missing from the bundle makes getString throw MissingResourceException and aborts
     * construction.
     */
    private void applyTranslations() {
        labelTitulo.setText(bundle.getString("ViewOptymus16Sistema.Sistema"));
        labelInstrucao.setText(bundle.getString("ViewOptymus16Sistema.Alterar.programacao"));
        panelLocal.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                bundle.getString("ViewOptymus16Sistema.Local"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION,
                new java.awt.Font("SansSerif", 1, 12)));
        labelNomeDoLocal.setText(bundle.getString("ViewOptymus16Sistema.Nome.Do.Local"));
        panelSenha.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                bundle.getString("ViewOptymus16Sistema.Senha.Titulo"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION,
                new java.awt.Font("SansSerif", 1, 12)));
        labelSenha.setText(bundle.getString("ViewOptymus16Sistema.Senha"));
        labelConfirmaSenha.setText(bundle.getString("ViewOptymus16Sistema.ConfirmaSenha"));
        panelPanico.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                bundle.getString("ViewOptymus16Sistema.Panico"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION,
                new java.awt.Font("SansSerif", 1, 12)));
        labelTempoDePanico.setText(bundle.getString("ViewOptymus16Sistema.Tempo.De.Panico"));
        panelConfiguracoes.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
                bundle.getString("ViewOptymus16Sistema.Configuracoes"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION,
                new java.awt.Font("SansSerif", 1, 12)));
        checkBoxModoPortaria.setText(bundle.getString("ViewOptymus16Sistema.Habilitar.Modo.Portaria"));
    }

    private void configureScrollIncrement() {
        // Makes one arrow click or wheel unit move the view 25 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
    }

    private void setNomeDoLocal(String nome) {
        // Only fills the field; the controller is not told about the name.
        campoNomeDoLocal.setText(nome);
    }

    /*================== PERSISTÊNCIA DIRETA ==================*/

    private void saveSenhaProg(java.awt.event.KeyEvent event) {
        // Called on every key release in the password field. Only text of at least four characters
        // reaches the controller, so partial entries keep the previously stored password. For
        // example, typing 1, 12 and 123 stores nothing, and 1234 calls setSenhaProg with 1234. The
        // cast works because JPasswordField extends JTextField.
        String text = ((javax.swing.JTextField) event.getSource()).getText();
        if (text.length() >= 4) {
            controle.setSenhaProg(text);
        }
    }

    /*================== INTERFACE PÚBLICA ==================*/

    public void atualizarTela() {
        // Public entry point for reloading the panel from the controller; the place name is left
        // as it is.
        refreshFields();
    }

    private void refreshFields() {
        // Both password fields receive the same stored value, so after a refresh the pair counts
        // as confirmed.
        campoSenha.setText(controle.getSenhaProg());
        campoConfirmaSenha.setText(controle.getSenhaProg());
        campoTempoDePanico.setText(controle.getTempoDePanico());
        checkBoxModoPortaria.setSelected(controle.getHabilitarModoPortaria());
        // A null event makes updateIndicator show the yes icon whatever the first argument is.
        updateIndicator(true, null);
    }

    private void updateIndicator(boolean valido, java.awt.event.KeyEvent event) {
        // refreshFields, the only caller that passes a null event, always gets yes; with a real
        // event, valido chooses yes or no. Each call loads the icon afresh from the classpath.
        if (event == null) {
            labelIndicador.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/yes.png")));
        } else if (valido) {
            labelIndicador.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/yes.png")));
        } else {
            labelIndicador.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/no.png")));
        }
    }

    /*================== VALIDAÇÕES DE SENHA ==================*/

    private void checkConfirmaSenha(java.awt.event.FocusEvent event) {
        // Runs when the password field loses focus, so component is the password field itself. It
        // resets the confirmation when the password is incomplete or contradicts an already
        // complete confirmation. Otherwise it enables the confirmation only while the confirmation
        // still differs from the password.
        JTextField component = (JTextField) event.getComponent();
        // There are three reset cases: a password of 1 to 3 characters; a four-character
        // confirmation that differs from the password; or the third clause, which can only hold
        // for an empty password. For example, password 12 meets the first clause, so the
        // confirmation is cleared and focus returns to the password.
        if ((component.getText().length() < 4 && component.getText().length() != 0)
                || (!String.copyValueOf(campoConfirmaSenha.getPassword()).equals(component.getText())
                && String.copyValueOf(campoConfirmaSenha.getPassword()).length() == 4)
                || (component.getText().length() == 0
                && campoConfirmaSenha.getPassword().equals(((JPasswordField) component).getPassword()))) {
            campoConfirmaSenha.setText("");
            campoConfirmaSenha.setEnabled(false);
            // Focus goes back to the password so an incomplete or conflicting entry is dealt with
            // before the user moves on.
            component.requestFocus();
        } else if (String.copyValueOf(campoConfirmaSenha.getPassword())
                .equals(String.copyValueOf(((JPasswordField) component).getPassword()))) {
            // Already matching, for example both empty or both 1234, so the confirmation is
            // locked.
            campoConfirmaSenha.setEnabled(false);
        } else {
            // For example, when the fourth digit moves focus away, the confirmation is empty and
            // the password is 1234; no reset clause holds, so the confirmation is enabled for
            // typing.
            campoConfirmaSenha.setEnabled(true);
        }
    }

    private void checkSenhaMestreMatch(java.awt.event.FocusEvent event) {
        // Runs when the confirmation loses focus, so component is the confirmation field.
        JTextField component = (JTextField) event.getComponent();
        // A partial confirmation of 1 to 3 characters is wiped and focus is sent back so it can be
        // completed; the field stays enabled.
        if (component.getText().length() < 4 && component.getText().length() != 0) {
            campoConfirmaSenha.setText("");
            component.requestFocus();
        } else {
            // A complete or empty confirmation that differs from the password is wiped and
            // disabled until the password handlers enable it again. For example, password 1234
            // with confirmation 1243 ends up here.
            if (!String.copyValueOf(campoSenha.getPassword()).equals(component.getText())) {
                component.setText("");
                component.requestFocus();
                campoConfirmaSenha.setEnabled(false);
            } else {
                // A matching confirmation, such as 1234 against 1234, locks the field.
                campoConfirmaSenha.setEnabled(false);
            }
        }
    }

    /*================== GETTERS ==================*/

    public String getjPasswordFieldConfirmaSenhaMestre() {
        // Returns the field content, not the controller's value, so it can differ from what
        // setSenhaProg last stored, for example while fewer than four digits have been typed.
        return String.copyValueOf(campoConfirmaSenha.getPassword());
    }

    public String getjPasswordFieldSenhaMestre() {
        // Reads the password field itself, turning its char array into a String.
        return String.copyValueOf(campoSenha.getPassword());
    }

    public String getNomeDoLocal() {
        // The only way the place name leaves this panel; its input is filtered by limitNomeDigits.
        return campoNomeDoLocal.getText();
    }

    /*================== TEMPO DE PÂNICO ==================*/

    private void applyTempoDePanico(java.awt.event.ComponentEvent event) {
        // The controller receives the raw text, and its return value replaces the field content,
        // so the field shows whatever the controller hands back. It is called from both focus loss
        // and key release, hence the ComponentEvent parameter, which both FocusEvent and KeyEvent
        // extend.
        javax.swing.JTextField source = (javax.swing.JTextField) event.getSource();
        source.setText(controle.setTempoDePanico(source.getText()));
    }

    /*================== LAYOUT ==================*/

    private void buildLayout() {

        // Every component is created before any is configured, because the group layouts below
        // refer to several of them at once.
        scrollPane = new javax.swing.JScrollPane();
        panelPrincipal = new javax.swing.JPanel();
        panelLocal = new javax.swing.JPanel();
        campoNomeDoLocal = new javax.swing.JTextField();
        labelNomeDoLocal = new javax.swing.JLabel();
        separador = new javax.swing.JSeparator();
        labelIcone = new javax.swing.JLabel();
        labelInstrucao = new javax.swing.JLabel();
        labelTitulo = new javax.swing.JLabel();
        panelSenha = new javax.swing.JPanel();
        labelSenha = new javax.swing.JLabel();
        campoSenha = new javax.swing.JPasswordField();
        campoConfirmaSenha = new javax.swing.JPasswordField();
        labelConfirmaSenha = new javax.swing.JLabel();
        labelIndicador = new javax.swing.JLabel();
        panelPanico = new javax.swing.JPanel();
        campoTempoDePanico = new javax.swing.JTextField();
        labelTempoDePanico = new javax.swing.JLabel();
        panelConfiguracoes = new javax.swing.JPanel();
        checkBoxModoPortaria = new javax.swing.JCheckBox();
        labelAviso = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 250, 250));
        // OverlayLayout with a single child, the scroll pane, which therefore takes the whole
        // panel.
        setLayout(new javax.swing.OverlayLayout(this));

        scrollPane.setForeground(new java.awt.Color(45, 45, 45));
        // The 800x300 preferred viewport is smaller than the 910x335 content panel set below, so
        // scroll bars can appear at the preferred size.
        scrollPane.setPreferredSize(new java.awt.Dimension(800, 300));

        panelPrincipal.setBackground(new java.awt.Color(255, 250, 250));
        panelPrincipal.setFont(new java.awt.Font("SansSerif", 1, 12));			// NOI18N
        panelPrincipal.setPreferredSize(new java.awt.Dimension(910, 335));

        panelLocal.setBackground(new java.awt.Color(255, 250, 250));
        // Placeholder title; applyTranslations replaces the whole border.
        panelLocal.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Local", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 1, 12)));// NOI18N

        campoNomeDoLocal.setBackground(new java.awt.Color(255, 250, 250));
        campoNomeDoLocal.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        // Filtering is split across the three key callbacks; the keyReleased handler for the name
        // does nothing.
        campoNomeDoLocal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                blockCopyPasteNome(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onNomeKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitNomeDigits(evt);
            }
        });

        labelNomeDoLocal.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        labelNomeDoLocal.setText("Nome do local:");

        // Label and field share a baseline row separated by a fixed 18-pixel gap.
        javax.swing.GroupLayout panelLocalLayout = new javax.swing.GroupLayout(panelLocal);
        panelLocal.setLayout(panelLocalLayout);
        panelLocalLayout.setHorizontalGroup(
            panelLocalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelLocalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelNomeDoLocal)
                .addGap(18, 18, 18)
                .addComponent(campoNomeDoLocal)
                .addContainerGap())
        );
        panelLocalLayout.setVerticalGroup(
            panelLocalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelLocalLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelLocalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelNomeDoLocal)
                    .addComponent(campoNomeDoLocal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        labelIcone.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelIcone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/optymus16.png"))); // NOI18N

        labelInstrucao.setFont(new java.awt.Font("SansSerif", 0, 11));			// NOI18N
        // Placeholder text, replaced from the bundle in applyTranslations.
        labelInstrucao.setText("Para alterar as configurações altere a programação e clique no botão enviar tudo.");

        labelTitulo.setFont(new java.awt.Font("sansserif", 0, 18));			// NOI18N
        labelTitulo.setText("Sistema");

        panelSenha.setBackground(new java.awt.Color(255, 250, 250));
        panelSenha.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Password:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 1, 12)));// NOI18N

        labelSenha.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        labelSenha.setText("Password:");

        campoSenha.setToolTipText("");
        campoSenha.setName("Mestre");
        campoSenha.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                onSenhaFocusLost(evt);
            }
        });
        // For a character key, Swing calls keyPressed, then keyTyped, then keyReleased. Copy and
        // paste blocking and the length filter with limit 4 therefore run before
        // onSenhaKeyReleased reads the field.
        campoSenha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                blockCopyPasteSenha(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onSenhaKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitSenhaDigits(evt);
            }
        });

        campoConfirmaSenha.setBackground(new java.awt.Color(255, 250, 250));
        campoConfirmaSenha.setEnabled(false);
        campoConfirmaSenha.setName("Mestre");
        campoConfirmaSenha.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                onConfirmaFocusLost(evt);
            }
        });
        campoConfirmaSenha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                blockCopyPasteConfirma(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onConfirmaKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitConfirmaDigits(evt);
            }
        });

        labelConfirmaSenha.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        labelConfirmaSenha.setText("Confirm:");

        labelIndicador.setBackground(new java.awt.Color(255, 250, 250));
        labelIndicador.setFont(new java.awt.Font("SansSerif", 0, 11));			// NOI18N
        // Neutral icon, shown until the first refresh or keystroke replaces it with yes or no.
        labelIndicador.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/AMARELO.png"))); // NOI18N
        // The spaces give the label width beside its icon.
        labelIndicador.setText("        ");

        javax.swing.GroupLayout panelSenhaLayout = new javax.swing.GroupLayout(panelSenha);
        panelSenha.setLayout(panelSenhaLayout);
        // Label column, a fixed 44-pixel gap, then both password fields at a fixed 88 pixels wide,
        // then the indicator; the trailing gap grows from 105 pixels.
        panelSenhaLayout.setHorizontalGroup(
            panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSenhaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelSenha)
                    .addComponent(labelConfirmaSenha))
                .addGap(44, 44, 44)
                .addGroup(panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(campoSenha, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoConfirmaSenha, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelIndicador)
                .addContainerGap(105, Short.MAX_VALUE))
        );
        panelSenhaLayout.setVerticalGroup(
            panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSenhaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelSenha)
                    .addComponent(campoSenha, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelSenhaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelConfirmaSenha)
                    .addComponent(campoConfirmaSenha, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelIndicador))
                .addContainerGap())
        );

        panelPanico.setBackground(new java.awt.Color(255, 250, 250));
        panelPanico.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Pânico", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 1, 12)));// NOI18N
        panelPanico.setPreferredSize(new java.awt.Dimension(342, 58));

        campoTempoDePanico.setBackground(new java.awt.Color(255, 250, 250));
        campoTempoDePanico.setColumns(3);
        campoTempoDePanico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                onTempoFocusLost(evt);
            }
        });
        campoTempoDePanico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                blockCopyPasteTempo(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onTempoKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitTempoDigits(evt);
            }
        });

        labelTempoDePanico.setBackground(new java.awt.Color(255, 250, 250));
        labelTempoDePanico.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        labelTempoDePanico.setText("Tempo de pânico(minuto): ");

        javax.swing.GroupLayout panelPanicoLayout = new javax.swing.GroupLayout(panelPanico);
        panelPanico.setLayout(panelPanicoLayout);
        panelPanicoLayout.setHorizontalGroup(
            panelPanicoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPanicoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTempoDePanico)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(campoTempoDePanico, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(132, Short.MAX_VALUE))
        );
        panelPanicoLayout.setVerticalGroup(
            panelPanicoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPanicoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPanicoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelTempoDePanico)
                    .addComponent(campoTempoDePanico, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        panelConfiguracoes.setBackground(new java.awt.Color(255, 250, 250));
        panelConfiguracoes.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Configurações", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 1, 12)));// NOI18N
        panelConfiguracoes.setPreferredSize(new java.awt.Dimension(342, 58));

        checkBoxModoPortaria.setBackground(new java.awt.Color(255, 250, 250));
        checkBoxModoPortaria.setFont(new java.awt.Font("SansSerif", 0, 12));			// NOI18N
        checkBoxModoPortaria.setText("Habilitar modo portaria");
        // Each click writes the new state to the controller; setSelected in refreshFields does not
        // fire this listener.
        checkBoxModoPortaria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onModoPortariaChanged(evt);
            }
        });

        javax.swing.GroupLayout panelConfiguracoesLayout = new javax.swing.GroupLayout(panelConfiguracoes);
        panelConfiguracoes.setLayout(panelConfiguracoesLayout);
        panelConfiguracoesLayout.setHorizontalGroup(
            panelConfiguracoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelConfiguracoesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(checkBoxModoPortaria, javax.swing.GroupLayout.PREFERRED_SIZE, 308, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );
        panelConfiguracoesLayout.setVerticalGroup(
            panelConfiguracoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelConfiguracoesLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(checkBoxModoPortaria)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        labelAviso.setText("*Textos corretos estão na intercionalização (esse aviso não aparece em execusão)");

        javax.swing.GroupLayout panelPrincipalLayout = new javax.swing.GroupLayout(panelPrincipal);
        panelPrincipal.setLayout(panelPrincipalLayout);
        // Two overlapping parallel branches. One places the form as two columns, local above senha
        // on the left and panico above configuracoes on the right, plus the notice. The other
        // places the header: icon, title, instruction and separator.
        panelPrincipalLayout.setHorizontalGroup(
            panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPrincipalLayout.createSequentialGroup() 
                .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelPrincipalLayout.createSequentialGroup()
                        .addGap(33, 33, 33)
                        .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(panelSenha, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(panelLocal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(panelPanico, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(panelConfiguracoes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(panelPrincipalLayout.createSequentialGroup()
                        .addGap(210, 210, 210)
                        .addComponent(labelAviso)))
                .addContainerGap(172, Short.MAX_VALUE))
            .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(panelPrincipalLayout.createSequentialGroup()
                    .addGap(32, 32, 32)
                    .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(separador, javax.swing.GroupLayout.PREFERRED_SIZE, 600, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(panelPrincipalLayout.createSequentialGroup()
                            .addComponent(labelIcone, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(36, 36, 36)
                            .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(labelInstrucao, javax.swing.GroupLayout.PREFERRED_SIZE, 558, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(labelTitulo, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(221, Short.MAX_VALUE)))
        );
        // The form starts 107 pixels down, while the header starts at 22 and ends with the 5-pixel
        // separator after the 64-pixel icon and a small gap, so the two branches do not overlap on
        // screen.
        panelPrincipalLayout.setVerticalGroup(
            panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPrincipalLayout.createSequentialGroup()
                .addGap(107, 107, 107)
                .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(panelLocal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelPanico, javax.swing.GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(panelSenha, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelConfiguracoes, javax.swing.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                .addGap(84, 84, 84)
                .addComponent(labelAviso)
                .addContainerGap(88, Short.MAX_VALUE))
            .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(panelPrincipalLayout.createSequentialGroup()
                    .addGap(22, 22, 22)
                    .addGroup(panelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(labelIcone, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(panelPrincipalLayout.createSequentialGroup()
                            .addGap(4, 4, 4)
                            .addComponent(labelTitulo)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(labelInstrucao)))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(separador, javax.swing.GroupLayout.PREFERRED_SIZE, 5, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(238, Short.MAX_VALUE)))
        );

        // panelPrincipal keeps its 910x335 preferred size inside the scroll viewport.
        scrollPane.setViewportView(panelPrincipal);

        add(scrollPane);    		
    }

    /*================== EVENT HANDLERS ==================*/

    private void blockCopyPasteNome(java.awt.event.KeyEvent event) {
        // Applied on keyPressed in each of the four text fields; what it does with Ctrl+C and
        // Ctrl+V is defined in UtilValidacaoDeCampos.
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .eliminarCtrl_C_V(event);
    }

    /**
     * Does nothing; the name is read only through getNomeDoLocal.
     */
    private void onNomeKeyReleased(java.awt.event.KeyEvent event) {
    }

    private void limitNomeDigits(java.awt.event.KeyEvent event) {
        // The name field uses the CAMPO_NOME_CLIENTE type with 50 as the limit.
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .limitarNumMaxDigitosTxtFld(event, EnumTipoDeDadosTextField.CAMPO_NOME_CLIENTE, 50);
    }

    private void onSenhaFocusLost(java.awt.event.FocusEvent event) {
        checkConfirmaSenha(event);
    }

    private void blockCopyPasteSenha(java.awt.event.KeyEvent event) {
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .eliminarCtrl_C_V(event);
    }

    /**
     * Ao digitar a senha, limpa a confirmação, atualiza o indicador, move o
     * foco para a confirmação quando atingir 4 dígitos (senão a desabilita) e
     * repassa a senha ao controle.
     */
    private void onSenhaKeyReleased(java.awt.event.KeyEvent event) {
        // Any change to the password invalidates a previous confirmation, so it is cleared first.
        // The indicator then shows no, because a non-null event is passed with false.
        campoConfirmaSenha.setText("");
        updateIndicator(false, event);
        // Exactly four characters opens the confirmation and moves focus there; that focus move
        // then triggers onSenhaFocusLost.
        if (campoSenha.getPassword().length == 4) {
            campoConfirmaSenha.setFocusable(true);
            campoConfirmaSenha.setEnabled(true);
            campoConfirmaSenha.requestFocus();
        } else {
            campoConfirmaSenha.setEnabled(false);
        }
        // Runs after the focus request and stores the password only at four or more characters.
        saveSenhaProg(event);
    }

    private void limitSenhaDigits(java.awt.event.KeyEvent event) {
        // Same type and limit as the confirmation field, so both fields accept the same input.
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .limitarNumMaxDigitosTxtFld(event, EnumTipoDeDadosTextField.NUMEROS, 4);
    }

    private void onConfirmaFocusLost(java.awt.event.FocusEvent event) {
        // Confirmation focus loss is checked against the password field.
        checkSenhaMestreMatch(event);
    }

    private void blockCopyPasteConfirma(java.awt.event.KeyEvent event) {
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .eliminarCtrl_C_V(event);
    }

    private void onConfirmaKeyReleased(java.awt.event.KeyEvent event) {
        // Compares on each key release: typing 12 against 1234 shows no, and finishing 1234 shows
        // yes.
        if (String.copyValueOf(campoConfirmaSenha.getPassword()).equals(String.copyValueOf(campoSenha.getPassword()))) {
            updateIndicator(true, event);
        } else {
            updateIndicator(false, event);
        }

    }

    private void limitConfirmaDigits(java.awt.event.KeyEvent event) {
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .limitarNumMaxDigitosTxtFld(event, EnumTipoDeDadosTextField.NUMEROS, 4);
    }

    private void onTempoFocusLost(java.awt.event.FocusEvent event) {
        // An emptied field is refilled with UtilConstanteGlobal.VALOR_DEFAULT_TEMPO_PANICO before
        // it is sent, so focus loss never passes an empty string to the controller.
        if (((JTextField) event.getSource()).getText().equals("")) {
            ((JTextField) event.getSource()).setText(UtilConstanteGlobal.VALOR_DEFAULT_TEMPO_PANICO);
        }
        applyTempoDePanico(event);
    }

    /**
     * Ignora as setas direita/esquerda; qualquer outra tecla reaplica o tempo
     * de pânico.
     */
    private void onTempoKeyReleased(java.awt.event.KeyEvent event) {
        // Arrow keys only move the caret, so they skip the controller round trip that rewrites the
        // text.
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_LEFT) {
            applyTempoDePanico(event);
        }
    }

    private void blockCopyPasteTempo(java.awt.event.KeyEvent event) {
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .eliminarCtrl_C_V(event);
    }

    private void limitTempoDigits(java.awt.event.KeyEvent event) {
        // The panic time uses the NUMEROS type with 1 as the limit.
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos()
                .limitarNumMaxDigitosTxtFld(event, EnumTipoDeDadosTextField.NUMEROS, 1);
    }

    private void onModoPortariaChanged(java.awt.event.ActionEvent event) {
        // The event source is checkBoxModoPortaria; its state goes to the controller on each
        // click.
        controle.setHabilitarModoPortaria(((JCheckBox) event.getSource()).isSelected());
    }

    public void setFocoComponenteNomeDoLocal() {
        // Only makes the name field focusable; it does not request focus.
        campoNomeDoLocal.setFocusable(true);
    }

}
