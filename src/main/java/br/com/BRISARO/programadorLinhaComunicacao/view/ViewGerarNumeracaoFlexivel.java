/*
 * A Swing dialog, modal when pModal is true, that creates or removes a range of ramais through
 * ControleGerarNumeracaoFlexivel. It has three tabbed modes: sequential, automatic by floors and
 * apartments per floor, and deletion between two ramais. The constructor loads two resource
 * bundles, builds the widgets and replaces their initial texts with bundle strings. It then fills
 * every combo with a strSelecione entry followed by values derived from controle.getQtdeRamais(),
 * and hooks listeners onto the tab panels' text fields. Pressing the single button runs the checks
 * for the selected tab, lets the controller validate and act, shows a bundle message on any
 * rejection, and disposes the dialog only when the controller reports success.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleGerarNumeracaoFlexivel;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeDadosTextField;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog itself only checks that something is chosen or typed; every deeper check and every
 * change to ramais goes to the controller passed in. The dialog closes through dispose after a
 * successful action, or through the window's close button.
 */
public class ViewGerarNumeracaoFlexivel extends javax.swing.JDialog {

    /**
     * Text of the entry placed at index 0 of every combo. It stays empty until
     * carregarStringsNaGUI reads it from the bundle, which is why that call precedes
     * fillComboBoxes. The getSelectedIndex() != 0 checks in onGenerateClicked treat index 0 as
     * nothing chosen.
     */
    private String strSelecione = "";
    /**
     * Bundle chosen by the nacionalidade suffix; it supplies every label, tab title, button
     * caption and message shown by this dialog.
     */
    private final ResourceBundle meuBundle;
    /**
     * Read only by onFlexibleNumberChanged, for the largest and smallest allowed flexible-number
     * strings handed to Util.
     */
    private final ResourceBundle meuBundlePanelRamais;
    /**
     * Performs validation and the generate and delete actions, and supplies the ramal count that
     * sizes the combos.
     */
    private final ControleGerarNumeracaoFlexivel controle;

