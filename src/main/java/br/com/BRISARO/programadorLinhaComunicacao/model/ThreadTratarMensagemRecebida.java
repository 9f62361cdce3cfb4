/*
 * Carries one received byte message to the communication medium's observers on whichever thread
 * runs it, then logs anything thrown by the trailing finalize call.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;

public class ThreadTratarMensagemRecebida implements Runnable {
	IMeioComunicacao meioDeComunicacao;
	byte[] mensagemRecebida;
	
	public ThreadTratarMensagemRecebida(IMeioComunicacao meioDeComunicacao,byte[] mensagemRecebida){
		this.meioDeComunicacao=meioDeComunicacao;
		// The array is stored as given, not copied.
		this.mensagemRecebida=mensagemRecebida;
	}

	@Override
	public void run() {
		meioDeComunicacao.notifyObservers(mensagemRecebida);

		try {
			finalize();
		} catch (Throwable e) {
			
			e.printStackTrace(System.err);

			new GeradorLog(e).salvarLog();
			
		}
	}

}
