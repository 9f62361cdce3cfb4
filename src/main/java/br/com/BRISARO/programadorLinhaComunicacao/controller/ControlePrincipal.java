/*
 * Controls the main window through a single lazily built instance, and links it to the command
 * manager, the installation and settings services and the serial dialog. The language code is read
 * from the first system settings record and cached in Util, which names the resource bundles here
 * and in ControleSerial. principalView is assigned only when abreTelaPrincipal's task runs on the
 * event thread, so methods that hand it on may pass null before then. conectarSerial opens the
 * modal port dialog through ControleSerial and starts the locate command only once that dialog
 * reports an open port.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.PrincipalView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * controla a tela principal através de singleton
 * 
 * @see ControleIdioma
 * 
 */
public class ControlePrincipal implements ControleIdioma, IControlePrincipal {

	/**
	 * Stays null if the constructor threw, so getInstance then returns null and the next call
	 * tries again.
	 */
	private static ControlePrincipal instance;
	private ControleSerial controleSerial;
	private PrincipalView principalView;
	IControleCentral controleCentral = null;
	public final int NUMERO_SERIAL_INEXISTENTE = 0;

	ControlePainelPrincipal controlePainelPrincipal;
	
	/**
	 * Field initializers run before the constructor body, so this database read happens first, and
	 * its failure ends construction inside getInstance. The stored language code is appended
	 * directly to the bundle name.
	 */
	ResourceBundle resourceBundle = ResourceBundle.getBundle(
	"internacionalizacao/ControlePrincipal" + getIdiomaDoSistema());
	
