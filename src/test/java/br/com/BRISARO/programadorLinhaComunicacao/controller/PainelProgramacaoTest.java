/*
 * Runs the programming panel offline, with installations seeded through the services, and checks
 * saving on exit, refusals, extension editing, the password check, saving to and opening from a
 * programming file, and what happens when the default programming file is missing. The main window
 * is opened once; each test seeds its own installation, opens it with abrir and closes it with
 * sair. Clicks that may open a dialog are queued with invokeLater, and the test thread polls with
 * esperar, naTela or noPainel until the expected window or state appears. Other reads and writes
 * of Swing state go through naEdt.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static br.com.BRISARO.AmbienteDeTeste.achar;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.PrincipalView;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewOptymus16Sistema;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelRamal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The programming panel opened offline from a saved installation: closing it, editing an
 * extension, the system tab's password confirmation, saving to / opening from a programming
 * file, and a new central without the default image.
 */
@Timeout(60)
class PainelProgramacaoTest {

    /**
     * The panel's Portuguese texts; buttons are found by their label in this bundle.
     */
    private static ResourceBundle textos;

    /**
     * Lets lambdas that throw checked exceptions run through naEdt.
     */
    interface Acao {
        void executar() throws Exception;
    }

    @BeforeAll
    static void preparar() throws Exception {
        AmbienteDeTeste.preparar();
        textos = ResourceBundle.getBundle("internacionalizacao/ViewPainelPrincipal_pt_BR");
        ControlePrincipal.getInstance().abreTelaPrincipal();
        // Tests need the main window: abrir starts from it and botaoPrincipalHabilitado reads it.
        esperar(() -> telaPrincipal() != null);
    }

    /** An installation with one central per serial, holding the default image, as a connection leaves them. */
    private static long semear(String nome, long... seriais) throws Exception {
        // The created installation is read back by name to get its ID; the create result is not
        // used.
        Instalacao instalacao = new Instalacao();
        instalacao.setNomeDoLocal(nome);
        ServiceLocator.getInstalacaoService().create(instalacao);
        long id = ((Instalacao) ServiceLocator.getInstalacaoService().readByNomeDoLocal(nome).getEntidades().get(0)).getID();
        for (long serial : seriais) {
            // One central per serial, taken from the central service, then filled and linked to
            // the installation before being saved with update.
            Central central = ServiceLocator.getCentralService().consultarCentral(String.valueOf(serial), EnumCentrais.OPTYMUS16);
            central.setSerial(serial);
            central.setVersao("1.0.0");
            central.setNumeroDeRamais(16);
            central.setIdInstalacao_fk(id);
            ServiceLocator.getCentralService().update(central);
        }
        return id;
    }

