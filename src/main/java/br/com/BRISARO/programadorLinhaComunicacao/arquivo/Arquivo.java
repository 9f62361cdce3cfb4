package br.com.BRISARO.programadorLinhaComunicacao.arquivo;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Classe responsável por conter os métodos de leitura, gravação e manipulação
 * no disco local. Oferece métodos para leitura e gravação de arquivo de
 * configuração, manipulação de arquivos e abertura e gravação de arquivos do
 * sistema.
 */
public class Arquivo {

	private String caminho;

	// Initialization On Demand Holder idiom (thread-safe version)
	static final class ArquivoInstanceHolder {
		/**
		 * The JVM creates this instance once, when the holder class is first touched, which
		 * happens on the first getInstance call.
		 */
		static final Arquivo instance = new Arquivo();
	}

	// Initialization On Demand Holder idiom (thread-safe version)
	public static synchronized Arquivo getInstance() {
		return ArquivoInstanceHolder.instance;
	}

	/**
	 * Método responsável por salvar a programação que está para ser gravada
	 * para o local selecionado pelo usuário ao acionar o botão salvar proggramação 
	 * ou salvar como.
	 * @param programacaoHaSerGravada é o vetor de bytes contendo a programação 
	 * o qual o usuário quer salvar em disco.
	 * @param urlArquivo é o endereço onde se o usuário definiu para salvar 
	 * o arquivo de programação.
	 * @return false quando a gravação falhou; a falha é registrada no log.
	 */
	public boolean salvaProgramacao(final byte[] programacaoHaSerGravada, final String urlArquivo) {
		try {
			// Every failure of saveToFile, a write error included, is logged here.
			saveToFile(programacaoHaSerGravada, urlArquivo);
			return true;

		} catch (Exception e1) {
			new GeradorLog(e1).salvarLog();
			return false;
		}

	}

	/**
	 * Método responsável por abrir o arquivo convertê-lo em vetor de bytes.
	 * @param path caminho onde se encontra o arquivo desejado.
	 * @return vetor de bytes contendo o conteúdo do arquivo aberto.
	 * @throws Exception em caso de erro na abertura do arquivo.
	 */
	public byte[] abreEretornaArquivo(final String path) throws Exception {
	
		// Goes through readFromFile, so a missing or unreadable file is thrown to the caller.
		return readFromFile(path);
		
	}


	/**
	 * Método responsável por obter o endereço onde se encontra a pasta
	 * corrente de execução do programa.
	 * @return String do caminho onde se encontra a pasta de execução do programa.
	 */
	public String PastaCorrente() {

		try {
			// The code source location gives the path of the running jar or classes folder.
			setCaminho(getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
			// Drops the first character and everything after the last '/', e.g. "/C:/app/prog.jar"
			// becomes "C:/app/".
			setCaminho(getCaminho().substring(1, getCaminho().lastIndexOf('/') + 1));
		} catch (URISyntaxException e1) {
			new GeradorLog(e1).salvarLog();
		}

		// If the URI cannot be parsed, the previous caminho is returned unchanged, or null if none
		// was ever set.
		return getCaminho();
	}

	/**
	 * Retorna o caminho onde se encontra o programa.
	 * @return String contendo o caminho.
	 */
	public String getCaminho() {
		return caminho;
	}

	/**
	 * Método responsável por ajustar o caminho para a pasta onde se encontra a
	 * pasta db do programa.
	 * @param caminho String contendo o caminho para o endereço da pasta.
	 */
	public void setCaminho(final String caminho) {
		this.caminho = caminho;
	}
	
	/**
	 * Salva em bytes no arquivo com le enviado. 
	 * @param dados representa o vertor de bytes que será gravado em disco.
	 * @param filePath representa o endereço absoluto onde será gravado o arquivo.
	 * @throws Exception em caso de que ocorrer problema na gravação do arquivo.
	 */
	public static void saveToFile(final byte[] dados, final String filePath) throws Exception {
		
		File file = new File(filePath);
		
		// FileOutputStream truncates an existing file. The two streams close in reverse order even
		// when the write fails, and the IOException reaches the caller, which logs it.
		try (FileOutputStream fileStream = new FileOutputStream(file); BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream)) {
			bufferedStream.write(dados);
			bufferedStream.flush();
		}
	}
	
	/**
	 * Método que lê o conteúdo em bytes contida em um arquivo e o retorna num
	 * vetor de bytes.
	 * @param path String informando o caminho para encontrar o arquivo.
	 * @return vetor de bytes contendo o conteúdo do arquivo desejado.
	 * @throws FileNotFoundException caso o arquivo não seja encontrado.
	 * @throws IOException para informar problema de leitura do arquivo.
	 */
	public static byte[] readFromFile(final String path) throws FileNotFoundException, IOException {

		File file = new File(path);
		int valor;
		// Starts at -1 because the index is incremented before each store, which puts the first
		// byte at 0.
		int index = -1;
		// The array is sized from the length the file has right now. A missing file gives length
		// 0.
		byte[] bytes = new byte[(int) file.length()];
		try(FileInputStream fileStream = new FileInputStream(file)) {
			BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);

			while ((valor = bufferedStream.read()) != -1) {
				index++;
				bytes[index] = (byte) valor;
			}
			
		}
		// A missing file (FileNotFoundException) or a read error is thrown to the caller, which
		// logs it, so no empty or partly filled array is taken as the file's content.
	
		return bytes;

	}

	
	
}
