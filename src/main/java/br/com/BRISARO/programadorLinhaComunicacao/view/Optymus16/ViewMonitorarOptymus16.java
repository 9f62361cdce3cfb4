/*
 * Builds and drives a monitoring window: a header with the site name and logo, a left area holding
 * one ViewPainelBloco_monitorar block per central, a right column listing call panels, and a
 * legend at the bottom. The controller passed to the constructor supplies the language, the site
 * name and the equipment state, and calls back in to add, rename, update or remove blocks, each
 * found by central serial number in blocosPorSerie. These panels grow at run time, so
 * ajustarAlturaPainel recomputes their preferred height after changes, letting the surrounding
 * scroll panes scroll. Window opening and closing are forwarded to the controller.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelBloco_monitorar;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelLigacoes_monitorar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The whole component tree is built by inicializarComponentes at the start of the constructor, so
 * every panel field is non-null once the constructor returns.
 */
public class ViewMonitorarOptymus16 extends JFrame {

    // Variáveis declaration
    ControleMonitorar controle = null;
    GerenciadorDeCores gerenciadorCores;

    boolean flagLigacoesAtivas;
    boolean flagRamaisAtivos;
    boolean flagModoTelaCheia;
    /**
     * Maps a serial number to its block panel. Each lookup method below expects the serial to have
     * been added by addBlocoCentral, because a missing key makes get return null and the next call
     * then throws NullPointerException.
     */
    private Map<Long, ViewPainelBloco_monitorar> blocosPorSerie = new HashMap<>();

    /**
     * Fill for the rounded header bars painelCabecalhoLigacoes and painelCabecalhoRamais.
     */
    Color corPainelLateral = new Color(125, 131, 147);
    /**
     * Fill for the rounded backgrounds of painelListaLigacoes and jPnlBlocos.
     */
    Color corFundoBlocos = new Color(255, 250, 250);



    /**
     * Chosen once in the constructor from the controller's language; the window title and the
     * header and legend texts come from it.
     */
    private final ResourceBundle mensagens;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Screen size read when the frame is created. The constructor uses it to pick a sizing rule,
     * and on small screens replaces it with the chosen window size.
     */
    private Dimension tamanhoTela = toolkit.getScreenSize();
    /**
     * Width and height keep the original screen values even after tamanhoTela is replaced.
     */
    int larguraTela = tamanhoTela.width;
    int alturaTela = tamanhoTela.height;

    private Box.Filler filler;
    private JLabel rotuloIconeLegenda;
    private JLabel rotuloLogo;
    private JLabel rotuloLegenda;
    private JLabel rotuloLigacoes;
    private JLabel rotuloNomeLocal;
    private JLabel rotuloRamais;
    private JPanel painelVazio;
    private JPanel painelConteudo;
    private JPanel painelCabecalhoRamais;
    private JPanel painelLegenda;
    private JPanel painelCabecalho;
    private JPanel painelCabecalhoLigacoes;
    /**
     * Holds the block panels in a left-aligned flow; ajustarAlturaPainel keeps its preferred
     * height in step with the rows it holds.
     */
    public JPanel jPnlBlocos;
    private JPanel painelLigacoes;
    private JPanel painelListaLigacoes;
    private JPanel painelRamais;
    private JPanel painelRolagemRamais;
    private JPanel painelRolagemLigacoes;
    /**
     * rolagemPrincipal wraps all of the content, rolagemBlocos wraps jPnlBlocos, and
     * rolagemLigacoes wraps painelListaLigacoes.
     */
    private JScrollPane rolagemPrincipal;
    private JScrollPane rolagemBlocos;
    private JScrollPane rolagemLigacoes;

