/*
 * Contract for a transport that sends raw frames, hands received frames to a handler thread,
 * reports a timeout and, as an ISubject, manages observers.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio;

import br.com.BRISARO.persistenciaBanco.service.ISubject;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;

public interface IMeioComunicacao extends ISubject {

    public int getTimeOutMeioDeComunicacao();

    public void setGerenciadorDeComandos(GerenciadorDeComandos gerenciadorDeComandos);

    public void iniciaThreadTratarMensagemRecebida(byte[] mensagem);

    public void pararThreadMensagemRecebida();

    public void enviarDados(byte[] mensagemHaSerEnviada);
}
