/*
 * Defines the contract for a diagnostic screen controller: opening it under a parent frame,
 * tracking whether a connection is active, refreshing the display from received bytes, switching
 * it to connected state, and starting or stopping the diagnostic update commands. The constants
 * are implicitly public static final keys shared by implementations.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;

public interface IControleDiagnostico {
	
	 /**
	  * Interface fields are implicitly public, static and final, so the modifiers here are
	  * redundant.
	  */
	 static final String STATUS_COMUNICACAO_ETHERNET = "statusComunicacaoEthernet";
	 static final String MODELO_VERSAO_MODULO_ETHERNET = "modeloVersaoModuloEthernet";
	 static final String STATUS_CONEXAO_ETHERNET = "statusConexaoEthernet";
	 static final String STATUS_COMUNICACAO_GPRS = "statusComunicacaoGPRS";
	 static final String MODELO_VERSAO_MODULO_GPRS = "modeloVersaoModuloGPRS";
	 static final String STATUS_CONEXAO_GPRS = "statusConexaoGPRS";
	 static final String DHCP = "DHCP";
	 static final String CONFLITO = "CONFLITO";
	 static final String CABO_ETHERNET = "CABO_ETHERNET";
	 static final String DDNS = "DDNS"; 
	 static final String STATUS_REDE_SEM_FIO = "STATUS_REDE_SEM_FIO";
	 static final String STATUS_CONEXAO_INTERNET = "STATUS_CONEXAO_INTERNET";
	 static final String SINAL_WI_FI = "SINAL_WI_FI";
	 static final String SIM_CARD = "SIM_CARD";
	 static final String SINAL_GPRS = "SINAL_GPRS";    
	 static final String OPERADORA = "OPERADORA";  
	 static final String NOTIFICACAO = "NOTIFICACAO";
	 
	void abrirTelaDiagnostico(JFrame janelaPai) throws IOException, 
	ClassNotFoundException, NoSuchMethodException, InstantiationException, 
	IllegalAccessException, IllegalArgumentException, 
	InvocationTargetException, Exception;
	
	boolean isConexaoAtiva();

	void setConexaoAtiva(boolean conexaoAtiva);

	/**
	 * The byte layout is defined by the implementing class.
	 */
	void atualizarDaDosTela(byte[] serialCentralConcatNivelDeAcesso);

	void configurarTelaDiagnosticoParaConectada(boolean conectarBooleano);

	/**
	 * Start and stop form a pair; implementations decide how repeated calls behave.
	 */
	void pararEnvioComandoAtualizacaoDiagnostico() throws IOException,
			ClassNotFoundException, NoSuchMethodException,
			InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, Exception;

	void iniciarEnvioComandoDiagnostico() throws IOException,
			ClassNotFoundException, NoSuchMethodException,
			InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, Exception;
}