    /**
     * Order matters here: components are created before atualizarTextos and the site name are
     * applied to them, and the window is sized only after pack has given rolagemPrincipal a real
     * size.
     */
    public ViewMonitorarOptymus16(ControleMonitorar controleMonitorar) throws Exception {

        this.controle = controleMonitorar;
        // The bundle name is the fixed base with the controller's language code appended, with no
        // separator. If no such bundle exists, getBundle throws MissingResourceException and the
        // frame is not built.
        this.mensagens = ResourceBundle.getBundle("internacionalizacao/ViewMonitorarOptymus16" + controleMonitorar.getIdiomaDoSistema());
        inicializarComponentes();
        atualizarTextos();
        rotuloNomeLocal.setText(controle.getNomeDoLocal());
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/figuras/ICONE.png")));
        // On screens of at least 1366 by 768, the window is sized to the packed main scroll pane
        // plus the frame insets, plus 4 extra pixels wide and 2 tall. For instance, a 1200 by 730
        // pane with insets of 8, 8, 31 and 8 gives 1220 by 771.
        if (this.larguraTela >= 1366 && alturaTela >= 768) {
            int width = this.rolagemPrincipal.getSize().width + this.getInsets().right + this.getInsets().left + 4;
            int height = this.rolagemPrincipal.getSize().height + this.getInsets().top + this.getInsets().bottom + 2;
            this.setSize(new Dimension(width, height));
        } else {
            // Smaller screens get 62.5% of the width and 77% of the height, truncated to whole
            // pixels; a 1280 by 720 screen gives 800 by 554.
            int width = (int) (this.larguraTela * 0.625);
            int height = (int) (alturaTela * 0.77);
            this.setSize(width, height);
            this.setSize(width, height);
            this.tamanhoTela = new Dimension(width, height);
            this.setSize(tamanhoTela);
        }
     
        // Each scroll step moves the block list by 30 pixels.
        rolagemBlocos.getVerticalScrollBar().setUnitIncrement(30);
        // The viewport behind the blocks uses the same color as corFundoBlocos, so any area
        // jPnlBlocos does not cover shows the same light color.
        rolagemBlocos.getViewport().setBackground(new Color(255, 250, 250));
    }

    /**
     * Replaces the placeholder texts set in inicializarComponentes with the bundle's values. Each
     * key must exist, or getString throws MissingResourceException.
     */
    private void atualizarTextos(){
        this.setTitle(mensagens.getString("ViewMonitorOptymus16.title"));
        rotuloRamais.setText(mensagens.getString("ViewMonitorOptymus16.Ramais"));
        rotuloLigacoes.setText(mensagens.getString("ViewMonitorOptymus16.Ligacoes"));
        rotuloLegenda.setText(mensagens.getString("ViewMonitorOptymus16.Legenda"));
    }

    /*
     * Adiciona um bloco de central. Receber o número de série da central e o nome do bloco.
     * Caso o nome do bloco seja vazio atribui o número de série como nome.
     */
    public void addBlocoCentral(Long numSerie, String nomeBloco) throws Exception {
        // nomeBloco must not be null, since equalsIgnoreCase is called on it. An empty name shows
        // the serial instead, so serial 12345 with "" is displayed as "12345".
        String nomeExibido = nomeBloco;
        
        if (nomeBloco.equalsIgnoreCase("")) {
            nomeExibido = Long.toString(numSerie);
        }
        
        ViewPainelBloco_monitorar bloco_monitorar = new ViewPainelBloco_monitorar(nomeExibido, numSerie,controle);
        // If the same serial is added twice, the map keeps only the newer panel while both panels
        // stay in jPnlBlocos.
        this.jPnlBlocos.add(bloco_monitorar);
        this.blocosPorSerie.put(numSerie, bloco_monitorar);
        // validate lays out the new block before ajustarAlturaPainel reads child positions, so the
        // new row is counted in the height.
        this.validate();
        this.repaint();
        ajustarAlturaPainel(jPnlBlocos);
    }

    public void removerBloco(Long numeroDeSerie) {
        // Takes the block out of both the view and the map. The height of jPnlBlocos is not
        // recomputed here; it is next adjusted on a resize or on the next addBlocoCentral.
        ViewPainelBloco_monitorar bloco_monitorar = this.blocosPorSerie.get(numeroDeSerie);
        this.jPnlBlocos.remove(bloco_monitorar);
        this.blocosPorSerie.remove(numeroDeSerie);
        this.validate();
        this.repaint();
    }


    /*
     * Adicionar no painel da lista de ligações.
     */
    public void addPanelLigacao(ViewPainelLigacoes_monitorar viewLig) throws Exception {
        // The add is queued on the event dispatch thread, so callers on other threads never change
        // the Swing tree directly. The height is measured in the same task, once viewLig is laid
        // out.
        SwingUtilities.invokeLater(() -> {
            painelListaLigacoes.validate();
            painelListaLigacoes.repaint();
            painelListaLigacoes.add(viewLig);
            painelListaLigacoes.validate();
            painelListaLigacoes.repaint();
            // Measured after the second validate, so the new call panel already has its Y position
            // and height.
            ajustarAlturaPainel(painelListaLigacoes);
        });
    }
    // Fim - addPanelLigacao

//  REMOVE OS PAINÉIS DA LISTA DE LIGAÇÕES
    public void removerPanelLigacao() {
        // Clears every call panel at once. Unlike addPanelLigacao, this runs on the caller's
        // thread rather than being queued.
        this.painelListaLigacoes.removeAll();
        // Diagnostic output to standard error, printing the number of children left, which is 0
        // after removeAll.
        System.err.println("QTD depois removeAll: " + String.valueOf(this.painelListaLigacoes.getComponents().length));
        painelListaLigacoes.validate();
        painelListaLigacoes.repaint();
    }
    // Fim removerPanelLigacao