	/**
	 * usa o pattern singleton para instanciar o ControlePrincipal 
	 * 
	 * @return instance
	 * 
	 */
	public static ControlePrincipal getInstance() {

		// Checked once without the lock for speed, then again inside it so two threads arriving
		// together build only one instance.
		if (instance == null) {

			synchronized (ControlePrincipal.class) {

				if (instance == null) {

					try {

						instance = new ControlePrincipal();
					} catch (Exception exception) {

						// The failure is printed and logged but not rethrown, so callers must
						// handle a null result.
						exception.printStackTrace(System.err);
						new GeradorLog(exception).salvarLog();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * construtor
	 * @throws Exception 
	 * 
	 */
	private ControlePrincipal() throws Exception{
		
		// The panel controller is built and handed to the command manager first, then this
		// instance is handed over too, in that order.
		controlePainelPrincipal = new ControlePainelPrincipal();
		ServiceLocator.getGerenciadorDeComandos().setControlePrincipal(controlePainelPrincipal);
		ServiceLocator.getGerenciadorDeComandos().setControlePrincipal(this);
	}

	/**
	 * abre a tela referente ao modelo das centrais da instalacao
	 * 
	 * @param nomeDoLocal
	 * @param instalacaoID
	 * @throws Exception 
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void abreTelaReferenteModeloCentral(String nomeDoLocal, 
		long instalacaoID) throws Exception  {
	
		// centrais da instalacao indexadas pelo serial
		Map informacoesDaCentralConectada = new HashMap<>();
		for (Central central : ServiceLocator.getCentralService().
			readByInstalacao(instalacaoID).getEntidades()) {
			informacoesDaCentralConectada.put(central.getSerial(), central);
		}
		
		// Passing true disables the main window's actions, since configurarParaCentralConectada
		// enables them only when disconnected.
		configurarParaCentralConectada(true);
		
		// get(0) throws if no installation has this ID.
		Instalacao instalacao = ServiceLocator.getInstalacaoService().
				readById(instalacaoID).getEntidades().get(0);
			
		controlePainelPrincipal.abreTelaReferenteModeloCentral(informacoesDaCentralConectada, 
			instalacao);
	}

	/**
	 * mostra a tela principal
	 * 
	 * @throws Exception 
	 */
	public void abreTelaPrincipal() throws Exception {

		// The view is built on the Swing event thread; until this task runs, principalView stays
		// null.
		SwingUtilities.invokeLater(() -> {

			try {

				principalView = new PrincipalView();
				principalView.setVisible(true);
			} catch (InterruptedException interruptedException) {

				// interrupção ignorada
			} catch (Exception exception) {

				exception.printStackTrace(System.err);
				new GeradorLog(exception).salvarLog();
			}
		});
	}

	/**
	 * remove a instalacao pelo id
	 * 
	 * @param instalacaoID
	 * @throws Exception 
	 */
	public void deletarCentral(Long instalacaoID) throws Exception {

		// Deletes the Instalacao record with this ID through the installation service.
		ServiceLocator.getInstalacaoService().delete(instalacaoID);
	}

	/**
	 * retorna a lista de centrais
	 * @throws Exception 
	 * 
	 */
	public List<Instalacao> retornarListaDeCentrais() throws Exception {

		// Returns every stored installation, with no filter.
		return ServiceLocator.getInstalacaoService().readAll().getEntidades();
	}

	/**
	 * abre o arquivo de Help.chm do formato em hh(windows HtmlHelp)
	 */
	public void abrirTelaDeHelp() throws Exception {

		try {

			// Relative path resolved against the working directory, e.g. a code X gives
			// Help/AjudaX.chm.
			File pathDoArquivoDeAjuda = new File(new StringBuilder().append("Help/Ajuda").
				append(getIdiomaDoSistema()).append(".chm").toString());
			
			// cmd.exe /c runs the quoted path, letting Windows open the file with its associated
			// program; an IOException is logged, not rethrown.
			Runtime.getRuntime().exec(new StringBuilder().append("cmd.exe /c \"").
				append(pathDoArquivoDeAjuda.getAbsolutePath()).
				append("\"").toString());
		} catch (IOException exception) {

			exception.printStackTrace(System.err);
			new GeradorLog(exception).salvarLog();
		}
	}

	/**
	 * fecha a tela de help...
	 */
	public void fecharTelaDeHelp() throws Exception {

		try {
			// /F /IM force-ends every hh.exe process, including help windows not opened by this
			// class.
			Runtime.getRuntime().exec("taskkill /F /IM hh.exe");
		} catch (IOException exception) {
			exception.printStackTrace(System.err);
			new GeradorLog(exception).salvarLog();
		}
	}

	@Override
	public final String getIdiomaDoSistema() throws Exception {

		// Only the first settings record is used; an empty list makes get(0) throw, and the cast
		// needs the service to return an ArrayList.
		Resultado<ConfiguracoesSistema> resultado = ServiceLocator.getConfiguracoesSistemaService().
			readAll();
		
		ArrayList<ConfiguracoesSistema> lista_de_ConfiguracoesSistema = (ArrayList<ConfiguracoesSistema>)
			resultado.getEntidades();
		
		String sigla_idioma = lista_de_ConfiguracoesSistema.
			get(0).getIdioma();
		
		// Storing the code in Util lets ControleSerial.getIdiomaDoSistema return it without
		// reading the database again.
		Util.getUtil().setSigla_idioma(sigla_idioma);
		
		return Util.getUtil().getSigla_idioma();
	}
	
	public void conectarSerial() throws Exception{
		
		// Switches the command manager to serial before the dialog opens a port.
		ServiceLocator.getGerenciadorDeComandos().configurarComunicacaoService(EnumMeioDeComunicacao.SERIAL);
			
		// Password length comes from the OPTYMUS16 limit; principalView becomes the dialog owner
		// and may still be null.
		controleSerial = new ControleSerial(this.principalView, EnumCentrais.OPTYMUS16.
			getMaximoNumeroDeDigitosSenha());
		
		// An installation with ID_MAXIMO_INSTALACAO makes ControleSerial skip loading a stored
		// password and skip the database update.
		Instalacao instalacao = new Instalacao();
		instalacao.setID(UtilConstanteGlobal.ID_MAXIMO_INSTALACAO);
		
		// The dialog is modal, so this returns only after it closes, and the flag checked next
		// reflects the user's attempt.
		controleSerial.abrirTelaDeComPortaView(instalacao);

		if (controleSerial.isPortaComAberta()) {

			// Reset so a later call starts with the flag false.
			controleSerial.setPortaComAberta(false);

			ServiceLocator.getGerenciadorDeComandos().setControlePrincipal(this);
			// The progress bar is set on the main view before the locate command is sent with the
			// password that ControleSerial stored statically.
			ServiceLocator.getControleBarraDeProgresso(true).
				configurarBarraDeProgresso(principalView, true);
			
			ServiceLocator.getGerenciadorDeComandos().localizar(ControleSerial.
				getSenha());
			
			ServiceLocator.getControleBarraDeProgresso(false).
				mostrarBarraDeProgresso(resourceBundle.
				getString("ControlePrincipal.Inicio.De.Conexao"), 
				false, 1, true, true, true);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.BRISARO.programadorLinhaComunicacao.controller.IControlePrincipal#mostrarMensagem(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void mostrarMensagem(String textoDaTela1, String textoDaTela2, boolean exibirBotaoCancelar){
		
		// Delegates to UtilMensagens with the main view as parent; exibirBotaoCancelar is not
		// passed on.
		UtilMensagens.getUtil().mostraMensagem(textoDaTela1, textoDaTela2, this.principalView, true);
	}

	/* (non-Javadoc)
	 * @see br.com.BRISARO.programadorLinhaComunicacao.controller.IControlePrincipal#getView()
	 */
	@Override
	public JFrame getView() {
		// Null until abreTelaPrincipal's task has run.
		return principalView;
	}

	/* (non-Javadoc)
	 * @see br.com.BRISARO.programadorLinhaComunicacao.controller.IControlePrincipal#configurarParaCentralConectada(boolean)
	 */
	@Override
	public void configurarParaCentralConectada(boolean centralConectada) throws Exception {
		
		// Skipped while the view does not exist yet; actions are enabled only when no central is
		// connected.
		if(this.principalView !=null)
		this.principalView.habilitaAcoes(!centralConectada);
	}
}
