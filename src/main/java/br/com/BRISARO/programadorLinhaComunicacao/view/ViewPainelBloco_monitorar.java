/*
 * Builds a monitoring block: a rounded title strip with the block name above a fixed 365 by 328
 * area holding seventeen extension panels. The constructor creates panels with indices 1 to 17 and
 * stores each in a map under 200 plus its index, so keys run from 201 to 217. Ramal updates reach
 * a panel through that map by extension number and become a colour and icon chosen by state.
 * atualizarDadosRamais asks every panel to refresh its own data.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 *
 * Cada painel(bloco) contrem uma lista de paineis Ramais
 */
public class ViewPainelBloco_monitorar extends javax.swing.JPanel {

    public static final String NOME_RAMAL = "nome";
    public static final String NUMERO_FLEXIVEL = "numflexivel";
    public static final String NUMERO_HOT_RAMAL = "numHotRamal";
    public static final String TEMPO_FLASH = "tempoFlash";
    public static final String TIPO = "tipo";
    public static final String HABILITA_BINA = "habilitaBina";
    

    /**
     * Panel with index 1, kept under key 201; it is the first child added to panelRamais.
     */
    private final ViewPainelRamal_monitorar mainExtensionPanel;
    private ControleMonitorar controle;
    /**
     * Fill colour of the rounded title strip; the painter reads it on every repaint, so changing
     * it and repainting recolours the strip.
     */
    Color backgroundColor = new Color(255, 250, 250);
    /**
     * Maps extension number to its panel; only the constructor fills it, with keys 201 to 217, and
     * atualizarEstadoRamal looks panels up here.
     */
    Map<Integer, ViewPainelRamal_monitorar> extensionPanels = new HashMap<>();

    public ViewPainelBloco_monitorar(String nomeBloco, Long IdCentral, ControleMonitorar controle) throws Exception {
        super();
        // Must come first, because it creates panelRamais, which the lines below add panels to.
        initComponents();
        this.controle = controle;
        
        
        // These settings go to the shared ToolTipManager, so they change tooltip timing for the
        // whole application: tips appear at once and hide after 1.5 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(1500);
        ToolTipManager.sharedInstance().setReshowDelay(0);
        ToolTipManager.sharedInstance().setInitialDelay(0);
        
        atualizarNomeDoBloco(nomeBloco);
        
            // Index 1 pairs with key 201, the same key = 200 + index rule the loop below follows.
            mainExtensionPanel = new ViewPainelRamal_monitorar(controle, IdCentral, 1);
            extensionPanels.put(201, mainExtensionPanel);
            panelRamais.add(mainExtensionPanel);
        
        
        // Sixteen more panels: for i = 0 the index is 2 and the key is 202, and for i = 15 the
        // index is 17 and the key is 217. The order they are added sets their order inside
        // panelRamais.
        for (int i = 0; i < 16; i++) {
            
            ViewPainelRamal_monitorar ramal_monitorar = new ViewPainelRamal_monitorar(controle, IdCentral, i+2);            
            extensionPanels.put(202+i, ramal_monitorar);
            panelRamais.add(ramal_monitorar);
            
            
        }
        
        
    }

    
    /**
     * Parses the extension number as an int to find the panel, then maps state codes 0 to 7 to a
     * colour and icon from Util; the third argument is true only for states 0 and 7. For example,
     * ramal "203" with state 4 gives the third panel the conversando colour and icon. parseInt
     * throws on a non-numeric number, and states 0 to 7 reach a panel only for keys 201 to 217.
     * Any other state leaves the panel unchanged.
     */
    public void atualizarEstadoRamal(Ramal ramal) {
        
        ViewPainelRamal_monitorar ramal_monitorar = extensionPanels.get(Integer.parseInt(ramal.getRamal()));
        switch (ramal.getEstadoDoRamal()) {
            case 0:
                ramal_monitorar.mudarCor(Util.getUtil().corNoGancho(), Util.getUtil().caminhoIconeNoGancho(), true);
                break;
            case 1:
                ramal_monitorar.mudarCor(Util.getUtil().corDiscando(), Util.getUtil().caminhoIconeDiscando(),false);
                break;
            case 2:
                ramal_monitorar.mudarCor(Util.getUtil().corChamando(), Util.getUtil().caminhoIconeChamando(), false);
                break;
            case 3:
                ramal_monitorar.mudarCor(Util.getUtil().corTocando(), Util.getUtil().caminhoIconeTocando(), false);
                break;
            case 4:
                ramal_monitorar.mudarCor(Util.getUtil().corConversando(), Util.getUtil().caminhoIconeConversando(), false);
                break;
            case 5:
                ramal_monitorar.mudarCor(Util.getUtil().corOcupado(), Util.getUtil().caminhoIconeOcupado(), false);
                break;
            case 6:
                ramal_monitorar.mudarCor(Util.getUtil().corEspera(), Util.getUtil().caminhoIconeEspera(), false);
                break;
            case 7:
                ramal_monitorar.mudarCor(Util.getUtil().corCurto(), Util.getUtil().caminhoIconeCurto(), true);
                break;
            default:
                break;
        }
         
    }
    
