/*
 * Tests the serial connection against the Python central script stubs/central.py, loaded with the
 * program's default image, in a fixed order that the tests share. iniciar starts the script, gives
 * it a password and changed memory, and opens the main window; conectar then joins the link on the
 * event thread. Order 0 talks to a separate pseudo-terminal of its own. Order 1 fails the login,
 * order 2 logs in, compares memories and sends one change, and order 3 cancels a receive on the
 * panel that order 2 opened. Script output gathers in saida and is never cleared, so counts from
 * linhasCom cover the whole run.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.Serial;
import br.com.BRISARO.programadorLinhaComunicacao.view.BarraDeProgresso;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;
import br.com.BRISARO.programadorLinhaComunicacao.view.Mensagem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * Connect with a password, receive, send and cancel, against the stand-in central
 * (stubs/central.py) on a pseudo-terminal, joined as ControlePrincipal.conectarSerial joins them
 * after its dialog; first, a frame that arrives before anything is sent.
 */
@Timeout(30)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConexaoSerialTest {

    /**
     * 0x320 is 800 bytes, addresses 0x000 to 0x31F. Both memoriaDaCentral and imagemDoPrograma are
     * cut to this length before they are compared.
     */
    private static final int TRANSFERIDOS = 0x320;
    /**
     * Written by the reader thread and read by the test thread. Streams and subList views over it
     * are iterated inside synchronized (saida), as a synchronized list requires.
     */
    private static final List<String> saida = Collections.synchronizedList(new ArrayList<>());
    private static Process central;
    private static PrintWriter teclado;
    private static String link;

    @BeforeAll
    static void iniciar() throws Exception {
        // preparar returns a directory, and the link is a path inside it that the script creates.
        link = AmbienteDeTeste.preparar().resolve("ttyV3").toString();
        central = new ProcessBuilder("python3", AmbienteDeTeste.PROJETO + "/stubs/central.py", "--link", link,
                "--image", AmbienteDeTeste.PROJETO + "/db/ProgPadraoOptymus 16_V1_0_0.xml")
                .redirectErrorStream(true).start();
        Thread leitor = new Thread(() -> {
            try (BufferedReader linhas = new BufferedReader(new InputStreamReader(central.getInputStream()))) {
                for (String linha = linhas.readLine(); linha != null; linha = linhas.readLine()) {
                    saida.add(linha);
                }
            } catch (Exception e) {
                // the stand-in ended
            }
        });
        leitor.setDaemon(true);
        leitor.start();
        // Autoflushes, so each println reaches the script at once.
        teclado = new PrintWriter(central.getOutputStream(), true);
        aguardar("listening on");
        // a password, and memory that differs from the program's default image in three chunks
        teclado.println("password 1234");
        teclado.println("flex 1 101");
        teclado.println("name 9 PORTAO");
        // Waits for the script's line containing "memory 0x210" before opening the main window,
        // and then until that window's view exists.
        aguardar("memory 0x210");
        ControlePrincipal.getInstance().abreTelaPrincipal();
        aguardarAte(() -> ControlePrincipal.getInstance().getView() != null);
    }

    @AfterAll
    static void parar() {
        central.destroy();
    }

    /**
     * Runs every step in one event-thread task. A checked exception is wrapped so that
     * invokeAndWait rethrows it, and a failed assertTrue on the port reaches the calling test the
     * same way, inside an InvocationTargetException.
     */
    private static void conectar(String senha) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                GerenciadorDeComandos gerenciador = ServiceLocator.getGerenciadorDeComandos();
                gerenciador.configurarComunicacaoService(EnumMeioDeComunicacao.SERIAL);
                assertTrue(CamadaFisica.getCamadaFisica().abrirPortaSerial(link));
                gerenciador.setControlePrincipal(ControlePrincipal.getInstance());
                ServiceLocator.getControleBarraDeProgresso(true)
                        .configurarBarraDeProgresso(ControlePrincipal.getInstance().getView(), true);
                gerenciador.localizar(senha);
                ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", false, 1, true, true, true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Returns the panel controller held by the command manager. Its view stays null until a login
     * succeeds, as order 1 checks.
     */
    private static ControlePainelPrincipal painel() throws Exception {
        return ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal();
    }

    private static void aguardarAte(Callable<Boolean> condicao) throws Exception {
        while (!condicao.call()) {
            Thread.sleep(100);
        }
    }

    private static void aguardar(String trecho) throws Exception {
        aguardarAte(() -> linhasCom(trecho) > 0);
    }

    /**
     * Counts every matching line since the script started, including lines from earlier tests.
     */
    private static long linhasCom(String trecho) {
        synchronized (saida) {
            return saida.stream().filter(linha -> linha.contains(trecho)).count();
        }
    }

    /** The stand-in's bytes 0x000..0x31F, from its "dump" command. */
    private static byte[] memoriaDaCentral() throws Exception {
        // Only lines after this index are scanned, so an earlier dump cannot be taken for this
        // one.
        int inicio = saida.size();
        teclado.println("dump");
        aguardarAte(() -> {
            synchronized (saida) {
                // The row at 0x3F0 is the last of a 0x400-byte dump (0x3F0 + 16 = 0x400), so once
                // it appears every row has been printed.
                return saida.subList(inicio, saida.size()).stream().anyMatch(l -> l.startsWith("3F0: "));
            }
        });
        byte[] memoria = new byte[0x400];
        synchronized (saida) {
            for (String linha : saida.subList(inicio, saida.size())) {
                // A row such as "0A0: 12 34 ..." is read this way: its first three hex digits give
                // the address, and the text after the five-character prefix gives 16 byte values.
                // That row fills memoria[0xA0] to memoria[0xAF].
                if (linha.matches("[0-9A-F]{3}: .*")) {
                    String[] bytes = linha.substring(5).split(" ");
                    for (int i = 0; i < 16; i++) {
                        memoria[Integer.parseInt(linha.substring(0, 3), 16) + i] = (byte) Integer.parseInt(bytes[i], 16);
                    }
                }
            }
        }
        return Arrays.copyOf(memoria, TRANSFERIDOS);
    }

    private static byte[] imagemDoPrograma() throws Exception {
        // Takes the first controller in the map, which order 2 asserts is the only one, and
        // flattens its programming matrix, rows times columns, into one array.
        Central c = painel().getMapaControles().values().iterator().next().getCentral();
        return Arrays.copyOf(Util.getUtil().converteMatrizBytesParaVetorBytes(c.getDetalhes().numeroLinhasMatriz,
                c.getDetalhes().numeroColunasMatriz, c.getE2Prom().getMatrizProgramacao()), TRANSFERIDOS);
    }

    /**
     * JLabel is itself a Container but is matched first, so no label is searched inside.
     */
    private static void textos(Container container, List<String> textos) {
        for (Component componente : container.getComponents()) {
            if (componente instanceof JLabel) {
                textos.add(((JLabel) componente).getText());
            } else if (componente instanceof Container) {
                textos((Container) componente, textos);
            }
        }
    }

    @Test
    @Order(0)
    void umQuadroQueChegaAntesDoPrimeiroEnvioEEntregue() throws Exception {
        // here the test plays the central on a line of its own, and writes before the program sends
        String outraLinha = link + "-antes";
        byte[] kp = new Pacote().empacotar(new byte[] { 0x70, 0x12, 0x34 }, new byte[] { 0x71, 0, 0x12, 0x34 }, new byte[4], (byte) 0xC0, 1);
        // The Python child opens a pseudo-terminal in raw mode, links its slave name to
        // outraLinha, and prints a line. It then waits for one stdin line before writing the
        // hex-encoded packet to the master side, and for another before exiting.
        Process escritor = new ProcessBuilder("python3", "-c", String.join("\n", "import os, sys, tty",
                "m, s = os.openpty()", "tty.setraw(s)", "os.symlink(os.ttyname(s), sys.argv[1])", "print('pronto', flush=True)",
                "sys.stdin.readline()", "os.write(m, bytes.fromhex(sys.argv[2]))", "sys.stdin.readline()"),
                outraLinha, HexFormat.of().formatHex(kp)).start();
        BlockingQueue<byte[]> recebidos = new LinkedBlockingQueue<>();
        Serial serial = new Serial();
        serial.registerObserver(new IObserver() {
            public void update() {
            }

            public void update(byte[] mensagem) {
                recebidos.add(mensagem);
            }

            public void updateSendData() {
            }
        });
        try {
            // Reading that first line waits until the link exists, so the port can be opened.
            new BufferedReader(new InputStreamReader(escritor.getInputStream())).readLine();
            assertTrue(serial.abrirPortaSerial(outraLinha, EnumMeioDeComunicacao.SERIAL));
            PrintWriter escrever = new PrintWriter(escritor.getOutputStream(), true);
            // This newline releases the write only after the port is open and before the program
            // has sent anything. The observer must then receive the very same bytes within 10
            // seconds.
            escrever.println();
            assertArrayEquals(kp, recebidos.poll(10, TimeUnit.SECONDS));
        } finally {
            // The port is closed and the child destroyed even on failure, so the extra link does
            // not outlive this test.
            serial.fecharPortaSerial();
            escritor.destroy();
        }
    }

    @Test
    @Order(1)
    void senhaErradaMostraAMensagemEFechaAPorta() throws Exception {
        // "9999" is not the password set in iniciar. The script must log the refusal, and the
        // program must close the port.
        conectar("9999");

        aguardar("login refused (9999)");
        aguardar("port closed by the program");
        List<String> textos = new ArrayList<>();
        // Polls for any visible Mensagem window, gathers its label texts and disposes of it, so no
        // dialog stays open for the later tests.
        aguardarAte(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela instanceof Mensagem && janela.isVisible()) {
                    textos(((Mensagem) janela).getContentPane(), textos);
                    janela.dispose();
                }
            }
            return !textos.isEmpty();
        });
        assertTrue(textos.contains("Senha incorreta."), textos.toString());
        // No panel view is opened after a refused login.
        assertNull(painel().getView());
    }

    @Test
    @Order(2)
    void loginRecebeAProgramacaoEEnviaSoOBlocoAlterado() throws Exception {
        // Reopens the same link path that the program closed in order 1.
        conectar("1234");

        // the receive after login brings the stand-in's memory into the panel
        aguardarAte(() -> painel().getView() != null && Arrays.equals(imagemDoPrograma(), memoriaDaCentral()));
        assertEquals(1, painel().getMapaControles().size());
        // The main window's button named jBtnNovo must be disabled once the panel is open.
        assertFalse(AmbienteDeTeste.achar(ControlePrincipal.getInstance().getView(), c -> "jBtnNovo".equals(c.getName())).isEnabled());
        // keep-alives still run after the refused login of the first test
        aguardar("keep-alive (1)");

        // a keypad change on the central (0x70) is received by itself
        teclado.println("name 3 MARIA");
        aguardarAte(() -> Arrays.equals(imagemDoPrograma(), memoriaDaCentral()));

        // a changed field is sent; only its 256-byte chunk is written
        SwingUtilities.invokeAndWait(() -> {
            try {
                painel().setTempoDePanico("5");
                painel().enviarProgramacao();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        aguardar("write 0x000 len 256");
        byte[] memoria = memoriaDaCentral();
        // The assertion places the panic time at byte 2, inside the chunk that starts at 0x000.
        assertEquals(5, memoria[2]);
        assertArrayEquals(imagemDoPrograma(), memoria);
        // linhasCom counts over the whole run, so this also shows that no earlier test caused a
        // write.
        assertEquals(1, linhasCom("write "));
    }

    @Test
    @Order(3)
    void cancelarNaBarraDeProgressoParaORecebimentoEFechaABarra() throws Exception {
        // with the central paused, a receive is cancelled from its progress bar
        painel().setTempoDePanico("4");
        // SIGSTOP freezes the script, so the receive started next gets no reply and stays on its
        // progress bar.
        new ProcessBuilder("kill", "-STOP", String.valueOf(central.pid())).start().waitFor();
        try {
            // Uses invokeLater, so the test thread stays free to look for the bar while the event
            // thread handles the receive.
            SwingUtilities.invokeLater(() -> {
                try {
                    painel().receberProgramacao();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            BarraDeProgresso[] barra = new BarraDeProgresso[1];
            aguardarAte(() -> {
                for (Window janela : Window.getWindows()) {
                    if (janela instanceof BarraDeProgresso && janela.isVisible()) {
                        barra[0] = (BarraDeProgresso) janela;
                    }
                }
                return barra[0] != null;
            });
            // Clicks the first JButton found in the bar, on the event thread. invokeAndWait
            // returns after the click, so the visibility check that follows sees its effect.
            SwingUtilities.invokeAndWait(() -> ((JButton) AmbienteDeTeste.achar(barra[0].getContentPane(), c -> c instanceof JButton)).doClick());

            assertFalse(barra[0].isVisible());
            // Resumes the script, and the 1.5-second sleep gives any late reply time to arrive
            // before the panic time is read.
            new ProcessBuilder("kill", "-CONT", String.valueOf(central.pid())).start().waitFor();
            Thread.sleep(1500);
            // the cancelled receive did not bring the central's panic time back over the edit
            assertEquals("4", painel().getTempoDePanico());
        } finally {
            // Resumes the script again in finally, so a failed assertion does not leave it
            // stopped. A second SIGCONT to a running process does nothing.
            new ProcessBuilder("kill", "-CONT", String.valueOf(central.pid())).start().waitFor();
        }
    }

}
