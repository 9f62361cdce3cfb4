/*
 * Defines what the monitoring controller offers. It opens the window with or without a parent
 * frame, exposes the progress bar and the connection flag, and refreshes the screen either from
 * raw equipment bytes or from stored call and extension state. ControleMonitorar implements it.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleBarraDeProgresso;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;

import java.awt.Frame;

import javax.swing.JFrame;

public interface IControleMonitorarCentral {

    public JFrame getCentralView();

    public void criarMonitorarView(Frame frame) throws Exception;

    public void criarMonitorarView() throws Exception;

    public Central getCentral();

    public ControleBarraDeProgresso getControleBarraDeProgresso();

    public boolean isConexaoAtiva();

    public void configurarTelaMonitorarParaConectada(boolean conexaoAtiva);

    /**
     * Takes the raw status bytes received from the equipment.
     */
    void atualizarDaDosTela(byte[] dados) throws Exception;

    void atualizarDaDosLigacoes();

    void atualizarDadosRamais();

    void conectarEthernet(String caminhoDaChave, String enderecoIP) throws Exception;

    void getConfiguracaoTelaDeAcordoComPermissoes();

    GerenciadorDeComandos getGerenciadorDeComandos() throws Exception;
}
