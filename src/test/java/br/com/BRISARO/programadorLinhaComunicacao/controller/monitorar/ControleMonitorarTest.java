/*
 * Drives the whole program against the Python central script stubs/central.py on the serial link
 * LINK, and checks what the monitoring window draws as the script reports one call moving through
 * its states. Setup starts the script, names extensions 1 and 2, opens the link and logs in. The
 * single test then types script commands and polls the Swing tree until the extension panels and
 * the call list match. The script's output is read on a background thread into a queue that
 * aguardarCentral consumes line by line, so each expected reply must be awaited in the order the
 * script prints it. The monitor field is shared by abrirMonitorar, ramal and ligacoes.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewMonitorarOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelLigacoes_monitorar;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelRamal_monitorar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Monitoring: the stand-in central (stubs/central.py) reports a call 201 → 202 through the
 * program's serial port, and the monitoring window opened with "Monitorar" shows it.
 */
@Timeout(120)
class ControleMonitorarTest {

    private static final String LINK = "/dev/ttyV60";
    /**
     * Filled only by the reader thread started in conectar. aguardarCentral removes lines as it
     * scans them, so a reply consumed while waiting for one text can never match a later wait.
     */
    private static final BlockingQueue<String> saidaDaCentral = new LinkedBlockingQueue<>();
    private static Process central;
    private static PrintWriter teclado;
    /**
     * Kept across calls to abrirMonitorar, whose first poll reassigns it whenever a showing main
     * panel has a button labelled "Monitorar".
     */
    private static JButton monitorar;
    /**
     * The monitoring window now open. abrirMonitorar clears it and sets it only to a showing
     * ViewMonitorarOptymus16, and ramal and ligacoes search inside it.
     */
    private static ViewMonitorarOptymus16 monitor;

