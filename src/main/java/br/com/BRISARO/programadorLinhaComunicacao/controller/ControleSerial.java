/*
 * Drives the serial port dialog and the connection password. Each constructor builds a
 * ComPortaView that receives this controller, switches the physical layer to serial and loads a
 * bundle by the language code already cached in Util. abrirTelaDeComPortaView lists ports,
 * prefills the stored password for a real installation, selects the saved COM port and shows the
 * dialog modally. abrirConexao records the password and save flag, opens the port, saves the
 * chosen port and closes the dialog. The password and save flag are static, so every instance and
 * ControlePrincipal.conectarSerial share the last values.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.service.InstalacaoService;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilMensagens;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.view.ComPortaView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.JFrame;

/**
 * serve para controlar a abertura da porta COM e a senha de conexão
 * 
 */
public class ControleSerial implements ControleIdioma {

	ComPortaView comPortaView;
	JFrame frame;
	InstalacaoService instalacaoService;
	private Instalacao instalacao;
	private boolean portaComAberta;
	private ResourceBundle resourceBundle;
	/**
	 * Static, so a password set by one instance is what getSenha returns to ControlePrincipal for
	 * the locate command.
	 */
	private static String senha = UtilConstanteGlobal.INICIALIZACAO_DE_SENHA;
	/**
	 * Kept as a boolean but handed out as "T" or "F" by isCheckSalvarSenhaSelecionado.
	 */
	private static boolean checkSalvarSenhaSelecionado = true;

	/**
	 * incializa configurações globais
	 * @param maximoNumeroDeDigitosSenha 
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws Exception 
	 */
	public ControleSerial(JFrame frame, Integer maximoNumeroDeDigitosSenha) throws IOException, 
		ClassNotFoundException, NoSuchMethodException, InstantiationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
	
		// frame here is the parameter, so the dialog gets its owner before the field is assigned.
		comPortaView = new ComPortaView(frame, false, this, maximoNumeroDeDigitosSenha);		
		this.frame = frame;
		instalacaoService = ServiceLocator.getInstalacaoService();
		
		CamadaFisica.getCamadaFisica().atualizarCamadaFisica(EnumMeioDeComunicacao.SERIAL);
		
