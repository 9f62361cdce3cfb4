/*
 * Checks that InstalacaoService refuses a place name that is already stored, both when creating
 * and when renaming. The environment is prepared once, and the expected refusal text is read from
 * the same Portuguese bundle the service uses, so the test compares exact messages. The one test
 * creates two installations, tries a duplicate, then renames the second one first to the taken
 * name and then to a free one. It reads back through readAll and readByNomeDoLocal to show that a
 * refused call writes nothing.
 */
package br.com.BRISARO.persistenciaBanco.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;

import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InstalacaoServiceTest {

    private static String mensagemNomeRepetido;

    @BeforeAll
    static void preparar() throws Exception {
        // Gives this class a fresh temporary working folder, so the database starts without any
        // installation.
        AmbienteDeTeste.preparar();
        mensagemNomeRepetido = ResourceBundle.getBundle("internacionalizacao/InstalacaoService_pt_BR")
                .getString("InstalacaoService.Nome.Ja.Cadastrado");
    }

    private static Instalacao nova(String nome) {
        Instalacao instalacao = new Instalacao();
        instalacao.setNomeDoLocal(nome);
        return instalacao;
    }

    @Test
    void nomeRepetidoERecusadoNaCriacaoENaAtualizacao() throws Exception {
        InstalacaoService service = ServiceLocator.getInstalacaoService();
        // An empty message list is what marks an accepted create.
        assertTrue(service.create(nova("Bloco A")).getMensagens().isEmpty());
        assertTrue(service.create(nova("Bloco B")).getMensagens().isEmpty());

        Resultado<Instalacao> repetida = service.create(nova("Bloco A"));
        // The duplicate is refused with exactly one message, and the count of 2 shows nothing was
        // stored.
        assertEquals(List.of(mensagemNomeRepetido), repetida.getMensagens());
        assertEquals(2, service.readAll().getEntidades().size());

        Instalacao b = (Instalacao) service.readByNomeDoLocal("Bloco B").getEntidades().get(0);
        // B is the last one stored, so the service's last persisted ID must equal its ID.
        assertEquals(b.getID(), service.retornaIDUltimaInstalacaoPersistida());
        b.setNomeDoLocal("Bloco A");
        assertEquals(List.of(mensagemNomeRepetido), service.update(b).getMensagens());
        // After the refused rename B is still found under its old name, so update wrote nothing.
        assertEquals(1, service.readByNomeDoLocal("Bloco B").getEntidades().size());

        b.setNomeDoLocal("Bloco B2");
        assertTrue(service.update(b).getMensagens().isEmpty());
        // The accepted rename keeps B's ID, showing that update changed the row instead of adding
        // one.
        assertEquals(b.getID(), ((Instalacao) service.readByNomeDoLocal("Bloco B2").getEntidades().get(0)).getID());
    }

}
