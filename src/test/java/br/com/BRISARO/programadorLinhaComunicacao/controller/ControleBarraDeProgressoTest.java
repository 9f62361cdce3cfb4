/*
 * Checks that ControleBarraDeProgresso keeps only one progress bar on screen when it is configured
 * a second time on the same frame. barrasNaTela collects the visible BarraDeProgresso windows on
 * the event thread. The test configures and shows a bar twice, with texts "Recebendo" and
 * "Enviando", taking a snapshot after each show. It expects one bar each time and a different
 * instance the second time.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.programadorLinhaComunicacao.view.BarraDeProgresso;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The progress bar of connecting, receiving and sending: a new configuration takes the old bar's place. */
@Timeout(30)
class ControleBarraDeProgressoTest {

    /**
     * The window list and visibility are read on the event thread, with invokeAndWait, so the
     * snapshot reflects every show queued before it.
     */
    private static List<BarraDeProgresso> barrasNaTela() throws Exception {
        List<BarraDeProgresso> barras = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela instanceof BarraDeProgresso && janela.isVisible()) {
                    barras.add((BarraDeProgresso) janela);
                }
            }
        });
        return barras;
    }

    @Test
    void reconfigurarEscondeABarraAnteriorEMostraSoANova() throws Exception {
        // The environment is prepared inside the test because this class has no set-up method.
        AmbienteDeTeste.preparar();
        JFrame janela = new JFrame();
        ControleBarraDeProgresso controle = new ControleBarraDeProgresso();
        controle.configurarBarraDeProgresso(janela, false);
        controle.mostrarBarraDeProgresso("Recebendo", false, 10, true, true, true);
        List<BarraDeProgresso> antes = barrasNaTela();

        // The second configuration uses the same frame; the earlier bar must be hidden, not just
        // covered by the new one.
        controle.configurarBarraDeProgresso(janela, false);
        controle.mostrarBarraDeProgresso("Enviando", false, 10, true, true, true);

        List<BarraDeProgresso> depois = barrasNaTela();
        assertEquals(1, antes.size());
        assertEquals(1, depois.size());
        // A different instance proves the second bar was created anew, not the first one reused.
        assertNotSame(antes.get(0), depois.get(0));
    }

}
