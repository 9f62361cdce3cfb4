/*
 * Drives the main panel for programming one or more central units over a serial link. Each
 * central, keyed by its serial number, gets a controller created by reflection; the tabbed main
 * view, the optional system tab and the monitoring window are all built from that shared map.
 * Reading, sending, validating and reporting on programming walk the map and hand per-serial data
 * to the command manager from ServiceLocator. Saving writes the installation and each central to
 * the database and then deletes database centrals that are no longer open.
 * abreTelaReferenteModeloCentral must run first, because it creates the map and the view that most
 * other methods use without a null check.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.debug.DebugView;
import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.pojo.RelatorioProgramacaoEquipamentos;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleSistemaOptymus;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleSistema;
import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelPrincipal;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JFrame;

public class ControlePainelPrincipal implements ControleIdioma, IControlePrincipal {

	/**
	 * Controller most recently resolved in abreTelaReferenteModeloCentral, returned by
	 * getControleCentral; after a call with several centrals it holds the one handled last.
	 */
	IControleCentral controleCentralAtual;

	/**
	 * Central controllers keyed by serial number; a ConcurrentHashMap, so iteration order is not
	 * the order in which centrals were added.
	 */
	private ConcurrentHashMap<Long, IControleCentral> controlesCentrais;
	private ControleSerial controleSerial;
	private ViewPainelPrincipal view = null;
	private Instalacao instalacao = null;
	private IControleSistema controleSistema;
	/**
	 * The bundle name depends on getIdiomaDoSistema, which is called while the field is
	 * initialised and is declared to throw Exception.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("internacionalizacao/ControlePainelPrincipal" + getIdiomaDoSistema());
	private ControleMonitorar controleMonitorar;
	

	/**
	 * Declared to throw Exception because the bundle field initializer runs here and calls a
	 * method that declares a checked Exception.
	 */
	public ControlePainelPrincipal() throws Exception {
	}

	/**
	 * Reconciles the controller map with the incoming centrals, builds or reuses a controller for
	 * each one, writes the controller-owned Central back into the caller's map, sets the
	 * installation and then shows the main view.
	 */
	@SuppressWarnings("unchecked")
	public void abreTelaReferenteModeloCentral(Map<Long,Central> map, Instalacao instalacao)
			throws Exception {

		// A single map is overwritten on each pass of the loop below and passed to every
		// controller constructor created there.
		Map<String, Long> dados = new ConcurrentHashMap<String, Long>();

		if(controlesCentrais == null) {
			controlesCentrais = new ConcurrentHashMap<>();
		}else {
			// Removes a key of the incoming map from the controller map whenever that entry's
			// serial is not already a controller key.
			for(Map.Entry<Long, Central> mapa : map.entrySet()) {
				if(!controlesCentrais.containsKey(mapa.getValue().getSerial())){
					controlesCentrais.remove(mapa.getKey());
				}
			}
			
			// Drops controllers whose serial no longer appears among the incoming keys;
			// ConcurrentHashMap iterators allow removal during iteration without
			// ConcurrentModificationException.
			for(Map.Entry<Long, IControleCentral> mapaControles : controlesCentrais.entrySet()) {
				if(!map.containsKey(mapaControles.getKey())){
					controlesCentrais.remove(mapaControles.getKey());
				}
			}
		}

		for(Map.Entry<Long, Central> mapaCentrais : map.entrySet()) {
			dados.put("serial", mapaCentrais.getValue().getSerial());
			// The model is the first byte of the serial's hex form; for example, serial 0x1A2B3C
			// gives "1a2b3c", then bytes {0x1A,0x2B,0x3C}, and the model byte is 0x1A.
			byte[] modelo = Util.getUtil()
					.converteHexStringToByteArray(converterLongParaHex(mapaCentrais.getValue().getSerial()));
			dados.put("modelo", Util.getUtil().converterByteParaLong(modelo[0]));
			dados.put("numeroDeRamais", (long) mapaCentrais.getValue().getNumeroDeRamais());
			
			String nomeClasse = getNomeClasseCentral(modelo[0]);

			try {
				Class<?> classeControle;

				// A controller already mapped to this serial is reused, so its edited state
				// survives a reopen; otherwise one is created by reflection.
				if(controlesCentrais.containsKey(mapaCentrais.getValue().getSerial())) {
					controleCentralAtual = controlesCentrais.get(mapaCentrais.getValue().getSerial());
				}else {
					// The class name is the controller package prefix plus the name from
					// getNomeClasseCentral, and it needs a public (Object,
					// ControlePainelPrincipal) constructor, which receives the dados map and this
					// panel.
					classeControle = Class.forName(
							"br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentral" + nomeClasse);
					controleCentralAtual = (IControleCentral) classeControle
							.getConstructor(Object.class, ControlePainelPrincipal.class)
							.newInstance(dados, this);
				}

				// Key, version and serial from the incoming Central overwrite the controller's own
				// Central before that object replaces the incoming one in the caller's map.
				controleCentralAtual.getCentral().setKp(mapaCentrais.getValue().getKp());
				controleCentralAtual.getCentral().setVersao(mapaCentrais.getValue().getVersao());
				controleCentralAtual.getCentral().setSerial(mapaCentrais.getValue().getSerial());
				mapaCentrais.setValue(controleCentralAtual.getCentral());
				
				// replace and put give the same result here; either way the serial maps to the
				// controller just resolved.
				if(controlesCentrais.containsKey(mapaCentrais.getValue().getSerial())) {
					controlesCentrais.replace(mapaCentrais.getValue().getSerial(), controleCentralAtual);
				}else {
					controlesCentrais.put(mapaCentrais.getValue().getSerial(), controleCentralAtual);
				}

			} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
					| InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
				// A reflection failure is only printed and logged, so that central gets no
				// controller and the loop continues with the next one.
				e.printStackTrace(System.err);
				new GeradorLog(e).salvarLog();
			}
			
		}
		
		// An installation passed in replaces the current one; with none passed and none held, a
		// placeholder is built with ID_MAXIMO_INSTALACAO and an empty name, which
		// salvarProgramacaoNoBancoDeDados later looks up by that ID.
		if(instalacao != null) {
			this.instalacao = instalacao;
		}else if(this.instalacao == null) {
			this.instalacao = new Instalacao();
			this.instalacao.setID(UtilConstanteGlobal.ID_MAXIMO_INSTALACAO);
			this.instalacao.setNomeDoLocal("");
		}


			// Creates or reuses the view and rebuilds its tabs before the visibility checks below,
			// which need the view to be non-null.
			inicializarTela(this.instalacao.getNomeDoLocal());

		view.setFocusable(true);
		if(!view.isVisible())
			view.setVisible(true);
	}

	/**
	 * Cria o controle de sistema para o primeiro controle Optymus encontrado.
	 * @param nomeDoLocal
	 * @throws Exception
	 */
	private void criarControleSistema(String nomeDoLocal) throws Exception{
		// Only the first Optymus controller found triggers creation, so at most one system tab is
		// added per new view; with no Optymus controller, controleSistema keeps its earlier value,
		// which may be null.
		for(Map.Entry<Long, IControleCentral> controle : controlesCentrais.entrySet()) {
			if(UtilValidacaoDeCampos.getUtilValidacaoDeCampos().isInstanceOptymus(controle.getValue())) {
				controleSistema = new ControleSistemaOptymus(this, nomeDoLocal);
				view.adicionarAbaSistema(controleSistema.getViewSistema());
				break;
			}

		}
	}


	private void inicializarTela(String nomeDoLocal) throws Exception{  
		// A new view, and with it a new system control, is built only when there is no view or the
		// current one is hidden; a visible view is kept and only its blocks are refreshed.
		if(view == null){
			view = new ViewPainelPrincipal(this);
			criarControleSistema(nomeDoLocal);
		}else if(!view.isVisible()) {
			view = new ViewPainelPrincipal(this);
		    criarControleSistema(nomeDoLocal);
		}
		// Blocks are cleared before they are re-added so that reopening with a changed map does
		// not leave stale tabs.
		view.removerBlocos();
		adicionarBlocos();
		// While a monitor window exists, the progress bar is attached to its central view rather
		// than to the main view.
		if(controleMonitorar != null)
			ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(controleMonitorar.getCentralView(), true);
	}

	@Override
	public JFrame getView() {
		return this.view;
	}


	public void atualizarNomeTabs(Long numeroSerial, String nomeDaCentral){
		// An empty name falls back to the serial held by the controller; the serial must be a key
		// in the controller map, otherwise get returns null.
		if(nomeDaCentral.length() == 0){
			nomeDaCentral = String.valueOf(controlesCentrais.get(numeroSerial).getCentral().getSerial());
		}
		view.atualizarNomeTabBlocos(numeroSerial, nomeDaCentral);
	}

	public Map<Long, IControleCentral> getMapaControles() {
		return controlesCentrais;
	}

	private void adicionarBlocos() {
		int indice = 0;

		// Tabs are numbered from 1 in map iteration order, and a controller with an empty name is
		// labelled by its serial.
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			if(controles.getValue().getNomeDaCentral().length() != 0){
				view.adicionarBlocoAbaProgramacao(controles.getValue().getCentral().getSerial(), 
						controles.getValue().getNomeDaCentral(),
						controles.getValue().getCentralView(),
						++indice);
			}else{
				view.adicionarBlocoAbaProgramacao(controles.getValue().getCentral().getSerial(), 
						String.valueOf(controles.getValue().getCentral().getSerial()),
						controles.getValue().getCentralView(),
						++indice);
			}
		}
	}

	public IControleCentral getControleCentral() {
		return controleCentralAtual;
	}

	@SuppressWarnings("unchecked")
	public void receberProgramacao() throws Exception {

		// Collects each controller's read-request data in a LinkedHashMap, keyed by serial and
		// built from the serial's byte form, so the command manager receives the requests in the
		// order they were built.
		Map<Long, Map<Integer, byte[]>> mapaDados = new LinkedHashMap<>();

		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			mapaDados.put(controles.getKey(), controles.getValue().getDadosReceberProgramacao(Util.getUtil().converterLongEmArrayDeBytes(controles.getKey())));
		}

		// The progress bar is attached to the main view before the command manager starts the
		// read.
		ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(view, true);

		ServiceLocator.getGerenciadorDeComandos().receberProgramacao(mapaDados);
	}


	@SuppressWarnings("unchecked")
	public void enviarProgramacao() throws Exception {

		// Sending runs only after four checks pass in turn: the system password, no repeated
		// flexible numbers, no bad hot-extension target, and a zero count from the portaria-type
		// check; each failure shows its own message and nothing is sent.
		if(controleSistema.validarSenha()) {

			String numeroRamalRepetido = UtilValidacaoDeCampos.getUtilValidacaoDeCampos().verificarSeExistemNumerosFlexiveisRepetidos(controlesCentrais);

			// An empty string from this check means no repeated number; otherwise it holds the
			// repeated number to display.
			if(numeroRamalRepetido.isEmpty()) {
				Map<String, Object> mapDadosRamal = UtilValidacaoDeCampos.getUtilValidacaoDeCampos().verificarSeExisteFuncaoHotRamalProgramadoParaDiscarParaTipoPorteiroOuParaNumerosInexistentes(controlesCentrais);
				// An empty map means the hot-extension check passed; otherwise it carries the keys
				// "ramal", "mensagem1" and "mensagem2" that the else branch reads.
				if(mapDadosRamal.isEmpty()) {
					if(UtilValidacaoDeCampos.getUtilValidacaoDeCampos().verificarSeExisteTipoPortariaProgramado(controlesCentrais) == 0) {

						Map<Long, Map<Integer, byte[]>> mapaDadosProgramacao = new LinkedHashMap<>();

						for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
							mapaDadosProgramacao.put(controles.getKey(), controles.getValue().getDadosEnviarProgramacao(Util.getUtil().converterLongEmArrayDeBytes(controles.getKey())));
						}

						ServiceLocator.getGerenciadorDeComandos().enviarProgramacao(mapaDadosProgramacao);

					}else {
						view.mostrarMensagemRamalPortariaJaExistente();
					}
				}else {
					// The offending extension's central serial selects both the controller and the
					// tab to switch to.
					IControleCentral controleCentral = controlesCentrais.get(((Ramal) mapDadosRamal.get("ramal")).getNumeroDeSerieDeCentral());
					view.mudarParaAbaDoDispositivo(((Ramal) mapDadosRamal.get("ramal")).getNumeroDeSerieDeCentral());
					String mensagem = String.valueOf(mapDadosRamal.get("mensagem1")) + String.valueOf(mapDadosRamal.get("mensagem2")) ;
					view.mostrarMensagemHotRamalNumeroNaoExisteOuProgramadoComoPorteiro(String.valueOf(mapDadosRamal.get("mensagem1")), String.valueOf(mapDadosRamal.get("mensagem2")));
					// The focused field index is the extension number minus 200; for example,
					// extension "205" focuses index 5, and a non-numeric extension throws
					// NumberFormatException.
					controleCentral.setFocusCampoHotRamal(Integer.parseInt(((Ramal) mapDadosRamal.get("ramal")).getRamal()) - 200, mensagem);
				}
			}else {
				view.mostrarMensagemRamalJaExiste(numeroRamalRepetido);
			}
		}else {
			view.mostrarMensagemProblemaValidacaoSenha();
		}
	}

	@SuppressWarnings("unchecked")
	public void teste() {
		for(Map.Entry<Long, IControleCentral> mapaCentrais : controlesCentrais.entrySet()) {
			if(UtilValidacaoDeCampos.getUtilValidacaoDeCampos().isInstanceOptymus(mapaCentrais.getValue())) {
				DebugView.getMonitorarView(view).setVisible(true);
				DebugView.getMonitorarView(view).setEnabled(true);
				DebugView.getMonitorarView(view).setFocusable(true);


				// For each Optymus controller, flattens the programming matrix using the row and
				// column counts from its details and dumps it as hex to the debug window and
				// stdout.
				byte[] data = Util.getUtil().converteMatrizBytesParaVetorBytes(mapaCentrais.getValue().getCentral().getDetalhes().numeroLinhasMatriz, 
						mapaCentrais.getValue().getCentral().getDetalhes().numeroColunasMatriz, mapaCentrais.getValue().getCentral().getE2Prom().getMatrizProgramacao());

				int cont = 0;
				String word = "";

				for (byte valorDoByte : data) {
					// Each byte is read unsigned and padded to two uppercase digits; for example,
					// byte -1 becomes 255 and then "FF", and 5 becomes "05".
					String hexa = Integer.toHexString(Byte.toUnsignedInt(valorDoByte)).toUpperCase();
					if( hexa.length() == 1){
						hexa = "0" + hexa;
					}
					word += " " + hexa;
					cont++;
					// A line is emitted after every 16 bytes; a final group of fewer than 16 bytes
					// is not printed.
					if(cont == 16){
						DebugView.getMonitorarView(view).showMemory(word);
						System.out.print(word);
						System.out.println();
						word = "";
						cont = 0;
					}
				}
			}
		}

	}

	/**
	 * Converte o serial em hexadecimal com numero par de digitos.
	 * @param serial
	 */
	private String converterLongParaHex(long serial) {

		// For example, 0xABC gives "abc", which is padded to "0abc" so it splits into the whole
		// bytes 0x0A and 0xBC.
		String serialString = Long.toHexString(serial);

		if(serialString.length() % 2 != 0)
			serialString = "0" + serialString;


		return serialString;
	}

	/**
	 * @param modeloCentral
	 * @return nome da classe de controle da central
	 */
	private String getNomeClasseCentral(byte modeloCentral) {

		String nomeClasseCentral = "";

		// Both branches return the OPTYMUS16 class name, so every model byte resolves to the same
		// controller class.
		if(Byte.compare(modeloCentral, (byte) EnumCentrais.OPTYMUS16.getNumericValue()) == 0) {
			nomeClasseCentral = EnumCentrais.OPTYMUS16.getNomeClasse();
		}else{
			nomeClasseCentral = EnumCentrais.OPTYMUS16.getNomeClasse();
		}

		return nomeClasseCentral;
	}



	@SuppressWarnings("unused")
	public void atualizarTela() {
		try {
			String nomeCentral = "";

			// Tab names are refreshed for every central first, with the serial used when a name is
			// empty.
			for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {

				nomeCentral = controles.getValue().getNomeDaCentral();

				if(nomeCentral.isEmpty())
					nomeCentral = String.valueOf(controles.getValue().getCentral().getSerial());

				view.atualizarNomeTabBlocos(controles.getValue().getCentral().getSerial(), nomeCentral);
			}

			// When the system tab is not showing, only the first central view that is showing is
			// refreshed before the main-field adjustment across all controllers; otherwise only
			// the system control is refreshed.
			if(!controleSistema.getViewSistema().isShowing()) {
				for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
					if(controles.getValue().getCentralView().isShowing()) {
						controles.getValue().atualizarTela();
						break;
					}
				}

				UtilValidacaoDeCampos.getUtilValidacaoDeCampos().ajustarCampoPrincipal(controlesCentrais);
			}else {
				controleSistema.atualizarTela();
			}

			//Somente para o monitorar
			if(controleMonitorar != null) {
				controleMonitorar.atualizarBlocos(controlesCentrais);
				controleMonitorar.atualizarNomeDoBloco();
				controleMonitorar.atualizarDadosRamais();
				controleMonitorar.atualizarDaDosLigacoes();
			}
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}

	public void habilitarBotaoReceberProgramacao(boolean flag) throws Exception{
		view.habilitarBotaoReceberProgramacao(flag);
	}

	public void salvarDadosNaMemoria(Long numeroSerieEquipamento, byte[] data, byte endereco1, byte endereco2) {
		// Routes the received block to the controller for this serial; the serial must already be
		// in the map.
		controlesCentrais.get(numeroSerieEquipamento).salvarDadosNaMemoria(numeroSerieEquipamento, data, endereco1, endereco2);
	}

	public void desconectar() throws Exception{
		ServiceLocator.getGerenciadorDeComandos().desconectar();
	}

	public void conectarSerial() throws Exception {
		try{
			// The serial medium has to be configured before the port dialog opens and before
			// localizar is sent.
			ServiceLocator.getGerenciadorDeComandos().configurarComunicacaoService(EnumMeioDeComunicacao.SERIAL);

			controleSerial = new ControleSerial(EnumCentrais.OPTYMUS16.getMaximoNumeroDeDigitosSenha());

			controleSerial.abrirTelaDeComPortaView(instalacao);

			// The open flag is cleared right away, so a later connect attempt must open the port
			// again through the dialog.
			if(controleSerial.isPortaComAberta()){
				controleSerial.setPortaComAberta(false);
				ServiceLocator.getGerenciadorDeComandos().setControlePrincipal(this);
				ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(view, true);

				// Registers this panel with the command manager before localizar so that replies
				// can reach it, then shows the connection-start progress message.
				ServiceLocator.getGerenciadorDeComandos().localizar(ControleSerial.getSenha());

				ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso(
						bundle.getString("ControlePainelPrincipal.Inicio.De.Conexao"), false, 1, true, true, true);



			}
		}catch(Exception e){
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}

	public boolean salvarProgramacaoNoBancoDeDados(String nomeDoLocal) throws Exception {
		try{
			// With an empty name or no controllers nothing is written, yet the method still clears
			// the installation and returns true.
			if(!nomeDoLocal.isEmpty() && controlesCentrais.size() > 0){

				// Looks up the current installation by ID; if found it is updated, otherwise a new
				// one is created, and the stored password is set only when the serial password
				// differs from INICIALIZACAO_DE_SENHA.
				Resultado resultado = ServiceLocator.getInstalacaoService().readById(instalacao.getID()); 
				if(resultado.getEntidades().size() > 0){
					Instalacao instalacao = (Instalacao) resultado.getEntidades().get(0);
					instalacao.setNomeDoLocal(nomeDoLocal);
					if(!ControleSerial.getSenha().equals(UtilConstanteGlobal.INICIALIZACAO_DE_SENHA)){
						instalacao.setSenha(ControleSerial.getSenha());
						instalacao.setSalvarSenha(ControleSerial.isCheckSalvarSenhaSelecionado());
					}
					resultado = ServiceLocator.getInstalacaoService().update(instalacao);
					List<String> mensagens = resultado.getMensagens();

					// Any service message means failure: the first one is shown and false is
					// returned before any central is saved.
					if(mensagens.size() > 0){		
						UtilMensagens.getUtil().mostraMensagem(mensagens.get(0), "", view, true);
						return false;
					}
				}else{
					Instalacao instalacao = new Instalacao();
					instalacao.setNomeDoLocal(nomeDoLocal);
					if(!ControleSerial.getSenha().equals(UtilConstanteGlobal.INICIALIZACAO_DE_SENHA)){
						instalacao.setSenha(ControleSerial.getSenha());
						instalacao.setSalvarSenha(ControleSerial.isCheckSalvarSenhaSelecionado());
					}
					resultado = ServiceLocator.getInstalacaoService().create(instalacao);
					List<String> mensagens = resultado.getMensagens();
					if(mensagens.size() > 0){
						UtilMensagens.getUtil().mostraMensagem(mensagens.get(0), "", view, true);
						return false;
					}
				}

				// Re-reading by name gives the ID for both the update path and the create path;
				// the local variable here hides the instalacao field.
				resultado = ServiceLocator.getInstalacaoService().readByNomeDoLocal(nomeDoLocal);

				Instalacao instalacao = (Instalacao) resultado.getEntidades().get(0);

				long idInstalacao = instalacao.getID();

				List<Long> serialsBanco = buscarSerialsDaInstalacao(idInstalacao);

				// Only controllers with a Central and a non-zero serial are saved; keep-alive is
				// stopped before each save.
				for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()){
					if(controles.getValue().getCentral() != null && controles.getValue().getCentral().getSerial() != 0){
						ServiceLocator.getGerenciadorDeComandos().pararKeepAlive();
						controles.getValue().salvarProgramacaoNoBancoDeDados(idInstalacao);
						// getKey returns a Long, so List.remove(Object) removes that serial
						// instead of treating it as an index; serials still in the list have no
						// open controller.
						if(serialsBanco.contains(controles.getKey())) {
							serialsBanco.remove(controles.getKey());
						}
					}
				}

				// Deletes the remaining database centrals for this installation and then any
				// installation left with no equipment.
				excluirCentrais(serialsBanco);
				excluirInstalacoesSemEquipamento();
			}
			// The field is cleared after any pass that does not throw, so gerarRelatorio needs
			// abreTelaReferenteModeloCentral to set it again.
			instalacao = null;
			return true;
		}catch(Exception e){
			// Failures are logged and turned into false, so callers such as fecharAplicacao keep
			// the window open.
			new GeradorLog(e).salvarLog();
			return false;
		}
	}

	/**
	 * @param idInstalacao
	 * @throws Exception
	 */
	private List<Long> buscarSerialsDaInstalacao(long idInstalacao) throws Exception {
		List<Central> centrais = ServiceLocator.getCentralService().readByInstalacao(idInstalacao).getEntidades();

		List<Long> serialsBanco = new ArrayList<>();

		for(Central central : centrais) {
			serialsBanco.add(central.getSerial());
		}
		return serialsBanco;
	}

	private void excluirCentrais(List<Long> serialsBanco) throws Exception {
		if(serialsBanco.size() > 0) {
			// Deletes the leftover serials one by one, working from the last to the first.
			for(int i = serialsBanco.size() - 1; i >= 0; i--) {
				ServiceLocator.getCentralService().delete(serialsBanco.get(i));
			}
		}
	}
	
	private void excluirInstalacoesSemEquipamento() throws Exception{
		ServiceLocator.getInstalacaoService().deletarCondominioQueNaoPossuiEquipamentoVinculado();
	}

	public void salvarDadosNaMemoriaDeComparacao(Long numeroSerieEquipamento, byte[] data) {
		// Routes comparison data to the controller for this serial, which must be present in the
		// map.
		controlesCentrais.get(numeroSerieEquipamento).salvarDadosNaMemoriadeComparacao(numeroSerieEquipamento, data);
	}

	@Override
	public void mostrarMensagem(String textoDaTela1, String textoDaTela2, boolean exibirBotaoCancelar) {
		UtilMensagens.getUtil().mostraMensagem(textoDaTela1, textoDaTela2, view, true);
	}

	@Override
	public void configurarParaCentralConectada(boolean flag) throws Exception {

		// Keep-alive is stopped only on disconnect; the view and the monitor are updated only if
		// they exist.
		if(!flag)
			ServiceLocator.getGerenciadorDeComandos().pararKeepAlive();

		if(view != null) {
			view.configurarParaConectadoDiretoComCentral(flag);
		}
		
		if(controleMonitorar != null)
			controleMonitorar.configurarParaConectado(flag);
	}

	public String getSenhaProg() {
		String senha = null;
		// Returns the password of the last controller in iteration order, or null when the map is
		// empty.
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			senha = controles.getValue().getSenhaProg();
		}
		return senha;

	}

	public void setSenhaProg(String senhaProg) {
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			controles.getValue().setSenhaProg(senhaProg);
		}
	}

	public void configurarTelaPrincipalParaConectada(boolean flag) throws Exception {
		ControlePrincipal.getInstance().configurarParaCentralConectada(flag);
	}

	private boolean salvarProgramacaoCentrais(String nomeDoCondominio) {
		boolean retorno = true;
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			// The &= keeps saving the remaining controllers after a failure and returns true only
			// if all succeed, or if there are none.
			retorno &= controles.getValue().salvarProgramacao(nomeDoCondominio);
		}
		return retorno;
	}

	public void salvarProgramacao() {
		// An empty local name blocks saving and moves focus to the name field.
		if(controleSistema.getNomeDoLocal().isEmpty()) {
			view.mostrarMensagemNomeDoLocalVazio();
			controleSistema.setFocoComponenteNomeDoLocal();
		}else {
			if(salvarProgramacaoCentrais(controleSistema.getNomeDoLocal()))
				view.mostrarMensagemArquivoSalvo();
		}
	}

	public void fecharAplicacao() throws Exception {
		if(controleSistema.getNomeDoLocal().isEmpty()) {
			// Without a local name, closing needs the user to confirm leaving unsaved; declining
			// re-enables the view and focuses the name field.
			if(view.perguntarSeUsuarioDesejaSairSemSalvar()) {
				// Disconnects only when the connect button currently shows the disconnect text.
				if(view.getStringDesconectar().compareTo(view.getTextoBotaoConectar()) == 0)
					desconectar();
				controlesCentrais.clear();
				view.dispose();
			}else {
				view.setEnabled(true);
				focarNomeDoLocal();
			}
		}else {
			// With a name set, the window closes only after the database save succeeds.
			if(salvarProgramacaoNoBancoDeDados(controleSistema.getNomeDoLocal())) {
				if(view.getStringDesconectar().compareTo(view.getTextoBotaoConectar()) == 0)
					desconectar();
				controlesCentrais.clear();
				view.dispose();
			}
		}
	}

	private void focarNomeDoLocal() {
		controleSistema.setFocoComponenteNomeDoLocal();
	}

	public String setTempoDePanico(String tempo) {
		String seg = "";
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			// Applies the panic time to every controller and returns the value from the last one,
			// or "" when there are none.
			seg = controles.getValue().setTempoDePanico(tempo);
		}
		return seg;
	}

	public String getTempoDePanico() {
		// Reads from the first controller in iteration order; "PROB" is returned only when the map
		// is empty.
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			return controles.getValue().getTempoDePanico();
		}

		return "PROB";
	}

	public boolean getHabilitarModoPortaria() {

		// Reads from the first controller; an empty map yields true.
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			return controles.getValue().getHabilitarModoPortaria();
		}

		return true;
	}

	public void setHabilitarModoPortaria(boolean selecionado) {
		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			controles.getValue().setHabilitarModoPortaria(selecionado);
		}

	}

	@Override
	public final String getIdiomaDoSistema() throws Exception{
		return Util.getUtil().getSigla_idioma();
	}

	public void gerarRelatorio() throws Exception {
		List<RelatorioProgramacaoEquipamentos> listaItemNomeRamal = new ArrayList<>();
		
		String serialPrincipal = "";

		for(Map.Entry<Long, IControleCentral> controles : controlesCentrais.entrySet()) {
			
			listaItemNomeRamal.add(controles.getValue().getRelatorioProgramacaoEquipamentos());
			
			// If several controllers are flagged as principal, the key of the last one in
			// iteration order wins; with none, the serial stays "".
			if(controles.getValue().getHabillitadoCheckCentralPrincipal())
				serialPrincipal = String.valueOf(controles.getKey()); 
			
		}
		
		// The report uses the name currently in the system control, and instalacao must not be
		// null at this point.
		instalacao.setNomeDoLocal(controleSistema.getNomeDoLocal());

		ServiceLocator.getRelatorioEventosService().abrirRelatorio(instalacao.getNomeDoLocal(), listaItemNomeRamal, serialPrincipal);
	}

	public void abrirTelaMonitorar() throws Exception {
		// Each call builds a new monitor over the shared controller map; atualizarTela and
		// configurarParaCentralConectada then forward to it while it exists.
		controleMonitorar = new ControleMonitorar(this, controleSistema, controlesCentrais);
		controleMonitorar.criarMonitorarView(view);
	}
	
	public void fecharTelaMonitorar() {
		try {
			if(controleMonitorar != null) {
				controleMonitorar.fecharTela();
				// After the monitor closes, the progress bar goes back to the main view.
				ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(view, true);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}
	
	public void atualizarTelaMonitorar(byte[] data) throws Exception {
		// Monitor data is dropped when no monitor has been opened.
		if(controleMonitorar != null)
			controleMonitorar.atualizarDaDosTela(data);
	}
}
