package br.com.BRISARO.programadorLinhaComunicacao.arquivo;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;

import java.awt.HeadlessException;
import java.io.File;

/**
 * Classe manipuladora de arquivos.
 *
 */
public class ManipuladorDeArquivos {

	private Arquivo arquivo;
	
	private static  byte [][] matrizProgramacaoPadrao;
	
	private static ManipuladorDeArquivos manipulador;
	
	private EnumCentrais centralAtual;

	private ManipuladorDeArquivos(){
    	arquivo = Arquivo.getInstance();
    }
	
	/**
	 * Retorna a instância única do manipulador de arquivos.
	 * @return instância do manipulador de arquivos
	 */
	public static ManipuladorDeArquivos getManipulador() {
		// Creates the single instance lazily. The lock on Util.class is only taken while the
		// instance is still null.
		if (manipulador == null) {
			synchronized (Util.class) {
				if (manipulador == null) {
					manipulador = new ManipuladorDeArquivos();
				}
			}
		}

		return manipulador;
	}
	
	// Initialization On Demand Holder idiom (thread-safe version)
	static final class ManipuladorInstanceHolder {
		static final ManipuladorDeArquivos instance = new ManipuladorDeArquivos();
	}
	
	public  byte [][] abrirArquivo(String path,EnumCentrais enumCentral) throws Exception{
		byte [] arquivoConvertidoEmVetorBytes =  arquivo.abreEretornaArquivo(path);
		
		// The flat file bytes are reshaped into the central's rows × columns.
		return Util.getUtil().converteVetorBytesParaMatrizBytes(enumCentral.numeroLinhasMatriz, enumCentral.numeroColunasMatriz, arquivoConvertidoEmVetorBytes);
		
	}
	
	
	public  boolean salvaProgramacao(File file,byte [][] matrizProgramacao,EnumCentrais enumCentral){
		try {
			// acrescenta a extensão .xml caso o nome do arquivo não a contenha
			if(file.getName().contains(".xml")){
				return arquivo.salvaProgramacao(Util.getUtil().converteMatrizBytesParaVetorBytes(enumCentral.numeroLinhasMatriz, enumCentral.numeroColunasMatriz, matrizProgramacao), file.getPath());
			}else{
				return arquivo.salvaProgramacao(Util.getUtil().converteMatrizBytesParaVetorBytes(enumCentral.numeroLinhasMatriz, enumCentral.numeroColunasMatriz, matrizProgramacao), file.getPath()+".xml");
			}
		
		} catch (HeadlessException e) {
			new GeradorLog(e).salvarLog();
			return false;
		}
	}
	
	public  void salvaProgramacao(File file,byte [] programacao){
		try {
			// acrescenta a extensão .xml caso o nome do arquivo não a contenha
			if(file.getName().contains(".xml")){
				arquivo.salvaProgramacao(programacao, file.getPath());
			}else{
				arquivo.salvaProgramacao(programacao, file.getPath()+".xml");
			}
		
		} catch (HeadlessException e) {
			new GeradorLog(e).salvarLog();
		}
	}
	
	
	public String retornaCaminho() {
		return arquivo.PastaCorrente();
	}

	/**
	 * Este método realiza a carga da configuração. <br>
	 * Os métodos getter não podem ser utilizados antes da chamada deste.
	 */
	public void carregaArquivoProgramacaoPadrao(EnumCentrais enumCentral) throws Exception {
		// Must be set before the copy below, because the copy reads its row and column counts from
		// centralAtual.
		centralAtual =enumCentral;
		
		// obter matriz referente a programação de fabrica da central desejada
		switch (enumCentral) {
		case OPTYMUS16:
			matrizProgramacaoPadrao = new byte[EnumCentrais.OPTYMUS16.getNumeroLinhasMatriz()][EnumCentrais.OPTYMUS16.getNumeroColunasMatriz()];
			break;
			
		default:
			break;
		}

		// Builds the path "<user.dir>/db/ProgPadrao<descricao>_V<ultima_versao_prog_padrao>.xml".
		copiarMatrizProgramacaoPadrao( abrirArquivo(System.getProperty("user.dir")+"/db/ProgPadrao"+enumCentral.getDescricao()+"_V"+enumCentral.ultima_versao_prog_padrao+".xml", enumCentral));
		
	}
	
	public synchronized byte[][] getMatrizProgramacaoPadrao() {
			return  matrizProgramacaoPadrao;
	}
	
	/**
	 * progPadrao must have at least as many rows and columns as centralAtual, or arraycopy throws.
	 */
	private synchronized void copiarMatrizProgramacaoPadrao(byte[][] progPadrao){
		for (int i = 0; i < centralAtual.getNumeroLinhasMatriz(); i++) {
			System.arraycopy(progPadrao[i], 0, matrizProgramacaoPadrao[i], 0, centralAtual.getNumeroColunasMatriz());
		}
		
	}

	

}