		resourceBundle = ResourceBundle.getBundle(
			"internacionalizacao/ControleSerial" + getIdiomaDoSistema());
	}

	/**
	 * incializa configurações globais
	 * @param maximoNumeroDeDigitosSenha 
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws Exception 
	 */
	public ControleSerial(Integer maximoNumeroDeDigitosSenha) throws IOException, 
		ClassNotFoundException, NoSuchMethodException, InstantiationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
	
		// The frame field is never assigned in this constructor, so the dialog gets a null owner
		// and failure messages in abrirConexao a null parent.
		comPortaView = new ComPortaView(frame, false, this, maximoNumeroDeDigitosSenha);
		instalacaoService = ServiceLocator.getInstalacaoService();
		CamadaFisica.getCamadaFisica().atualizarCamadaFisica(EnumMeioDeComunicacao.SERIAL);
		
		resourceBundle = ResourceBundle.getBundle(
			"internacionalizacao/ControleSerial" + getIdiomaDoSistema());
	}

	/**
	 * permite abrir uma tela referente as portas com...
	 * 
	 * @param instalacao
	 * @throws Exception 
	 */
	public void abrirTelaDeComPortaView(Instalacao instalacao) throws Exception {

		// Kept so abrirConexao can write the password and save flag back to this installation.
		this.instalacao = instalacao;
		
		comPortaView.carregaPortas(CamadaFisica.getCamadaFisica().
			listarPortasSeriaisDisponiveis());
		
		// ID_MAXIMO_INSTALACAO marks the placeholder from conectarSerial; it and null skip
		// prefilling.
		if (instalacao != null && instalacao.getID() != UtilConstanteGlobal.ID_MAXIMO_INSTALACAO) {
			
			// salvarSenha must be non-null here; "T" means the password was saved.
			if (instalacao.getSalvarSenha().equals("T")) {

				comPortaView.carregaSalvarSenha(true);
				comPortaView.carregaSenha(this.instalacao.getSenha());
				this.setSenha(this.instalacao.getSenha());
			} else {
				
				// Cleared so the static password from an earlier installation is not reused.
				this.setSenha("");
			}
		} 
		
		// get(0) throws on an empty list, so the null check below covers only a null first record.
		ConfiguracoesSistema configuracoesSistema = ServiceLocator.
			getConfiguracoesSistemaService().readAll().getEntidades().get(0);
		
		if(configuracoesSistema != null)
			comPortaView.selecionaPortaCOMsalva(configuracoesSistema.getPortaCOM());
		
		// Modal: setVisible blocks until the dialog is disposed, as abrirConexao does on success.
		comPortaView.setModal(true);
		comPortaView.setVisible(true);
	}

	/**
	 * abre a conexão de acordo com a porta selecionada
	 * @param checkSalvarSenhaSelecionado 
	 * @throws TooManyListenersException
	 * @throws IOException
	 * @throws Exception 
	 * @throws InterruptedException
	 */
	public void abrirConexao(String comPortaSelecionado, boolean checkSalvarSenhaSelecionado) throws Exception,
		TooManyListenersException, IOException, InterruptedException {

		// Does nothing when abrirTelaDeComPortaView has not set an installation.
		if (instalacao != null) {

			instalacao.setSenha(comPortaView.getSenha());

			if (checkSalvarSenhaSelecionado)
				instalacao.setSalvarSenha("T");
			else
				instalacao.setSalvarSenha("F");
			
			try {

				// The placeholder installation is not persisted.
				if (instalacao.getID() != UtilConstanteGlobal.ID_MAXIMO_INSTALACAO)
					ServiceLocator.getInstalacaoService().update(instalacao);

				this.setSenha(comPortaView.getSenha());
				this.setCheckSalvarSenhaSelecionado(checkSalvarSenhaSelecionado);
				
				// ControlePrincipal.conectarSerial reads this flag after the modal dialog returns.
				this.setPortaComAberta(CamadaFisica.getCamadaFisica().
					abrirPortaSerial(comPortaSelecionado));

				if (this.isPortaComAberta()) {
					
					ConfiguracoesSistema configuracaoSistema = ServiceLocator.
							getConfiguracoesSistemaService().readAll().getEntidades().get(0);
					
					// Saves the chosen port so the next dialog preselects it through
					// getPortaCOMsalva's source.
					configuracaoSistema.setPortaCOM(comPortaView.getPortaCOM());
						ServiceLocator.getConfiguracoesSistemaService().
							update(configuracaoSistema);
					
					// Closing the dialog lets the blocked setVisible call in
					// abrirTelaDeComPortaView return.
					comPortaView.dispose();

				} else  
					UtilMensagens.getUtil().mostraMensagem( 
						resourceBundle.getString("ControleSerial.Falha.na.conexao"),
						resourceBundle.getString("ControleSerial.disponibilidade.da.porta"), 
						this.frame, true);

			} catch (Exception exception) {

				exception.printStackTrace(System.err);
				new GeradorLog(exception).salvarLog();
			}
		}
	}

	/**
	 * verifica se tem uma porta aberta
	 * 
	 * @return portaComAberta
	 */
	public boolean isPortaComAberta() {

		return this.portaComAberta;
	}

	/**
	 * seta porta COM aberta
	 * 
	 */
	public void setPortaComAberta(boolean portaComAberta) {

		this.portaComAberta = portaComAberta;
	}

	/**
	 * obtem a porta salva nas configurações do sistema
	 * @return
	 */
	public String getPortaCOMsalva() { 

		// Returned unchanged when reading the settings fails.
		String portaCOMsalva = "";
		
		try {
					
			portaCOMsalva = ServiceLocator.getConfiguracoesSistemaService().
					readAll().getEntidades().get(0).getPortaCOM();
		} catch (Exception exception) {
			
			exception.printStackTrace(System.err);
			new GeradorLog(exception).salvarLog();
		}			
		return portaCOMsalva;
	}
	
	@Override
	public final String getIdiomaDoSistema() throws Exception {
		
		// Relies on Util having been set earlier, as ControlePrincipal.getIdiomaDoSistema does; no
		// database read here.
		return Util.getUtil().getSigla_idioma();
	}
	
	/**
	 * obtem senha
	 * @return
	 */
	public static String getSenha(){		
			
		return senha;
	}

	/**
	 * seta senha
	 * @param _senha
	 */
	private void setSenha(String _senha){
		// Instance method writing a static field, so it changes the password seen by all
		// instances.
		ControleSerial.senha = _senha;
	}		

	/**
	 * obtem checkSalvarSenhaSelecionado
	 * @return
	 */
	public static String isCheckSalvarSenhaSelecionado(){
		
		// Despite its name, returns the string form used in Instalacao.setSalvarSenha.
		if (checkSalvarSenhaSelecionado)
			return "T";
		else
			return "F";						
	}
	
	/**
	 * seta checkSalvarSenhaSelecionado
	 * @param _checkSalvarSenhaSelecionado
	 */
	public void setCheckSalvarSenhaSelecionado(boolean _checkSalvarSenhaSelecionado){
		ControleSerial.checkSalvarSenhaSelecionado = _checkSalvarSenhaSelecionado;		
	}
}
