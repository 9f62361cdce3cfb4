/*
 * Contract that each central controller fulfils, so the main panel, file handling and
 * communication code can work with any model. It exposes the view panel, the fields of the memory
 * image, the transfer data built by the command manager, and saving to XML files and the database.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.central;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.RelatorioProgramacaoEquipamentos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public interface IControleCentral<T>
{

    public JPanel getCentralView();

    public String getNomeDaCentral();

    public RelatorioProgramacaoEquipamentos getRelatorioProgramacaoEquipamentos();

    /**
     * Returns the data blocks to request or to send for the destino address bytes, keyed by
     * Integer; the shown implementation delegates both methods to its command manager.
     */
    public Map<Integer, byte[]> getDadosReceberProgramacao(byte[] destino);

    public Map<Integer, byte[]> getDadosEnviarProgramacao(byte[] destino);

    public GerenciadorDeComandos getGerenciadorDeComando();

    /**
     * Stores bytes received from the equipment at a memory address given as two bytes.
     */
    public void salvarDadosNaMemoria(Long numerodeSerieDoEquipamento, byte[] dados, byte endereco1, byte endereco2);

    /**
     * The shown implementation takes the address from dados[0] and dados[1].
     */
    public void salvarDadosNaMemoriadeComparacao(Long numerodeSerieCentral, byte[] dados);

    public void salvarProgramacaoNoBancoDeDados(long idInstalacao);

    public String getSenhaProg();

    public void setSenhaProg(String campo);

    /**
     * Returns false when the user cancels, declines to overwrite an existing file, or the file
     * cannot be written.
     */
    public boolean salvarProgramacao(String nomedoArquivo);

    public void abrirArquivo() throws Exception;

    public void atualizarTela();

    public Central getCentral();

    /**
     * Returns a String produced by the memory layer for the value given.
     */
    public String setTempoDePanico(String campo);

    public String getTempoDePanico();

    public ArrayList<String> getListaRamais();

    public List<Ramal> getListaHotRamais();

    public ArrayList<String> getListaRamaisTipoPorteiro();

    /**
     * The shown implementation returns a raw ArrayList from the memory layer.
     */
    public ArrayList<Integer> getListaRamaisTipoPortaria();

    public Ramal getInformacoesRamal(byte numeroFisicoDoRamal);

    public void setFocusCampoHotRamal(int ramal, String mensagemToolTip);

    public boolean getHabilitarModoPortaria();

    public void setHabilitarModoPortaria(boolean habilitar);

    public void habilitarCheckBoxPrincipal(boolean habilitarEspecifico,boolean sempreHabilitado);

    public boolean getHabillitadoCheckCentralPrincipal();
    public void carregaNumeracaoFlexivel(String[] ramaisNumFlex);
    /**
     * Returns one flexible number per extension, with index 0 holding extension 1.
     */
    public String[] retornaNumeracaroFlexivel();
    public void setNumeroFlexivelDoRamal(String posicao, String campo);

}
