/*
 * Builds a Swing screen for one telephone central: a top bar with the central's name, principal
 * flag, serial, type and version, and a scroll pane holding one ViewPainelRamal per extension,
 * with all reads and writes going through a ControleCentralOptymus16. The constructor must load
 * the bundle, build the widgets, translate them and attach listeners before the extension panels
 * are added and then renamed by configurarRamais. Extensions are identified by position:
 * configurarRamais gives the k-th panel's fields the suffix _k and a border numbered 200 + k, and
 * renumerarRamais or carregaNumeracaoFlex name that panel "k", which preencherCamposRamal parses
 * to ask the controller for that extension's data. atualizarTela recomputes the scroll height and
 * then, on the event dispatch thread, refills every visible extension and the header.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeDadosTextField;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelRamal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class ViewOptymus16 extends javax.swing.JPanel {

    /**
     * Number of extensions, taken from the central by the constructor; it sets how many panels are
     * created and is the upper bound on panel numbers accepted by preencherCamposRamal and
     * carregaNumeracaoFlex.
     */
    private int qtdeRamais;
    /**
     * Controller cast from the constructor argument; every read and write of central and extension
     * data goes through it, so an IControleCentral of another concrete type fails the cast with
     * ClassCastException.
     */
    ControleCentralOptymus16 controle;
    /**
     * Prefixes given to the name and flexible-number fields by configurarRamais; the fill methods
     * find fields with String.contains on them, so no prefix may occur inside another field kind's
     * name.
     */
    private final String nomeFieldPrefix = "txtFldNome_";
    private final String flexNumFieldPrefix = "txtFldNumFlexivel_";
    /**
     * setFocusCampoHotRamal compares field names against this prefix plus the extension number
     * exactly, ignoring case.
     */
    private final String hotNumFieldPrefix = UtilConstanteGlobal.TEXTFIELD_NUMERO_HOT_RAMAL;
    private final static String tipoFieldPrefix = UtilConstanteGlobal.COMBOBOX_TIPO;
    /**
     * True while preencherCamposRamal writes controller values into fields; its finally resets it.
     */
    private boolean carregandoValor;
    /**
     * Chosen per language in the constructor; aplicarTextosInternacionalizados and
     * configurarRamais both read it.
     */
    private final ResourceBundle bundle;
    /**
     * Only the first extension panel is kept in a field; the others are reachable only as children
     * of jPnlRamais.
     */
    private final ViewPainelRamal painelRamal;
    // Elementos da interface gráfica
    private javax.swing.JButton btnAbrirArquivo;
    private javax.swing.JButton btnGerarNumFlexivel;
    private javax.swing.JCheckBox chkCentralPrincipal;
    private javax.swing.JLabel lblNomeCentral;
    private javax.swing.JLabel lblNumSerie;
    private javax.swing.JLabel lblSerial;
    private javax.swing.JLabel lblTipo;
    private javax.swing.JLabel lblDescricao;
    private javax.swing.JLabel lblVersao;
    private javax.swing.JLabel lblVersaoValor;
    private javax.swing.JPanel painelTopo;
    private javax.swing.JPanel painelInfoCentral;
    /**
     * The k-th JPanel child of this container, in order, is extension k; hidden panels still take
     * a number.
     */
    public javax.swing.JPanel jPnlRamais;
    private javax.swing.JScrollPane scrollRamais;
    private javax.swing.JTextField txtNomeCentral;

    /**
     * Constrói e inicializa a janela respectiva de acordo com o modelo da
     * central
     *
     * @param controleCentral - controle central da Optymus 16
     * @throws java.io.IOException - Exceção de entrada e saída
     * @throws java.lang.InterruptedException - Exceção de interrupção
     * @throws java.lang.Exception - Exceção lançada
     */
    public ViewOptymus16(IControleCentral controleCentral, Long identificadorDoFrame) throws IOException, InterruptedException, Exception {

        // Also the source for the number of extensions and the language code used below.
        controle = (ControleCentralOptymus16) controleCentral;
        // The language code is appended directly to the fixed base name, so it must match a
        // properties file suffix exactly; a missing bundle throws MissingResourceException out of
        // the constructor.
        bundle = ResourceBundle.getBundle("internacionalizacao/ViewOptymus16" + controle.getIdiomaDoSistema());
        // Widgets must exist before texts and listeners are applied to them, otherwise those calls
        // hit null fields.
        inicializarComponentes();
        aplicarTextosInternacionalizados();
        registrarListeners();
        // Must be set before the panels below are created, since the loop count comes from it.
        this.setQTDE_RAMAIS(controleCentral.getCentral().getNumeroDeRamais());

        // Definir incremento de rolagem para scrollbar vertical
        scrollRamais.getVerticalScrollBar().setUnitIncrement(30);
        // Same off-white used on every surface of this screen, so the viewport does not show
        // through between wrapped panels.
        scrollRamais.getViewport().setBackground(new Color(255, 250, 250));

        // Criar dinamicamente OS RAMAIS.
        this.painelRamal = new ViewPainelRamal(controleCentral);
        // The first panel is created separately and kept in painelRamal; the loop adds qtdeRamais
        // - 1 more, so 16 extensions give 16 panels, while a count of 0 or less still leaves one.
        jPnlRamais.add(this.painelRamal);

        for (int i = 0; i < this.qtdeRamais - 1; i++) {
            jPnlRamais.add(new ViewPainelRamal(controleCentral));
        }
        // Must run after all panels are added, because its counters number fields by their order
        // across the whole container.
        configurarRamais();
        // Setar o tempo que o ToolTip ficará visível na tela desse JFrame em milisegundos.
        ToolTipManager.sharedInstance().setDismissDelay(3000);
        // ToolTipManager is shared by the whole application, so these settings (shown at once,
        // hidden after 3000 ms) apply to every tooltip, not just this screen's.
        ToolTipManager.sharedInstance().setReshowDelay(0);
        ToolTipManager.sharedInstance().setInitialDelay(0);
    }

    // Internacionalização da View
    private void aplicarTextosInternacionalizados() {
        // Replaces the placeholder texts set in inicializarComponentes; a missing key makes
        // getString throw MissingResourceException, which escapes the constructor.
        btnGerarNumFlexivel.setText(bundle.getString("ViewOptymus16.jBtnGerarNumFlexivel"));
        btnAbrirArquivo.setText(bundle.getString("ViewOptymus16.jBtnAbrirArquivoXML"));
        lblNomeCentral.setText(bundle.getString("ViewOptymus16.jLblNomeCentral"));
        chkCentralPrincipal.setText(bundle.getString("ViewOptymus16.jChkBoxCentralPrincipal"));
        lblNumSerie.setText(bundle.getString("ViewOptymus16.jLblNumSerie"));
        lblVersao.setText(bundle.getString("ViewOptymus16.jLblVersao"));
        lblTipo.setText(bundle.getString("ViewOptymus16.jLblTipo"));
    }

    /**
     * The central's name is sent to the controller on every key release and again when the field
     * loses focus, so the controller follows each edit without a save button.
     */
    private void registrarListeners() {

        txtNomeCentral.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                UtilValidacaoDeCampos.getUtilValidacaoDeCampos().eliminarCtrl_C_V(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                salvarNomeCentral(evt);
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                // Typed characters are limited to letters and digits, at most 10, by the shared
                // validator.
                UtilValidacaoDeCampos.getUtilValidacaoDeCampos().limitarNumMaxDigitosTxtFld(evt, EnumTipoDeDadosTextField.NUMEROS_E_LETRAS, 10);
            }

        });
        txtNomeCentral.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                salvarNomeCentral(evt);
            }
        });

        // Controller errors are printed and logged here rather than rethrown, so they do not
        // propagate into the Swing event dispatch.
        btnAbrirArquivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    controle.abrirArquivo();
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();
                }
            }
        });
        btnGerarNumFlexivel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    controle.chamaTelaGerarNumeracaoFlexivel();
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();
                }
            }
        });
        // Sends the check box state to the controller on every click.
        chkCentralPrincipal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                controle.setTipoCentral(chkCentralPrincipal.isSelected());
            }
        });
    }

    /**
     * FlowLayout reports a preferred size as if all panels sat in one row, so the scroll pane
     * would not scroll over wrapped rows; this computes the real height from the lowest visible
     * panel and sets it as the container's preferred size, with revalidate so the scroll pane
     * picks up the new range.
     */
    private void ajustarAlturaRamais() {

        int alturaMaxima = 0;
        int maiorY = 0;
        Component[] painelRamais = this.jPnlRamais.getComponents();

        // Procurar e recuperar o painel (JPanel) com o maior Y
        for (int i = 0; i < painelRamais.length; i++) {
            // Strict < keeps the first panel found at the largest Y, and a panel at Y 0 is never
            // chosen; before the first layout every Y is 0, so the preferred height comes out as
            // 0.
            if (painelRamais[i] instanceof JPanel && maiorY < painelRamais[i].getY() && painelRamais[i].isVisible()) {
                maiorY = painelRamais[i].getY();
                // Example: last row at Y 405 with panels 140 high gives a preferred size of 843 x
                // 545; the width stays 843 whatever the window width.
                alturaMaxima = painelRamais[i].getSize().height;
            }
        }

        // Definir o tamanho preferido do JPanel.
        this.jPnlRamais.setPreferredSize(new Dimension(843, (maiorY + alturaMaxima)));

        // revalidar o JPanel para atualizar a formatação
        this.jPnlRamais.revalidate();
    }

    /**
     * @return the qtdeRamais
     */
    public int getQTDE_RAMAIS() {
        return qtdeRamais;
    }

    /**
     * @param qtdeRamais the qtdeRamais to set
     */
    public void setQTDE_RAMAIS(int qtdeRamais) {
        // Only changes the bound used when filling; panels already created are neither added nor
        // removed.
        this.qtdeRamais = qtdeRamais;
    }

    /**
     * Names every JPanel child "1", "2", ... in container order, counting hidden panels too, so a
     * panel's number depends on its position only; visible panels are then refilled from the
     * controller.
     */
    private void renumerarRamais() {

        // Numera os paineis dos ramais na tela (ordem em que os paineis estão dispostos):
        int i = 0;
        // Multiplying 0 leaves i at 0, so numbering starts at 1.
        i = i * this.getQTDE_RAMAIS();

        for (Component jpTemp : this.jPnlRamais.getComponents()) {
            if (!(jpTemp instanceof JPanel)) {
                continue;
            }
            JPanel painelRamal = (JPanel) jpTemp;
            // Definir o nome (identificador) de cada painel de ramal
            i++;
            painelRamal.setName("" + i);

            if (painelRamal.isVisible()) {
                preencherCamposRamal(painelRamal);
            }
        }

    }

    /**
     * Moves focus to the hot-number field of the given extension, shows msg as its tooltip and
     * beeps. Relies on panel names set by renumerarRamais or carregaNumeracaoFlex and field names
     * set by configurarRamais; a panel with no name would throw NullPointerException on getName.
     */
    public void setFocusCampoHotRamal(int ramalEnviado, String msg) {

        for (Component jpTemp : this.jPnlRamais.getComponents()) {

            if (!(jpTemp instanceof JPanel)) {
                continue;
            }
            JPanel painel = (JPanel) jpTemp;

            // contains matches by substring, so extension 1 also matches panels "10" to "16"; the
            // exact field-name comparison below then selects only the field whose suffix is
            // exactly 1.
            if (painel.isVisible() && painel.getName().contains(String.valueOf(ramalEnviado))) {

                for (Component c : painel.getComponents()) {

                    if (!(c instanceof JTextField)) {
                        continue;
                    }
                    JTextField campoTemp = (JTextField) c;
                    if (campoTemp.getName().equalsIgnoreCase(hotNumFieldPrefix + String.valueOf(ramalEnviado))) {
                        campoTemp.requestFocusInWindow();
                        campoTemp.setToolTipText(msg);
                        // Ctrl+F1 is the key Swing's ToolTipManager binds to posting a tooltip, so
                        // dispatching it shows the message immediately instead of waiting for the
                        // mouse.
                        campoTemp.dispatchEvent(new KeyEvent(campoTemp, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_F1));
                        campoTemp.getToolkit().beep();
                        // break only leaves this panel's component loop; the outer loop keeps
                        // scanning the remaining panels.
                        break;
                    }
                }
            }
        }
    }

    // Separa os campos do Ramal na tela
    private void configurarRamais() {

        // i numbers the border titles; the four counters number each field kind independently
        // across all panels.
        int i = 0;
        int contNome = 0;
        int contNumFlex = 0;
        int contHotRamal = 0;
        int contTipo = 0;

        for (Component jpTemp : this.jPnlRamais.getComponents()) {

            if (!(jpTemp instanceof JPanel)) {
                continue;
            }
            // Every JPanel child is cast to ViewPainelRamal at the end of this loop, so only such
            // panels may be added to the container. The border title is the bundle label plus 200
            // + position: the first panel reads 201, the sixteenth 216.
            JPanel painel = (JPanel) jpTemp;

            // Definir o título de cada painel de Ramal
            painel.setBorder(BorderFactory.createTitledBorder(bundle.getString("ViewOptymus16.jLblRamais") + " " + java.lang.Integer.toString(200 + ++i)));

            // Percorre os componentes dentro do painel Ramal
            for (Component jCompTemp : painel.getComponents()) {

                if ((jCompTemp instanceof JTextField)) {
                    JTextField FieldTemp = (JTextField) jCompTemp;
                    if (FieldTemp.getName().equalsIgnoreCase(ViewPainelRamal.NOME_RAMAL)) {
                        // The counters run across all panels, not per panel. With exactly one
                        // field of each kind per panel, the k-th panel's fields end with _k,
                        // matching the panel name set in renumerarRamais. A field already renamed
                        // no longer equals NOME_RAMAL, so a second pass leaves names unchanged.
                        FieldTemp.setName(nomeFieldPrefix + String.valueOf(++contNome));
                    }
                }

                if ((jCompTemp instanceof JTextField)) {
                    JTextField FieldTemp = (JTextField) jCompTemp;
                    if (FieldTemp.getName().equalsIgnoreCase(ViewPainelRamal.NUMERO_FLEXIVEL)) {
                        FieldTemp.setName(flexNumFieldPrefix + String.valueOf(++contNumFlex));
                    }
                }

                if ((jCompTemp instanceof JTextField)) {
                    JTextField FieldTemp = (JTextField) jCompTemp;
                    if (FieldTemp.getName().equalsIgnoreCase(ViewPainelRamal.NUMERO_HOT_RAMAL)) {
                        FieldTemp.setName(hotNumFieldPrefix + String.valueOf(++contHotRamal));
                    }
                }
                // After this last check the panel's criarMapaComponentes is called, once all of
                // its fields carry their suffixed names.
                if ((jCompTemp instanceof JComboBox)) {
                    JComboBox cmbBoxTemp = (JComboBox) jCompTemp;
                    if (cmbBoxTemp.getName().equalsIgnoreCase(ViewPainelRamal.TIPO)) {
                        cmbBoxTemp.setName(tipoFieldPrefix + String.valueOf(++contTipo));
                    }
                }
            }

            ((ViewPainelRamal) jpTemp).criarMapaComponentes();
        }
    }

    // O método é chamado passando o painel com seu nome correspondente ao seu número (Ramal)
    private void preencherCamposRamal(JPanel componentePai) {

        // Indica que os valores estão sendo carregados na tela.
        setCarregandoValor(true);

        // Fills one panel's fields from the controller, keyed by the panel's name. The flag is
        // raised first because setText and setSelectedIndex fire document and action events
        // synchronously, so any listener checking isCarregandoValor can tell these writes from
        // user edits.
        Component[] jpComponentes = componentePai.getComponents();

        // The panel name must be a number; a non-numeric or null name throws
        // NumberFormatException, which is only logged. Panels numbered above qtdeRamais are
        // skipped, and the finally still clears the flag.
        try {

            // Recupera o nome do painel (jpRamal) nessa ordem para definir o número do ramal naquele painel.
            int numRamalTemp = Integer.parseInt(componentePai.getName());

            if (numRamalTemp > getQTDE_RAMAIS()) {
                return;
            }

            JTextField txtFldTemp = null;

            for (Component itemInternoPainel : jpComponentes) {

                if ((itemInternoPainel instanceof JTextField)) {
                    txtFldTemp = (JTextField) itemInternoPainel;

                    // Fields are told apart by prefix substring: the name prefix is tested first,
                    // then the flexible number, then the hot number; a field matching none is left
                    // untouched.
                    if (txtFldTemp.getName().contains(nomeFieldPrefix)) {
                        txtFldTemp.setText(this.controle.getNomeDoRamal(componentePai.getName()));
                    } else if (txtFldTemp.getName().contains(flexNumFieldPrefix)) {
                        txtFldTemp.setText(this.controle.getNumeroFlexivel(componentePai.getName()));
                    } else if (txtFldTemp.getName().contains(hotNumFieldPrefix)) {
                        txtFldTemp.setText(this.controle.getNumeroHotRamal(componentePai.getName()));
                    }

                }
                if ((itemInternoPainel instanceof JComboBox)) {
                    JComboBox cmbBoxTemp = (JComboBox) itemInternoPainel;

                    if (cmbBoxTemp.getName().contains(tipoFieldPrefix)) {
                        // The controller's type is used as an item index, so it must lie within
                        // the combo's items; otherwise setSelectedIndex throws
                        // IllegalArgumentException, caught and logged below, and the panel's
                        // remaining fields are not filled.
                        cmbBoxTemp.setSelectedIndex(controle.getTipo(componentePai.getName()));
                    }

                }
            }

        } catch (Exception ex) {
            setCarregandoValor(false);
            new GeradorLog(ex).salvarLog();
        } finally {
            // Runs on every exit, including the early return for numbers above qtdeRamais.
            setCarregandoValor(false);
        }
    }

    /**
     * @return the carregandoValor
     */
    public boolean isCarregandoValor() {
        return carregandoValor;
    }

    /**
     * @param carregandoValor the carregandoValor to set
     */
    public void setCarregandoValor(boolean carregandoValor) {
        this.carregandoValor = carregandoValor;
    }

    /**
     * Accepts ComponentEvent because both KeyEvent and FocusEvent extend it; the source is always
     * txtNomeCentral, the only component these listeners are registered on.
     */
    private void salvarNomeCentral(java.awt.event.ComponentEvent evt) {
        this.controle.setNomeDaCentral(((JTextField) evt.getSource()).getText());
    }

    /**
     * Public entry point that renumbers every panel and refills the visible ones.
     */
    public void atualizarRamais() {
        renumerarRamais();
    }

    /**
     * The height is recomputed at once from the current layout; the refill of extensions and
     * header is queued with invokeLater, so it runs on the event dispatch thread after already
     * pending events and after this method returns.
     */
    public void atualizarTela() {
        ajustarAlturaRamais();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                atualizarRamais();
                atualizarDadosCentral();

            }
        });
    }

    /**
     * Copies the central's name, serial, version, description and principal flag from the
     * controller into the header; the name is also written back to the controller unchanged.
     */
    private void atualizarDadosCentral() {
        txtNomeCentral.setText(this.controle.getNomeDaCentral());
        this.controle.setNomeDaCentral(this.controle.getNomeDaCentral());
        lblSerial.setText(String.valueOf(this.controle.getCentral().getSerial()));
        lblVersaoValor.setText(this.controle.getCentral().getVersao());
        lblDescricao.setText(this.controle.getCentral().getDetalhes().getDescricao());
        chkCentralPrincipal.setSelected(this.controle.getTipoCentral());
    }

    /**
     * With habilitar true the check box is enabled. With habilitar false it stays enabled only if
     * this central is already principal or princ is true; for example princ false on a
     * non-principal central disables it.
     */
    public void habilitarCheckBoxPrincipal(boolean princ, boolean habilitar) {

        this.chkCentralPrincipal.setEnabled(habilitar);
        if (!habilitar) {
            this.chkCentralPrincipal.setEnabled(this.controle.getTipoCentral() || princ);
        }
    }

    /**
     * Writes an array of flexible numbers into the visible panels and into the controller,
     * renaming panels "1" to "n" on the way as renumerarRamais does. Element k - 1 belongs to
     * extension k, so a shorter array throws ArrayIndexOutOfBoundsException, which is not caught
     * here.
     */
    public void carregaNumeracaoFlex(String[] ramaisNumFlex) {

        // Numera os paineis dos ramais na tela (ordem em que os paineis estão dispostos):
        JPanel painelRamal;
        int i = 0;
        i = i * getQTDE_RAMAIS();

        for (Component jpTemp : this.jPnlRamais.getComponents()) {
            if (!(jpTemp instanceof JPanel)) {
                continue;
            }
            painelRamal = (JPanel) jpTemp;
            // Definir o nome (identificador) de cada painel de ramal
            i++;
            painelRamal.setName("" + i);

            if (painelRamal.isVisible()) {
                // Indica que os valores estão sendo carregados na tela.
                setCarregandoValor(true);
                // The panel name was set just above, so parsing it cannot fail; a number above
                // qtdeRamais returns from the whole method, leaving later panels unprocessed.
                Component[] jpComponentes = painelRamal.getComponents();

                // Recupera o nome do painel (jpRamal) nessa ordem para definir o número do ramal naquele painel.
                int numRamalTemp = Integer.parseInt(painelRamal.getName());

                if (numRamalTemp > getQTDE_RAMAIS()) {
                    return;
                }

                JTextField txtFldTemp = null;

                for (Component itemInternoPainel : jpComponentes) {

                    if ((itemInternoPainel instanceof JTextField)) {
                        txtFldTemp = (JTextField) itemInternoPainel;

                        if (txtFldTemp.getName().contains(flexNumFieldPrefix)) {
                            String numFlex;
                            // A null entry becomes an empty string, which is both shown and
                            // stored: with ramaisNumFlex[2] null, panel "3" shows "" and the
                            // controller receives ("3", "").
                            if (ramaisNumFlex[numRamalTemp - 1] != null) {
                                numFlex = ramaisNumFlex[numRamalTemp - 1];
                            } else {
                                numFlex = "";
                            }
                            txtFldTemp.setText(numFlex);
                            controle.setNumeroFlexivelDoRamal(String.valueOf(numRamalTemp), numFlex);
                        }
                    }
                }
            }

        }
    }

    /**
     * Creates and lays out every widget; texts here are placeholders replaced by
     * aplicarTextosInternacionalizados.
     */
    private void inicializarComponentes() {
        this.scrollRamais = new javax.swing.JScrollPane();
        this.jPnlRamais = new javax.swing.JPanel();
        this.painelTopo = new javax.swing.JPanel();
        this.painelInfoCentral = new javax.swing.JPanel();
        this.lblNomeCentral = new javax.swing.JLabel();
        this.txtNomeCentral = new javax.swing.JTextField();
        this.chkCentralPrincipal = new javax.swing.JCheckBox();
        this.lblNumSerie = new javax.swing.JLabel();
        this.lblSerial = new javax.swing.JLabel();
        this.lblTipo = new javax.swing.JLabel();
        this.lblDescricao = new javax.swing.JLabel();
        this.lblVersao = new javax.swing.JLabel();
        this.lblVersaoValor = new javax.swing.JLabel();
        this.btnGerarNumFlexivel = new javax.swing.JButton();
        this.btnAbrirArquivo = new javax.swing.JButton();

        setBackground(new Color(255, 250, 250));
        // Font style 0 is Font.PLAIN; the bold labels below use 1, Font.BOLD.
        setFont(new Font("SansSerif", 0, 12));
        setPreferredSize(new Dimension(800, 549));
        // Resizing can change how panels wrap, so the scroll height is recomputed on each resize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                aoRedimensionar(evt);
            }
        });

        this.scrollRamais.setBackground(new Color(255, 250, 250));
        this.scrollRamais.setName("s1");
        this.scrollRamais.setPreferredSize(new Dimension(800, 549));

        this.jPnlRamais.setBackground(new Color(255, 250, 250));
        this.jPnlRamais.setAutoscrolls(true);
        this.jPnlRamais.setName("p0");
        // Initial preferred size only; ajustarAlturaRamais replaces it once panels have been laid
        // out.
        this.jPnlRamais.setPreferredSize(new Dimension(798, 450));
        this.jPnlRamais.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                aoExibirPainelRamais(evt);
            }
        });
        // Left-aligned FlowLayout wraps extension panels into rows by the available width, which
        // is why their total height has to be computed by ajustarAlturaRamais.
        this.jPnlRamais.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.scrollRamais.setViewportView(this.jPnlRamais);

        this.painelTopo.setBackground(new Color(255, 250, 250));
        this.painelTopo.setBorder(BorderFactory.createEtchedBorder());
        this.painelTopo.setPreferredSize(new Dimension(800, 31));

        this.painelInfoCentral.setBackground(new Color(255, 250, 250));
        this.painelInfoCentral.setBorder(BorderFactory.createTitledBorder(""));

        this.lblNomeCentral.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.lblNomeCentral.setText("<Código do Usuário>");

        this.chkCentralPrincipal.setBackground(new Color(255, 255, 250));
        this.chkCentralPrincipal.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.chkCentralPrincipal.setText("<Código do Usuário>");

        this.lblNumSerie.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.lblNumSerie.setText("<Código do Usuário>");
        this.lblSerial.setText("...");

        this.lblTipo.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.lblTipo.setText("<Código do Usuário>");
        this.lblDescricao.setText("...");

        this.lblVersao.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.lblVersao.setHorizontalAlignment(SwingConstants.LEFT);
        this.lblVersao.setText("<Código do Usuário>");
        this.lblVersaoValor.setText("...");

        // Header in one row: name label, 65-pixel name field, principal check box, then the
        // serial, type and version labels each followed by its value, the values stretching to
        // fill the width.
        javax.swing.GroupLayout painelInfoCentralLayout = new javax.swing.GroupLayout(this.painelInfoCentral);
        this.painelInfoCentral.setLayout(painelInfoCentralLayout);
        painelInfoCentralLayout.setHorizontalGroup(
                painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelInfoCentralLayout.createSequentialGroup().addComponent(this.lblNomeCentral).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtNomeCentral, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(this.chkCentralPrincipal, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblNumSerie, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblSerial, javax.swing.GroupLayout.DEFAULT_SIZE, 13, Short.MAX_VALUE).addGap(4, 4, 4).addComponent(this.lblTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblDescricao, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(4, 4, 4).addComponent(this.lblVersao, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblVersaoValor, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(4, 4, 4))
        );
        painelInfoCentralLayout.setVerticalGroup(
                painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelInfoCentralLayout.createSequentialGroup().addGroup(painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.lblDescricao, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.lblVersao, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.lblVersaoValor, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(javax.swing.GroupLayout.Alignment.LEADING, painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.lblSerial, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.lblTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.txtNomeCentral).addGroup(painelInfoCentralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.lblNomeCentral, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.chkCentralPrincipal, javax.swing.GroupLayout.PREFERRED_SIZE, 13, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.lblNumSerie, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))).addGap(0, 0, 0)))
        );

        this.btnGerarNumFlexivel.setBackground(new Color(255, 250, 250));
        // getResource resolves the path from the classpath root, so the image must be packaged
        // under figuras.
        this.btnGerarNumFlexivel.setIcon(new ImageIcon(getClass().getResource("/figuras/gerarNumFlexivel.png"))); // NOI18N
        this.btnGerarNumFlexivel.setText("<Cod. usu.>");

        this.btnAbrirArquivo.setBackground(new Color(255, 250, 250));
        this.btnAbrirArquivo.setIcon(new ImageIcon(getClass().getResource("/figuras/abrir.png"))); // NOI18N
        this.btnAbrirArquivo.setText("<Cod. usu.>");
        this.btnAbrirArquivo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                acaoAbrirArquivo(evt);
            }
        });

        javax.swing.GroupLayout painelTopoLayout = new javax.swing.GroupLayout(this.painelTopo);
        this.painelTopo.setLayout(painelTopoLayout);
        // The info panel keeps its preferred width on the left; a stretchable gap pushes the two
        // buttons to the right edge with an 11-pixel margin, the flexible-number button fixed at
        // 148 wide.
        painelTopoLayout.setHorizontalGroup(
                painelTopoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelTopoLayout.createSequentialGroup().addComponent(this.painelInfoCentral, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.btnAbrirArquivo).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.btnGerarNumFlexivel, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(11, 11, 11))
        );
        painelTopoLayout.setVerticalGroup(
                painelTopoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelTopoLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(painelTopoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelTopoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.btnGerarNumFlexivel, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.btnAbrirArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(this.painelInfoCentral, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        javax.swing.GroupLayout myLayout = new javax.swing.GroupLayout(this);
        setLayout(myLayout);
        // Top bar and scroll pane both span the full width; vertically the top bar keeps its
        // preferred height and the scroll pane, preferred 518, takes all remaining space.
        myLayout.setHorizontalGroup(
                myLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.painelTopo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.scrollRamais, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        myLayout.setVerticalGroup(
                myLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(myLayout.createSequentialGroup().addComponent(this.painelTopo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(this.scrollRamais, javax.swing.GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE))
        );
    }

    /**
     * Both handlers recompute the scroll height, since resizing the screen or showing the
     * container can change where panels sit.
     */
    private void aoRedimensionar(ComponentEvent evt) {
        ajustarAlturaRamais();
    }

    private void aoExibirPainelRamais(ComponentEvent evt) {
        ajustarAlturaRamais();
    }

    private void acaoAbrirArquivo(ActionEvent evt) {
    }
}
