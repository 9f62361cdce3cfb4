/*
 * Central access point for shared services, each created lazily on first request and reused for
 * the rest of the run. Most getters use double-checked locking on a volatile field, locking on the
 * service's own class object, so concurrent first calls build a single instance. The progress bar
 * controller differs: its getter is synchronized, and callers decide when a fresh one replaces the
 * current one.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model;

import br.com.BRISARO.persistenciaBanco.service.CentralService;
import br.com.BRISARO.persistenciaBanco.service.ConfiguracoesSistemaService;
import br.com.BRISARO.persistenciaBanco.service.InstalacaoService;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleBarraDeProgresso;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.Optymus16AcessoMemoria;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.service.RelatorioProgramacaoEquipamentosService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class ServiceLocator {

	/**
	 * volatile is what lets the unlocked first null check in the getters see a fully constructed
	 * instance.
	 */
	private static volatile CentralService centralService;
	
	private static volatile ConfiguracoesSistemaService configuracoesSistemaService;
	
	private static volatile RelatorioProgramacaoEquipamentosService relatorioProgramacaoEquipamentosService;
	
	private static volatile InstalacaoService instalacaoService;
	
	private static volatile Optymus16AcessoMemoria optymus16AcessoMemoria;
	
	private static volatile GerenciadorDeComandos gerenciadorDeComandos;
	
	/**
	 * Not volatile; it is only read and written inside the synchronized getter below.
	 */
	private static ControleBarraDeProgresso controleBarraDeProgresso;
	
	public static CentralService getCentralService() {
    	
		// The outer check skips the lock once the field is set; the inner one stops a thread that
		// waited on the lock from building a second instance.
		if (centralService == null) {
			
			synchronized (CentralService.class) {
				
				if (centralService == null) {
					
					centralService = new CentralService();
				
				}
			
			}
		
		}
		
		return centralService;
	
	}
	
	public static InstalacaoService getInstalacaoService() throws Exception {

		if (instalacaoService == null) {
			
			synchronized (InstalacaoService.class) {
				
				if (instalacaoService == null) {
					
					instalacaoService = new InstalacaoService();
				
				}
			
			}

		}
		
		return instalacaoService;

	}

	public static ConfiguracoesSistemaService getConfiguracoesSistemaService(){
    	
		if (configuracoesSistemaService == null) {
			
			synchronized (ConfiguracoesSistemaService.class) {
				
				if (configuracoesSistemaService == null) {
					
					configuracoesSistemaService = new ConfiguracoesSistemaService();
				
				}
			
			}

		}
		
		return configuracoesSistemaService;
	
	}
	
	public static Optymus16AcessoMemoria getOptymus16AcessoMemoriaService() throws Exception {

		if (optymus16AcessoMemoria == null) {
			
			synchronized (Optymus16AcessoMemoria.class) {
				
				if (optymus16AcessoMemoria == null) {
					
					optymus16AcessoMemoria = new Optymus16AcessoMemoria();
				
				}
			
			}

		}
		
		return optymus16AcessoMemoria;

	}
	
	public static GerenciadorDeComandos getGerenciadorDeComandos() 
			throws IOException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, 
			IllegalArgumentException, InvocationTargetException {

		if (gerenciadorDeComandos == null) {
			
			synchronized (GerenciadorDeComandos.class) {
				
				if (gerenciadorDeComandos == null) {
						
					// A constructor failure is printed and logged, the field stays null and null
					// is returned; the next call tries to build it again.
					try {
						
						gerenciadorDeComandos = new GerenciadorDeComandos();
						
					} catch (Exception ex) {
						
						ex.printStackTrace(System.err);

						new GeradorLog(ex).salvarLog();
					
					}
				
				}
			
			}
		
		}
		
		return gerenciadorDeComandos;
	
	}
	
	public static RelatorioProgramacaoEquipamentosService getRelatorioEventosService() throws Exception {

		if (relatorioProgramacaoEquipamentosService == null) {
			
			synchronized (RelatorioProgramacaoEquipamentosService.class) {
				
				if (relatorioProgramacaoEquipamentosService == null) {
					
					relatorioProgramacaoEquipamentosService = new RelatorioProgramacaoEquipamentosService();
				
				}
			
			}
		
		}
		
		return relatorioProgramacaoEquipamentosService;
	
	}
	
	public static synchronized ControleBarraDeProgresso getControleBarraDeProgresso(boolean criarNovaInstancia) throws Exception {
		
		// With true, the current controller, if any, is first called with an empty message, zero
		// and all flags false, then replaced by a new anonymous subclass instance. With false, the
		// current one is returned unchanged, which is null until some call has passed true.
		if (criarNovaInstancia) {
			
			if (controleBarraDeProgresso != null) {
				
				controleBarraDeProgresso.mostrarBarraDeProgresso("", false, 0, false, false, false);
				
			}
			
			controleBarraDeProgresso = new ControleBarraDeProgresso() {};

		}
		
		return controleBarraDeProgresso;
	
	}

}
