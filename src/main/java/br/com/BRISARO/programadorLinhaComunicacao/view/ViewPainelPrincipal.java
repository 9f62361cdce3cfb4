/*
 * Main window of the programming tool: a maximized frame with a button bar (save,
 * connect/disconnect, receive all, send all, monitor, print, exit) above a tabbed pane that holds
 * a system tab and one tab per device, keyed by serial number. Nearly every user action is
 * forwarded to ControlePainelPrincipal, which calls back into the public methods here to add,
 * rename or remove tabs, toggle the transmission buttons, flip the connect button between its two
 * states and show localized messages. All visible text comes from a ResourceBundle chosen by the
 * controller's system language, so the controller must be usable before construction. Handler
 * failures are printed and logged through GeradorLog rather than propagated.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewOptymus16;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * The overridden dispose also reports a disconnected state to the controller, so releasing this
 * window is not only a UI operation.
 */
public class ViewPainelPrincipal extends javax.swing.JFrame {

    /**
     * Target of every button action. It also supplies the language suffix for the bundle and the
     * serial-to-controller map used when switching tabs.
     */
    ControlePainelPrincipal controle;
    MaskFormatter formatadorMascara;
    DefaultFormatterFactory fabricaFormatador;
    /**
     * Loaded once in the constructor. Every label, dialog and message key is looked up here, and a
     * missing key makes getString throw MissingResourceException at the moment it is used.
     */
    private final ResourceBundle bundle;
    /**
     * Maps a device serial number to the JLabel used as that device's tab header, so a rename can
     * change the text in place without searching the tabs. A repeated serial overwrites the
     * earlier entry, so only the latest label is renamed.
     */
    private final Map<Long, JLabel> labelsAbas = new HashMap<>();
    /**
     * Insert position that marks the start of a fresh set of device tabs. JTabbedPane only accepts
     * insert indexes from 0 to the current tab count, so inserting at 1 needs one tab to exist
     * already.
     */
    private final int indicePrimeiroBloco = 1;

    /**
     * Creates new form ViewPainelPrincipal
     */
    public ViewPainelPrincipal(ControlePainelPrincipal ControlePainelPrincipal) throws IOException, InterruptedException, ParseException, Exception {
        // Must be assigned first, because the bundle name below is built from the controller's
        // language.
        this.controle = ControlePainelPrincipal;
        // The language string from the controller is appended directly to the base name, so the
        // bundle file must use exactly that suffix.
        this.bundle = ResourceBundle.getBundle("internacionalizacao/ViewPainelPrincipal" + controle.getIdiomaDoSistema());
        // Builds the widgets with English placeholder texts that are replaced by the next call.
        initComponents();
        // The texts are swapped in later on the event dispatch thread, so right after construction
        // the buttons may still show the English defaults.
        aplicarTextosInternacionalizados();
        // Runs after pack and setLocationRelativeTo in initComponents, so the window opens
        // maximized instead of at its packed size.
        this.setExtendedState(ViewPainelPrincipal.MAXIMIZED_BOTH);
        // Send, receive and monitor stay disabled until a connection is reported through
        // configurarParaConectadoDiretoComCentral(true).
        habilitarBotoesTransmissao(false);
        // The listener is added to the current KeyboardFocusManager, so it affects text fields in
        // every window of the application, not only in this frame.
        this.registrarListenerFoco();

        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/figuras/ICONE.png")));
        // The serial menu item is hidden, so its action handler can only be reached if something
        // makes it visible again.
        jMenuItemSerial.setVisible(false);
    }

    /**
     * addTab appends, so the system tab lands after any tabs already present. Its title comes from
     * the bundle, not from the caller.
     */
    public void adicionarAbaSistema(JPanel painelPrincipal) {
        jTabbedPaneProgramacao.addTab(bundle.getString("ViewPainelPrincipal.TabConstraints.tabTitle"), painelPrincipal);
    }

    /**
     * Calls with index 1, 2, 3 load three devices: the call with index 1 empties labelsAbas first,
     * so labels of devices from an earlier load do not survive into the new set.
     */
    public void adicionarBlocoAbaProgramacao(Long pNumeroSerie, String nomeCentral, JPanel painelPrincipal, int index) {
        if (index == this.indicePrimeiroBloco) {
            this.labelsAbas.clear();
        }
        // Inserts at the given position instead of appending. An index beyond the current tab
        // count makes JTabbedPane throw IndexOutOfBoundsException.
        this.jTabbedPaneProgramacao.add(painelPrincipal, nomeCentral, index);
        // Must run after the insert, because the header label is attached by index to the tab that
        // now sits at that position.
        criarLabelAba(pNumeroSerie, nomeCentral, index);
    }

