/*
 * Runs setter/getter pairs on the Optymus16 memory service and prints each value read back to the
 * console. runAllTests installs a fresh E2PROMOptymus16 memory, then calls each test in turn.
 * Every test fetches the same service from ServiceLocator, so all writes land in that one memory
 * and values from earlier tests remain there for later ones.
 */
package br.com.BRISARO.programadorLinhaComunicacao.teste;

import br.com.BRISARO.programadorLinhaComunicacao.inicializador.ProgramadorLinhaComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROMOptymus16;

import java.io.IOException;
import java.util.TooManyListenersException;

public class Teste {

    /**
     * runAllTests catches nothing, so an exception from any test ends the run and skips every test
     * after it.
     */
    public static void main(String[] args) throws TooManyListenersException, IOException, Exception {
        runAllTests();
    }

    private static void runAllTests() throws Exception {
        // The memory accessor loads its bundles with the system language, so it is read first.
        ProgramadorLinhaComunicacao.getIdiomaDoSistema();
        // Must come before the tests, because every later setter and getter acts on whatever
        // memory the service holds.
        ServiceLocator.getOptymus16AcessoMemoriaService().setMemoria(new E2PROMOptymus16());
        testProgrammingPassword();
        testPanicTime();
        testCentralName();
        testFlexibleNumbers();
        testTypes();
        testHotNumbers();
        testRamalNames();
    }

    private static void testProgrammingPassword() throws Exception {
        // Writes "1234" and reads it straight back, so the printed value shows what the memory
        // kept.
        ServiceLocator.getOptymus16AcessoMemoriaService().setSenhaProg("1234");
        System.out.println("Senha: " + ServiceLocator.getOptymus16AcessoMemoriaService().getSenhaProg());
    }

    private static void testPanicTime() throws Exception {
        ServiceLocator.getOptymus16AcessoMemoriaService().setTempoPanico("5");
        System.out.println("Tempo pânico: " + ServiceLocator.getOptymus16AcessoMemoriaService().getTempoPanico());
    }

    private static void testCentralName() throws Exception {
        ServiceLocator.getOptymus16AcessoMemoriaService().setNomeDaCentral("12345678900022");
        System.out.println("Nome da central: " + ServiceLocator.getOptymus16AcessoMemoriaService().getNomeDaCentral());
    }

    private static void testFlexibleNumbers() throws Exception {
        // Covers indices 0 through 16, which is seventeen entries, each written with the same
        // four-digit string.
        for (int i = 0; i < 17; i++) {
            ServiceLocator.getOptymus16AcessoMemoriaService().setNumeroFlexivelRamal(i, "1234");
            System.out.println("Número Flexivel: " + ServiceLocator.getOptymus16AcessoMemoriaService().getNumeroFlexivelRamal(i));
        }
    }

    private static void testTypes() throws Exception {
        for (int i = 0; i < 17; i++) {
            // Gives entry i the type i + 1, so entries 0..16 receive types 1..17.
            ServiceLocator.getOptymus16AcessoMemoriaService().setTipo(i, i + 1);
            System.out.println("Tipo: " + ServiceLocator.getOptymus16AcessoMemoriaService().getTipo(i));
        }
        // Index 16 is then rewritten with 18 and then 19, values past the loop's range. Each is
        // read back at once to show what the memory stores for them.
        ServiceLocator.getOptymus16AcessoMemoriaService().setTipo(16, 18);
        System.out.println("Tipo: " + ServiceLocator.getOptymus16AcessoMemoriaService().getTipo(16));
        ServiceLocator.getOptymus16AcessoMemoriaService().setTipo(16, 19);
        System.out.println("Tipo: " + ServiceLocator.getOptymus16AcessoMemoriaService().getTipo(16));
    }

    private static void testHotNumbers() throws Exception {
        for (int i = 0; i < 17; i++) {
            // The same ten-digit string goes to all seventeen entries, each printed right after it
            // is written.
            ServiceLocator.getOptymus16AcessoMemoriaService().setNumeroHotRamal(i, "1234567890");
            System.out.println("Número HotRamal: " + ServiceLocator.getOptymus16AcessoMemoriaService().getNumeroHotRamal(i));
        }
    }

    private static void testRamalNames() throws Exception {
        for (int i = 0; i < 17; i++) {
            // Every entry gets the same name, so any difference in the printed lines comes from
            // how the memory stores it.
            ServiceLocator.getOptymus16AcessoMemoriaService().setNomeDoRamal(i, "Bloco violeta");
            System.out.println("Nome do ramal: " + ServiceLocator.getOptymus16AcessoMemoriaService().getNomeDoRamal(i));
        }
    }
}
