/*
 * Drives ControlePrincipal's main window against two stored installations to check its table and
 * delete. The set-up creates the installations, opens the window and polls until a visible
 * PrincipalView holds the table named jTblProdutos. nomesNaTabela reads column 1 of the table
 * model on the event thread. The delete test adds a third installation, checks that the table
 * shows it without a reload, deletes it by ID and expects the table and the service both back to
 * two.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.PrincipalView;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Listing the saved installations and deleting one, through the main window. */
@Timeout(60)
class ControlePrincipalTest {

    /**
     * Set by the set-up's polling loop on the event thread; null means the window is not showing
     * yet.
     */
    private static JTable tabela;

    @BeforeAll
    static void abrirTelaPrincipal() throws Exception {
        AmbienteDeTeste.preparar();
        // Stored before the window opens, so the first load of the table lists them.
        ServiceLocator.getInstalacaoService().create(instalacao("Edificio Sol"));
        ServiceLocator.getInstalacaoService().create(instalacao("Residencial Lua"));
        ControlePrincipal.getInstance().abreTelaPrincipal();
        // abreTelaPrincipal can return before the window is visible, so the loop sleeps and checks
        // again until the table is found.
        while (tabela == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame frame : Frame.getFrames()) {
                    if (frame instanceof PrincipalView && frame.isVisible()) {
                        tabela = (JTable) AmbienteDeTeste.achar(frame, c -> "jTblProdutos".equals(c.getName()));
                    }
                }
            });
        }
    }

    private static Instalacao instalacao(String nome) {
        Instalacao instalacao = new Instalacao();
        instalacao.setNomeDoLocal(nome);
        return instalacao;
    }

    private static List<String> nomesNaTabela() throws Exception {
        List<String> nomes = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int linha = 0; linha < tabela.getRowCount(); linha++) {
                // Reads from the model, not the view, so the name sits in model column 1 whatever
                // the column order.
                nomes.add((String) tabela.getModel().getValueAt(linha, 1));
            }
        });
        return nomes;
    }

    @Test
    void tabelaListaAsInstalacoesSalvas() throws Exception {
        // containsAll instead of exact equality, so this holds whether it runs before or after the
        // delete test, which ends with these two again.
        assertTrue(nomesNaTabela().containsAll(List.of("Edificio Sol", "Residencial Lua")));
    }

    @Test
    void deletarRemoveSoAInstalacaoEscolhidaEATabelaAcompanha() throws Exception {
        ServiceLocator.getInstalacaoService().create(instalacao("Bloco C"));
        // Three rows right after create shows that the table follows the service without being
        // reloaded.
        assertEquals(3, nomesNaTabela().size());
        Instalacao blocoC = (Instalacao) ServiceLocator.getInstalacaoService().readByNomeDoLocal("Bloco C").getEntidades().get(0);

        // Deleting by ID takes out only Bloco C; the same name check below rules out the other
        // two.
        ControlePrincipal.getInstance().deletarCentral(blocoC.getID());

        List<String> nomes = nomesNaTabela();
        assertEquals(2, nomes.size());
        assertTrue(nomes.containsAll(List.of("Edificio Sol", "Residencial Lua")));
        assertEquals(2, ServiceLocator.getInstalacaoService().readAll().getEntidades().size());
    }

}
