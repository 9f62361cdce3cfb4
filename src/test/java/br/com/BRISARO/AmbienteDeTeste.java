package br.com.BRISARO;

import br.com.BRISARO.programadorLinhaComunicacao.inicializador.ProgramadorLinhaComunicacao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Points the working directory of a test JVM (each test class runs in its own) at a throw-away
 * folder holding db/ with the default programming file and Trouble/, then loads the language as
 * the program does.
 */
public final class AmbienteDeTeste {

    public static final String PROJETO = System.getProperty("user.dir");

    private AmbienteDeTeste() {
    }

    public static Path preparar() throws Exception {
        Path pasta = Files.createTempDirectory("programador");
        Files.createDirectories(pasta.resolve("db"));
        Files.createDirectories(pasta.resolve("Trouble"));
        String padrao = "db/ProgPadraoOptymus 16_V1_0_0.xml";
        Files.copy(new File(PROJETO, padrao).toPath(), pasta.resolve(padrao));
        System.setProperty("user.dir", pasta.toString());
        ProgramadorLinhaComunicacao.getIdiomaDoSistema();
        return pasta;
    }

    /** Starts a timer that closes every dialog on the screen, such as GeradorLog's; stop it when done. */
    public static Timer fecharDialogos() {
        Timer timer = new Timer(200, e -> {
            for (Window janela : Window.getWindows()) {
                if (janela.isShowing() && janela instanceof JDialog) {
                    janela.dispose();
                }
            }
        });
        timer.start();
        return timer;
    }

    /** The first component below the container, at any depth, that passes the test; or null. */
    public static Component achar(Container container, Predicate<Component> teste) {
        for (Component componente : container.getComponents()) {
            if (teste.test(componente)) {
                return componente;
            }
            if (componente instanceof Container) {
                Component achado = achar((Container) componente, teste);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

}