    private static void naEdt(Acao acao) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                acao.executar();
            } catch (Exception e) {
                // Wrapped so the lambda can throw; invokeAndWait then passes it back as an
                // exception and the test fails.
                throw new IllegalStateException(e);
            }
        });
    }

    private static void esperar(BooleanSupplier condicao) throws Exception {
        boolean[] pronto = { false };
        while (!pronto[0]) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> pronto[0] = condicao.getAsBoolean());
        }
    }

    /** Waits for a component that passes the test in a window on the screen (a dialog). */
    private static Component naTela(Predicate<Component> teste) throws Exception {
        // Only windows still showing are searched, and the first match found is kept.
        AtomicReference<Component> achado = new AtomicReference<>();
        esperar(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela.isShowing() && achado.get() == null) {
                    achado.set(achar(janela, teste));
                }
            }
            return achado.get() != null;
        });
        return achado.get();
    }

    /** Waits for a component that passes the test in the programming panel. */
    private static Component noPainel(Predicate<Component> teste) throws Exception {
        AtomicReference<Component> achado = new AtomicReference<>();
        esperar(() -> {
            achado.set(achar(painel().getView(), teste));
            return achado.get() != null;
        });
        return achado.get();
    }

    private static Predicate<Component> comTexto(String texto) {
        // Matches labels, buttons and text fields by their exact text.
        return c -> (c instanceof JLabel && texto.equals(((JLabel) c).getText()))
                || (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText()))
                || (c instanceof JTextField && texto.equals(((JTextField) c).getText()));
    }

    private static PrincipalView telaPrincipal() {
        return (PrincipalView) ControlePrincipal.getInstance().getView();
    }

    private static boolean botaoPrincipalHabilitado() {
        // Tests treat a disabled Editar button as the sign that the programming panel is open.
        return achar(telaPrincipal(), c -> "jBtnEditar".equals(c.getName())).isEnabled();
    }

    private static ControlePainelPrincipal painel() {
        // Read straight from the field, which this same-package test can reach.
        return ControlePrincipal.getInstance().controlePainelPrincipal;
    }

    private static ControleCentralOptymus16 controle(long serial) {
        // Controllers are keyed by the central's serial.
        return (ControleCentralOptymus16) painel().getMapaControles().get(serial);
    }

    private static byte[] imagem(Central central) {
        // The central's programming matrix flattened to bytes using the model's row and column
        // counts, so images can be compared as arrays.
        return Util.getUtil().converteMatrizBytesParaVetorBytes(EnumCentrais.OPTYMUS16.getNumeroLinhasMatriz(),
                EnumCentrais.OPTYMUS16.getNumeroColunasMatriz(), central.getE2Prom().getMatrizProgramacao());
    }

    /** Editar (or a double-click) on the main window's row. */
    private static void abrir(String nome, long id) throws Exception {
        naEdt(() -> ControlePrincipal.getInstance().abreTelaReferenteModeloCentral(nome, id));
    }

    /** Clicks a panel button by its text; later, so that a dialog it opens does not hold the test. */
    private static void clicar(String chave) throws Exception {
        AbstractButton botao = botao(chave);
        // Waiting for the click would block the test if the click opened a modal dialog.
        SwingUtilities.invokeLater(botao::doClick);
    }

    private static AbstractButton botao(String chave) throws Exception {
        return (AbstractButton) noPainel(comTexto(textos.getString(chave)));
    }

    private static void sair() throws Exception {
        clicar("ViewPainelPrincipal.jBtnSair.text");
        // The panel counts as closed once its view is no longer displayable.
        esperar(() -> !painel().getView().isDisplayable());
    }

    private static JFileChooser seletor() throws Exception {
        return (JFileChooser) naTela(c -> c instanceof JFileChooser);
    }

    /** The user opens the central's tab: the extension panels are filled and numbered then. */
    private static void abrirAba(ControleCentralOptymus16 controle) throws Exception {
        // Selecting the tab is what fills and numbers the extension panels.
        naEdt(() -> ((JTabbedPane) controle.getCentralView().getParent()).setSelectedComponent(controle.getCentralView()));
        // An empty call on the event thread returns only after the work queued by the tab change
        // has run.
        naEdt(() -> { });
    }

    private static ViewPainelRamal ramal(ControleCentralOptymus16 controle, int numero) {
        // Each extension panel is named by its number.
        return (ViewPainelRamal) achar(controle.getCentralView(), c -> String.valueOf(numero).equals(c.getName()));
    }

    private static Component campo(ViewPainelRamal ramal, String nome) {
        return achar(ramal, c -> nome.equals(c.getName()));
    }

    /** The text as typed, then the key release that the field's listeners act on. */
    private static void digitar(Component campo, String texto) {
        ((JTextField) campo).setText(texto);
        // Listeners act on the key release, not on setText, so one release is sent to each of them
        // by hand.
        KeyEvent soltar = new KeyEvent(campo, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0');
        for (KeyListener ouvinte : campo.getKeyListeners()) {
            ouvinte.keyReleased(soltar);
        }
    }

    @Test
    void sairSalvaAInstalacaoECadaCentralEReabrirMostraOsMesmosDados() throws Exception {
        // Two centrals, so the check after reopening covers each of them.
        long id = semear("Bloco Azul", 0x71000001L, 0x71000002L);
        abrir("Bloco Azul", id);
        // Opening the panel disables Editar on the main window.
        assertFalse(botaoPrincipalHabilitado());
        naEdt(() -> {
            controle(0x71000001L).setNomeDaCentral("TORRE A");
            controle(0x71000001L).setNomeDoRamal("1", "PORTARIA");
            painel().setSenhaProg("5678");
        });
        // Images are taken after the edits, so reopening must bring the edited data back.
        byte[] imagemA = imagem(controle(0x71000001L).getCentral());
        byte[] imagemB = imagem(controle(0x71000002L).getCentral());

        sair();

        // Exit re-enables Editar, and the installation appears in the main table.
        assertTrue(botaoPrincipalHabilitado());
        JTable tabela = (JTable) achar(telaPrincipal(), c -> c instanceof JTable);
        assertTrue(((DefaultTableModel) tabela.getModel()).getDataVector().toString().contains("Bloco Azul"));
        abrir("Bloco Azul", id);
        assertArrayEquals(imagemA, imagem(controle(0x71000001L).getCentral()));
        assertArrayEquals(imagemB, imagem(controle(0x71000002L).getCentral()));
        // The password was set on the panel, and the second central, not edited directly, holds it
        // after the reopen.
        assertEquals("5678", controle(0x71000002L).getSenhaProg());
        assertNotNull(noPainel(comTexto("Bloco Azul").and(c -> c instanceof JTextField)));
        assertNotNull(noPainel(comTexto("TORRE A").and(c -> c instanceof JLabel)));
        // Opened without a connection, sending, receiving and monitoring stay disabled.
        for (String chave : new String[] { "jBtnEnviarTudo", "jBtnReceberTudo", "jBtnMonitorar" }) {
            assertFalse(botao("ViewPainelPrincipal." + chave + ".text").isEnabled(), chave);
        }
        sair();
    }

    @Test
    void nomeDeOutraInstalacaoERecusadoEOPainelFicaAberto() throws Exception {
        semear("Casa 1", 0x71000003L);
        long id = semear("Casa 2", 0x71000004L);
        abrir("Casa 2", id);
        JTextField nomeDoLocal = (JTextField) noPainel(comTexto("Casa 2").and(c -> c instanceof JTextField));
        // Renaming to the first installation's name makes the save on exit be refused.
        naEdt(() -> nomeDoLocal.setText("Casa 1"));

        clicar("ViewPainelPrincipal.jBtnSair.text");

        String recusa = ResourceBundle.getBundle("internacionalizacao/InstalacaoService_pt_BR").getString("InstalacaoService.Nome.Ja.Cadastrado");
        // Waits for the refusal text in any window on screen, then keeps that window so it can be
        // closed.
        Window mensagem = SwingUtilities.getWindowAncestor(naTela(comTexto(recusa)));
        assertTrue(painel().getView().isDisplayable());
        // The stored name is unchanged, so nothing was saved.
        assertEquals("Casa 2", ((Instalacao) ServiceLocator.getInstalacaoService().readById(id).getEntidades().get(0)).getNomeDoLocal());
        naEdt(() -> {
            mensagem.dispose();
            // The dialog is closed and the old name put back so that sair can close the panel.
            nomeDoLocal.setText("Casa 2");
        });
        sair();
    }

    @Test
    void semNomeDoLocalSimFechaOPainelNuncaConectadoSemSalvar() throws Exception {
        long id = semear("Casa 3", 0x71000005L);
        abrir("Casa 3", id);
        // Taken before the edit, so it is the stored image.
        byte[] guardada = imagem(controle(0x71000005L).getCentral());
        JTextField nomeDoLocal = (JTextField) noPainel(comTexto("Casa 3").and(c -> c instanceof JTextField));
        naEdt(() -> {
            nomeDoLocal.setText("");
            controle(0x71000005L).setNomeDaCentral("MUDOU");
        });

        clicar("ViewPainelPrincipal.jBtnSair.text");
        AbstractButton sim = (AbstractButton) naTela(comTexto(textos.getString("ViewPainelPrincipal.sim")));
        // Answering yes to the question shown for an empty place name closes the panel.
        SwingUtilities.invokeLater(sim::doClick);

        esperar(() -> !painel().getView().isDisplayable());
        assertTrue(botaoPrincipalHabilitado());
        Central noBanco = ServiceLocator.getCentralService().readByInstalacao(id).getEntidades().get(0);
        // The stored image still matches the one before the edit, so MUDOU was not saved.
        assertArrayEquals(guardada, imagem(noBanco));
    }

    @Test
    void edicaoDeRamalLogoAposAbrirChegaAoEnderecoDoRamal() throws Exception {
        long id = semear("Casa 4", 0x71000006L);
        abrir("Casa 4", id);
        ControleCentralOptymus16 controle = controle(0x71000006L);
        // The panels must be filled before their fields can be found and edited.
        abrirAba(controle);
        ViewPainelRamal ramal3 = ramal(controle, 3);
        Component numeroFlexivel = campo(ramal3, "txtFldNumFlexivel_3");
        Component hotRamal = campo(ramal3, "txtFldNumHotRamal_3");

        naEdt(() -> {
            digitar(campo(ramal3, "txtFldNome_3"), "BLOCO3");
            digitar(numeroFlexivel, "300");
            ((JComboBox<?>) campo(ramal3, "cmbBoxTipo_3")).setSelectedIndex(3);
            digitar(hotRamal, "201");
        });

        // Base address for extension 3 in the image: 0x100 + 64 = 0x140.
        int base = 0x100 + 32 * 2;
        byte[] memoria = imagem(controle.getCentral());
        // The name starts 0x10 past the base and takes ten bytes: BLOCO3 then four 0xFF;
        // ISO-8859-1 maps each byte to one character.
        assertEquals("BLOCO3\u00ff\u00ff\u00ff\u00ff", new String(memoria, base + 0x10, 10, "ISO-8859-1"));
        // The first two bytes hold 300 as 0x01 0x2C, then 0xFF, the type byte 'H', and 201 as 0x00
        // 0xC9.
        assertArrayEquals(new byte[] { 0x01, 0x2C, (byte) 0xFF, 'H', 0x00, (byte) 0xC9 }, Arrays.copyOfRange(memoria, base, base + 6));
        assertTrue(hotRamal.isEnabled());

        naEdt(() -> {
            // Typing 0 clears the flexible number: both bytes become zero, the field empties and
            // shows the minimum-value tooltip.
            digitar(numeroFlexivel, "0");
            ((JComboBox<?>) campo(ramal3, "cmbBoxTipo_3")).setSelectedIndex(0);
        });

        memoria = imagem(controle.getCentral());
        assertArrayEquals(new byte[] { 0x00, 0x00, (byte) 0xFF, 'A', 0x00, 0x00 }, Arrays.copyOfRange(memoria, base, base + 6));
        assertEquals("", ((JTextField) numeroFlexivel).getText());
        assertEquals(ResourceBundle.getBundle("internacionalizacao/PanelRamais_pt_BR").getString("ViewPainelRamal.menor.valor.possivel"),
                ((JTextField) numeroFlexivel).getToolTipText());
        // Type index 0 writes 'A' and disables the hot-extension field again.
        assertFalse(hotRamal.isEnabled());
        sair();
    }

    /** A connection brings a stored central and a new one while the default image file is missing. */
    @Test
    void semOArquivoPadraoUmaCentralNovaFicaForaDoPainel() throws Exception {
        // Only 0x71000008 is stored; 0x71000009 is new to the database.
        long id = semear("Casa 6", 0x71000008L);
        Instalacao casa = (Instalacao) ServiceLocator.getInstalacaoService().readById(id).getEntidades().get(0);
        Map<Long, Central> centrais = new HashMap<>();
        for (long serial : new long[] { 0x71000008L, 0x71000009L }) {
            Central central = new Central();
            central.setSerial(serial);
            central.setVersao("1.0.0");
            central.setNumeroDeRamais(16);
            centrais.put(serial, central);
        }
        Path padrao = Path.of(System.getProperty("user.dir"), "db", "ProgPadraoOptymus 16_V1_0_0.xml");
        Path guardado = padrao.resolveSibling("guardado");
        // The default file is moved away to make it missing, and is restored in the finally block
        // below.
        Files.move(padrao, guardado);
        // Warnings shown during the opening would block it, so a timer closes dialogs until it
        // finishes.
        Timer fecharAvisos = AmbienteDeTeste.fecharDialogos();
        try {
            naEdt(() -> painel().abreTelaReferenteModeloCentral(centrais, casa));
        } finally {
            fecharAvisos.stop();
            Files.move(guardado, padrao);
        }

        // Only the stored central gets a controller, and the panel still opens.
        assertEquals(Set.of(0x71000008L), painel().getMapaControles().keySet());
        assertTrue(painel().getView().isShowing());
        sair();
    }

    @Test
    void confirmacaoDiferenteDaSenhaEApagadaAoSairDoCampo() throws Exception {
        long id = semear("Casa 7", 0x7100000AL);
        abrir("Casa 7", id);
        Container sistema = (Container) noPainel(c -> c instanceof ViewOptymus16Sistema);
        JPasswordField senha = (JPasswordField) achar(sistema, c -> c instanceof JPasswordField);
        // The second password field is the confirmation: the first one that is not the password
        // field.
        JPasswordField confirmacao = (JPasswordField) achar(sistema, c -> c instanceof JPasswordField && c != senha);

        naEdt(() -> {
            senha.setText("1234");
            confirmacao.setText("1235");
            // The focus-loss listeners are called directly with a built event, as leaving the
            // field would do.
            FocusEvent saida = new FocusEvent(confirmacao, FocusEvent.FOCUS_LOST);
            for (FocusListener ouvinte : confirmacao.getFocusListeners()) {
                ouvinte.focusLost(saida);
            }
        });

        // A confirmation that differs from the password is cleared.
        assertEquals("", new String(confirmacao.getPassword()));
        sair();
    }

    @Test
    void salvarEmArquivoEAbrirDeVoltaRestauraAImagem(@TempDir Path pasta) throws Exception {
        long id = semear("Casa 5", 0x71000007L);
        abrir("Casa 5", id);
        ControleCentralOptymus16 controle = controle(0x71000007L);
        naEdt(() -> {
            controle.setNomeDaCentral("TORRE G");
            controle.setNomeDoRamal("1", "PORTARIA");
        });
        byte[] salva = imagem(controle.getCentral());

        clicar("ViewPainelPrincipal.jBtnSalvar.text");
        JFileChooser salvar = seletor();
        // The suggested file name joins the serial in decimal, the model, the central name and the
        // installation name with underscores.
        assertEquals(0x71000007L + "_Optymus 16_TORRE G_Casa 5", salvar.getSelectedFile().getName());
        naEdt(() -> {
            // Chosen as "programa", the file is written as "programa.xml", the path checked below.
            salvar.setSelectedFile(pasta.resolve("programa").toFile());
            salvar.approveSelection();
        });
        Path arquivo = pasta.resolve("programa.xml");
        // Waits until the written file reaches 1024 bytes, then checks its contents equal the
        // image.
        esperar(() -> arquivo.toFile().length() == 1024);
        assertArrayEquals(salva, Files.readAllBytes(arquivo));

        // Run off the event thread because the call blocks on its file chooser and returns whether
        // it wrote.
        CompletableFuture<Boolean> gravou = CompletableFuture.supplyAsync(() -> controle.salvarProgramacao("Casa 5"));
        JFileChooser semPasta = seletor();
        naEdt(() -> {
            // A path under an existing file cannot be written, so the save fails.
            semPasta.setSelectedFile(arquivo.resolve("programa").toFile());
            semPasta.approveSelection();
        });
        Window erro = SwingUtilities.getWindowAncestor(naTela(comTexto(
                ResourceBundle.getBundle("internacionalizacao/GeradorLog_pt_BR").getString("GeradorLog.ocorreu.problema"))));
        naEdt(erro::dispose);
        // After the error dialog the call returns false.
        assertFalse(gravou.get());

        // Changed after saving, so loading the file must bring PORTARIA back.
        naEdt(() -> controle.setNomeDoRamal("1", "OUTRO"));
        abrirAba(controle);
        AbstractButton abrirArquivo = (AbstractButton) achar(controle.getCentralView(), comTexto(
                ResourceBundle.getBundle("internacionalizacao/ViewOptymus16_pt_BR").getString("ViewOptymus16.jBtnAbrirArquivoXML")));
        SwingUtilities.invokeLater(abrirArquivo::doClick);
        JFileChooser abrir = seletor();
        naEdt(() -> {
            abrir.setSelectedFile(arquivo.toFile());
            abrir.approveSelection();
        });

        // Loading ends when extension 1's name field shows the saved name; the whole image must
        // then match the saved one.
        esperar(() -> "PORTARIA".equals(((JTextField) campo(ramal(controle, 1), "txtFldNome_1")).getText()));
        assertArrayEquals(salva, imagem(controle.getCentral()));
        sair();
    }

}