    /*===Ajustar_altura_do_painel======================================
     * Aqui é realizado o ajuste de altura do painel criado dinamicamente durante a execução do programa.
     * Através deste é possível "rolar a tela".
     */
    private void ajustarAlturaPainel(JPanel panel) {

        // Finds the visible JPanel child with the greatest Y and sets the panel's preferred height
        // to that Y plus the child's height. This lets the enclosing scroll pane's view reach the
        // bottom of the last row.
        int alturaUltimo = 0;
        int posicaoMaxima = 0;

        Component[] components = panel.getComponents();

        // Children that are not JPanels, or are hidden, are skipped. When several children share
        // the same Y, the first in order wins because the test is strict. A child at Y 0 never
        // counts, so a panel with no children, or whose only row sits at 0, gets height 0.
        for (int indice = 0; indice < components.length; indice++) {
            if (components[indice] instanceof JPanel) {
                if (posicaoMaxima < components[indice].getY()) {
                    if (components[indice].isVisible()) {
                        posicaoMaxima = components[indice].getY();
                        alturaUltimo = components[indice].getSize().height;
                    }
                }
            }
        }
        // Example: rows at Y 5 and Y 130, with the lower block 120 high, in a panel 760 wide give
        // a preferred size of 742 by 250. The width is always 18 less than the current width.
        panel.setPreferredSize(new Dimension(panel.getWidth() - 18, posicaoMaxima + alturaUltimo));

        // revalidate makes the scroll pane pick up the new preferred size and update its scroll
        // bars.
        panel.revalidate();
    }
    //Fim: ajustarAlturaPainel()

    /*
     *  Método chamado para atualizar os blocos de ramais. Atualiza o bloco da central de cada um
     *  dos dois primeiros ramais da lista.
     */
    public void atualizarBlocosDeRamais(List<Ramal> listRamais) {
        // The list must hold at least one element, or get(0) throws IndexOutOfBoundsException; any
        // elements after the second are ignored.
        Ramal ramal = listRamais.get(0);
        // Each ramal is routed to the block of its own central, so the two elements may update
        // different blocks.
        blocosPorSerie.get(ramal.getNumeroDeSerieDeCentral()).atualizarEstadoRamal(ramal);
        if (listRamais.size() > 1) {
            Ramal ramal1 = listRamais.get(1);
            blocosPorSerie.get(ramal1.getNumeroDeSerieDeCentral()).atualizarEstadoRamal(ramal1);
        }

    }

    /*
     *   Atualiza as informações dos ramais do bloco específico referente a central identificada pelo seu número de série.
     */
    public void atualizarDadosRamais(Long numeroDeSerie) {
        // The refresh of that block's data is handed entirely to the block panel itself.
        blocosPorSerie.get(numeroDeSerie).atualizarDadosRamais();
    }

    /*
     *   Atualizar o nome do bloco, caso ajam alterações no nome da central.
     */
    public void atualizarNomeDoBloco(Long numeroDeSerie, String nomeBloco) {
        // The map key stays the serial number, so a new name does not affect later lookups.
        blocosPorSerie.get(numeroDeSerie).atualizarNomeDoBloco(nomeBloco);
    }

    // Método responsável por criar o design dos painéis.
    private void desenharFundoArredondado(Graphics g, int width, int height, Color backgroundColor) {

        // Paints a rounded rectangle with 17-pixel arcs over the panel. super.paintComponent has
        // already filled the whole rectangle with the panel's background color, so that color
        // shows in the four corners outside the rounded shape.
        int larguraFundo = width;
        int alturaFundo = height;

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Preencher o fundo com a cor de fundo
        g2d.setColor(backgroundColor);
        // Width and height are reduced by 1 so the shape's right and bottom edges stay inside the
        // component's bounds.
        g2d.fillRoundRect(0, 0, larguraFundo - 1, alturaFundo - 1, 17, 17);

        // DESENHA A LINHA DE CONTORNO
        g2d.setColor(backgroundColor);
        // The outline uses the same color as the fill, so no border of a different color appears.
        g2d.drawRoundRect(0, 0, larguraFundo - 1, alturaFundo - 1, 17, 17);
    }