    /**
     * Creates new form ViewGerarNumeracaoFlexivel
     */
    public ViewGerarNumeracaoFlexivel(java.awt.Frame parent, ControleGerarNumeracaoFlexivel controle, boolean pModal,
            String nacionalidade) throws Exception {
        // JDialog(Frame, boolean): when pModal is true, setVisible blocks the caller until this
        // dialog is disposed.
        super(parent, pModal);
        this.controle = controle;

        // Both bundles must load before initComponents. Adding the first tab there selects it,
        // which fires the tab ChangeListener, and onTabChanged then reads meuBundle. getBundle
        // throws MissingResourceException when no bundle matches the base name plus the
        // nacionalidade suffix, and construction then fails.
        meuBundle = ResourceBundle.getBundle("internacionalizacao/ViewGerarNumeracaoFlexivel" + nacionalidade);
        meuBundlePanelRamais = ResourceBundle.getBundle("internacionalizacao/PanelRamais" + nacionalidade);

        initComponents();
        // Must run before fillComboBoxes because it sets strSelecione. It also overwrites the
        // texts set during initComponents.
        carregarStringsNaGUI();
        // Combo contents follow the controller's ramal count at construction time; nothing here
        // refills them if that count changes later.
        fillComboBoxes(this.controle.getQtdeRamais());
        this.setTitle(meuBundle.getString("ViewGerarNumeracaoFlexivel.titulo"));
        // Runs last because it walks the panels already placed in tabbedPane; a text field added
        // after this call gets no listeners.
        addFieldListeners();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        generateButton = new javax.swing.JButton();
        headerPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        tabbedPane = new javax.swing.JTabbedPane();
        seqPanel = new javax.swing.JPanel();
        seqInitialLabel = new javax.swing.JLabel();
        seqFlexInitialLabel = new javax.swing.JLabel();
        seqQtyLabel = new javax.swing.JLabel();
        seqInitialRamalCombo = new javax.swing.JComboBox<>();
        seqFlexInitialField = new javax.swing.JTextField();
        seqQtyCombo = new javax.swing.JComboBox<>();
        autoPanel = new javax.swing.JPanel();
        autoInitialLabel = new javax.swing.JLabel();
        autoAptsLabel = new javax.swing.JLabel();
        autoFloorsLabel = new javax.swing.JLabel();
        autoFlexOneLabel = new javax.swing.JLabel();
        autoFlexTwoLabel = new javax.swing.JLabel();
        autoInitialRamalCombo = new javax.swing.JComboBox<>();
        autoFloorsCombo = new javax.swing.JComboBox<>();
        autoAptsPerFloorCombo = new javax.swing.JComboBox<>();
        autoFlexOneField = new javax.swing.JTextField();
        autoFlexTwoField = new javax.swing.JTextField();
        deletePanel = new javax.swing.JPanel();
        deleteInitialCombo = new javax.swing.JComboBox<>();
        deleteInitialLabel = new javax.swing.JLabel();
        deleteFinalLabel = new javax.swing.JLabel();
        deleteFinalCombo = new javax.swing.JComboBox<>();

        // Closing the window disposes the dialog and calls no controller method.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // getResource returns null when the image is not on the classpath, and ImageIcon(URL) then
        // throws NullPointerException, so the image must ship with the application.
        generateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/gerarNumFlexivel.png"))); // NOI18N
        // Overwritten by carregarStringsNaGUI and by onTabChanged.
        generateButton.setText("<....>");
        // The only trigger for onGenerateClicked.
        generateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onGenerateClicked(evt);
            }
        });

        // Dark header behind a white bold Tahoma label; the label text comes from the bundle
        // later.
        headerPanel.setBackground(new java.awt.Color(45, 45, 45));

        headerLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        headerLabel.setForeground(new java.awt.Color(255, 255, 255));
        headerLabel.setText("<...>");

        // Registered before any addTab, so it also fires when the first tab is added and becomes
        // selected.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onTabChanged(evt);
            }
        });

        // These label texts, and the ones on the other tabs, are overwritten by
        // carregarStringsNaGUI.
        seqInitialLabel.setText("jLabel2");

        seqFlexInitialLabel.setText("jLabel3");

        seqQtyLabel.setText("jLabel4");

        // Sequential tab: labels in one column, inputs in a second column with fixed preferred
        // widths, 75 for the combos and 50 for the text field.
        javax.swing.GroupLayout seqPanelLayout = new javax.swing.GroupLayout(seqPanel);
        seqPanel.setLayout(seqPanelLayout);
        seqPanelLayout.setHorizontalGroup(
            seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(seqPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seqInitialLabel)
                    .addComponent(seqFlexInitialLabel)
                    .addComponent(seqQtyLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seqInitialRamalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(seqFlexInitialField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(seqQtyCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(294, Short.MAX_VALUE))
        );
        // The vertical order is initial ramal, then quantity, then flexible initial. This differs
        // from the order in the horizontal group, so label and input pair up by baseline rows.
        seqPanelLayout.setVerticalGroup(
            seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(seqPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seqInitialLabel)
                    .addComponent(seqInitialRamalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seqQtyLabel)
                    .addComponent(seqQtyCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(seqPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(seqFlexInitialField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(seqFlexInitialLabel))
                .addContainerGap(66, Short.MAX_VALUE))
        );

        // Index 0 of tabbedPane. onTabChanged, onGenerateClicked and carregarStringsNaGUI all
        // address tabs by these positions, so inserting or reordering tabs means updating all
        // three.
        tabbedPane.addTab("<...>", seqPanel);

        autoInitialLabel.setText("jLabel1");

        autoAptsLabel.setText("jLabel2");

        autoFloorsLabel.setText("jLabel3");

        autoFlexOneLabel.setText("jLabel4");

        autoFlexTwoLabel.setText("jLabel5");

        // Automatic tab: five label/input rows. The apartments and floors combos share a
        // non-resizable parallel group so they line up at the same width.
        javax.swing.GroupLayout autoPanelLayout = new javax.swing.GroupLayout(autoPanel);
        autoPanel.setLayout(autoPanelLayout);
        autoPanelLayout.setHorizontalGroup(
            autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(autoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(autoInitialLabel)
                    .addComponent(autoAptsLabel)
                    .addComponent(autoFloorsLabel)
                    .addComponent(autoFlexOneLabel)
                    .addComponent(autoFlexTwoLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(autoPanelLayout.createSequentialGroup()
                        .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(autoAptsPerFloorCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(autoFloorsCombo, 0, 75, Short.MAX_VALUE))
                            .addComponent(autoFlexTwoField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(autoPanelLayout.createSequentialGroup()
                        .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(autoFlexOneField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(autoInitialRamalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(294, Short.MAX_VALUE))))
        );
        // Rows top to bottom: initial ramal, apartments per floor, floors, autoFlexOneField, then
        // autoFlexTwoField.
        autoPanelLayout.setVerticalGroup(
            autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(autoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(autoInitialLabel)
                    .addComponent(autoInitialRamalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(autoAptsPerFloorCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(autoAptsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(autoFloorsCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(autoFloorsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(autoFlexOneField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(autoFlexOneLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(autoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(autoFlexTwoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(autoFlexTwoLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Index 1 of tabbedPane.
        tabbedPane.addTab("<...>", autoPanel);

        deleteInitialLabel.setText("jLabel1");

        deleteFinalLabel.setText("jLabel2");

        // Deletion tab: two label/combo rows, for the first and the last ramal of the range.
        javax.swing.GroupLayout deletePanelLayout = new javax.swing.GroupLayout(deletePanel);
        deletePanel.setLayout(deletePanelLayout);
        deletePanelLayout.setHorizontalGroup(
            deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(deletePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(deleteInitialLabel)
                    .addComponent(deleteFinalLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(deleteInitialCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(deleteFinalCombo, 0, 75, Short.MAX_VALUE))
                .addContainerGap(294, Short.MAX_VALUE))
        );
        deletePanelLayout.setVerticalGroup(
            deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(deletePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteInitialLabel)
                    .addComponent(deleteInitialCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(deletePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteFinalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteFinalLabel))
                .addContainerGap(92, Short.MAX_VALUE))
        );

        // Index 2, the only index onTabChanged treats on its own.
        tabbedPane.addTab("<...>", deletePanel);

        // tabbedPane sits inside headerPanel rather than directly in the content pane, with its
        // height fixed at 177.
        javax.swing.GroupLayout headerPanelLayout = new javax.swing.GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(headerLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 177, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Content pane: header stretched to full width, with the button below it, 157 from the
        // left.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(headerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(157, 157, 157)
                .addComponent(generateButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(headerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(generateButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog from these layouts, and setLocationRelativeTo(null) then centres
        // it on the screen. Text set later by carregarStringsNaGUI does not resize the window.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Index 2 shows the deletion caption. Every other index, including -1 when no tab is selected,
     * shows the generate caption. The event source is tabbedPane.
     */
    private void onTabChanged(ChangeEvent evt) {// GEN-FIRST:event_onTabChangedStateChanged

        switch (((JTabbedPane) evt.getSource()).getSelectedIndex()) {
            case 2:
                generateButton.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jPnlGerarModoApagar"));
                break;
            default:
                generateButton.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jBtnGerarNum"));
                break;
        }
    }// GEN-LAST:event_onTabChangedStateChanged

    /**
     * Dispatches on the selected tab. Each branch first checks that every input holds a value past
     * index 0 or non-empty text, then lets the controller validate, then performs the action. Any
     * failing step shows a message and leaves generateSucceeded false. Example: on tab 0 with
     * seqQtyCombo still at strSelecione, only the MsgFaltaInfoCampos message appears and no
     * controller method is called.
     */
    private void onGenerateClicked(ActionEvent evt) {// GEN-FIRST:event_onGenerateClicked

        // Stays false on every rejection path, including the early breaks, so only a success
        // reported by the controller reaches dispose at the end.
        boolean generateSucceeded = false;

        switch (tabbedPane.getSelectedIndex()) {
            case 0: {
                // equalsIgnoreCase("") only tests for empty text; a field holding just spaces
                // passes.
                if (seqInitialRamalCombo.getSelectedIndex() != 0 && !seqFlexInitialField.getText().equalsIgnoreCase("") && (seqQtyCombo.getSelectedIndex() != 0)) {

                    // Validation receives selected indexes, not item values. For seqQtyCombo index
                    // and value match ("5" sits at index 5), but for the initial ramal combo the
                    // index is the value minus 200, so "203" is passed as 3.
                    if (controle.validarValoresModoSequencial(
                                                             seqInitialRamalCombo.getSelectedIndex(),
                                                             seqQtyCombo.getSelectedIndex(),
                                                             seqFlexInitialField.getText())) {

                        // The action receives the displayed item strings and the raw field text
                        // instead of indexes.
                        generateSucceeded = controle.gerarSequencial(
                                                                    (String) seqInitialRamalCombo.getSelectedItem(),
                                                                    seqFlexInitialField.getText(),
                                                                    (String) seqQtyCombo.getSelectedItem());

                        // A failure reported by the controller and a validation failure show the
                        // same message, so the dialog does not tell them apart.
                        if (generateSucceeded == false) {
                            UtilMensagens.getUtil().
                                                   mostraMensagem(meuBundle.
                                                                            getString("ViewGerarNumeracaoFlexivel.falhaAoGerarNumeracao"),
                                                                  ""
                                                                  , this
                                                                  , true);
                        }
                    } else {
                        UtilMensagens.getUtil().
                                               mostraMensagem(meuBundle.
                                                                        getString("ViewGerarNumeracaoFlexivel.falhaAoGerarNumeracao"),
                                                              ""
                                                              , this
                                                              , true);
                    }

                } else {
                    // At least one input is still at strSelecione or empty.
                    UtilMensagens.getUtil().
                                           mostraMensagem(meuBundle.
                                                                    getString("ViewGerarNumeracaoFlexivel.MsgFaltaInfoCampos"),
                                                          ""
                                                          , this
                                                          , true);
                }
                break;
            }
            // Automatic mode validates in three stages: a local check of the two flexible numbers
            // against apartments per floor, the controller's five-value check, then the
            // controller's three-value check against the ramal count.
            case 1: {
                //verifica se tudo foi preenchido corretamente
                if (autoInitialRamalCombo.getSelectedIndex() != 0 && autoAptsPerFloorCombo.getSelectedIndex() != 0 && (autoFloorsCombo.getSelectedIndex() != 0) && !autoFlexOneField.getText().equalsIgnoreCase("") && !autoFlexTwoField.getText().equalsIgnoreCase("")) {

                    // Rejects when the first flexible number plus apartments per floor exceeds the
                    // second, but only for more than one floor; selected index equals the count
                    // here. Example: 101 + 4 = 105 > 103 with 2 floors is rejected, while with 1
                    // floor it goes on. parseInt throws NumberFormatException on text that is not
                    // an integer, and this method does not catch it.
                    if (Integer.parseInt(autoFlexOneField.getText()) + (autoAptsPerFloorCombo.getSelectedIndex()) > Integer.parseInt(autoFlexTwoField.getText()) && (autoFloorsCombo.getSelectedIndex() > 1)) {
                        UtilMensagens.getUtil().
                                               mostraMensagem(meuBundle.
                                                                        getString("ViewGerarNumeracaoFlexivel.numFlexivel1andar1numFlexivel1andar2incompativel01"),
                                                              meuBundle.
                                                                       getString("ViewGerarNumeracaoFlexivel.numFlexivel1andar1numFlexivel1andar2incompativel02"),
                                                              this
                                                              , true);
                        // Leaves the whole switch, so generateSucceeded stays false and the dialog
                        // stays open.
                        break;
                    }

                    // Five-value overload, with every input parsed to int from the item values
                    // ("203", not index 3).
                    if (controle.validarValoresModoAutomatico(Integer.parseInt((String) autoInitialRamalCombo.getSelectedItem()),
                                                             Integer.parseInt((String) autoAptsPerFloorCombo.getSelectedItem()),
                                                             Integer.parseInt((String) autoFloorsCombo.getSelectedItem()),
                                                             Integer.parseInt(autoFlexOneField.getText()),
                                                             Integer.parseInt(autoFlexTwoField.getText())
                    )) {

                        // Three-value overload, given apartments per floor, floors and
                        // controle.getQtdeRamais(). Its rejection shows its own two-part message.
                        if (controle
                                    .validarValoresModoAutomatico(Integer.parseInt((String) autoAptsPerFloorCombo.getSelectedItem()),
                                                                  Integer.parseInt((String) autoFloorsCombo.getSelectedItem()),
                                                                  controle.getQtdeRamais()

                        )) {
                            // Same inputs as the five-value check, passed as unparsed strings.
                            generateSucceeded = controle.gerarAutomatica(
                                                                        (String) autoInitialRamalCombo.getSelectedItem(),
                                                                        (String) autoAptsPerFloorCombo.getSelectedItem(),
                                                                        (String) autoFloorsCombo.getSelectedItem(),
                                                                        autoFlexOneField.getText(),
                                                                        autoFlexTwoField.getText());

                            if (generateSucceeded == false) {
                                UtilMensagens.getUtil().
                                                       mostraMensagem(meuBundle.
                                                                                getString("ViewGerarNumeracaoFlexivel.falhaAoGerarNumeracao"),
                                                                      ""
                                                                      , this
                                                                      , true);
                            }
                        } else {
                            UtilMensagens.getUtil().
                                                   mostraMensagem(meuBundle.
                                                                            getString("ViewGerarNumeracaoFlexivel.andares.multiplicado.apartamentos"),
                                                                  meuBundle.
                                                                           getString("ViewGerarNumeracaoFlexivel.maior.que.ramais.central"),
                                                                  this
                                                                  , true);
                        }
                    } else {
                        UtilMensagens.getUtil().
                                               mostraMensagem(meuBundle.
                                                                        getString("ViewGerarNumeracaoFlexivel.falhaAoGerarNumeracao"),
                                                              ""
                                                              , this
                                                              , true);
                    }
                } else {
                    UtilMensagens.getUtil().
                                           mostraMensagem(meuBundle.
                                                                    getString("ViewGerarNumeracaoFlexivel.MsgFaltaInfoCampos"),
                                                          ""
                                                          , this
                                                          , true);
                }

                break;
            }
            // Both combos must be past index 0; the controller then judges the pair of ramal
            // numbers.
            case 2: {
                if (deleteInitialCombo.getSelectedIndex() != 0 && deleteFinalCombo.getSelectedIndex() != 0) {

                    // Receives parsed item values, for example 205 and 210, not combo indexes.
                    if (!controle.isValidoValoresHaSeremDeletados(Integer.parseInt((String) deleteInitialCombo.getSelectedItem()),
                                                                  Integer.parseInt((String) deleteFinalCombo.getSelectedItem())
                    )) {
                        UtilMensagens.getUtil().
                                               mostraMensagem(meuBundle.
                                                                        getString("ViewGerarNumeracaoFlexivel.ramal.final.deve.ser.menor.igual.ramal.inicial"),
                                                              ""
                                                              , this
                                                              , true);
                        // Leaves the switch without deleting; the dialog stays open.
                        break;
                    }
                    // Passes the strings as displayed in the combos.
                    generateSucceeded = controle.apagaRamais((String) deleteInitialCombo.getSelectedItem(),
                                                             (String) deleteFinalCombo.getSelectedItem()
                    );
                    if (generateSucceeded == false) {
                        UtilMensagens.getUtil().
                                               mostraMensagem(meuBundle.
                                                                        getString("ViewGerarNumeracaoFlexivel.falhaAoGerarNumeracao"),
                                                              ""
                                                              , this
                                                              , true);
                    }
                } else {
                    UtilMensagens.getUtil().
                                           mostraMensagem(meuBundle.
                                                                    getString("ViewGerarNumeracaoFlexivel.MsgFaltaInfoCamposApagar"),
                                                          ""
                                                          , this
                                                          , true);
                }
                break;
            }
            // Reached only with index -1, when no tab is selected; nothing happens and the dialog
            // stays open.
            default: {

                break;
            }
        }
        // Closing only on success lets the user correct inputs after any message without reopening
        // the dialog.
        if (generateSucceeded == true) {
            dispose();
        }
    }// GEN-LAST:event_onGenerateClicked

    /**
     * Replaces every text set in initComponents with meuBundle strings, then loads strSelecione.
     * Throws MissingResourceException if any key is absent from the bundle.
     */
    private void carregarStringsNaGUI() {
        headerLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblTextoDaTela"));

        // The tab title stays "<...>"; the label set as the tab component is what gets drawn.
        addTabLabel(0, meuBundle.getString("ViewGerarNumeracaoFlexivel.jPnlGerarModoSequencial"));
        seqInitialLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblSeq_ramalInicial"));
        seqFlexInitialLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblSeq_flexivelInicial"));
        seqQtyLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblSeq_qtdeAptos"));

        addTabLabel(1, meuBundle.getString("ViewGerarNumeracaoFlexivel.jPnlGerarModoAutomatico"));
        autoInitialLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblAuto_ramalInicial"));
        autoAptsLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblAuto_numAptosPorAndar"));
        autoFloorsLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblAuto_numAndaresDoPredio"));
        autoFlexOneLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblAuto_numFlexivelAndarUm"));
        autoFlexTwoLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblAuto_numFlexivelAndarDois"));

        addTabLabel(2, meuBundle.getString("ViewGerarNumeracaoFlexivel.jPnlGerarModoApagar"));
        // The deletion tab reuses the sequential tab's initial-ramal label key.
        deleteInitialLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblSeq_ramalInicial"));
        deleteFinalLabel.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jLblApaga_ramalFinal"));

        // Same key as onTabChanged's default case, matching tab 0 being selected at start.
        generateButton.setText(meuBundle.getString("ViewGerarNumeracaoFlexivel.jBtnGerarNum"));

        strSelecione = meuBundle.getString("ViewGerarNumeracaoFlexivel.StrSelecioneParaCombos");

    }

    /**
     * Sets tab text through setTabComponentAt instead of setTitleAt, using a plain Tahoma 11
     * label. tabIndex must name an existing tab (0 to 2), otherwise setTabComponentAt throws
     * IndexOutOfBoundsException.
     */
    private void addTabLabel(int tabIndex, String label) {
        JLabel jLabel = new JLabel(label);
        jLabel.setFont(new Font("Tahoma", 0, 11));
        tabbedPane.setTabComponentAt(tabIndex, jLabel);
    }

    /**
     * Each combo starts with strSelecione at index 0. Ramal combos then get indice + 200 and count
     * combos get indice, for indice from 1 to pQtdeRamais. Example with 3: ramal combos hold
     * strSelecione, "201", "202", "203", and count combos hold strSelecione, "1", "2", "3". With 0
     * or less only strSelecione remains, so every action ends at a MsgFaltaInfoCampos message.
     */
    private void fillComboBoxes(final int pQtdeRamais) {
        seqInitialRamalCombo.addItem(strSelecione);
        autoInitialRamalCombo.addItem(strSelecione);
        autoAptsPerFloorCombo.addItem(strSelecione);
        autoFloorsCombo.addItem(strSelecione);

        deleteInitialCombo.addItem(strSelecione);
        deleteFinalCombo.addItem(strSelecione);

        seqQtyCombo.addItem(strSelecione);

        // Both deletion combos get the same range, so the user can pick a final ramal below the
        // initial one. isValidoValoresHaSeremDeletados decides which pairs are accepted.
        for (int indice = 1; indice <= pQtdeRamais; indice++) {
            // SEQ_COMBO_INICIAL
            seqInitialRamalCombo.addItem(Integer.toString(indice + 200));
            // AUTO_COMBO_INICIAL
            autoInitialRamalCombo.addItem(Integer.toString(indice + 200));
            // DELETE_COMBO_INICIAL & DELETE_COMBO_FINAL
            deleteInitialCombo.addItem(Integer.toString(indice + 200));
            deleteFinalCombo.addItem(Integer.toString(indice + 200));

        }

        // Keeps index equal to value in these three combos, which the sequential validation and
        // the local floor check in onGenerateClicked rely on.
        for (int indice = 1; indice <= pQtdeRamais; indice++) {
            //AUTO_APTS_COMBO
            autoAptsPerFloorCombo.addItem(Integer.toString(indice));
            autoFloorsCombo.addItem(Integer.toString(indice));
            seqQtyCombo.addItem(Integer.toString(indice));
        }
    }

    /**
     * Looks only at the direct children of each tab panel, so it finds seqFlexInitialField,
     * autoFlexOneField and autoFlexTwoField; the deletion panel has no text fields. Calling it a
     * second time would attach duplicate listeners.
     */
    private void addFieldListeners() {
        for (Component component : tabbedPane.getComponents()) {
            if (component instanceof JPanel) {

                for (Component panelComponent : ((JPanel) component).getComponents()) {
                    if (panelComponent instanceof JTextField) {
                        // keyTyped applies the digit limit, and keyReleased then passes the event
                        // to the bounds handler.
                        panelComponent.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyReleased(KeyEvent evt) {
                                onFlexibleNumberChanged(evt);
                            }

                            @Override
                            public void keyTyped(KeyEvent evt) {
                                limiteMaxDigitosJTextFieldPermiteNumeros(evt);
                            }
                        });

                        // Repeats the bounds handling when the field loses focus.
                        panelComponent.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent evt) {
                                onFlexibleNumberChanged(evt);
                            }
                        });
                    }
                }
            }
        }
    }

    //##################
    //PRIVATE VARIABLES
    //##################
    private javax.swing.JButton generateButton;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel seqPanel;
    private javax.swing.JPanel autoPanel;
    private javax.swing.JPanel deletePanel;
    private javax.swing.JTabbedPane tabbedPane;
    //SEQ
    private javax.swing.JLabel seqInitialLabel;
    private javax.swing.JLabel seqFlexInitialLabel;
    private javax.swing.JLabel seqQtyLabel;
    /**
     * Ramal combo values are indice + 200 strings; seqQtyCombo values equal their index.
     */
    private javax.swing.JComboBox<String> seqInitialRamalCombo;
    private javax.swing.JTextField seqFlexInitialField;
    private javax.swing.JComboBox<String> seqQtyCombo;
    //AUTO
    private javax.swing.JLabel autoInitialLabel;
    private javax.swing.JLabel autoAptsLabel;
    private javax.swing.JLabel autoFloorsLabel;
    private javax.swing.JLabel autoFlexOneLabel;
    private javax.swing.JLabel autoFlexTwoLabel;
    /**
     * Same scheme as on the sequential tab: a ramal combo offset by 200, and count combos whose
     * index equals their value.
     */
    private javax.swing.JComboBox<String> autoInitialRamalCombo;
    private javax.swing.JComboBox<String> autoFloorsCombo;
    private javax.swing.JComboBox<String> autoAptsPerFloorCombo;
    private javax.swing.JTextField autoFlexOneField;
    private javax.swing.JTextField autoFlexTwoField;
    //apaga panel
    private javax.swing.JLabel deleteInitialLabel;
    private javax.swing.JLabel deleteFinalLabel;
    /**
     * fillComboBoxes fills both with identical ramal strings.
     */
    private javax.swing.JComboBox<String> deleteInitialCombo;
    private javax.swing.JComboBox<String> deleteFinalCombo;

    /**
     * Takes ComponentEvent because both KeyEvent from keyReleased and FocusEvent from focusLost
     * extend it. Util receives the event together with the largest and smallest allowed values,
     * read as strings from the PanelRamais bundle.
     */
    private void onFlexibleNumberChanged(ComponentEvent evt) {
        // Lida com os valores do campo de texto do numeros flexiveis
        Util.getUtil().atualizarValorDoTxtFldNumeroFlexivelDoRamal(evt
                                                                  , meuBundlePanelRamais.
                                                                                        getString("ViewPainelRamal.maior.valor.possivel")
                                                                  , meuBundlePanelRamais.
                                                                                        getString("ViewPainelRamal.menor.valor.possivel")
        );
    }

    /**
     * PERMITE APENAS ate 5 caracteres NUMEROS
     */
    private void limiteMaxDigitosJTextFieldPermiteNumeros(KeyEvent evt) {
        // Applies the NUMEROS type with a limit of 5 on each keyTyped of the three flexible-number
        // fields, ahead of the keyReleased bounds handling.
        UtilValidacaoDeCampos.getUtilValidacaoDeCampos().limitarNumMaxDigitosTxtFld(evt,
                                                                                    EnumTipoDeDadosTextField.NUMEROS,
                                                                                    5
        );

    }
}