    /**
     * Replaces the tab's plain title with a bold JLabel and keeps the label, so later renames
     * through atualizarNomeTabBlocos change the same object the tab shows.
     */
    private void criarLabelAba(Long pNumeroSerie, String nomeCentral, int idx) {
        Font fontAba = new Font("Sansefiric", Font.BOLD, 12);
        JLabel lbl = new JLabel(nomeCentral);
        lbl.setFont(fontAba);
        // Keyed by serial rather than by index, so a rename still reaches the right header even if
        // tabs are shifted by later inserts.
        labelsAbas.put(pNumeroSerie, lbl);
        // Assumes idx is still the position of the panel inserted just before this call.
        this.jTabbedPaneProgramacao.setTabComponentAt(idx, lbl);
    }

    /**
     * Removes only the device tabs. The system tab and any other component types stay in place.
     */
    public void removerBlocos() {

        //Clona o conteúdo da tabbedPane para não lançar exceção em tempo de execução,
        //Sem usar o iterator
        for (Component item : jTabbedPaneProgramacao.getComponents().clone()) {
            if (item instanceof ViewOptymus16) { //No caso, apenas os blocos serão removidos
                // Removing the component also removes its tab. labelsAbas still holds the old
                // labels until the next insert at indicePrimeiroBloco clears it.
                this.jTabbedPaneProgramacao.remove(item);
            }
        }

    }

    /**
     * An unknown serial or an empty map is ignored without error, so renaming a device that has no
     * custom header does nothing.
     */
    public void atualizarNomeTabBlocos(Long pNumeroSerie, String nomeCentral) {
        if (!labelsAbas.isEmpty() && labelsAbas.get(pNumeroSerie) != null) {
            labelsAbas.get(pNumeroSerie).setText(nomeCentral);
        }
    }

