/*
 * Builds the Swing form for one extension's settings (name, flexible number, type and
 * hot-extension number) and writes each edit straight into an Optymus16 central controller, keyed
 * by the panel's own component name. The constructor loads a language-specific resource bundle,
 * builds the components and layout, then attaches listeners by matching each child's name against
 * the string constants. Text fields save on key release and again on focus loss. The type combo
 * enables or clears the hot-extension field before saving the type. A name-to-component map,
 * rebuilt on any property change of the panel, lets the combo listener find that field.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeDadosTextField;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.Optymus16AcessoMemoria;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ToolTipManager;

public class ViewPainelRamal extends JPanel {
    
    private final ResourceBundle bundle;
    /**
     * Holds the constructor argument cast to the concrete Optymus16 controller; every save method
     * writes through it, using this panel's name as the extension key.
     */
    ControleCentralOptymus16 controle;
    /**
     * These four names are given to the child components in inicializarComponentes, and
     * addFieldListeners matches them with contains, so renaming a child with a suffix still keeps
     * its listeners.
     */
    public static final String NOME_RAMAL = "nome";
    public static final String NUMERO_FLEXIVEL = "numflexivel";
    public static final String NUMERO_HOT_RAMAL = "numHotRamal";
    public static final String TIPO = "tipo";
    /**
     * Localized type labels, filled by carregarTiposDeRamal; their order in the combo model fixes
     * the index that salvarTipoDoRamal stores.
     */
    private String tipoApartamento;
    private String tipoPortaria;
    private String tipoPorteiro;
    private String tipoHotRamal;
    
    /**
     * Filled only by criarMapaComponentes, so it is empty until that runs; duplicate child names
     * keep the last component put.
     */
    private Map<String, Component> componentesPorNome = new HashMap<String, Component>();

    
    private JComboBox comboTipo;
    private JLabel labelNome;
    private JLabel labelNumFlexivel;
    private JLabel labelNumHotRamal;
    private JLabel labelTipo;
    private JTextField txtFldNome;
    private JTextField txtFldNumFlexivel;
    private JTextField txtFldNumHotRamal;

    /**
     * Passing a controller that is not a ControleCentralOptymus16 fails here with
     * ClassCastException.
     */
    public ViewPainelRamal (IControleCentral central) throws Exception {
        
        controle =  (ControleCentralOptymus16) central;        
        // The bundle name is the base path plus the system language, so a missing language file
        // makes getBundle throw out of the constructor.
        bundle = ResourceBundle.getBundle("internacionalizacao/PanelRamais"+ controle.getIdiomaDoSistema());
        // Must run after the bundle is loaded and before inicializarComponentes, because the combo
        // model is built from these four strings; if called later, the combo would hold nulls.
        carregarTiposDeRamal();

        inicializarComponentes();
        loadLabelTexts();
        // Runs only after the layout has added the children, since it walks getComponents(); any
        // child added later gets no listeners.
        addFieldListeners();
        
        // These settings act on the shared ToolTipManager, so they change tooltip timing for the
        // whole application: tips appear at once and close after 1.5 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(1500);
        ToolTipManager.sharedInstance().setReshowDelay(0);
        ToolTipManager.sharedInstance().setInitialDelay(0);
    }
    
    
    /**
     * Public so callers can rebuild the map after renaming children; the combo listener cannot
     * find the hot-extension field until this has run.
     */
    public void criarMapaComponentes(){

        for (Component component : getComponents()) {

            componentesPorNome.put(component.getName(), component);
        }
    }    
    /**
     * Returns null for any name not in the map, including before the map is first built.
     */
    private Component getComponentByName(String nomeComponente) {
        
        if(componentesPorNome.containsKey(nomeComponente)){
            return componentesPorNome.get(nomeComponente);
        }
        else
            return null;
    }
    private void carregarTiposDeRamal() {
        
        tipoApartamento = bundle.getString("ViewPanelRamais.tipo.apartamento");
        tipoPortaria = bundle.getString("ViewPanelRamais.tipo.portaria");
        tipoPorteiro = bundle.getString("ViewPanelRamais.tipo.porteiro");
        tipoHotRamal = bundle.getString("ViewPanelRamais.tipo.hotRamal");
    }
    private void loadLabelTexts() {
        
        labelNome.setText(bundle.getString("ViewPanelRamais.jLabelNome.text"));
        labelNumFlexivel.setText(bundle.getString("ViewPanelRamais.jLabelNumFlexivel.text"));
        labelTipo.setText(bundle.getString("ViewPanelRamais.jLabelTipo.text"));
        labelNumHotRamal.setText(bundle.getString("ViewPanelRamais.jLabelNumHotRamal.text"));
    }
    /**
     * Wires each child by type and by name: the name field, the two numeric fields and the type
     * combo. The text-field branches are tested in order, so a name containing "nome" is always
     * treated as the name field.
     */
    private void addFieldListeners() {
        
        for (Component component : this.getComponents()) {
            
            if(component instanceof JTextField){
                
                if(component.getName().contains(NOME_RAMAL)){
                    
                    // keyTyped limits input to letters and digits, at most 10; keyReleased then
                    // saves the accepted text, and focusLost saves again for changes that were not
                    // made by typing.
                    component.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent evt) {
                            
                            salvarNomeDoRamal(evt);
                        }   
                        @Override
                        public void keyTyped(KeyEvent evt) {
                            
                            UtilValidacaoDeCampos.getUtilValidacaoDeCampos().limitarNumMaxDigitosTxtFld(evt, 
							EnumTipoDeDadosTextField.NUMEROS_E_LETRAS, 10);
                        }
                    });     
                    
                    component.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent evt) {

                            salvarNomeDoRamal(evt);
                        }
                    });
                }
                else if(component.getName().contains(NUMERO_FLEXIVEL)){
                    
                    // Blocks copy and paste on key press, so text reaches the field only through
                    // keyTyped, which limits it to digits.
                    component.addKeyListener(new KeyAdapter() {
                        @Override								
                        public void keyPressed(KeyEvent evt) {
                            
                            UtilValidacaoDeCampos.getUtilValidacaoDeCampos().eliminarCtrl_C_V(evt);
                        }
                    });
                    
                    // Limits input to 5 digits on keyTyped and saves on key release and on focus
                    // loss; the limit and range checks are done by Util.
                    component.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent evt) {
                            
                            salvarNumeroFlexivel(evt);
                        }
                        @Override
                        public void keyTyped(KeyEvent evt) {
                            
                            UtilValidacaoDeCampos.getUtilValidacaoDeCampos().limitarNumMaxDigitosTxtFld(evt,
                                        EnumTipoDeDadosTextField.NUMEROS, 5);
                        }
                    });                       
                    
                    component.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent evt) {

                            salvarNumeroFlexivel(evt);
                        }
                    });                                               
                }
                else if(component.getName().contains(NUMERO_HOT_RAMAL)){
                    
                    // Same copy and paste block as the flexible number field;
                    // validarNumeroHotRamal relies on the text staying numeric because it parses
                    // it with Integer.parseInt.
                    component.addKeyListener(new KeyAdapter() {
                        @Override								
                        public void keyPressed(KeyEvent evt) {
                            UtilValidacaoDeCampos.getUtilValidacaoDeCampos().eliminarCtrl_C_V(evt);
                        }
                    });

                    component.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent evt) {
                            
                            validarNumeroHotRamal(evt);
                        }  
                        @Override
                        public void keyTyped(KeyEvent evt) {
                            
                            UtilValidacaoDeCampos.getUtilValidacaoDeCampos().limitarNumMaxDigitosTxtFld(evt,
                                        EnumTipoDeDadosTextField.NUMEROS, 5);
                        }
                    });   
                    
                    component.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent evt) {

                            validarNumeroHotRamal(evt);
                        }
                    });            
                }
            }
            // Only a combo whose name contains "tipo" gets the listener that syncs the
            // hot-extension field and saves the selected type.
            if(component instanceof JComboBox){
                
                final JComboBox comboBox = (JComboBox) component;
                
                if(comboBox.getName().contains(TIPO)){
                    
                    comboBox.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            
                            JComboBox source = (JComboBox)  evt.getSource();
                            
                            // Builds the field name by taking the combo name, removing the combo
                            // prefix, and adding the suffix to the hot-extension field prefix. For
                            // example, a combo named COMBOBOX_TIPO + "3" looks up
                            // TEXTFIELD_NUMERO_HOT_RAMAL + "3". The field must already be in
                            // componentesPorNome.
                            JTextField field = (JTextField) getComponentByName(UtilConstanteGlobal.TEXTFIELD_NUMERO_HOT_RAMAL+
                                                    source.getName().replace(UtilConstanteGlobal.COMBOBOX_TIPO, ""));
                            
                            // The hot-extension number is editable only while the hot-extension
                            // type is selected.
                            if(comboBox.getSelectedIndex() == Optymus16AcessoMemoria.HOT_RAMAL)
                                field.setEnabled(true);
                            else{
                                // For any other type the field is disabled and emptied;
                                // validarNumeroHotRamal then sends "" to the controller so no
                                // stale number is kept.
                                field.setEnabled(false);
                                field.setText("");
                                validarNumeroHotRamal(field);
                            }
                            
                            // The type is saved after the field state is updated, so the
                            // controller receives the cleared number before the new type.
                            salvarTipoDoRamal(evt);
                        }
                    });
                }
            }
        }
    }  
    private void  salvarNomeDoRamal(ComponentEvent event){
        
        String text = ((JTextField) event.getSource()).getText();	
        // The key is the panel's name, not the field's, so each extension panel must get a
        // distinct name from its caller.
        controle.setNomeDoRamal(this.getName(), text);
    }
    
    private void salvarNumeroFlexivel(ComponentEvent event) {

        // Util reads the text from the event's source and checks it against the range, with the
        // two bundle messages for too large and too small; whatever it returns is what gets
        // stored.
        String valorFlexivel = Util.getUtil().atualizarValorDoTxtFldNumeroFlexivelDoRamal(
                event, bundle.getString("ViewPainelRamal.maior.valor.possivel"),
			 bundle.getString("ViewPainelRamal.menor.valor.possivel"));

        controle.setNumeroFlexivelDoRamal(this.getName(), valorFlexivel);
    }    
    
    /**
     * Accepts either a ComponentEvent from a listener or the JTextField itself, as passed by the
     * combo listener; any other type fails the cast.
     */
    private void validarNumeroHotRamal(Object o) {
        
        String text = "";
        JTextField source = null;
        
        if(o instanceof ComponentEvent)
            source = (JTextField) ((ComponentEvent) o).getSource();
        else
            source = (JTextField) o;
        
        text = source.getText();	
        
        // Empty text skips the range checks and is stored as "", meaning no hot-extension number.
        if(!text.isEmpty()){
            // Text above the highest possible extension number is rejected. The field is cleared,
            // refocused and beeps, and its tooltip is set to the bundle's maximum-value message.
            if(Integer.parseInt(text) > UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL){
                source.setText("");
                text = "";

                source.requestFocusInWindow();
                source.setToolTipText(bundle.getString("ViewPainelRamal.maior.valor.possivel"));
                // A synthetic Ctrl+F1 press (modifier 2 is CTRL_MASK), the Swing key binding that
                // shows a component's tooltip, so the message appears without hovering.
                source.dispatchEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 2 , KeyEvent.VK_F1));
                source.getToolkit().beep();
            }
            else if(Integer.parseInt(text) <= 0){
                // Zero is rejected here: for example "00" parses to 0 and takes this branch,
                // showing the minimum-value message.
                source.setText("");
                text = "";

                source.requestFocusInWindow();
                source.setToolTipText(bundle.getString("ViewPainelRamal.menor.valor.possivel"));
                source.dispatchEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 2 , KeyEvent.VK_F1));
                source.getToolkit().beep();
            }
            else{
                // A valid number clears any error tooltip left from an earlier rejection.
                source.setToolTipText("");
            } 
        }
        
        // Runs in every case, so a rejected value is stored as "" rather than left unchanged in
        // the controller.
        controle.setNumeroHotRamal(this.getName(), text);   
    }    

    private void salvarTipoDoRamal(ActionEvent event) {
        
        // The flag is cleared before the type is stored.
        controle.setCarregandoProgramacao(false);
        
        JComboBox source = (JComboBox) event.getSource();
        
        // Stores the selected index, whose order matches the combo model: apartment, lobby,
        // doorman, hot extension.
        controle.setTipo(this.getName(), source.getSelectedIndex());    
    }
 
    
    
    
    
    
    
    
    @SuppressWarnings("unchecked")
    private void inicializarComponentes() {
        
        txtFldNome = new JTextField();
        labelNome = new JLabel();
        labelNumFlexivel = new JLabel();
        txtFldNumFlexivel = new JTextField();
        labelTipo = new JLabel();
        comboTipo = new JComboBox();
        labelNumHotRamal = new JLabel();
        txtFldNumHotRamal = new JTextField();

        setBackground(new Color(255, 250, 250));
        setBorder(BorderFactory.createTitledBorder("<Código do usuário>"));
        // Default name, and so the default controller key for every instance, until the caller
        // renames the panel.
        setName("pnlRamal_1");
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                onShown(evt);
            }
        });
        // Any property change on the panel rebuilds the name map. The background, border and name
        // are set above, before this listener exists, so they do not trigger it; a later setName
        // by a caller does.
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                onPropertyChanged(evt);
            }
        });

        txtFldNome.setBackground(new Color(255, 250, 250));
        // These names are what addFieldListeners matches on; changing them removes the matching
        // listeners.
        txtFldNome.setName(NOME_RAMAL);

        labelNome.setBackground(new Color(255, 250, 250));
        labelNome.setText(bundle.getString("ViewPanelRamais.jLabelNome.text")); 

        labelNumFlexivel.setBackground(new Color(255, 250, 250));
        labelNumFlexivel.setText(bundle.getString("ViewPanelRamais.jLabelNumFlexivel.text")); 

        txtFldNumFlexivel.setBackground(new Color(255, 250, 250));
        txtFldNumFlexivel.setName(NUMERO_FLEXIVEL);

        labelTipo.setBackground(new Color(255, 250, 250));
        labelTipo.setText(bundle.getString("ViewPanelRamais.jLabelTipo.text")); 

        comboTipo.setBackground(new Color(255, 250, 250));
        // Index order here is the stored type value and must match
        // Optymus16AcessoMemoria.HOT_RAMAL for the hot-extension check.
        comboTipo.setModel(new DefaultComboBoxModel(new String[] { tipoApartamento, tipoPortaria, tipoPorteiro, tipoHotRamal }));
        comboTipo.setToolTipText("");
        comboTipo.setName(TIPO);

        labelNumHotRamal.setBackground(new Color(255, 250, 250));
        labelNumHotRamal.setText(bundle.getString("ViewPanelRamais.jLabelNumHotRamal.text")); 

        txtFldNumHotRamal.setBackground(new Color(255, 250, 250));
        txtFldNumHotRamal.setToolTipText("");
        txtFldNumHotRamal.setName(NUMERO_HOT_RAMAL);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each row places its label at the left, a stretchable gap, and the control at a fixed 105
        // px, so the controls line up on the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelNome)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtFldNome, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelNumFlexivel)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtFldNumFlexivel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelNumHotRamal)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtFldNumHotRamal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelTipo)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(comboTipo, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
        );
        // Row order from top to bottom is name, flexible number, type, hot extension. Each label
        // is pushed down 3 px to sit level with its taller control.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(labelNome))
                    .addComponent(txtFldNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(labelNumFlexivel))
                    .addComponent(txtFldNumFlexivel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(labelTipo))
                    .addComponent(comboTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(labelNumHotRamal))
                    .addComponent(txtFldNumHotRamal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
        );
    }              
    

    private void onShown(ComponentEvent event) {
        
    }
    

    /**
     * Keeps componentesPorNome current after renames, since the combo listener looks its field up
     * by name.
     */
    private void onPropertyChanged(PropertyChangeEvent event) {
        criarMapaComponentes();
    }
}
