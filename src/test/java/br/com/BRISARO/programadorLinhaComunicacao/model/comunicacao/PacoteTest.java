/*
 * Checks that a header byte followed by two zero bytes in front of a real frame is skipped: Pacote
 * and PacoteDebug each return exactly one message, and Pacote's equals what it decodes from the
 * frame alone.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Frames as the serial line brings them in (the receive, and the debug window's reading). */
class PacoteTest {

    @Test
    void umCabecalhoDeTamanhoZeroEPuladoEOQuadroSeguinteEntregue() {
        byte[] quadro = new Pacote().empacotar(new byte[] { 0x4C }, null, null, (byte) 0, 1);
        // Indexes 1 and 2 keep the array's default zero, so the real frame begins at index 3.
        byte[] recebido = new byte[3 + quadro.length];
        recebido[0] = Pacote.CABECALHO;
        System.arraycopy(quadro, 0, recebido, 3, quadro.length);

        List<byte[]> mensagens = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new Pacote().desempacotar(recebido));
        assertEquals(1, mensagens.size());
        assertArrayEquals(new Pacote().desempacotar(quadro).get(0), mensagens.get(0));
        assertEquals(1, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new PacoteDebug().desempacotar(recebido)).size());
    }

}
