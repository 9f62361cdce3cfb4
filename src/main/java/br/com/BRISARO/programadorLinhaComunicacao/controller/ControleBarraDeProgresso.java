package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.BarraDeProgresso;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Controlador da View genérica de Barra de Progresso
 * @see BarraDeProgresso
 *
 */
public class ControleBarraDeProgresso {
	private BarraDeProgresso barraDeProgresso;
	JFrame janelaPai;
	
	public void configurarBarraDeProgresso(Frame view,boolean modal){
		try {
			if(barraDeProgresso != null){
				// Hiding the old bar is queued on the event thread, while the new bar is built
				// right away on the calling thread; the task keeps the old bar, not the field.
				final BarraDeProgresso barraAnterior = barraDeProgresso;
				SwingUtilities.invokeLater(()->barraAnterior.setVisible(false));
			}
			
			// A null view keeps the previous parent window. On a first call with null,
			// requestFocus fails and the error is only logged.
			if(view != null){
				// Only a JFrame is accepted here. Any other Frame throws ClassCastException, which
				// is logged below.
				janelaPai = (JFrame) view;
			}
			
			barraDeProgresso = new BarraDeProgresso(janelaPai,modal,this);
			barraDeProgresso.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			janelaPai.requestFocus();
		
		}catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}
	
	/**
	 * Configura a Barra de Progresso
	 * @param maximoValorDaBarra
	 */
	public void setMaximoValorDaBarra(final Integer maximoValorDaBarra) {
		// barraDeProgresso is read when the task runs, so if the bar was replaced by then, the new
		// bar receives the value.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				barraDeProgresso.setMaximoValorDaBarra(maximoValorDaBarra);
			}
		});
	}
	
	/**
	 * Incrementa sua barra de status
	 */
	public  void incrementarBarraDeStatus() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				// Increments posted while the bar is hidden are dropped, not stored for later.
				if(barraDeProgressoVisivel()){
					barraDeProgresso.incrementarBarraDeStatus( );
				}
				
			}
		});

	}
	
	/**
	 * Atualiza a mensagem de texto da Barra de Progresso
	 * @param mensagem
	 */
	public  void atualizarMensagem(final String mensagem) {
				// Unlike the methods above, this and the following setters call the bar directly
				// on the caller's thread. Calling them before configurarBarraDeProgresso throws
				// NullPointerException.
				barraDeProgresso.atualizarMensagem(mensagem);

	}
	
	/**
	 * Habilita o botão da Barra de Progresso
	 * @param sim
	 */
	public void habilitarBotao(final boolean sim) {
				barraDeProgresso.habilitarBotao(sim);
	}
	
	/**
	 * Habilita o estilo indeterminado da Barra de Progresso
	 * @param sim
	 */
	public void barraIndeterminada(final boolean sim) {
				barraDeProgresso.barraIndeterminada(sim);
	}
	
	/**
	 * Zera a Barra de Progresso
	 */
	public void zerarBarra() {
				barraDeProgresso.zerarBarra();
	}
	
	/**
	 * Habilita o percentual da barra
	 * @param sim
	 */
	public void habilitarMostrarPercentual(final boolean sim) {
				barraDeProgresso.habilitarMostrarPercentual(sim);
	}
	
	/**
	 * deixa a barra de progresso visivel ou não com as devidas configurações!
	 * @param mensagem é o texto que será setado na barra de progresso
	 * @param barraIndeterminada é a opção para deixar a barra indeterminada 
	 * @param maximoValorDaBarra quantidade máxima de steps
	 * @param habilitarMostraPercentual mostra ou não mostra o percentual completo
	 * @param habilitarBotao mostra ou não o botão cancelar operação
	 * @param visivel torna visível a barra ou não...
	 */
	public void mostrarBarraDeProgresso(final String mensagem,final boolean barraIndeterminada, final int maximoValorDaBarra, final boolean habilitarMostraPercentual,final boolean habilitarBotao, final boolean visivel) {
		try {
			// Does nothing until configurarBarraDeProgresso has created a bar.
			if(barraDeProgresso != null){
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						if(visivel){
							zerarBarra();
							barraDeProgresso.atualizarMensagem(mensagem);
							barraDeProgresso.barraIndeterminada(barraIndeterminada);
							barraDeProgresso.setMaximoValorDaBarra(maximoValorDaBarra);
							// The settings are applied before setVisible, so the dialog opens already
							// configured; its modality stays as configurarBarraDeProgresso built it.
							barraDeProgresso.habilitarMostrarPercentual(habilitarMostraPercentual);
							barraDeProgresso.habilitarBotao(habilitarBotao);
							
						}
						
						// With visivel false the bar is only hidden, and its settings and value
						// stay as they were.
						barraDeProgresso.setVisible(visivel);
						
					}
				});				
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
		
	}


	/**
	 * Caso a Barra de Proressos for instanciada, ela terá seu valor de visibilidade retornado, senão será retornado false
	 * @return caso a barra de progresso for instanciada será retornado o valor de visibilidade da barra de progressos. senão retornará false
	 */
	public boolean barraDeProgressoVisivel() {
		// Returns false before any bar has been configured.
		if(barraDeProgresso != null){
			return barraDeProgresso.isVisible();
		}
		
		return false;
		
	}

	/**
	 * Envia pedido de cancelamento do comando em execução através do <code>GerenciadorDeComandos</code>
	 */
	public void cancelaComando() throws IOException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
		ServiceLocator.getGerenciadorDeComandos().cancelar(true);
	}
}
