package br.com.BRISARO.programadorLinhaComunicacao.controller;

/**
 * Implemented by controllers that report the system language sigla; ControleConfiguracoesSistema
 * reads it from Util.
 */
public interface ControleIdioma {
	
	/**
	 * Retorna o ídioma padrão do sistema
	 * @return sigla do idioma do sistema
	 * @throws Exception se houver problema ao obter o idioma
	 */
	public  String getIdiomaDoSistema() throws Exception;
}
