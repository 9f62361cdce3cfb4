/*
 * Controls one Optymus16 central. The constructor loads the central record by serial through the
 * service layer, binds its E2PROM image to an Optymus16AcessoMemoria, and builds the view and the
 * command manager around it. The view calls the getters and setters here, which mostly parse a
 * position string and forward to the memory-access object, so that E2PROM image is the state every
 * screen edit and transfer reads or writes. XML files and the database are the two places the
 * programming is saved. The constructor must complete first, since the other methods rely on the
 * fields it sets.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.central;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.RelatorioProgramacaoEquipamentos;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.arquivo.ManipuladorDeArquivos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleGerarNumeracaoFlexivel;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.Optymus16AcessoMemoria;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROMOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.Optymus16GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewOptymus16;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControleCentralOptymus16 implements ControleIdioma, IControleCentral
{

    /**
     * Loaded by serial in the constructor; its E2PROM is the image acessoMemoria works on, and its
     * numeroDeRamais bounds every extension list and the flexible-number array.
     */
    private Central central;
    /**
     * Built in the constructor with this controller and the serial, so the view can call back into
     * the setters below.
     */
    public ViewOptymus16 painel_Optymus16View;
    EnumMeioDeComunicacao meioDeComunicacao;
    /**
     * The map given to the constructor; only its "serial" and "numeroDeRamais" entries are read,
     * and only there.
     */
    private Map<String, Long> mapaCentral;
    /**
     * Dialog texts, from a bundle whose name ends with the system language code.
     */
    private ResourceBundle resourceBundle;
    /**
     * Created with this controller and then given the central; it supplies the data blocks for
     * receiving and sending programming.
     */
    private Optymus16GerenciadorDeComandos gerenciadorDeComandos;
    private Optymus16AcessoMemoria acessoMemoria;
    /**
     * Main panel controller: its tab titles are renamed in setNomeDaCentral, and it is the parent
     * of the flexible-numbering screen.
     */
    private ControlePainelPrincipal painelPrincipal;
    /**
     * Replaced on every call to chamaTelaGerarNumeracaoFlexivel.
     */
    private ControleGerarNumeracaoFlexivel controleNumeracaoFlexivel;

    /**
     * mapa must be a Map<String, Long> holding "serial" and "numeroDeRamais". An exception inside
     * the block is thrown to the caller, which logs it, so no half-built controller is returned.
     */
    public ControleCentralOptymus16(Object mapa, ControlePainelPrincipal controlePainelPrincipal) throws IOException, InterruptedException, Exception
    {

        try {
            this.acessoMemoria = new Optymus16AcessoMemoria();
            this.mapaCentral = (Map<String, Long>) mapa;
            // The "serial" value is read as a Long, so it must be stored as a Long.
            this.central = ServiceLocator.getCentralService().consultarCentral(Long.toString(mapaCentral.get("serial")), EnumCentrais.OPTYMUS16);
            // String.valueOf turns a Long such as 16 into "16", which parses to 16; a missing key
            // yields "null" and a NumberFormatException.
            central.setNumeroDeRamais(Integer.parseInt(String.valueOf(mapaCentral.get("numeroDeRamais"))));
            // The view needs the serial, so it can only be built after the central is loaded.
            this.painel_Optymus16View = new ViewOptymus16(this,central.getSerial());
            // The central's E2PROM must be an E2PROMOptymus16, or this cast throws
            // ClassCastException.
            this.acessoMemoria.setMemoria((E2PROMOptymus16) central.getE2Prom());
            this.gerenciadorDeComandos = new Optymus16GerenciadorDeComandos(this);
            gerenciadorDeComandos.setCentral(central);
            this.painelPrincipal = controlePainelPrincipal;
            // Loaded last; if the language code cannot be read, the exception leaves the
            // constructor through the rethrow below.
            resourceBundle = ResourceBundle.getBundle("internacionalizacao/ControleCentralOptymus16" + getIdiomaDoSistema());

        } catch (Exception e) {
            e.printStackTrace(System.err);
            throw e;
        }

    }

    public Optymus16AcessoMemoria getOptymus16AcessoMemoria()
    {
        return this.acessoMemoria;
    }
    
  

    /**
     * Builds a new flexible-numbering controller on each call, parented on the main panel, and
     * opens its screen. If construction throws, the error is logged, and the last line then runs
     * with whatever value the field already held.
     */
    public void chamaTelaGerarNumeracaoFlexivel()
    {

        try {
            controleNumeracaoFlexivel = new ControleGerarNumeracaoFlexivel(painelPrincipal, this,getIdiomaDoSistema());
        } catch (Exception ex) {
            Logger.getLogger(ControleCentralOptymus16.class.getName()).log(Level.SEVERE, null, ex);
            new GeradorLog(ex).salvarLog();
        }
        controleNumeracaoFlexivel.chamaTelaGerarNumeracaoFlexivel();
    }

    @Override
    public Central getCentral()
    {
        return this.central;
    }

    @Override
    public void atualizarTela()
    {
        this.painel_Optymus16View.atualizarTela();

    }

 

    /**
     * Proposes a file name from the folder name, serial, model description and central name, lets
     * the user confirm or change it, and writes the E2PROM programming matrix as XML through
     * ManipuladorDeArquivos. Example: folder "Backup", serial 1234 and central name "Bloco" give
     * Backup/1234_<model>_Bloco_Backup inside the base folder on drive C.
     */
    @Override
    public boolean salvarProgramacao(String nomeDoArquivo)
    {
                String mensagemJaExiste = resourceBundle.getString("ControleCentralOptymus16.ja.existe.arquivo");

        File selectedFile;

        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml");
        chooser.addChoosableFileFilter(filter);
        String caminhoArquivo = "C://JFL//JFL Programador Linha Comunicação//" + nomeDoArquivo + "//" + String.valueOf(this.getCentral().getSerial()) + "_" + EnumCentrais.OPTYMUS16.getDescricao() + "_" + this.acessoMemoria.getNomeDaCentral() + "_" + nomeDoArquivo;
        File file = new File(caminhoArquivo);
        File dir = new File("C://JFL//JFL Programador Linha Comunicação//" + nomeDoArquivo);
        // mkdir creates only this last folder level; if the folder already exists, nothing
        // changes.
        dir.mkdir();
        chooser.setCurrentDirectory(file);
        chooser.setSelectedFile(file);
        chooser.setDialogTitle("Selecione o arquivo");
        int i = chooser.showSaveDialog(chooser);
        if (i == JFileChooser.APPROVE_OPTION) {
            selectedFile = chooser.getSelectedFile();
            // contains, not endsWith, so a name like "a.xml.bak" also takes this branch.
            if (selectedFile.getName().contains(".xml")) {

                if (!selectedFile.exists()) {

                    if (!ManipuladorDeArquivos.getManipulador().salvaProgramacao(selectedFile, this.getCentral().getE2Prom().getMatrizProgramacao(), EnumCentrais.OPTYMUS16)) {
                        return false;
                    }
                } else {

                    Object[] opcoes = new Object[]{resourceBundle.getString("ControleCentralOptymus16.sim"), resourceBundle.getString("ControleCentralOptymus16.nao")};
                    // showOptionDialog returns the index of the chosen button, so "sim" at index 0
                    // matches YES_OPTION (0). Choosing "nao" gives 1 and closing the dialog gives
                    // -1, and both count as a refusal.
                    int option = JOptionPane.showOptionDialog(null, mensagemJaExiste, resourceBundle.getString("ControleCentralOptymus16.salvar.arquivo"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                    if (option == JOptionPane.YES_OPTION) {

                        if (!ManipuladorDeArquivos.getManipulador().salvaProgramacao(selectedFile, this.getCentral().getE2Prom().getMatrizProgramacao(), EnumCentrais.OPTYMUS16)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } else {

                // For a name typed without the extension, the existing-file check uses the path
                // with ".xml" appended, while the save call below receives the name as typed.
                if (!new File(selectedFile.getPath() + ".xml").exists()) {

                    if (!ManipuladorDeArquivos.getManipulador().salvaProgramacao(selectedFile, this.getCentral().getE2Prom().getMatrizProgramacao(), EnumCentrais.OPTYMUS16)) {
                        return false;
                    }

                } else {
                    
                    Object[] opcoes = new Object[]{resourceBundle.getString("ControleCentralOptymus16.sim"),  resourceBundle.getString("ControleCentralOptymus16.nao")};
                    int option = JOptionPane.showOptionDialog(null, mensagemJaExiste, resourceBundle.getString("ControleCentralOptymus16.salvar.arquivo"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                    if (option == JOptionPane.YES_OPTION) {

                        if (!ManipuladorDeArquivos.getManipulador().salvaProgramacao(selectedFile, this.getCentral().getE2Prom().getMatrizProgramacao(), EnumCentrais.OPTYMUS16)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }

        } else {
            // The user cancelled the chooser, so nothing was written.
            return false;
        }
        return true;

    }

    /**
     * Replaces the central's E2PROM matrix with the contents of an XML file chosen from the base
     * folder, then refreshes the view. A missing file or a name without ".xml" only shows a
     * message and leaves memory unchanged. Anything thrown while reading the file reaches the
     * caller.
     */
    @Override
    public void abrirArquivo() throws Exception
    {

        File selectedFile;

        JFileChooser chooser = new JFileChooser();
        File file = new File("C://JFL//JFL Programador Linha Comunicação//");

        chooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml");
        chooser.addChoosableFileFilter(filter);

        chooser.setCurrentDirectory(file);
        // The central's view panel is the dialog's parent.
        int i = chooser.showOpenDialog(this.getCentralView());

        if (i == JFileChooser.APPROVE_OPTION) {
            selectedFile = chooser.getSelectedFile();

            if (selectedFile.exists()) {

                if (selectedFile.getName().contains(".xml")) {
                    this.central.getDetalhes();
                    this.central.getE2Prom().setMatrizProgramacao(ManipuladorDeArquivos.getManipulador().abrirArquivo(selectedFile.getPath(), EnumCentrais.OPTYMUS16));

                    // Refresh so that the widgets show the values of the newly loaded matrix.
                    this.atualizarTela();
                } else {
                    UtilMensagens.getUtil().mostraMensagem(resourceBundle.getString("ControleCentralOptymus16.arquivo.deve.extensao.xml"), "", (JDialog) null, true);
                }

            } else {
                UtilMensagens.getUtil().mostraMensagem(resourceBundle.getString("ControleCentralOptymus16.erro.arquivo.nao.existe"), "", (JDialog) null, true);
            }

        } else {

            return;
        }

    }


    @Override
    public void habilitarCheckBoxPrincipal(boolean habilitarEspecifico,boolean sempreHabilitado)
    {
        this.painel_Optymus16View.habilitarCheckBoxPrincipal(habilitarEspecifico,sempreHabilitado);
       
        
    }

    @Override
    public GerenciadorDeComandos getGerenciadorDeComando()
    {
        return gerenciadorDeComandos;
    }

    /**
     * Final, so subclasses keep the same language code; it selects the message bundle.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception
    {
        return Util.getUtil().getSigla_idioma();
    }

    @Override
    public Map<Integer, byte[]> getDadosReceberProgramacao(byte[] destino)
    {
        // Passes destino through unchanged; the returned map holds the byte blocks keyed by
        // Integer, as the command manager builds them.
        return gerenciadorDeComandos.getDadosReceberProgramacao(destino);
    }

    @Override
    public Map<Integer, byte[]> getDadosEnviarProgramacao(byte[] destino)
    {
        return gerenciadorDeComandos.getDadosEnviarProgramacao(destino);
    }

    @Override
    public void salvarDadosNaMemoria(Long numeroSerieEquipamento, byte[] dados, byte endereco1, byte endereco2)
    {
        // The address comes from the two bytes endereco1 and endereco2. Failures are printed and
        // logged, not thrown, so the caller is not told about them.
        try {
            acessoMemoria.escreveNaMatrizPorEndereco(endereco1, endereco2, dados);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
        }

    }

    @Override
    public void salvarDadosNaMemoriadeComparacao(Long numeroSerieEquipamento, byte[] dados)
    {

        try {
            // The first two bytes of dados are the address, and the whole array, address included,
            // is passed as the data. An array shorter than two bytes throws here, and that is
            // caught and logged.
            this.acessoMemoria.escreveNaMatrizDeComparacaoPorEndereco(dados[0], dados[1], dados);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

    }

    @Override
    public String getSenhaProg()
    {
        return this.acessoMemoria.getSenhaProg();
    }

    @Override
    public void setSenhaProg(String campo)
    {
        this.acessoMemoria.setSenhaProg(campo);
    }

    @Override
    public void salvarProgramacaoNoBancoDeDados(long idInstalacao)
    {
        // Writes only when an E2PROM is present and the serial is nonzero. The installation id is
        // set on the central before the update. Errors are logged and not thrown.
        try {
            if (this.getCentral().getE2Prom() != null) {
                if (this.getCentral().getSerial() != 0) {
                    this.getCentral().setIdInstalacao_fk(idInstalacao);
                    ServiceLocator.getCentralService().update(this.getCentral());
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

    }

    @Override
    public JPanel getCentralView()
    {
        return this.painel_Optymus16View;
    }

    @Override
    public String setTempoDePanico(String campo)
    {
        // Returns the String that the memory layer gives back for the value it was handed.
        return this.acessoMemoria.setTempoPanico(campo);
    }

    @Override
    public String getTempoDePanico()
    {
        return this.acessoMemoria.getTempoPanico();
    }

    /**
     * Position strings are parsed as decimal ints; a value that is not a number throws
     * NumberFormatException to the caller, and the same holds for the other position-based
     * accessors below.
     */
    public void setNomeDoRamal(String posicao, String nome)
    {
        this.acessoMemoria.setNomeDoRamal(Integer.parseInt(posicao), nome);
    }

    public String getNomeDoRamal(String name)
    {
        return this.acessoMemoria.getNomeDoRamal(Integer.parseInt(name));
    }

    @Override
    public void setNumeroFlexivelDoRamal(String posicao, String campo)
    {
        this.acessoMemoria.setNumeroFlexivelRamal(Integer.parseInt(posicao), campo);
    }

    public String getNumeroFlexivel(String name)
    {
        return this.acessoMemoria.getNumeroFlexivelRamal(Integer.parseInt(name));
    }

    public void setNumeroHotRamal(String posicao, String campo)
    {
        this.acessoMemoria.setNumeroHotRamal(Integer.parseInt(posicao), campo);
    }

    public String getNumeroHotRamal(String name)
    {
        return this.acessoMemoria.getNumeroHotRamal(Integer.parseInt(name));
    }

    public void setTipo(String posicao, Integer valor)
    {
               
        // While the view reports that it is loading values, type changes are not written to
        // memory. setCarregandoProgramacao sets that flag.
        if(!this.painel_Optymus16View.isCarregandoValor())
        this.acessoMemoria.setTipo(Integer.parseInt(posicao), valor);

    }

    public int getTipo(String name)
    {
    	return this.acessoMemoria.getTipo(Integer.parseInt(name));
    }

    /**
     * Writes the name to memory and then renames the main panel tab. An empty name makes the tab
     * show the serial: serial 1234 with "" gives the title "1234". campo must not be null, because
     * isEmpty is called after the memory write.
     */
    public void setNomeDaCentral(String campo)
    {
        this.acessoMemoria.setNomeDaCentral(campo);
        if (campo.isEmpty()) {
            painelPrincipal.atualizarNomeTabs(this.central.getSerial(), String.valueOf(this.central.getSerial()));
        } else {
            painelPrincipal.atualizarNomeTabs(this.central.getSerial(), campo);
        }
    }

    @Override
    public String getNomeDaCentral()
    {
        return this.acessoMemoria.getNomeDaCentral();
    }

    @Override
    public ArrayList<String> getListaRamais()
    {

        // The number of extensions comes from the constructor map.
        return this.acessoMemoria.getListaRamais(this.central.getNumeroDeRamais());

    }

    @Override
    public List<Ramal> getListaHotRamais()
    {
     // Each returned Ramal is stamped with this central's serial before it is handed out.
     List<Ramal> listaHotRamais = this.acessoMemoria.getListaHotRamais(this.central.getNumeroDeRamais());
               
              for(Ramal ramal : listaHotRamais)
              {
                  ramal.setNumeroDeSerieDeCentral(this.getCentral().getSerial());
              }
                  return listaHotRamais;
    }

    @Override
    public ArrayList<String> getListaRamaisTipoPorteiro()
    {
        return this.acessoMemoria.getListaRamaisTipoPorteiro(this.central.getNumeroDeRamais());
    }

    @Override
    public ArrayList getListaRamaisTipoPortaria()
    {
        return this.acessoMemoria.getListaRamaisTipoPortaria(this.central.getNumeroDeRamais());

    }

    public void setTipoCentral(boolean selected)
    {
        this.acessoMemoria.setTipoCentral(selected);

    }

    public boolean getTipoCentral()
    {
        return this.acessoMemoria.getTipoCentral();
    }

    @Override
    public boolean getHabilitarModoPortaria()
    {
        return this.acessoMemoria.getHabilitarModoPortaria();
    }

    @Override
    public void setHabilitarModoPortaria(boolean habilitar)
    {
        this.acessoMemoria.setHabilitarModoPortaria(habilitar);
    }

    @Override
    public boolean getHabillitadoCheckCentralPrincipal()
    {
        // The main-central checkbox state is the central-type flag stored in memory.
        return this.getTipoCentral();
    }

    @Override
    public RelatorioProgramacaoEquipamentos getRelatorioProgramacaoEquipamentos()
    {

        // Builds a new report on each call from the current memory image and the central record;
        // the extension list uses the no-argument getListaRamais overload.
        RelatorioProgramacaoEquipamentos relRelatorioProgramacaoEquipamentos = new RelatorioProgramacaoEquipamentos();
        relRelatorioProgramacaoEquipamentos.setListaRamais(this.acessoMemoria.getListaRamais());
        relRelatorioProgramacaoEquipamentos.setNomeDaCentral(this.acessoMemoria.getNomeDaCentral());
        relRelatorioProgramacaoEquipamentos.setNumeroDeSerie(String.valueOf(this.central.getSerial()));
        relRelatorioProgramacaoEquipamentos.setModeloDaCentral(this.central.getDetalhes().getDescricao());
        relRelatorioProgramacaoEquipamentos.setVersaoDaCentral(this.central.getVersao());
        return relRelatorioProgramacaoEquipamentos;

    }

    @Override
    public void carregaNumeracaoFlexivel(String[] ramaisNumFlex)
    {

        // Pushes the numbers generated by the flexible-numbering screen into the view.
        this.painel_Optymus16View.carregaNumeracaoFlex(ramaisNumFlex);

    }

    @Override
    public String[] retornaNumeracaroFlexivel()
    {
        // Positions are 1-based: with 3 extensions, indices 0, 1 and 2 hold the numbers for
        // positions "1", "2" and "3". With 0 extensions the result is an empty array.
        int numeroDeRamais = this.central.getNumeroDeRamais();
        String[] numFlex = new String[numeroDeRamais];
        for (int c = 0; c < numeroDeRamais; c++) {
            numFlex[c] = this.getNumeroFlexivel(String.valueOf(c + 1));
        }

        return numFlex;
    }

    @Override
    public Ramal getInformacoesRamal(byte numeroFisicoDoRamal)
    {
        return this.acessoMemoria.getInformacoesRamal(numeroFisicoDoRamal);
       
    }

    @Override
    public void setFocusCampoHotRamal(int ramal, String mensagemToolTip)
    {

        this.painel_Optymus16View.setFocusCampoHotRamal(ramal, mensagemToolTip);
        

    }

    /**
     * Sets the view's loading flag; while it is true, setTipo ignores type changes.
     */
    public void setCarregandoProgramacao(boolean valor)
    {
        this.painel_Optymus16View.setCarregandoValor(valor);
    }


}