    /**
     * The constructor also calls this to replace the placeholder text "Bloco" set in
     * initComponents.
     */
    public void atualizarNomeDoBloco(String nomeBloco) {
        labelNomeBloco.setText(nomeBloco);
        
    }
    
    /**
     * Asks each panel to redraw its own data; HashMap iteration order is unspecified, so panels
     * refresh in no fixed order.
     */
    public void atualizarDadosRamais() {
        extensionPanels.forEach((t, u) 
                -> { u.atualizaDadosNaTela(); }
                );
        
       
    }
    
     private void initComponents() {
        // Draws the strip as a rounded rectangle with arc 17, filled and then outlined in gray.
        // Width and height are cut by one so the outline's right and bottom edges stay inside the
        // panel.
        panelTitulo = new JPanel(){
            @Override
            protected void paintComponent(Graphics grphcs) {
                super.paintComponent(grphcs);
                //arredondando o panel
                int w = this.getWidth();
                int h = this.getHeight();
                Graphics2D g2d = (Graphics2D) grphcs;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(backgroundColor);
                g2d.fillRoundRect(0, 0, w - 1, h - 1, 17, 17);
                g2d.setColor(Color.gray);
                g2d.drawRoundRect(0, 0, w - 1, h - 1, 17, 17);
                
            }
        };
        labelNomeBloco = new javax.swing.JLabel();
        panelRamais = new javax.swing.JPanel();
        
        setBackground(new java.awt.Color(255, 250, 250));
        setForeground(new java.awt.Color(255, 250, 250));
        setName("pnlRamal_1");

        panelTitulo.setBackground(new java.awt.Color(255, 250, 250));

        labelNomeBloco.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNomeBloco.setText("Bloco");

        javax.swing.GroupLayout panelTituloLayout = new javax.swing.GroupLayout(panelTitulo);
        panelTitulo.setLayout(panelTituloLayout);
        // The label sits 112 pixels from the left at width 136, and the trailing gap absorbs any
        // extra width.
        panelTituloLayout.setHorizontalGroup(
            panelTituloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTituloLayout.createSequentialGroup()
                .addGap(112, 112, 112)
                .addComponent(labelNomeBloco, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelTituloLayout.setVerticalGroup(
            panelTituloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelTituloLayout.createSequentialGroup()
                .addGap(0, 3, Short.MAX_VALUE)
                .addComponent(labelNomeBloco))
        );

        panelRamais.setBackground(new java.awt.Color(255, 250, 250));
        panelRamais.setForeground(new java.awt.Color(255, 250, 250));
        panelRamais.setPreferredSize(new java.awt.Dimension(365, 328));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The title stretches to the block width while panelRamais keeps a fixed width of 365.
        // Vertically the title takes its preferred height, then a related gap, then 328 pixels of
        // panels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelTitulo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(panelRamais, javax.swing.GroupLayout.PREFERRED_SIZE, 365, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelTitulo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelRamais, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }                      
    /**
     * These are created in initComponents and are null before that call.
     */
    private javax.swing.JLabel labelNomeBloco;
    private javax.swing.JPanel panelRamais;
    private javax.swing.JPanel panelTitulo;
    // End of variables declaration                   
}
