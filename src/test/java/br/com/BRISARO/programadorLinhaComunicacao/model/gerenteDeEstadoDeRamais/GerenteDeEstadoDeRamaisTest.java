/*
 * Feeds hand-built frames to a fresh GerenteDeEstadoDeRamais per test and reads its state map:
 * extensions under KEY_RAMAL, calls under KEY_LIGACOES, problem texts under KEY_PROBLEMAS. Every
 * frame built here has the same ten-byte header, and the only registered central matches SERIAL.
 * The tests fix how calls join and clear, which malformed or foreign frames change nothing, and
 * how problems are listed once and removed.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.gerenteDeEstadoDeRamais;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ligacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules monitoring rests on: the state kept from the central's 0x26..0x29 frames. */
class GerenteDeEstadoDeRamaisTest {

    private static final byte[] SERIAL = {0x71, 0x00, 0x12, 0x34};
    /**
     * Differs from SERIAL in the last byte only, so no central is registered under it.
     */
    private static final byte[] DESCONHECIDA = {0x71, 0x00, 0x12, 0x35};
    private static ConcurrentHashMap<Long, IControleCentral> centrais;
    private static ResourceBundle textos;
    private GerenteDeEstadoDeRamais gerente;

    @BeforeAll
    static void prepararCentral() throws Exception {
        AmbienteDeTeste.preparar();
        centrais = new ConcurrentHashMap<>();
        // Key 0x71001234 is the four SERIAL bytes read as one big-endian number.
        centrais.put(0x71001234L, new ControleCentralOptymus16(Map.of("serial", 0x71001234L, "numeroDeRamais", 16L), null));
        textos = ResourceBundle.getBundle("internacionalizacao/GerenteDeEstadodeRamais_pt_BR");
    }

    @BeforeEach
    void novoGerente() throws Exception {
        gerente = new GerenteDeEstadoDeRamais(centrais);
    }

    /** Content of a frame as Pacote.desempacotar gives it: SEQ, FLAG C0, origin, destination, data. */
    private static byte[] quadro(byte[] origem, int... dados) {
        // Index 0 (SEQ) and indexes 6 to 9 (destination) stay zero; only the FLAG, origin and data
        // are filled.
        byte[] quadro = new byte[10 + dados.length];
        quadro[1] = (byte) 0xC0;
        System.arraycopy(origem, 0, quadro, 2, 4);
        for (int i = 0; i < dados.length; i++) {
            quadro[10 + i] = (byte) dados[i];
        }
        return quadro;
    }

    /**
     * Data is 0x26, the state, then five bytes per port: the given central's four bytes and the
     * port number; estado(SERIAL, 2, 0, 1) gives 26 02 71 00 12 34 00 71 00 12 34 01 after the
     * header.
     */
    private static byte[] estado(byte[] central, int estado, int... portas) {
        int[] dados = new int[2 + 5 * portas.length];
        dados[0] = 0x26;
        dados[1] = estado;
        for (int i = 0; i < portas.length; i++) {
            for (int b = 0; b < 4; b++) {
                dados[2 + 5 * i + b] = central[b];
            }
            dados[6 + 5 * i] = portas[i];
        }
        return quadro(SERIAL, dados);
    }

    private List<String> ligacoes() {
        List<String> texto = new ArrayList<>();
        List<Ligacao> lista = (List<Ligacao>) gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_LIGACOES);
        for (Ligacao ligacao : lista) {
            texto.add(ligacao.getNumeroFisico1() + ">" + ligacao.getNumeroFisico2() + " " + ligacao.getDescricaoTipoLigacao());
        }
        return texto;
    }

    private List<String> ramais() {
        List<String> texto = new ArrayList<>();
        for (Ramal ramal : (List<Ramal>) gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_RAMAL)) {
            texto.add(ramal.getRamal() + "=" + ramal.getEstadoDoRamal());
        }
        return texto;
    }

    @Test
    void conversaFicaSoComOLadoQueChamaEODesligarARetira() {
        // Port 1 is sent before port 0; they come out as extensions 202 and 201, each a call with
        // no second side, kept in arrival order.
        gerente.processarEstadoDoRamal(estado(SERIAL, 1, 1));
        gerente.processarEstadoDoRamal(estado(SERIAL, 1, 0));
        assertEquals(List.of("202>null Discando...", "201>null Discando..."), ligacoes());

        gerente.processarEstadoDoRamal(estado(SERIAL, 2, 0, 1));
        // With two ports in a state-2 frame only the first takes the state; the second reads -1.
        assertEquals(List.of("201=2", "202=-1"), ramais());

        gerente.processarEstadoDoRamal(estado(SERIAL, 4, 0, 1));
        assertEquals(List.of("201=4", "202=4"), ramais());
        // State 4 sets both ports, and the two one-sided calls become one, with the first port as
        // the calling side.
        assertEquals(List.of("201>202 Conversando"), ligacoes());

        gerente.processarEstadoDoRamal(estado(SERIAL, 0, 0, 1));
        assertEquals(List.of(), ligacoes());
    }

    @Test
    void centralDesconhecidaOuQuadroCurtoNaoMudaNada() {
        gerente.processarEstadoDoRamal(estado(SERIAL, 1, 0));
        Object ramais = gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_RAMAL);

        // The origin is SERIAL, but the ports name the unregistered central.
        gerente.processarEstadoDoRamal(estado(DESCONHECIDA, 4, 0, 1));
        gerente.processarEstadoDoRamal(quadro(DESCONHECIDA, 0x27, 0, '5'));
        // Sixteen of twenty-two bytes: the header, 0x26, the state and the four central bytes, cut
        // just before the first port number.
        gerente.processarEstadoDoRamal(Arrays.copyOf(estado(SERIAL, 4, 0, 1), 16));
        gerente.processarEstadoDoRamal(quadro(SERIAL, 0x27, 0));
        gerente.processarEstadoDoRamal(quadro(SERIAL, 0x28));
        gerente.processarEstadoDoRamal(null);

        assertSame(ramais, gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_RAMAL));
        assertEquals(List.of("201>null Discando..."), ligacoes());
        assertEquals("", ((List<Ligacao>) gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_LIGACOES)).get(0).getNumeroFlexivel2());
        // No problem frame got through, so the key is still absent.
        assertNull(gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_PROBLEMAS));
    }

    @Test
    void problemaListadoUmaVezERetiradoAoNormalizar() {
        String curto = textos.getString("GerenteDeEstadodeRamais.Curto.No.barramento");
        String fonte = textos.getString("GerenteDeEstadodeRamais.Fonte.De.Alimentacao");
        String outro = textos.getString("GerenteDeEstadodeRamais.Nao.Cadastrado");
        // Code 1 yields the fonte text and 0 the curto text; 5 and 9 both yield outro, and a text
        // already listed is not added again, so five frames leave three entries.
        for (int codigo : new int[]{1, 1, 0, 5, 9}) {
            gerente.processarEstadoDoRamal(quadro(SERIAL, 0x28, codigo));
        }
        Object problemas = gerente.getMapaEstadoDoRamal().get(GerenteDeEstadoDeRamais.KEY_PROBLEMAS);
        assertEquals(List.of(fonte, curto, outro), problemas);

        // 0x29 removes from the same list object: code 1 takes out fonte, and 7, like 5 and 9,
        // takes out outro.
        gerente.processarEstadoDoRamal(quadro(SERIAL, 0x29, 1));
        gerente.processarEstadoDoRamal(quadro(SERIAL, 0x29, 7));
        assertEquals(List.of(curto), problemas);
    }
}