    /*=================================================================================
     * This method is called from within the constructor to initialize the form.
     *=================================================================================
     */
    @SuppressWarnings("unchecked")
    private void inicializarComponentes() {

        painelVazio = new JPanel();
        filler = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, Short.MAX_VALUE));
        rolagemPrincipal = new JScrollPane();
        painelConteudo = new JPanel();
        painelLegenda = new JPanel();
        rotuloLegenda = new JLabel();
        rotuloIconeLegenda = new JLabel();
        painelCabecalho = new JPanel();
        rotuloNomeLocal = new JLabel();
        rotuloLogo = new JLabel();
        painelLigacoes = new JPanel();
        // Anonymous subclasses add the rounded background. The same pattern is used for both
        // header bars, the call list and the block panel.
        painelCabecalhoLigacoes = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                desenharFundoArredondado(g, getWidth(), getHeight(), corPainelLateral);
            }
        };
        rotuloLigacoes = new JLabel();
        painelRolagemLigacoes = new JPanel();
        rolagemLigacoes = new JScrollPane();
        painelListaLigacoes = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                desenharFundoArredondado(g, getWidth(), getHeight(), corFundoBlocos);
            }
        };
        painelRamais = new JPanel();
        painelCabecalhoRamais = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                desenharFundoArredondado(g, getWidth(), getHeight(), corPainelLateral);
            }
        };
        rotuloRamais = new JLabel();
        painelRolagemRamais = new JPanel();
        rolagemBlocos = new JScrollPane();
        jPnlBlocos = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                desenharFundoArredondado(g, getWidth(), getHeight(), corFundoBlocos);
            }
        };

        GroupLayout painelVazioLayout = new GroupLayout(painelVazio);
        painelVazio.setLayout(painelVazioLayout);
        painelVazioLayout.setHorizontalGroup(
            painelVazioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        painelVazioLayout.setVerticalGroup(
            painelVazioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // Closing is left to aoFecharJanela, which hands it to the controller; the frame itself
        // does not hide or dispose when the close button is pressed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new Color(46, 47, 65));
        setMinimumSize(new Dimension(300, 300));
        setPreferredSize(new Dimension(1200, 730));
        // A resize can change how many blocks fit on each row, so the block panel height is
        // recomputed on every resize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                aoRedimensionarJanela(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                aoFecharJanela(evt);
            }
            @Override
            public void windowOpened(WindowEvent evt) {
                aoAbrirJanela(evt);
            }
        });

        rolagemPrincipal.setPreferredSize(new Dimension(1200, 700));

        painelConteudo.setBackground(new Color(45, 45, 45));
        painelConteudo.setPreferredSize(new Dimension(1160, 675));

        painelLegenda.setBackground(new Color(45, 45, 45));

        rotuloLegenda.setFont(new Font("Tahoma", 1, 12));
        rotuloLegenda.setForeground(new Color(255, 255, 255));
        rotuloLegenda.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text; atualizarTextos replaces it in the constructor.
        rotuloLegenda.setText("Legenda:");

        rotuloIconeLegenda.setHorizontalAlignment(SwingConstants.LEFT);
        rotuloIconeLegenda.setIcon(new ImageIcon(getClass().getResource("/figuras/legenda.png"))); // NOI18N

        GroupLayout painelLegendaLayout = new GroupLayout(painelLegenda);
        painelLegenda.setLayout(painelLegendaLayout);
        painelLegendaLayout.setHorizontalGroup(
            painelLegendaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelLegendaLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(rotuloLegenda, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rotuloIconeLegenda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        painelLegendaLayout.setVerticalGroup(
            painelLegendaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelLegendaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(painelLegendaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(rotuloIconeLegenda)
                    .addComponent(rotuloLegenda, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        painelCabecalho.setBackground(new Color(45, 45, 45));

        rotuloNomeLocal.setFont(new Font("Tahoma", 0, 24));
        rotuloNomeLocal.setForeground(new Color(255, 255, 255));
        rotuloNomeLocal.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; the constructor replaces it with controle.getNomeDoLocal().
        rotuloNomeLocal.setText("< Nome do condomínio >");

        rotuloLogo.setHorizontalAlignment(SwingConstants.RIGHT);
        rotuloLogo.setIcon(new ImageIcon(getClass().getResource("/figuras/LogoJFL.png"))); // NOI18N

        GroupLayout painelCabecalhoLayout = new GroupLayout(painelCabecalho);
        painelCabecalho.setLayout(painelCabecalhoLayout);
        painelCabecalhoLayout.setHorizontalGroup(
            painelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(rotuloLogo, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rotuloNomeLocal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        painelCabecalhoLayout.setVerticalGroup(
            painelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, painelCabecalhoLayout.createSequentialGroup()
                .addContainerGap(19, Short.MAX_VALUE)
                .addGroup(painelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(rotuloNomeLocal, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rotuloLogo))
                .addContainerGap())
        );

        painelLigacoes.setBackground(new Color(45, 45, 45));

        painelCabecalhoLigacoes.setBackground(new Color(45, 45, 45));

        rotuloLigacoes.setFont(new Font("Tahoma", 1, 12));
        rotuloLigacoes.setForeground(new Color(255, 255, 255));
        // Placeholder text; atualizarTextos replaces it in the constructor.
        rotuloLigacoes.setText("LIGAÇÕES");

        GroupLayout painelCabecalhoLigacoesLayout = new GroupLayout(painelCabecalhoLigacoes);
        painelCabecalhoLigacoes.setLayout(painelCabecalhoLigacoesLayout);
        painelCabecalhoLigacoesLayout.setHorizontalGroup(
            painelCabecalhoLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, painelCabecalhoLigacoesLayout.createSequentialGroup()
                .addContainerGap(130, Short.MAX_VALUE)
                .addComponent(rotuloLigacoes)
                .addGap(120, 120, 120))
        );
        painelCabecalhoLigacoesLayout.setVerticalGroup(
            painelCabecalhoLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelCabecalhoLigacoesLayout.createSequentialGroup()
                .addComponent(rotuloLigacoes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        painelRolagemLigacoes.setBackground(new Color(153, 255, 255));

        rolagemLigacoes.setBackground(new Color(45, 45, 45));
        rolagemLigacoes.setBorder(null);
        rolagemLigacoes.setPreferredSize(new Dimension(180, 465));

        painelListaLigacoes.setBackground(new Color(45, 45, 45));
        // Initial size only; each addPanelLigacao call replaces the preferred size through
        // ajustarAlturaPainel.
        painelListaLigacoes.setPreferredSize(new Dimension(180, 460));
        rolagemLigacoes.setViewportView(painelListaLigacoes);

        GroupLayout painelRolagemLigacoesLayout = new GroupLayout(painelRolagemLigacoes);
        painelRolagemLigacoes.setLayout(painelRolagemLigacoesLayout);
        painelRolagemLigacoesLayout.setHorizontalGroup(
            painelRolagemLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rolagemLigacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        painelRolagemLigacoesLayout.setVerticalGroup(
            painelRolagemLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rolagemLigacoes, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
        );

        GroupLayout painelLigacoesLayout = new GroupLayout(painelLigacoes);
        painelLigacoes.setLayout(painelLigacoesLayout);
        painelLigacoesLayout.setHorizontalGroup(
            painelLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelLigacoesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(painelLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(painelCabecalhoLigacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(painelRolagemLigacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        painelLigacoesLayout.setVerticalGroup(
            painelLigacoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelLigacoesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(painelCabecalhoLigacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(painelRolagemLigacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        painelRamais.setBackground(new Color(45, 45, 45));

        painelCabecalhoRamais.setBackground(new Color(45, 45, 45));

        rotuloRamais.setBackground(new Color(45, 45, 45));
        rotuloRamais.setFont(new Font("Tahoma", 1, 12));
        rotuloRamais.setForeground(new Color(255, 255, 255));
        rotuloRamais.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; atualizarTextos replaces it in the constructor.
        rotuloRamais.setText("RAMAIS");

        GroupLayout painelCabecalhoRamaisLayout = new GroupLayout(painelCabecalhoRamais);
        painelCabecalhoRamais.setLayout(painelCabecalhoRamaisLayout);
        painelCabecalhoRamaisLayout.setHorizontalGroup(
            painelCabecalhoRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rotuloRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        painelCabecalhoRamaisLayout.setVerticalGroup(
            painelCabecalhoRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelCabecalhoRamaisLayout.createSequentialGroup()
                .addComponent(rotuloRamais, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        rolagemBlocos.setBackground(new Color(45, 45, 45));
        rolagemBlocos.setBorder(null);
        rolagemBlocos.setAutoscrolls(true);
        rolagemBlocos.setName("s1"); // NOI18N
        rolagemBlocos.setPreferredSize(new Dimension(843, 505));

        jPnlBlocos.setBackground(new Color(45, 45, 45));
        jPnlBlocos.setName("p0"); // NOI18N
        // Starting size only. ajustarAlturaPainel overwrites it when a block is added, or when the
        // panel is shown or the frame resized.
        jPnlBlocos.setPreferredSize(new Dimension(750, 400));
        // Also recomputes the height when the block panel becomes visible.
        jPnlBlocos.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                aoMostrarBlocos(evt);
            }
        });
        // Blocks fill from left to right and wrap onto new rows.
        jPnlBlocos.setLayout(new FlowLayout(FlowLayout.LEFT));
        rolagemBlocos.setViewportView(jPnlBlocos);

        GroupLayout painelRolagemRamaisLayout = new GroupLayout(painelRolagemRamais);
        painelRolagemRamais.setLayout(painelRolagemRamaisLayout);
        painelRolagemRamaisLayout.setHorizontalGroup(
            painelRolagemRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 841, Short.MAX_VALUE)
            .addGroup(painelRolagemRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rolagemBlocos, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 884, Short.MAX_VALUE))
        );
        painelRolagemRamaisLayout.setVerticalGroup(
            painelRolagemRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(painelRolagemRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rolagemBlocos, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE))
        );

        GroupLayout painelRamaisLayout = new GroupLayout(painelRamais);
        painelRamais.setLayout(painelRamaisLayout);
        painelRamaisLayout.setHorizontalGroup(
            painelRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelRamaisLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(painelRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(painelRolagemRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(painelCabecalhoRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        painelRamaisLayout.setVerticalGroup(
            painelRamaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelRamaisLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(painelCabecalhoRamais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(painelRolagemRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout painelConteudoLayout = new GroupLayout(painelConteudo);
        painelConteudo.setLayout(painelConteudoLayout);
        // Horizontally, the block area takes all spare width while the call column keeps its
        // preferred width; the header and legend span the full width.
        painelConteudoLayout.setHorizontalGroup(
            painelConteudoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelConteudoLayout.createSequentialGroup()
                .addComponent(painelRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(painelLigacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(painelCabecalho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(painelLegenda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the header sits above the side-by-side block and call areas, which share the
        // spare height, with the legend at the bottom.
        painelConteudoLayout.setVerticalGroup(
            painelConteudoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(painelConteudoLayout.createSequentialGroup()
                .addComponent(painelCabecalho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(painelConteudoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(painelLigacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(painelRamais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(painelLegenda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // All content sits inside one scroll pane, so the whole window scrolls when it is smaller
        // than the content.
        rolagemPrincipal.setViewportView(painelConteudo);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(rolagemPrincipal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(rolagemPrincipal, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        getAccessibleContext().setAccessibleParent(this);
        // pack sizes the frame from the preferred sizes, giving rolagemPrincipal the size the
        // constructor then reads; setLocationRelativeTo(null) centers the frame on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Errors from fecharTela are reported both to java.util.logging and through GeradorLog.
     * Because the close operation does nothing by itself, the window stays open in that case.
     */
    private void aoFecharJanela(java.awt.event.WindowEvent evt) {
        try {
            this.controle.fecharTela();
        } catch (Exception ex) {
            Logger.getLogger(ViewMonitorarOptymus16.class.getName()).log(Level.SEVERE, null, ex);
            new GeradorLog(ex).salvarLog();

        }
    }
    private void aoRedimensionarJanela(java.awt.event.ComponentEvent evt) {
        ajustarAlturaPainel(this.jPnlBlocos);
    }
    private void aoMostrarBlocos(java.awt.event.ComponentEvent evt) {
        ajustarAlturaPainel(this.jPnlBlocos);
    }
    /**
     * On the first opening, asks the controller for the current equipment state. A failure is
     * printed to standard error and saved through GeradorLog, and the window stays shown.
     */
    private void aoAbrirJanela(java.awt.event.WindowEvent evt) {
        try {
            this.controle.receberEstadoDoEquipamento();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
        }
    }
}
