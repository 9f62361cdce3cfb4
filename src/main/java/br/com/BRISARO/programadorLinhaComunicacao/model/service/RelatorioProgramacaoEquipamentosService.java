package br.com.BRISARO.programadorLinhaComunicacao.model.service;

import br.com.BRISARO.persistenciaBanco.pojo.RelatorioProgramacaoEquipamentos;
import br.com.BRISARO.persistenciaBanco.service.ISubject;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Classe que realiza o tratamento das informações para exibição, impressão e
 * arquivamento do relatório de programação de equipamentos.
 */
public class RelatorioProgramacaoEquipamentosService implements ISubject, ControleIdioma {

    private ArrayList<IObserver> observers;
    private ResourceBundle bundle;
    private final String reportPath = "/Relatorio/relatorioEventos.jasper";
    private final String reportFolder = "Relatorio/";
    /**
     * Resolved once, from the working directory at construction time; later changes to user.dir
     * are not seen.
     */
    private final String reportFolderAbsolute = System.getProperty("user.dir") + "/" + reportFolder;

    public RelatorioProgramacaoEquipamentosService() throws Exception {
        // Criação da lista vazia de observers
        observers = new ArrayList<IObserver>();
        // The language code is appended directly to the base name, so each supported language
        // needs a bundle with exactly that name. If the lookup or the bundle fails, the
        // constructor throws.
        bundle = ResourceBundle.getBundle("internacionalizacao/RelatorioProgramacaoEquipamentosServices" + getIdiomaDoSistema());
    }

    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }

    @Override
    public void registerObserver(IObserver o) {
        // Acrescenta observer a lista
        observers.add(o);
    }

    @Override
    public void removeObserver(IObserver o) {
        // Pegar indice do observer e remover uma vez que indice >= 0
        int indice = observers.indexOf(o);
        // indexOf returns -1 for an observer that was never registered, so removing it does
        // nothing. If one observer was registered twice, only its first entry is removed.
        if (indice >= 0) {
            observers.remove(indice);
        }
    }

    @Override
    public void notifyObservers() {
        // Atualizar todos os observers registrados
        for (int i = 0; i < observers.size(); i++) {
            IObserver obs = observers.get(i);
            obs.update();
        }
    }

    @Override
    public void notifyObservers(byte[] mensagem) {
    }

    @Override
    public void notifyObserversSendData() {
    }

    /**
     * Keys must match the parameter names declared in the compiled report. numeroSerie must not be
     * null; an empty value is replaced by a localized text.
     */
    private Map buildReportParameters(String nomeCliente, String tempoPanico, String modoPortaria, String numeroSerie) throws Exception {
        // Create HashMap object for sending parameters to subreport and image to main report
        Map parametros = new HashMap();

        // Create client name to main report
        parametros.put("nomeCliente", nomeCliente);

        // Create path to subreport in the report
        parametros.put("caminho_sub", reportFolder);

        if (numeroSerie.isEmpty()) {
            numeroSerie = bundle.getString("relatorioProgramacaoEquipamentosService.Não.Existe.Central.Principal");
        }

        // Create company data to main report
        byte[] data = null;
        // If reading the configuration fails, or it holds no entity, the error is thrown to the
        // caller, which logs it, and no report is made.
        try {
            parametros.put("dadosEmpresa", ServiceLocator.getConfiguracoesSistemaService().readAll().getEntidades().get(0).getDadosEmpresa());
            // The localized seconds suffix is concatenated directly, e.g. "5" followed by the
            // suffix text.
            parametros.put("tempoDePanico", tempoPanico + bundle.getString("relatorioProgramacaoEquipamentosServices.segundos"));
            parametros.put("modoPortaria", modoPortaria);
            parametros.put("numeroDeSerieCentralPrincipal", numeroSerie);
            // Read image from ConfiguracoesSistema
            data = ServiceLocator.getConfiguracoesSistemaService().readAll().getEntidades().get(0).getImagemRelatorioEventos();
        } catch (Exception e) {
            e.printStackTrace(System.err);
            throw e;
        }

        //Create a report's image
        Image img = Toolkit.getDefaultToolkit().createImage(data);
        // Always forced to 500x400, whatever the source proportions are.
        Image image = img.getScaledInstance(500, 400, Image.SCALE_DEFAULT);

        // Create a report image parameter to main report
        parametros.put("imagem", new ImageIcon(image).getImage());

        // Create path to image to report footer
        parametros.put("caminhoImagemRodape", reportFolderAbsolute);

        return parametros;
    }

    /**
     * lista must not be empty, and its first item must have at least one ramal. Panic time and
     * mode come only from that first ramal. IOException and JRException are logged here; any other
     * exception propagates.
     */
    public void abrirRelatorio(String nomeDoLocal, List<RelatorioProgramacaoEquipamentos> lista, String numeroDeSerieCentralPrincipal) throws Exception {

        JasperViewer viewer;

        try {
            // Create HashMap object for sending parameters to subreport and image to main report
            Map parametros = buildReportParameters(nomeDoLocal, lista.get(0).getListaRamais().get(0).getTempoDePanico(), lista.get(0).getListaRamais().get(0).getModoPortaria(), numeroDeSerieCentralPrincipal);

            //Iniciando o jasperReport
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(getClass().getResource(reportPath));
            //New jasperPrint
            JasperPrint jasperPrint
                    = JasperFillManager.fillReport(jasperReport, parametros, new JRBeanCollectionDataSource(lista));

            // false keeps the JVM running when the viewer window is closed.
            viewer = new JasperViewer(jasperPrint, false);
            viewer.setTitle("Relatório");
            viewer.setIconImage(
                    Toolkit.getDefaultToolkit().getImage(
                            getClass().getResource("/figuras/optymus16.png")));

            salvarRelatorio(jasperPrint, nomeDoLocal);
        } catch (IOException | JRException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    /**
     * Salvar o relatório de equipamentos em PDF no arquivo escolhido pelo
     * usuário.
     *
     * @param jasperPrint
     * @param nomeDoArquivo
     * @return boolean return;
     * @throws java.io.IOException
     */
    public boolean salvarRelatorio(JasperPrint jasperPrint, String nomeDoArquivo) throws IOException {
        String mensagemSobrescrever = bundle.getString("RelatorioProgramacaoEquipamentosServices.ja.existe.arquivo");
        // Instanciar componente de escolha de arquivo
        JFileChooser fc = new JFileChooser();
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(new FileNameExtensionFilter("PDF file", "pdf"));

        String path = "C://Empresa//Empresa Programador Linha Comunicação//" + nomeDoArquivo + "//" + nomeDoArquivo + ".pdf";
        File selectedFile = new File(path);
        File directory = new File("C://Empresa//Empresa Programador Linha Comunicação//" + nomeDoArquivo);

        // mkdir creates only the last folder level, so the parent folder must already exist for
        // the default location to be created.
        directory.mkdir();
        fc.setCurrentDirectory(selectedFile);
        fc.setSelectedFile(selectedFile);
        fc.setDialogTitle("Selecione o arquivo");

        // Exibir janela e salvar PDF
        int option = fc.showSaveDialog(ControlePrincipal.getInstance().getView());
        if (option == JFileChooser.APPROVE_OPTION) {
            selectedFile = fc.getSelectedFile();// Pegar caminho do arquivo selecionado
            // This is a case-sensitive substring check. "a.pdf.bak" counts as already having the
            // extension, while "A.PDF" becomes "A.PDF.pdf".
            if (selectedFile.getName().contains(".pdf")) {
                if (!selectedFile.exists()) {
                    if (!exportPdf(jasperPrint, selectedFile)) {
                        return false;
                    }
                    openFile(selectedFile);
                } else {
                    // Pergunta: documento já existe. Deseja sobrescrever documento?
                    Object[] options = { bundle.getString("RelatorioProgramacaoEquipamentosServices.sim"), bundle.getString("RelatorioProgramacaoEquipamentosServices.nao") };
                    // With custom options the dialog returns the chosen index. Index 0 ("sim")
                    // equals YES_OPTION, and closing the dialog returns -1, which is treated as
                    // "no".
                    if (JOptionPane.showOptionDialog(null, mensagemSobrescrever, bundle.getString("RelatorioProgramacaoEquipamentosServices.salvar.arquivo"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
                        if (!exportPdf(jasperPrint, selectedFile)) {
                            return false;
                        }
                        openFile(selectedFile);
                    } else {
                        return false;
                    }
                }
            } else {
                selectedFile = new File(selectedFile.getPath() + ".pdf"); // Colocar extensão
                if (!selectedFile.exists()) {
                    if (!exportPdf(jasperPrint, selectedFile)) {
                        return false;
                    }
                    openFile(selectedFile);
                } else {
                    // Pergunta: documento já existe. Deseja sobrescrever documento?
                    Object[] options = { bundle.getString("RelatorioProgramacaoEquipamentosServices.sim"), bundle.getString("RelatorioProgramacaoEquipamentosServices.nao") };
                    if (JOptionPane.showOptionDialog(null, mensagemSobrescrever, bundle.getString("RelatorioProgramacaoEquipamentosServices.salvar.arquivo"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
                        if (!exportPdf(jasperPrint, selectedFile)) {
                            return false;
                        }
                        openFile(selectedFile);
                    } else {
                        return false;
                    }
                }
            } // Fim do else que acrescenta o .pdf no caminho do arquivo
            return true;
        }
        return false;
    }

    private boolean exportPdf(JasperPrint jasperPrint, File selectedFile) {
        try {
            // Failures are shown to the user and logged, not rethrown; false tells the caller.
            JasperExportManager.exportReportToPdfFile(jasperPrint, selectedFile.getAbsolutePath());
            return true;
        } catch (JRException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
            JOptionPane.showMessageDialog(null, "Não foi salvar o relatório");
            return false;
        }
    }

    private void openFile(File selectedFile) throws IOException {
        try {
            // Hands the file to the Windows default handler for its type. waitFor blocks until the
            // launcher process ends.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + selectedFile).waitFor();
        } catch (IOException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
            JOptionPane.showMessageDialog(null, "Não foi abrir o relatório");
        } catch (InterruptedException e) {
        }
    }

}