    /**
     * Waits for "listening on" before typing anything, then sets names 1 and 2, which the screen
     * later shows as 201 Portaria and 202 Apto 12. Setup ends only when the script reports "login
     * ok" for password 1234.
     */
    @BeforeAll
    static void conectar() throws Exception {
        AmbienteDeTeste.preparar();
        // Standard error is merged into the output stream, so a script traceback also reaches the
        // queue and is read by the waits.
        central = new ProcessBuilder("python3", AmbienteDeTeste.PROJETO + "/stubs/central.py", "--link", LINK)
                .redirectErrorStream(true).start();
        teclado = new PrintWriter(central.getOutputStream(), true);
        Thread leitor = new Thread(() -> {
            try (BufferedReader saida = new BufferedReader(new InputStreamReader(central.getInputStream()))) {
                for (String linha = saida.readLine(); linha != null; linha = saida.readLine()) {
                    saidaDaCentral.add(linha);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        });
        // A daemon thread, so the reader blocked in readLine does not keep the JVM alive after the
        // tests end.
        leitor.setDaemon(true);
        leitor.start();
        aguardarCentral("listening on");
        digitar("name 1 Portaria", "changed");
        digitar("name 2 Apto 12", "changed");

        // "Novo" in the main window, then what ControlePrincipal.conectarSerial does after its dialog.
        ControlePrincipal.getInstance().abreTelaPrincipal();
        // An empty task run with invokeAndWait returns only after the events queued on the event
        // thread before it have been handled.
        SwingUtilities.invokeAndWait(() -> { });
        ServiceLocator.getGerenciadorDeComandos().configurarComunicacaoService(EnumMeioDeComunicacao.SERIAL);
        // The port must be open before localizar sends the password; a false return fails the
        // whole setup.
        assertTrue(CamadaFisica.getCamadaFisica().abrirPortaSerial(LINK));
        ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(ControlePrincipal.getInstance().getView(), true);
        ServiceLocator.getGerenciadorDeComandos().localizar("1234");
        aguardarCentral("login ok");
    }

    /**
     * Guarded by the null check because setup may have failed before the process started.
     */
    @AfterAll
    static void pararCentral() {
        if (central != null) {
            central.destroy();
        }
    }

    /**
     * Allows 15 seconds for the whole wait, not 15 seconds per line. The loop starts from an empty
     * string, which matches only an empty texto, and then polls with the time left. Once the
     * deadline passes, poll returns null and the loop ends in fail; a negative wait makes poll
     * return at once. Lines read before the match are dropped.
     */
    private static void aguardarCentral(String texto) throws InterruptedException {
        long limite = System.currentTimeMillis() + 15000;
        for (String linha = ""; linha != null; linha = saidaDaCentral.poll(limite - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
            if (linha.contains(texto)) {
                return;
            }
        }
        fail("the stand-in central never said: " + texto);
    }

    /**
     * Sends one command line, which reaches the script at once because the writer autoflushes, and
     * waits for its reply. For example, digitar("offhook 0", "sent") fails if "sent" never comes
     * within 15 seconds.
     */
    private static void digitar(String comando, String resposta) throws InterruptedException {
        teclado.println(comando);
        aguardarCentral(resposta);
    }

    /** Polls the screen on the event thread until it shows the expected text. */
    private static void aguardarTela(Object esperado, Supplier<Object> tela) throws Exception {
        // The one-element array lets the event-thread lambda hand its value back. There are up to
        // 50 tries 200 ms apart, about 10 seconds in all. The last value seen goes to
        // assertEquals, so a failure shows what the screen held. Values are compared with equals,
        // so a List.of expectation matches the ArrayList from ligacoes when the elements are
        // equal.
        Object[] visto = new Object[1];
        for (int tentativa = 0; tentativa < 50; tentativa++) {
            SwingUtilities.invokeAndWait(() -> visto[0] = tela.get());
            if (esperado.equals(visto[0])) {
                return;
            }
            Thread.sleep(200);
        }
        assertEquals(esperado, visto[0]);
    }

    /** Clicks "Monitorar" on the panel and waits for the monitoring window. */
    private static void abrirMonitorar() throws Exception {
        // Cleared so that a window closed in an earlier call is never taken for the new one.
        monitor = null;
        aguardarTela(true, () -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof ViewPainelPrincipal && frame.isShowing()) {
                    for (Component botao : componentes(frame, JButton.class)) {
                        if ("Monitorar".equals(((JButton) botao).getText())) {
                            monitorar = (JButton) botao;
                        }
                    }
                }
            }
            return monitorar != null && monitorar.isEnabled();
        });
        // Uses invokeLater, so the click runs on the event thread while the test thread goes on to
        // poll for the window.
        SwingUtilities.invokeLater(monitorar::doClick);
        aguardarTela(true, () -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof ViewMonitorarOptymus16 && frame.isShowing()) {
                    monitor = (ViewMonitorarOptymus16) frame;
                }
            }
            return monitor != null;
        });
    }

    /**
     * Walks the tree depth-first, a parent before its children, through every nested container.
     * The result keeps tree order, which ramal relies on.
     */
    private static List<Component> componentes(Container raiz, Class<?> tipo) {
        List<Component> achados = new ArrayList<>();
        for (Component componente : raiz.getComponents()) {
            if (tipo.isInstance(componente)) {
                achados.add(componente);
            }
            if (componente instanceof Container) {
                achados.addAll(componentes((Container) componente, tipo));
            }
        }
        return achados;
    }

    /** The texts a panel shows, and the name of each icon file (it names the state). */
    private static String textos(Container painel) {
        // For a label with an ImageIcon, keeps only the part of the icon description after its
        // last '/', with ".png" removed; for example ".../RamalNoGancho.png" gives
        // "RamalNoGancho". Labels that are not showing and blank texts are skipped, and the parts
        // are joined with single spaces.
        StringBuilder texto = new StringBuilder();
        for (Component componente : componentes(painel, JLabel.class)) {
            JLabel rotulo = (JLabel) componente;
            if (!rotulo.isShowing()) {
                continue;
            }
            if (rotulo.getIcon() instanceof ImageIcon) {
                String figura = ((ImageIcon) rotulo.getIcon()).getDescription();
                texto.append(' ').append(figura.substring(figura.lastIndexOf('/') + 1).replace(".png", ""));
            } else if (!rotulo.getText().isBlank()) {
                texto.append(' ').append(rotulo.getText());
            }
        }
        return texto.toString().trim();
    }

    private static String ramal(int numero) {
        // Takes extension panels in tree order, with 201 first: ramal(201) reads index 0 and
        // ramal(203) reads index 2.
        List<Component> ramais = componentes(monitor, ViewPainelRamal_monitorar.class);
        return textos((Container) ramais.get(numero - 201));
    }

    private static List<String> ligacoes() {
        // Holds one string per call panel; an empty list means no call is on screen.
        List<String> ligacoes = new ArrayList<>();
        for (Component painel : componentes(monitor, ViewPainelLigacoes_monitorar.class)) {
            // the upper pill is the one drawn: the lower one (placeholder texts) lies under it
            ligacoes.add(textos((Container) ((Container) painel).getComponent(0)));
        }
        return ligacoes;
    }

    private static List<Object> tela() {
        // Puts both extensions and the call list into one value, so aguardarTela waits until all
        // three agree in the same poll.
        return List.of(ramal(201), ramal(202), ligacoes());
    }

    @Test
    void chamadaDe201Para202ApareceNosRamaisENasLigacoes() throws Exception {
        // Monitoring must be reported on, and extension 201 shown idle, before the offhook, dial,
        // call, talk and hangup steps. Each step is checked against both extension panels and the
        // single call entry.
        abrirMonitorar();
        aguardarCentral("monitoring on");
        aguardarTela("201 Portaria RamalNoGancho", () -> ramal(201));
        digitar("offhook 0", "sent");
        digitar("dial 0 202", "sent");
        aguardarTela(List.of("201 Portaria RamalDiscando", "202 Apto 12 RamalNoGancho",
                List.of("201 Portaria LigacaoDiscando 202 Discando... seta")), ControleMonitorarTest::tela);
        digitar("call 0 1", "sent");
        aguardarTela(List.of("201 Portaria RamalChamando", "202 Apto 12 RamalTocando",
                List.of("201 Portaria LigacaoChamando Apto 12 202 Chamando... seta")), ControleMonitorarTest::tela);
        digitar("talk 0 1", "sent");
        aguardarTela(List.of("201 Portaria RamalConversando", "202 Apto 12 RamalConversando",
                List.of("201 Portaria LigacaoConversando Apto 12 202 Conversando seta")), ControleMonitorarTest::tela);
        digitar("hangup 0 1", "sent");
        // After hangup, both extensions are back on hook and the call list is empty.
        aguardarTela(List.of("201 Portaria RamalNoGancho", "202 Apto 12 RamalNoGancho", List.of()), ControleMonitorarTest::tela);

        // a call that one packet brings: the list is tall enough to scroll to it
        digitar("talk 2 3", "sent");
        // Passes when exactly one call panel exists and its parent's preferred height reaches the
        // panel's bottom edge (y plus height).
        aguardarTela(true, () -> {
            List<Component> ligacoes = componentes(monitor, ViewPainelLigacoes_monitorar.class);
            return ligacoes.size() == 1
                    && ligacoes.get(0).getParent().getPreferredSize().height >= ligacoes.get(0).getY() + ligacoes.get(0).getHeight();
        });
        digitar("hangup 2 3", "sent");

        // the close box: reporting stops
        SwingUtilities.invokeAndWait(() -> monitor.dispatchEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING)));
        aguardarCentral("monitoring off");
        digitar("offhook 2", "not reporting");

        // a second monitor works again
        abrirMonitorar();
        aguardarCentral("monitoring on");
        digitar("offhook 2", "sent");
        // Extension 203 was given no name in setup, so its panel shows only the number and the
        // dialing icon.
        aguardarTela("203 RamalDiscando", () -> ramal(203));
    }
}
