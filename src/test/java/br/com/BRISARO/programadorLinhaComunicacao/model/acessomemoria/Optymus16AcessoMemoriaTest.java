/*
 * Checks how Optymus16AcessoMemoria turns the system tab's text values into E2PROMOptymus16 bytes
 * and back, on a fresh memory for each test. The programming password is packed two hex digits per
 * byte and padded with 0xFF. The panic time is bounded, with 3 stored for an empty value. Names
 * are cut to ten characters.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROMOptymus16;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the system tab rests on: master password padding, panic-time bounds, name fields. */
class Optymus16AcessoMemoriaTest {

    private E2PROMOptymus16 memoria;
    private Optymus16AcessoMemoria acesso;

    @BeforeAll
    static void preparar() throws Exception {
        AmbienteDeTeste.preparar();
    }

    /**
     * Creates new objects before each test, so values written by one test are never read by
     * another.
     */
    @BeforeEach
    void novaMemoria() throws Exception {
        memoria = new E2PROMOptymus16();
        acesso = new Optymus16AcessoMemoria();
        acesso.setMemoria(memoria);
    }

    @Test
    void senhaECompletadaComFEASDeTamanhoImparSaoDescartadas() {
        acesso.setSenhaProg("1234");
        assertArrayEquals(new byte[] { 0x12, 0x34 }, memoria.getSenhaProg());
        assertEquals("1234", acesso.getSenhaProg());

        // Two digits fill one byte; the second byte gets 0xFF, which reads back as nothing.
        acesso.setSenhaProg("56");
        assertArrayEquals(new byte[] { 0x56, (byte) 0xFF }, memoria.getSenhaProg());
        assertEquals("56", acesso.getSenhaProg());

        // An odd count of digits is not stored in part: both bytes become 0xFF and the getter
        // returns "".
        acesso.setSenhaProg("789");
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF }, memoria.getSenhaProg());
        assertEquals("", acesso.getSenhaProg());

        // read back as lower-case hex and written again, as the system tab's password field does
        memoria.setSenhaProg(new byte[] { 0x1A, 0x2B });
        acesso.setSenhaProg(acesso.getSenhaProg());
        assertArrayEquals(new byte[] { 0x1A, 0x2B }, memoria.getSenhaProg());
    }

    @Test
    void tempoDePanicoVazioViraTresEAcimaDeCincoMantemOGuardado() {
        assertEquals("4", acesso.setTempoPanico("4"));
        assertEquals(4, memoria.getTempoPanico()[0]);

        // The value 9 is refused. The setter returns the value kept, "4", and the stored byte
        // stays 4.
        assertEquals("4", acesso.setTempoPanico("9"));
        assertEquals(4, memoria.getTempoPanico()[0]);

        // An empty value returns "" to the field but stores 3, which the getter then shows.
        assertEquals("", acesso.setTempoPanico(""));
        assertEquals(3, memoria.getTempoPanico()[0]);
        assertEquals("3", acesso.getTempoPanico());
    }

    @Test
    void nomesSaoCortadosEmDezCaracteresEAcentosVoltamComoForamDigitados() {
        // "Condomínio" is exactly ten characters, with í counted as one.
        acesso.setNomeDaCentral("Condomínio Aurora");
        assertEquals("Condomínio", acesso.getNomeDaCentral());

        acesso.setNomeDoRamal(2, "Síndico Apto 1");
        assertEquals("Síndico Ap", acesso.getNomeDoRamal(2));
    }

}
