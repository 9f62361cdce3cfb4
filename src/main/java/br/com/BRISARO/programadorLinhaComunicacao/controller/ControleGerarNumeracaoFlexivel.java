package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewGerarNumeracaoFlexivel;

/**
 * Classe controladora responsável por manter o comportamento padrão e retornar a view e suas configurações inicias.
 *
 */
public class ControleGerarNumeracaoFlexivel {
	private final ViewGerarNumeracaoFlexivel viewGerarNumeracao;
	private final IControleCentral controleCentral;
	/**
	 * The 17 is replaced in the constructor by the central's real extension count.
	 */
	private int qtdeRamais = 17;
	/**
	 * Extension numbers map to array indexes by subtracting this value, so extension 201 is index
	 * 0.
	 */
	private final int ramalMinimo = 201;

	/**
	 * Construtor da Classe
	 * @param controlePainelPrincipal é o controlador do Painel Principal do sistema
	 * @param controlCentral é o controlador de central
	 * @param idioma idioma da view
	 * @throws Exception se houver problema ao obter os dados da central
	 */
	public ControleGerarNumeracaoFlexivel(ControlePainelPrincipal controlePainelPrincipal, IControleCentral controlCentral,String idioma) throws Exception {
		controleCentral = controlCentral;
		qtdeRamais = controleCentral.getCentral().getNumeroDeRamais();
		viewGerarNumeracao = new ViewGerarNumeracaoFlexivel(controlePainelPrincipal.getView(),this,true,idioma);
	}
	
	/**
	 * Método que torna a view visivel no sistema
	 * @see ViewGerarNumeracaoFlexivel
	 */
	public void chamaTelaGerarNumeracaoFlexivel() {
		viewGerarNumeracao.setVisible(true);;
	}
	
	/**
	 * Método que retorna a Quantidade de Ramais utilizada no sistema
	 * @return
	 */
	public int getQtdeRamais() {
		return qtdeRamais;
	}



	/**
	 * Gera a numeração flexível sequencial a partir do ramal inicial e a carrega no controlador de central
	 * @param ramalInicial
	 * @param numFlexivel
	 * @param qtdeAptos
	 * @return true se a numeração foi gerada, false em caso de erro
	 */
	public boolean gerarSequencial(String ramalInicial,String numFlexivel, String qtdeAptos){
		String[] numeracao = controleCentral.retornaNumeracaroFlexivel();
				
		// Parse errors occur before the try, so a NumberFormatException reaches the caller instead
		// of a false result.
		int ramalInicialNumero=Integer.parseInt(ramalInicial);
		// fim is exclusive. Start "205", qtdeAptos "3" and numFlexivel "1001" write "1001", "1002"
		// and "1003" at indexes 4, 5 and 6.
		int fim =  ramalInicialNumero + Integer.parseInt(qtdeAptos);
		int numeroFlexivelInicial = Integer.parseInt(numFlexivel);
		
		int deslocamento=0;
		boolean resultado;
		
		try {
			for (int i = ramalInicialNumero; i < fim; i++) {
			
				numeracao[i - ramalMinimo] = String.valueOf(numeroFlexivelInicial + deslocamento);
				
				deslocamento ++;
				
			}
			
			// An index out of range skips this load and returns false, but entries written before
			// the failure stay in numeracao.
			controleCentral.carregaNumeracaoFlexivel(numeracao);
			
			resultado = true;
			
		} catch (Exception e1) {
			resultado = false;
			
			e1.printStackTrace(System.err);
		}

		return resultado;
	}

	/**
	 * Gera a numeração flexível automática por andares do prédio e a carrega no controlador de central
	 * @param ramalInicial
	 * @param numAptosAndar
	 * @param numAndaresPredio
	 * @param numFlexivel1Andar1
	 * @param numFlexivel1Andar2
	 * @return true se a numeração foi gerada, false em caso de erro
	 */
	public boolean gerarAutomatica(String ramalInicial ,String numAptosAndar, String numAndaresPredio, String numFlexivel1Andar1, String numFlexivel1Andar2){
		String[] numeracao = controleCentral.retornaNumeracaroFlexivel();		
		// A nonzero entry marks the first extension of a floor. The very first one holds 1, and
		// later floor starts hold i+1, which is always at least 2.
		int[] tickAndar = new int[qtdeRamais];
		int numAptA=Integer.parseInt(numAptosAndar);
		int numAndP=Integer.parseInt(numAndaresPredio);
		int numF1A1=Integer.parseInt(numFlexivel1Andar1);
		int passoEntreAndares=Integer.parseInt(numFlexivel1Andar2)-numF1A1;
		int i,aptosRestantesNoAndar,n,fim;
		boolean resultado;
		
		i = Integer.parseInt(ramalInicial)-ramalMinimo;
		fim = i + (numAptA*numAndP);
		
		try {
			aptosRestantesNoAndar=numAptA;
			tickAndar[i]=1;
			// marca o início de cada andar
			for (i++;i<fim;i++)
			{ 
				if(--aptosRestantesNoAndar==0)
				{
					tickAndar[i]=i+1;
					aptosRestantesNoAndar=numAptA;
				}
			}
												
			n=numF1A1;
			
			//conta os endereços flexíveis
			for(i= Integer.parseInt(ramalInicial)-ramalMinimo;i<fim;i++)
			{
				// At each later floor start, n goes back by the numAptA numbers just used and then
				// adds the floor step. With 4 apartments on 2 floors, 101 and 201 from extension
				// 201, indexes 0-3 get 101-104; at index 4, n = 105 - 4 + 100 = 201, so 4-7 get
				// 201-204.
				if ((tickAndar[i]!=1)&&(tickAndar[i]!=0))n=n-numAptA+passoEntreAndares;
				numeracao[i]=String.valueOf(n);
				n++;
			}
			
			controleCentral.carregaNumeracaoFlexivel(numeracao);
			
			resultado = true;
			
		} catch (Exception e) {
			resultado = false;
			
			e.printStackTrace(System.err);
		}
		
		
		return resultado;
	}
	
