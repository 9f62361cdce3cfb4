/*
 * Tests each mode of ControleGerarNumeracaoFlexivel (sequential, by floors and clearing) against a
 * ControleCentralOptymus16 built on the event thread with a fresh main panel before every test.
 * Results are read back as the central's flexible-number array, which starts as 201 to 216 for the
 * 16 extensions. naEdt runs a call on the event thread and returns its value or throws its
 * exception, and campo finds a named text field in the central's view. The last test runs the
 * validators directly and shows that a refused generation leaves the array as it was.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Flexible numbering: each mode of the dialog's controller on a central control built as the
 * panel builds it (default programming, 16 extensions), read back from the central's memory.
 */
@Timeout(60)
class ControleGerarNumeracaoFlexivelTest {

    /**
     * Rebuilt by abrirCentral before each test, so each test starts from the default numbering.
     */
    private ControleCentralOptymus16 central;
    private ControleGerarNumeracaoFlexivel controle;

    @BeforeAll
    static void preparar() throws Exception {
        // Runs once for the class: one temporary working folder and the language loaded.
        AmbienteDeTeste.preparar();
    }

    @BeforeEach
    void abrirCentral() throws Exception {
        // Same keys a connection supplies: serial, model and number of extensions; 16 extensions
        // give the 16 entries checked below.
        Map<String, Long> dados = new ConcurrentHashMap<>();
        dados.put("serial", 0x71001234L);
        dados.put("modelo", 0x71L);
        dados.put("numeroDeRamais", 16L);
        // Panel, central and controller are created on the event thread because they build Swing
        // views.
        naEdt(() -> {
            ControlePainelPrincipal painel = new ControlePainelPrincipal();
            central = new ControleCentralOptymus16(dados, painel);
            controle = new ControleGerarNumeracaoFlexivel(painel, central, central.getIdiomaDoSistema());
            return null;
        });
    }

    /**
     * A lambda cannot assign local variables, so one-element arrays carry the result and any
     * exception out of the event thread. The original exception is rethrown instead of the wrapper
     * invokeAndWait would give.
     */
    private static <T> T naEdt(Callable<T> acao) throws Exception {
        Object[] resultado = new Object[1];
        Exception[] erro = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado[0] = acao.call();
            } catch (Exception e) {
                erro[0] = e;
            }
        });
        if (erro[0] != null) {
            throw erro[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) resultado[0];
        return t;
    }

    /**
     * Depth-first search by component name; returns the first matching field's text, or null if
     * none is found.
     */
    private static String campo(Container container, String nome) {
        for (Component componente : container.getComponents()) {
            if (componente instanceof JTextField && nome.equals(componente.getName())) {
                return ((JTextField) componente).getText();
            }
            if (componente instanceof Container) {
                String texto = campo((Container) componente, nome);
                if (texto != null) {
                    return texto;
                }
            }
        }
        return null;
    }

    @Test
    void sequencialNumeraOsRamaisAPartirDoInicial() throws Exception {
        // Start "205" with "3" apartments from "1001" writes 1001, 1002 and 1003 into positions 5
        // to 7 and leaves the others as they were.
        assertTrue(naEdt(() -> controle.gerarSequencial("205", "1001", "3")));
        assertArrayEquals(new String[] {"201", "202", "203", "204", "1001", "1002", "1003", "208",
                "209", "210", "211", "212", "213", "214", "215", "216"}, central.retornaNumeracaroFlexivel());
        // The view is updated too: extension 6 shows 1002.
        assertEquals("1002", campo(central.getCentralView(), "txtFldNumFlexivel_6"));
    }

    @Test
    void porAndaresSegueOPrimeiroNumeroDeCadaAndar() throws Exception {
        // From extension 203, four numbers from 101 and then four from 201 fill positions 3 to 10;
        // 201, 202 and 211 to 216 stay unchanged.
        assertTrue(naEdt(() -> controle.gerarAutomatica("203", "4", "2", "101", "201")));
        assertArrayEquals(new String[] {"201", "202", "101", "102", "103", "104", "201", "202",
                "203", "204", "211", "212", "213", "214", "215", "216"}, central.retornaNumeracaroFlexivel());
    }

    @Test
    void apagarEsvaziaOIntervaloInclusive() throws Exception {
        // Clearing 206 to 208 empties both ends as well as 207.
        assertTrue(naEdt(() -> controle.apagaRamais("206", "208")));
        assertArrayEquals(new String[] {"201", "202", "203", "204", "205", "", "", "", "209", "210",
                "211", "212", "213", "214", "215", "216"}, central.retornaNumeracaroFlexivel());
    }

    @Test
    void recusasNaoAlteramAMemoria() throws Exception {
        // Taken first, so the final assertion shows that none of the calls below changed the
        // memory.
        String[] antes = central.retornaNumeracaroFlexivel();
        // sequential: start is the combo index (5 = extension 205); 12 apartments reach 216
        assertTrue(controle.validarValoresModoSequencial(5, 12, "1001"));
        assertFalse(controle.validarValoresModoSequencial(5, 13, "1001"));
        assertFalse(controle.validarValoresModoSequencial(1, 3, "65533"));
        // by floors: floors x apartments against the extensions, then the highest number
        assertTrue(controle.validarValoresModoAutomatico(4, 4, controle.getQtdeRamais()));
        assertFalse(controle.validarValoresModoAutomatico(9, 2, controle.getQtdeRamais()));
        // The counts here fit, so this fails on the highest number, built from 65530.
        assertFalse(controle.validarValoresModoAutomatico(203, 4, 2, 101, 65530));
        // clear: the end must not come before the start
        assertTrue(controle.isValidoValoresHaSeremDeletados(206, 206));
        assertFalse(controle.isValidoValoresHaSeremDeletados(206, 204));
        // floors that fit the central but run past its last extension fail without writing
        assertFalse(naEdt(() -> controle.gerarAutomatica("210", "4", "2", "101", "201")));
        assertArrayEquals(antes, central.retornaNumeracaroFlexivel());
    }

}