    /**
     * The button that says "Connect" in the English defaults is relabelled here with the bundle's
     * connect text. acaoConectar compares the button text to that same string to decide whether a
     * click connects or disconnects.
     */
    private void aplicarTextosInternacionalizados() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jBtnConectar.setText(bundle.getString("ViewPainelPrincipal.jBtnConectar.text"));
                jBtnSalvar.setText(bundle.getString("ViewPainelPrincipal.jBtnSalvar.text"));
                jBtnReceberTudo.setText(bundle.getString("ViewPainelPrincipal.jBtnReceberTudo.text"));
                jBtnEnviarTudo.setText(bundle.getString("ViewPainelPrincipal.jBtnEnviarTudo.text"));
                jBtnImprimir.setText(bundle.getString("ViewPainelPrincipal.jBtnImprimir.text"));
                jBtnSair.setText(bundle.getString("ViewPainelPrincipal.jBtnSair.text"));
                jBtnMonitorar.setText(bundle.getString("ViewPainelPrincipal.jBtnMonitorar.text"));
                // Only the action command is localized. The visible "Serial" text set in
                // initComponents stays as it is.
                jMenuItemSerial.setActionCommand(bundle.getString("ViewPainelPrincipal.jMenuItemSerial.actionCommand"));
                setTitle(bundle.getString("ViewPainelPrincipal.title"));
            }
        });

    }

    /**
     * When focus moves into a plain text field, its whole content is selected, so typing replaces
     * it. A formatted field instead gets its caret at position 0, so typing into a mask starts at
     * the first slot.
     */
    private void registrarListenerFoco() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent e) {
                        // When focus leaves all components the new value is null, and instanceof
                        // is false for null, so nothing happens then.
                        if ("focusOwner".equals(e.getPropertyName()) && e.getNewValue() instanceof JTextField) {
                            Component componente = (Component) e.getNewValue();
                            // JFormattedTextField extends JTextField, so both kinds pass the check
                            // above. This test separates them.
                            if (!(componente instanceof JFormattedTextField)) {
                                ((JTextField) componente).selectAll();
                            } else {
                                ((JFormattedTextField) componente).setCaretPosition(0);

                            }
                        }
                    }
                }
        );

    }

    /**
     * The update is posted to the event dispatch thread, so this may be called from any thread.
     * Example: estado true enables the three transmission buttons and then shows the bundle's
     * disconnect text, which sends the next connect-button click into the disconnect branch of
     * acaoConectar.
     */
    public void configurarParaConectadoDiretoComCentral(final boolean estado) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // If enabling throws, the exception is logged and the connect button is still
                    // updated in the finally block, so its label keeps following estado.
                    habilitarBotoesTransmissao(estado);
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();
                } finally {
                    // The connect-button text is what acaoConectar reads as the connection state,
                    // so this choice decides what the next click does.
                    if (estado) {
                        atualizarBotaoConectar(estado, bundle.getString("ViewPainelPrincipal.jBtnDesconectar.text"));
                    } else {
                        atualizarBotaoConectar(estado, bundle.getString("ViewPainelPrincipal.jBtnConectar.text"));

                    }
                }
            }
        });

    }

    /**
     * Posts a second runnable, so the button changes after the task that called it has finished.
     * The text is passed separately from estado, so the ActiveNet case can show an offline text
     * with the connect icon.
     */
    private void atualizarBotaoConectar(final boolean estado, final String status) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // estado true shows the disconnect icon and false shows the connect icon,
                    // whatever text was passed in status.
                    if (estado) {
                        jBtnConectar.setText(status);
                        jBtnConectar.setIcon(new ImageIcon(getClass().getResource("/figuras/desconectar.png")));
                    } else {
                        jBtnConectar.setText(status);
                        jBtnConectar.setIcon(new ImageIcon(getClass().getResource("/figuras/conectar.png")));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();
                } finally {
                    if (estado) {
                        jBtnConectar.setText(status);
                        jBtnConectar.setIcon(new ImageIcon(getClass().getResource("/figuras/desconectar.png")));
                    } else {
                        jBtnConectar.setText(status);
                        jBtnConectar.setIcon(new ImageIcon(getClass().getResource("/figuras/conectar.png")));
                    }
                }

            }
        });

    }

    /**
     * Inicializa o botão Conectar para o método de conexão ActiveNet:
     * desabilita o botão e exibe nele o texto de offline.
     */
    public void inicializarBotaoConectarQuandoConexaoViaActiveNet() {
        // With the button disabled and its text set to the offline string instead of the connect
        // text, acaoConectar ignores clicks on it.
        try {
            jBtnConectar.setEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
        } finally {
            // Runs in finally, so the offline text and connect icon are posted even if disabling
            // the button throws.
            atualizarBotaoConectar(false, bundle.getString("Active100View.offline"));
        }
    }

    /**
     * Send, receive and monitor are always switched together here.
     */
    private void habilitarBotoesTransmissao(boolean habilitar) {

        // Called straight from the constructor on the thread that builds the frame. Later calls
        // arrive through the runnable posted in configurarParaConectadoDiretoComCentral.
        jBtnEnviarTudo.setEnabled(habilitar);
        jBtnReceberTudo.setEnabled(habilitar);
        jBtnMonitorar.setEnabled(habilitar);

    }

    /**
     * Recolors a menu item the same way the button hover handlers recolor buttons. Example:
     * hovering the serial item sets RGB 251,177,47, and leaving it restores 45,45,45, which
     * matches the popup background.
     */
    private void aplicarCorItem(JMenuItem objeto, int r, int g, int b) {

        // Disabled items keep their look, so they do not seem clickable.
        if (objeto.isEnabled()) {
            objeto.setContentAreaFilled(false);
            objeto.setBackground(new Color(r, g, b));
            objeto.setOpaque(true);
            objeto.setFocusable(false);

        }

    }

    /**
     * Closing through the controller or any other dispose call also marks the main screen as
     * disconnected. A failure there is logged, so dispose itself does not throw.
     */
    @Override
    public void dispose() {
        // The window is released before the controller is told, so the controller sees the frame
        // already disposed.
        super.dispose();
        try {
            configurarDesconectada();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();

        }
    }

    private void configurarDesconectada() throws Exception {
        controle.configurarTelaPrincipalParaConectada(false);

    }

    /**
     * Toggles only send and receive. Monitor stays as it was, unlike habilitarBotoesTransmissao,
     * which switches all three.
     */
    public void habilitarBotaoReceberProgramacao(boolean estado) {
        jBtnEnviarTudo.setEnabled(estado);
        jBtnReceberTudo.setEnabled(estado);

    }

    /**
     * Each message helper looks up its text in the bundle and passes this frame as the parent to
     * UtilMensagens. The final flag is true for the validation warnings here and false for the
     * saved-file notice below.
     */
    public void mostrarMensagemNomeDoLocalVazio() {
        UtilMensagens.getUtil().mostraMensagem(bundle.getString("ViewPainelPrincipal.campoNomeLocalVazio.text"), "", this, true);
    }

    public void mostrarMensagemArquivoSalvo() {
        UtilMensagens.getUtil().mostraMensagem(bundle.getString("ViewPainelPrincipal.programacao.salva.aquivo"), "", this, false);
    }

    /**
     * Two bundle strings are passed, one for each text argument of mostraMensagem.
     */
    public void mostrarMensagemProblemaValidacaoSenha() {
        UtilMensagens.getUtil().mostraMensagem(bundle.getString("ViewPainelPrincipal.campo.senha.nao.preenchido"), bundle.getString("ViewPainelPrincipal.corretamente"), this, true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the popup, the button bar, the tabbed pane and their GroupLayouts, and wires
        // every listener to the handlers further down.
        jPopupMenu = new javax.swing.JPopupMenu();
        jMenuItemSerial = new javax.swing.JMenuItem();
        jPainelPrincipal = new javax.swing.JPanel();
        jTabbedPaneProgramacao = new javax.swing.JTabbedPane();
        jPainelBotoes = new javax.swing.JPanel();
        jBtnSalvar = new javax.swing.JButton();
        jBtnConectar = new javax.swing.JButton();
        jBtnReceberTudo = new javax.swing.JButton();
        jBtnEnviarTudo = new javax.swing.JButton();
        jBtnImprimir = new javax.swing.JButton();
        jBtnSair = new javax.swing.JButton();
        jBtnMonitorar = new javax.swing.JButton();
        jLabelLogo = new javax.swing.JLabel();

        jPopupMenu.setBackground(new java.awt.Color(45, 45, 45));
        jPopupMenu.setForeground(new java.awt.Color(255, 255, 255));

        jMenuItemSerial.setBackground(new java.awt.Color(45, 45, 45));
        jMenuItemSerial.setForeground(new java.awt.Color(255, 255, 255));
        // A hard-coded label, while its action command is localized later in
        // aplicarTextosInternacionalizados.
        jMenuItemSerial.setText("Serial");
        // Empty until aplicarTextosInternacionalizados sets it from the bundle.
        jMenuItemSerial.setActionCommand("");
        jMenuItemSerial.setOpaque(true);
        jMenuItemSerial.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aoEntrarMouseSerial(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                aoSairMouseSerial(evt);
            }
        });
        jMenuItemSerial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoSerial(evt);
            }
        });
        jPopupMenu.add(jMenuItemSerial);

        // The close box does not close the window by itself. windowClosing routes to
        // aoFecharJanela, which leaves the decision to controle.fecharAplicacao.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new java.awt.Color(255, 250, 250));
        setMinimumSize(new java.awt.Dimension(300, 300));
        // The resize listener calls aoRedimensionarJanela, whose body is empty, so resizing
        // triggers no action.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                aoRedimensionarJanela(evt);
            }
        });
        // Only windowClosing does work. windowClosed calls an empty handler.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                aoFecharJanelaFinalizada(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                aoFecharJanela(evt);
            }
        });

        jPainelPrincipal.setBackground(new java.awt.Color(45, 45, 45));
        jPainelPrincipal.setPreferredSize(new java.awt.Dimension(800, 549));

        jTabbedPaneProgramacao.setBackground(new java.awt.Color(255, 250, 250));
        jTabbedPaneProgramacao.setForeground(new java.awt.Color(45, 45, 45));
        jTabbedPaneProgramacao.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTabbedPaneProgramacao.setPreferredSize(new java.awt.Dimension(800, 549));
        // Fires on every change of the selected tab, including changes caused by inserting,
        // removing or programmatically selecting tabs.
        jTabbedPaneProgramacao.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                aoMudarAba(evt);
            }
        });

        jPainelBotoes.setBackground(new java.awt.Color(45, 45, 45));
        jPainelBotoes.setPreferredSize(new java.awt.Dimension(800, 86));

        // Every bar button follows this pattern: unfilled content area and dark background, with
        // the mouse handlers switching the background on hover.
        jBtnSalvar.setContentAreaFilled(false);
        jBtnSalvar.setBackground(new java.awt.Color(45, 45, 45));
        jBtnSalvar.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnSalvar.setForeground(new java.awt.Color(255, 255, 255));
        jBtnSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/salvar.png"))); // NOI18N
        jBtnSalvar.setText("Save");
        jBtnSalvar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnSalvar.setPreferredSize(new java.awt.Dimension(73, 59));
        jBtnSalvar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoSalvar(evt);
            }
        });

        jBtnConectar.setContentAreaFilled(false);
        jBtnConectar.setBackground(new java.awt.Color(45, 45, 45));
        jBtnConectar.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnConectar.setForeground(new java.awt.Color(255, 255, 255));
        jBtnConectar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/conectar.png"))); // NOI18N
        jBtnConectar.setText("Connect");
        jBtnConectar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnConectar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnConectar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnConectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoConectar(evt);
            }
        });

        jBtnReceberTudo.setContentAreaFilled(false);
        jBtnReceberTudo.setBackground(new java.awt.Color(45, 45, 45));
        jBtnReceberTudo.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnReceberTudo.setForeground(new java.awt.Color(255, 255, 255));
        jBtnReceberTudo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/baixarTudoB.png"))); // NOI18N
        jBtnReceberTudo.setText("Download all");
        // Receive, send and monitor start disabled here and are disabled again by the constructor.
        jBtnReceberTudo.setEnabled(false);
        jBtnReceberTudo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnReceberTudo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnReceberTudo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnReceberTudo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoReceberTudo(evt);
            }
        });

        jBtnEnviarTudo.setContentAreaFilled(false);
        jBtnEnviarTudo.setBackground(new java.awt.Color(45, 45, 45));
        jBtnEnviarTudo.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnEnviarTudo.setForeground(new java.awt.Color(255, 255, 255));
        jBtnEnviarTudo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/enviarTudo.png"))); // NOI18N
        jBtnEnviarTudo.setText("Send all");
        jBtnEnviarTudo.setEnabled(false);
        jBtnEnviarTudo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnEnviarTudo.setPreferredSize(new java.awt.Dimension(73, 59));
        jBtnEnviarTudo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnEnviarTudo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnEnviarTudo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoEnviarTudo(evt);
            }
        });

        jBtnImprimir.setContentAreaFilled(false);
        jBtnImprimir.setBackground(new java.awt.Color(45, 45, 45));
        jBtnImprimir.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnImprimir.setForeground(new java.awt.Color(255, 255, 255));
        jBtnImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/relatorio.png"))); // NOI18N
        jBtnImprimir.setText("Print");
        jBtnImprimir.setOpaque(true);
        jBtnImprimir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnImprimir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoImprimir(evt);
            }
        });

        jBtnSair.setContentAreaFilled(false);
        jBtnSair.setBackground(new java.awt.Color(45, 45, 45));
        jBtnSair.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnSair.setForeground(new java.awt.Color(255, 255, 255));
        jBtnSair.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/sair.png"))); // NOI18N
        jBtnSair.setText("Exit");
        jBtnSair.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnSair.setPreferredSize(new java.awt.Dimension(73, 59));
        jBtnSair.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnSair.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnSair.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoSair(evt);
            }
        });

        jBtnMonitorar.setContentAreaFilled(false);
        jBtnMonitorar.setBackground(new java.awt.Color(45, 45, 45));
        jBtnMonitorar.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        jBtnMonitorar.setForeground(new java.awt.Color(255, 255, 255));
        jBtnMonitorar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/monitor.png"))); // NOI18N
        jBtnMonitorar.setText("Monitor");
        jBtnMonitorar.setEnabled(false);
        jBtnMonitorar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBtnMonitorar.setPreferredSize(new java.awt.Dimension(73, 59));
        jBtnMonitorar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jBtnMonitorar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aplicarDestaqueBotao(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removerDestaqueBotao(evt);
            }
        });
        jBtnMonitorar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acaoMonitorar(evt);
            }
        });

        jLabelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/logo80x80.png"))); // NOI18N

        javax.swing.GroupLayout jPainelBotoesLayout = new javax.swing.GroupLayout(jPainelBotoes);
        jPainelBotoes.setLayout(jPainelBotoesLayout);
        // The seven buttons sit in a row at fixed widths of 73, 101, 101, 101, 92, 82 and 73
        // pixels. After them comes a gap that starts at 342 and can grow without limit, which
        // pushes the logo to the right edge as the window widens.
        jPainelBotoesLayout.setHorizontalGroup(
            jPainelBotoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPainelBotoesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jBtnSalvar, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnConectar, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnReceberTudo, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnEnviarTudo, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnMonitorar, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnImprimir, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnSair, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 342, Short.MAX_VALUE)
                .addComponent(jLabelLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // After an 11-pixel top gap, the buttons share a non-resizable parallel group. Each can
        // stretch to the group's size, so they end up the same height, while the logo stays 67
        // pixels tall.
        jPainelBotoesLayout.setVerticalGroup(
            jPainelBotoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPainelBotoesLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPainelBotoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPainelBotoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jBtnConectar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnMonitorar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnSair, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnEnviarTudo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnSalvar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnImprimir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jBtnReceberTudo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPainelPrincipalLayout = new javax.swing.GroupLayout(jPainelPrincipal);
        jPainelPrincipal.setLayout(jPainelPrincipalLayout);
        jPainelPrincipalLayout.setHorizontalGroup(
            jPainelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneProgramacao, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPainelBotoes, javax.swing.GroupLayout.DEFAULT_SIZE, 1113, Short.MAX_VALUE)
        );
        // The button bar is fixed at 81 pixels high on top. The tabbed pane below takes all
        // remaining height, starting from 462.
        jPainelPrincipalLayout.setVerticalGroup(
            jPainelPrincipalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPainelPrincipalLayout.createSequentialGroup()
                .addComponent(jPainelBotoes, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPaneProgramacao, javax.swing.GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPainelPrincipal, javax.swing.GroupLayout.DEFAULT_SIZE, 1113, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPainelPrincipal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // pack sizes the frame from the preferred sizes and centers it on screen. The constructor
        // maximizes it afterwards.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    //Evento de mudança de aba
    private void aoMudarAba(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_aoMudarAba
        this.jBtnSalvar.repaint();
        controle.atualizarTela();
    }//GEN-LAST:event_aoMudarAba

    private void aoRedimensionarJanela(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_aoRedimensionarJanela

    }//GEN-LAST:event_aoRedimensionarJanela

    /**
     * Casts the event source to JButton, so this handler may only be attached to buttons. Disabled
     * buttons get no highlight, so they do not appear clickable.
     */
    private void aplicarDestaqueBotao(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aplicarDestaqueBotao
        JButton objeto = (JButton) evt.getSource();

        if (objeto.isEnabled()) {
            objeto.setContentAreaFilled(false);
            objeto.setBackground(new Color(233, 221, 175));
            objeto.setOpaque(true);
            objeto.setFocusable(false);
        }
    }//GEN-LAST:event_aplicarDestaqueBotao

    /**
     * Resets the base color without checking isEnabled. For a disabled button the hover did
     * nothing, and this sets the color it already had.
     */
    private void removerDestaqueBotao(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_removerDestaqueBotao
        JButton objeto = (JButton) evt.getSource();
        objeto.setContentAreaFilled(false);
        objeto.setBackground(new Color(45, 45, 45));
        objeto.setOpaque(true);
        objeto.setFocusable(false);
    }//GEN-LAST:event_removerDestaqueBotao

    /**
     * Passes null because aoFecharJanela never reads its event, so Exit follows exactly the same
     * path as the window's close box.
     */
    private void acaoSair(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoSair
        aoFecharJanela(null);
    }//GEN-LAST:event_acaoSair

    private void acaoSemEfeito(ActionEvent evt) {
        //Não faz nada.

    }

    private void aoEntrarMouseSerial(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aoEntrarMouseSerial
        // The event source is cast to JMenuItem, which holds because only jMenuItemSerial
        // registers this listener.
        aplicarCorItem(((JMenuItem) evt.getSource()), 251, 177, 47);
    }//GEN-LAST:event_aoEntrarMouseSerial

    private void aoSairMouseSerial(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aoSairMouseSerial
        aplicarCorItem(((JMenuItem) evt.getSource()), 45, 45, 45);
    }//GEN-LAST:event_aoSairMouseSerial

    /**
     * Shows the wait cursor while the controller opens the serial connection. Failures are logged
     * and not shown to the user.
     */
    private void acaoSerial(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoSerial

        try {
            setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            controle.conectarSerial();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();

        } finally {
            // Runs in finally, so the hover color and the default cursor come back even when the
            // connection attempt throws.
            aplicarCorItem(((JMenuItem) evt.getSource()), 45, 45, 45);
            setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }

    }//GEN-LAST:event_acaoSerial

    private void aoFecharJanelaFinalizada(WindowEvent evt) {//GEN-FIRST:event_aoFecharJanelaFinalizada

    }//GEN-LAST:event_aoFecharJanelaFinalizada

    /**
     * Delegates opening the monitoring screen to the controller and then makes this frame
     * focusable and visible again. Any exception from the controller is logged by the inner catch.
     */
    private void acaoMonitorar(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoMonitorar

        //Abre a tela de monitoramento
        try {

            try {
                controle.abrirTelaMonitorar();
                // Skipped when abrirTelaMonitorar throws, because the exception jumps straight to
                // the catch.
                this.setFocusable(true);
                this.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
                new GeradorLog(ex).salvarLog();

            }
        } catch (IllegalArgumentException e) {
            new GeradorLog(e).salvarLog();

        }

    }//GEN-LAST:event_acaoMonitorar

    /**
     * Report generation runs through the controller with the wait cursor shown. Errors are logged
     * only.
     */
    private void acaoImprimir(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoImprimir

        try {
            setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            controle.gerarRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();

        } finally {
            // Restored in finally, so a failed report does not leave the wait cursor.
            setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }

    }//GEN-LAST:event_acaoImprimir

    /**
     * The transmission buttons keep whatever state they had, whether the send succeeds or fails.
     */
    private void acaoEnviarTudo(ActionEvent evt) {//GEN-FIRST:event_acaoEnviarTudo
        try {
            controle.enviarProgramacao();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();

        }

    }//GEN-LAST:event_acaoEnviarTudo

    /**
     * Same pattern as sending: the controller does the work, and failures only reach stderr and
     * the GeradorLog file.
     */
    private void acaoReceberTudo(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoReceberTudo

        try {
            controle.receberProgramacao();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();

        }

    }//GEN-LAST:event_acaoReceberTudo

    /**
     * A disabled button makes the click a no-op, which covers both a call still in progress and
     * the offline state set by inicializarBotaoConectarQuandoConexaoViaActiveNet.
     */
    private void acaoConectar(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoConectar
        System.gc();
        //Permite a abertura de somente uma conexão por vez.
        if (jBtnConectar.isEnabled()) {
            // The button text is the connection state. An exact match with the localized connect
            // text means connect, and any other text, usually the disconnect string, means
            // disconnect. The text only changes when configurarParaConectadoDiretoComCentral or
            // atualizarBotaoConectar runs.
            if (jBtnConectar.getText().compareTo(bundle.getString("ViewPainelPrincipal.jBtnConectar.text")) == 0) {//Efetua a conexão
                try {
                    // Disabled for the duration of the call, so the isEnabled check above rejects
                    // clicks made in that time.
                    jBtnConectar.setEnabled(false);
                    setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                    controle.conectarSerial();
                    setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();

                } finally {
                    // Both branches re-enable the button in finally, so a failed connect or
                    // disconnect does not leave it stuck disabled.
                    jBtnConectar.setEnabled(true);
                    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            } else { //Efetua a desconexão
                try {
                    jBtnConectar.setEnabled(false);
                    setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                    controle.desconectar();
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                    new GeradorLog(ex).salvarLog();

                } finally {
                    jBtnConectar.setEnabled(true);
                    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                }

            }

        }

    }//GEN-LAST:event_acaoConectar

    /**
     * Not wrapped in try/catch like the other handlers, so exceptions from salvarProgramacao are
     * not logged here.
     */
    private void acaoSalvar(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acaoSalvar
        controle.salvarProgramacao();

    }//GEN-LAST:event_acaoSalvar

    /**
     * Because of DO_NOTHING_ON_CLOSE, the window stays open unless fecharAplicacao closes it.
     */
    private void aoFecharJanela(WindowEvent evt) {//GEN-FIRST:event_aoFecharJanela

        try {
            controle.fecharAplicacao();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
            // A failure is reported three ways: stack trace on stderr, a GeradorLog file, and
            // java.util.logging at SEVERE level.
            Logger.getLogger(ViewPainelPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_aoFecharJanela

    /**
     * Returns the same string the connect button shows while connected, so callers can compare it
     * with getTextoBotaoConectar.
     */
    public String getStringDesconectar() {
        return bundle.getString("ViewPainelPrincipal.jBtnDesconectar.text");
    }

    public String getTextoBotaoConectar() {
        return this.jBtnConectar.getText();
    }

    /**
     * The dialog has a null parent, so it is centered on the screen rather than on this frame. The
     * return value is the index of the chosen option.
     */
    public boolean perguntarSeUsuarioDesejaSairSemSalvar() {
        Object[] options = {bundle.getString("ViewPainelPrincipal.sim"),
            bundle.getString("ViewPainelPrincipal.nao")};
        int n = JOptionPane.showOptionDialog(null,
                bundle.getString("ViewPainelPrincipal.Nome.Local.Vazio.Deseja.Salvar"),
                bundle.getString("ViewPainelPrincipal.Salvar.Programacao"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        // The first option has index 0, which equals YES_OPTION. Example: choosing the second
        // option returns 1 and closing the dialog returns CLOSED_OPTION (-1), and both fall
        // through to false.
        if (n == JOptionPane.YES_OPTION) {
            return true;

        }

        // On every negative answer the first tab is selected before returning.
        this.jTabbedPaneProgramacao.setSelectedIndex(0);
        return false;
    }

    /**
     * Precondition: the serial must be in the controller's map, or get returns null and
     * getCentralView throws NullPointerException. The view must also be a tab of this pane, or
     * setSelectedComponent throws IllegalArgumentException.
     */
    public void mudarParaAbaDoDispositivo(long pNumeroSerie) {
        this.jTabbedPaneProgramacao.setSelectedComponent(controle.getMapaControles().get(pNumeroSerie).getCentralView());
    }

    /**
     * The extension is appended to the second text with a final period. Example: "101" gives the
     * Repetido2 text followed by "101.".
     */
    public void mostrarMensagemRamalJaExiste(String pRamalRepetido) {
        UtilMensagens.getUtil().mostraMensagem(bundle.getString("ViewPainelPrincipal.Mensagem.Ramal.Repetido1"),
                bundle.getString("ViewPainelPrincipal.Mensagem.Ramal.Repetido2") + pRamalRepetido + ".", this, true);
    }

    public void mostrarMensagemRamalPortariaJaExistente() {
        UtilMensagens.getUtil().mostraMensagem(bundle.getString("ViewPainelPrincipal.Mensagem.Ramal.PortariaRepetido1"),
                bundle.getString("ViewPainelPrincipal.Mensagem.Ramal.PortariaRepetido2"), this, true);
    }

    /**
     * The caller supplies both texts ready to show, and the call goes through the UtilMensagens
     * variant that waits for user feedback.
     */
    public void mostrarMensagemHotRamalNumeroNaoExisteOuProgramadoComoPorteiro(String mensagem1, String mensagem2) {
        UtilMensagens.getUtil().mostraMensagemEAguardaFeedBackDeUsuario(mensagem1, mensagem2, this, true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnConectar;
    private javax.swing.JButton jBtnEnviarTudo;
    private javax.swing.JButton jBtnImprimir;
    private javax.swing.JButton jBtnMonitorar;
    private javax.swing.JButton jBtnReceberTudo;
    private javax.swing.JButton jBtnSair;
    private javax.swing.JButton jBtnSalvar;
    private javax.swing.JLabel jLabelLogo;
    /**
     * Sits only in jPopupMenu and is hidden by the constructor. Its hover colors come from
     * aplicarCorItem.
     */
    private javax.swing.JMenuItem jMenuItemSerial;
    private javax.swing.JPanel jPainelBotoes;
    private javax.swing.JPanel jPainelPrincipal;
    private javax.swing.JPopupMenu jPopupMenu;
    /**
     * Holds the system tab and the device tabs. Tab positions matter because device headers are
     * attached by index in criarLabelAba.
     */
    private javax.swing.JTabbedPane jTabbedPaneProgramacao;
    // End of variables declaration//GEN-END:variables
}
