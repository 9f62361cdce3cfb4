/*
 * Drives the report service end to end: abrirRelatorio builds a report for one sample central, a
 * Swing timer answers the save dialog with a file in the test folder, and the PDF's first page is
 * read back as text. One test saves a company name through the settings window before printing;
 * another deletes the settings row, expects both the report and that window to fail with
 * IndexOutOfBoundsException, then writes the row back.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.BRISARO.AmbienteDeTeste;
import br.com.BRISARO.persistenciaBanco.model.dao.ConfiguracoesSistemaDAO;
import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.persistenciaBanco.pojo.RelatorioProgramacaoEquipamentos;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;
import br.com.BRISARO.programadorLinhaComunicacao.view.ConfiguracoesSistemaView;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * "Imprimir" (compiled report, save dialog, PDF) and the settings the next report reads, and
 * both without a settings row.
 */
class RelatorioProgramacaoEquipamentosServiceTest {

    /**
     * Folder returned by AmbienteDeTeste.preparar; every printed PDF is written here.
     */
    private static Path pasta;

    /** Name the save dialog proposed in the last print. */
    private String nomeProposto;

    @BeforeAll
    static void preparar() throws Exception {
        pasta = AmbienteDeTeste.preparar();
    }

    @Test
    @Timeout(60)
    void imprimeAProgramacaoEmPdf() throws Exception {
        String texto = imprimir("Residencial Aurora");

        // The proposed name is the place name plus .pdf; 123456 and 4321 come from central().
        assertEquals("Residencial Aurora.pdf", nomeProposto);
        assertTrue(texto.contains("Residencial Aurora"), texto);
        assertTrue(texto.contains("123456"), texto);
        assertTrue(texto.contains("4321"), texto);
    }

    @Test
    @Timeout(60)
    void dadosDaEmpresaSalvosNasConfiguracoesSaemNoProximoRelatorio() throws Exception {
        // The view is built and driven on the event dispatch thread, and invokeAndWait returns
        // only after Salvar has been clicked.
        SwingUtilities.invokeAndWait(() -> {
            ConfiguracoesSistemaView view;
            try {
                view = new ConfiguracoesSistemaView(null, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Every scroll pane on the content pane is taken to wrap a JTextArea, and each one
            // gets the company name.
            for (Component c : view.getContentPane().getComponents()) {
                if (c instanceof JScrollPane) {
                    ((JTextArea) ((JScrollPane) c).getViewport().getView()).setText("Instaladora Exemplo Ltda");
                }
            }
            for (Component c : view.getContentPane().getComponents()) {
                if (c instanceof JButton && "Salvar".equals(((JButton) c).getText())) {
                    ((JButton) c).doClick();
                }
            }
        });

        assertTrue(imprimir("Condominio Sol").contains("Instaladora Exemplo Ltda"));
    }

    @Test
    @Timeout(60)
    void semAsConfiguracoesOErroDaLeituraChegaAoRelatorioEATelaDeConfiguracoes() throws Exception {
        // Keeps the first settings row so the finally block can write it back after row 1 is
        // deleted.
        ConfiguracoesSistema guardada = ServiceLocator.getConfiguracoesSistemaService().readAll().getEntidades().get(0);
        new ConfiguracoesSistemaDAO().delete(1L);
        // The returned timer is stopped in finally so it does not outlive this test.
        Timer fecharAvisos = AmbienteDeTeste.fecharDialogos();
        try {
            // Both the report and the settings window are expected to let the
            // IndexOutOfBoundsException through rather than handle it.
            assertThrows(IndexOutOfBoundsException.class,
                    () -> ServiceLocator.getRelatorioEventosService().abrirRelatorio("Sem Dados", List.of(central()), "123456"));
            assertThrows(IndexOutOfBoundsException.class, () -> new ConfiguracoesSistemaView(null, false));
        } finally {
            fecharAvisos.stop();
            ServiceLocator.getConfiguracoesSistemaService().update(guardada);
        }
    }

    /**
     * One central, serial 123456, with extension 201 whose flexible number 4321 the first test
     * looks for in the PDF.
     */
    private static RelatorioProgramacaoEquipamentos central() {
        Ramal ramal = new Ramal();
        ramal.setRamal("201");
        ramal.setFlexivel("4321");
        ramal.setHotRamal("-");
        ramal.setNomeDoRamal("Apto 11");
        ramal.setTipoRamal("Apartamento");
        ramal.setTempoDePanico("5");
        ramal.setModoPortaria("Desabilitado");
        RelatorioProgramacaoEquipamentos central = new RelatorioProgramacaoEquipamentos();
        central.setNumeroDeSerie("123456");
        central.setNomeDaCentral("Bloco A");
        central.getListaRamais().add(ramal);
        return central;
    }

    /**
     * Prints one central with one extension, answering the save dialog with a file in the test
     * folder, and returns the text of the PDF. Other dialogs (the missing PDF opener here) are
     * closed.
     */
    private String imprimir(String local) throws Exception {
        File pdf = pasta.resolve(local + ".pdf").toFile();
        // Swing Timer actions run on the event dispatch thread, so every 200 ms this scans showing
        // dialogs while abrirRelatorio waits: a file chooser has its proposed name recorded, then
        // is pointed at pdf and approved; any other dialog is disposed.
        Timer respondedor = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    Component conteudo = ((JDialog) w).getContentPane().getComponent(0);
                    if (conteudo instanceof JFileChooser) {
                        nomeProposto = ((JFileChooser) conteudo).getSelectedFile().getName();
                        ((JFileChooser) conteudo).setSelectedFile(pdf);
                        ((JFileChooser) conteudo).approveSelection();
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        respondedor.start();
        try {
            ServiceLocator.getRelatorioEventosService().abrirRelatorio(local, List.of(central()), "123456");
        } finally {
            // Stopped in finally so a failed print leaves no timer acting on later tests' windows.
            respondedor.stop();
        }
        // Only page 1 is read, enough for one central with one extension.
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    }

}
