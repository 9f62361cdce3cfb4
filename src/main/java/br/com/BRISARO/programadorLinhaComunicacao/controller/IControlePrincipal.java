package br.com.BRISARO.programadorLinhaComunicacao.controller;

import java.awt.Frame;

/**
 * Lets other code show messages and toggle actions without holding ControlePrincipal. Its getView
 * returns a JFrame.
 */
public interface IControlePrincipal {

	/**
	 * mostra uma mensagem na tela sem ter que se criar uma referencia ao controle 
	 * de diagnostico
	 * 
	 * @param textoDaTela1
	 * @param textoDaTela2
	 * @param exibirBotaoCancelar
	 */
	void mostrarMensagem(String textoDaTela1, String textoDaTela2, boolean exibirBotaoCancelar);
	
	/**
	 * seta comandos para central conectadas ou desconectadas
	 * 
	 * @param centralConectada
	 * @throws Exception 
	 */
	void configurarParaCentralConectada(boolean centralConectada) throws Exception; 
	
	/**
	 * retorna a tela principal
	 * 
	 * @return
	 */
	Frame getView();
}
