/*
 * Handles the Optymus16 exchange with the central. It reads result codes from byte 11 of login,
 * keep-alive and equipment-state replies, builds outgoing frames with ComandosOptymus16, and sends
 * them through the inherited comunicacao with a fixed all-zero origin. Most follow-up work goes to
 * the command manager from ServiceLocator and its main panel controller, so those must exist
 * before any handler runs. The monitoring-event handlers share one order: refresh the monitor
 * screen with the raw frame, then answer the central echoing dados[0]. Programming blocks from the
 * controller's memory access are regrouped into dadosProgramacao, keyed by each block's first two
 * bytes.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeAcessoMemoria;
import br.com.BRISARO.programadorLinhaComunicacao.model.GerenteTestePeriodicoDeMudancakp;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.ComandosOptymus16;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class Optymus16GerenciadorDeComandos extends GerenciadorDeComandos implements Cloneable {

    /**
     * Cast from the IControleCentral given to the constructor, so a controller of any other class
     * makes construction fail with ClassCastException.
     */
    private ControleCentralOptymus16 controleCentralOptymus16;
    private Central central;
    /**
     * Shared by both getDados methods: each call clears and refills it and returns this same
     * instance, so a map handed out earlier changes on the next call. LinkedHashMap keeps blocks
     * in the order the memory access returned them.
     */
    private Map<Integer, byte[]> dadosProgramacao = new LinkedHashMap<>();
    private ComandosOptymus16 comandosOptymus16;
    private ResourceBundle mensagensInternacionalizadas;
    /**
     * Origin address passed with every frame this class sends; no code in this class writes into
     * it.
     */
    private final byte[] origem = {0, 0, 0, 0};

    public Optymus16GerenciadorDeComandos(IControleCentral controleCentral) throws Exception {
        super();
        this.controleCentralOptymus16 = (ControleCentralOptymus16) controleCentral;
        comandosOptymus16 = new ComandosOptymus16();
        // The language suffix is concatenated into the bundle base name, so each language needs
        // its own bundle for construction to succeed.
        mensagensInternacionalizadas = ResourceBundle.getBundle("internacionalizacao/GerenciadorDeComandos" + super.getIdiomaDoSistema());
    }

    /**
     * @return the central
     */
    public Central getCentral() {
        return central;
    }

    /**
     * @param central the central to set
     */
    public void setCentral(Central central) {
        this.central = central;
    }

    @Override
    public void processarComandoLogar(byte[] dados) throws Exception {
        try {

            // byte 11 da resposta indica o resultado do login
            switch (dados[11]) {
                // Login accepted: keep-alive is restarted (stop, then start), the model's screen
                // opens, programming is requested and both controllers switch to the connected
                // state.
                case 1:
                    ServiceLocator.getGerenciadorDeComandos().pararKeepAlive();
                    ServiceLocator.getGerenciadorDeComandos().iniciarKeepAlive();
                    ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().abreTelaReferenteModeloCentral(mapaEquipamentos, null);
                    ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().receberProgramacao();
                    if (ServiceLocator.getGerenciadorDeComandos().controlePrincipal != null) {
                        ServiceLocator.getGerenciadorDeComandos().controlePrincipal.configurarParaCentralConectada(true);
                    }
                    ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().configurarParaCentralConectada(true);
                    // A periodic KP-change test left from an earlier session is stopped before the
                    // field is overwritten with a new one, which is then started.
                    if (ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP != null) {
                        ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP.pararTestePeriodicoDeMudancakp();
                    }
                    ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP = new GerenteTestePeriodicoDeMudancakp(ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal());
                    ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP.iniciaTestePeriodicoDeMudancakp();
                    ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTela();
                    break;
                // Codes 2 to 4 each cancel the session and show the matching message; any other
                // code leaves the switch with no action.
                case 2:
                    ServiceLocator.getGerenciadorDeComandos().cancelar(true);
                    ServiceLocator.getGerenciadorDeComandos().controle.mostrarMensagem(mensagensInternacionalizadas.getString("GerenciadorDeComandos.senha.incorreta"), "", true);
                    break;
                case 3:
                    ServiceLocator.getGerenciadorDeComandos().cancelar(true);
                    ServiceLocator.getGerenciadorDeComandos().controle.mostrarMensagem(mensagensInternacionalizadas.getString("GerenciadorDeComandos.excedido.numero.tentativas"), "", true);
                    break;
                case 4:
                    ServiceLocator.getGerenciadorDeComandos().cancelar(true);
                    ServiceLocator.getGerenciadorDeComandos().controle.mostrarMensagem(mensagensInternacionalizadas.getString("GerenciadorDeComandos.tela.monitorarJaaberta1"),
                            mensagensInternacionalizadas.getString("GerenciadorDeComandos.tela.monitorarJaAberta2"), true);
                    break;
            }

        } catch (Exception e) {
            // Any failure while handling the reply, including a frame shorter than 12 bytes,
            // cancels the session, shows a generic message and saves a log.
            e.printStackTrace(System.err);
            ServiceLocator.getGerenciadorDeComandos().cancelar(true);
            ServiceLocator.getGerenciadorDeComandos().controle.mostrarMensagem(mensagensInternacionalizadas.getString("GerenciadorDeComandos.exception"), "", true);
            new GeradorLog(e).salvarLog();
        }
    }

    @Override
    public void enviarComandoRespostaKP(byte[] destino, byte bilhete) throws Exception {
        // Sent as a reply with the caller's bilhete, unlike the monitoring replies, which take it
        // from dados[0].
        comunicacao.enviarDados(comandosOptymus16.montarComandoRespostaKP(), origem, destino, FLAG_INDICA_RESPOSTA_COMANDO, ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia(), bilhete);
    }

    @Override
    public void receberProgramacao() throws Exception {
        // Delegates to the main panel controller of the ServiceLocator's manager, not to state
        // held by this instance.
        ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().receberProgramacao();
    }

    @Override
    public boolean processarComandokeepAlive(byte[] dados) {
        // Returns true when byte 11 differs from QUANTIDADE_CENTRAIS and false when equal. For
        // example, byte 11 = 2 against a count of 1 gives true. The caught exceptions also yield
        // true, while an index error on a short frame is not caught and propagates.
        int posicao = 11;
        try {
            if ((dados[posicao] != ServiceLocator.getGerenciadorDeComandos().QUANTIDADE_CENTRAIS)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException | ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
        return true;
    }

    public Map<Integer, byte[]> getDadosReceberProgramacao(byte[] destino) {
        ArrayList<byte[]> dadosCentral = new ArrayList<>();
        dadosCentral.clear();
        dadosProgramacao.clear();
        // Memory is read only when verificarKpDiferente approves the current central; otherwise
        // the cleared, empty map is returned.
        if (super.verificarKpDiferente(getCentral())) {
            dadosCentral = controleCentralOptymus16.getOptymus16AcessoMemoria().getDados(dadosCentral, EnumTipoDeAcessoMemoria.LER);
            for (byte[] dados : dadosCentral) {
                // The key is dados[0] * 256 + dados[1], so bytes 0x01, 0x20 give 288. Java bytes
                // are signed, so a byte of 0x80 or more adds a negative amount. A repeated key
                // replaces the earlier block but keeps its original position.
                dadosProgramacao.put(dados[0] * 256 + dados[1], dados);
            }
        }

        return dadosProgramacao;
    }

    public Map<Integer, byte[]> getDadosEnviarProgramacao(byte[] destino) {

        ArrayList<byte[]> dadosCentral = new ArrayList<>();
        dadosCentral.clear();
        dadosProgramacao.clear();
        // No verificarKpDiferente check here; blocks come from the ESCREVER access mode and are
        // keyed as in the read path.
        dadosCentral = controleCentralOptymus16.getOptymus16AcessoMemoria().getDados(dadosCentral, EnumTipoDeAcessoMemoria.ESCREVER);
        for (byte[] dados : dadosCentral) {
            dadosProgramacao.put(dados[0] * 256 + dados[1], dados);
        }
        return dadosProgramacao;
    }

    @Override
    public Optymus16GerenciadorDeComandos clone() throws CloneNotSupportedException {
        // Narrows the return type so callers receive an Optymus16GerenciadorDeComandos without
        // casting.
        return (Optymus16GerenciadorDeComandos) super.clone();
    }

    @Override
    public boolean processarComandoEstadoEquipamento(byte[] dados) {
        int posicao = 11;
        int valor = 1;
        try {
            // The progress bar is shown before the check, whatever byte 11 holds. The result is
            // true only when byte 11 is 1, and false on any exception, including a frame shorter
            // than 12 bytes.
            ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
            return (dados[posicao] == valor);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
        return false;
    }

    @Override
    public void enviarComandoreceberEstadoDoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo) {
        try {
            // Sent with FLAG_INDICA_COMANDO, while the replies to monitored events use
            // FLAG_INDICA_RESPOSTA_COMANDO.
            comunicacao.enviarDados(comandosOptymus16.montarComandoHabilitarEstadoEquipamentos(), origem, enderecoOrigemEquipamentoConectadoAoCabo, FLAG_INDICA_COMANDO,
                    ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia());
        } catch (IOException | ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    @Override
    void enviarComandoPararDeReceberEstadoDoEquipamento(byte[] destino) {
        try {
            // Counterpart of enviarComandoreceberEstadoDoEquipamento, sent with the same command
            // flag and no bilhete.
            comunicacao.enviarDados(comandosOptymus16.montarComandoDesabilitarEstadoEquipamentos(), origem,
                    destino, FLAG_INDICA_COMANDO, ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia());
        } catch (IOException | ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    @Override
    void processarComandoEstadoRamal(byte[] dados, byte[] destino) {
        try {
            // The screen update comes first, so a failure in atualizarTelaMonitorar skips the
            // acknowledgement; dados[0] is sent back as the bilhete.
            ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTelaMonitorar(dados);
            comunicacao.enviarDados(comandosOptymus16.montarComandoEstadoRamal(), origem, destino, FLAG_INDICA_RESPOSTA_COMANDO,
                    ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia(), dados[0]);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();

        }
    }

    /**
     * Same order as processarComandoEstadoRamal: update the screen first, then reply with dados[0].
     */
    @Override
    void processarComandoPacoteDTMF(byte[] dados, byte[] destino) {
        try {
            ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTelaMonitorar(dados);
            comunicacao.enviarDados(comandosOptymus16.montarComandoPacoteDTMF(), origem, destino, FLAG_INDICA_RESPOSTA_COMANDO,
                    ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia(), dados[0]);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    /**
     * Same order as processarComandoEstadoRamal: update the screen first, then reply with dados[0].
     */
    @Override
    void processarComandoProblema(byte[] dados, byte[] destino) {
        try {
            ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTelaMonitorar(dados);
            comunicacao.enviarDados(comandosOptymus16.montarComandoProblema(), origem, destino,
                    FLAG_INDICA_RESPOSTA_COMANDO, ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia(), dados[0]);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    /**
     * Same order as processarComandoEstadoRamal: update the screen first, then reply with dados[0].
     */
    @Override
    void processarComandoRestauracaoProblema(byte[] dados, byte[] destino) {
        try {
            ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTelaMonitorar(dados);
            comunicacao.enviarDados(comandosOptymus16.montarComandoRestauracaoProblema(),
                    origem, destino, FLAG_INDICA_RESPOSTA_COMANDO, ServiceLocator.getGerenciadorDeComandos().getEnumMeioDeConexao().getvia(), dados[0]);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }
}