	/**
	 * Apaga a numeração flexível dos ramais no intervalo informado e a carrega no controlador de central
	 * @param ramalInicial
	 * @param ramalFinal
	 * @return true se a numeração foi apagada, false em caso de erro
	 */
	public boolean apagaRamais(String ramalInicial,String ramalFinal){
		
		int ramalInicialNumero=Integer.parseInt(ramalInicial);
		int ramalFinalNumero=Integer.parseInt(ramalFinal);
		
		boolean resultado;
		
		  String [] numeracao = controleCentral.retornaNumeracaroFlexivel();
		
		try {
			// The range is inclusive at both ends. An empty string marks a cleared entry.
			for (int i = ramalInicialNumero; i <= ramalFinalNumero; i++) {
					numeracao[i - ramalMinimo] = "";
			}	
			controleCentral.carregaNumeracaoFlexivel(numeracao);
			
			resultado = true;
			
		} catch (Exception e1) {
			resultado = false;
			
			e1.printStackTrace(System.err);
		}
		
		return resultado;
	}
	
	/**
	 * Método que valida os valores de ramal inicial, número de apartamentos e número flexível inicial para que sejsam um valor permitivo
	 * @param IDRamalInicial
	 * @param num_ramais
	 * @param num_flex_ramalInicial
	 * @return
	 */
	public boolean validarValoresModoSequencial(int IDRamalInicial, int num_ramais,String num_flex_ramalInicial) {
		boolean valido=false;
		// With qtdeRamais 17 and a start of 1, at most 17 extensions pass. A number start of 65530
		// allows 5 extensions, and 6 fail.
		if(IDRamalInicial +num_ramais<= qtdeRamais + 1 && num_ramais + (Integer.parseInt(num_flex_ramalInicial))<= UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL){
			valido = true;
		}
		
		return valido;
	}
	
	/**
	 * Método responsável por validar os dados a serem apagados
	 * @param ramalInicial
	 * @param ramalFinal
	 * @return
	 */
	public boolean isValidoValoresHaSeremDeletados(Integer ramalInicial,Integer ramalFinal){
		return UtilValidacaoDeCampos.isValidoValoresHaSeremDeletados(ramalInicial,ramalFinal);
	}
	
	/**
	 * Método responsável por validar os dados passados para geração auntomática da numeração flexível a ser gravada
	 * @param numeroApartamentoPorAndar
	 * @param numeroAndaresPorPredio
	 * @param numeroFlexivelPrimeiroApartamentoPrimeiroAndar
	 * @param numeroFlexivelPrimeiroApartamentoSegundoAndar
	 * @return true para valor permitivo ou false para valor não permitivo
	 */
	public boolean validarValoresModoAutomatico(Integer ramalInicial,Integer numeroApartamentoPorAndar,Integer numeroAndaresPorPredio,int numeroFlexivelPrimeiroApartamentoPrimeiroAndar,int numeroFlexivelPrimeiroApartamentoSegundoAndar) {
		return UtilValidacaoDeCampos.getUtilValidacaoDeCampos().validarValoresModoAutomatico(ramalInicial,numeroApartamentoPorAndar,numeroAndaresPorPredio,numeroFlexivelPrimeiroApartamentoPrimeiroAndar,numeroFlexivelPrimeiroApartamentoSegundoAndar);
	}
	
	/**
	 * Valida os valores passado como parâmetro para a criação automatica de numeração flexivel.
	 * @param numeroApartamentoPorAndar
	 * @param numeroAndaresPorPredio
	 * @param numeroDeRamaisDaCentral
	 * @return true para valor permitivo ou false para valor não permitivo
	 */
	public boolean validarValoresModoAutomatico(Integer numeroApartamentoPorAndar, Integer numeroAndaresPorPredio ,int numeroDeRamaisDaCentral){
		boolean valido = false;
		
		// For example, 5 floors of 4 apartments need 20 extensions, which fails on a 17-extension
		// central.
		if(numeroAndaresPorPredio * numeroApartamentoPorAndar <= numeroDeRamaisDaCentral ){
			valido = true;
			
		}
		
		return valido;
	}

	public final String getIdiomaDoSistema() throws Exception {
		return Util.getUtil().getSigla_idioma();
	}
	
}
