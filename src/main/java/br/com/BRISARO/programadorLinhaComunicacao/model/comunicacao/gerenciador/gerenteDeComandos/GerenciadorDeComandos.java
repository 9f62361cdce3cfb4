/*
 * Decodes frames that arrive from the communication layer and drives the command exchanges with
 * central units. processarMensagem finds the command byte with calcularDeslocamento. It then
 * either completes a pending request (localize, login, read or write), hands an event frame to a
 * handler that FactoryGerenteDeComando picks from the sender address, or restarts the keep-alive.
 * receberProgramacao and enviarProgramacao send only the first read or write; each response
 * removes the answered entry and sends the next one, until carregarComandosPendentes finds nothing
 * left. The Comunicacao, medium, central map and keep-alive executor are static, so
 * configurarComunicacaoService must run before anything is sent.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.IControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.GerenteTestePeriodicoDeMudancakp;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.Comunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.ControladorKP;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.Pacote;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.ThreadControladorKeepAlive;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.Comando;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.IComando;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements ControleIdioma so that the constructor can choose its resource bundle from
 * getIdiomaDoSistema.
 */
public class GerenciadorDeComandos extends AbstractGerenciadorDeComandos implements ControleIdioma {

    final int posicaoCampoComando = 1;
    final int tamanhoCampo = 4;
    /**
     * Passed as the second argument of every enviarDados and enviarKeepAlive call in this class.
     */
    final byte[] bytesZeros = {0, 0, 0, 0};
    protected GerenteTestePeriodicoDeMudancakp gerenteTestePeriodicoMudancaKP;
    /**
     * Set to the number of distinct serials after each localize response, so a repeated serial
     * counts once.
     */
    protected int QUANTIDADE_CENTRAIS = 0;

    /**
     * Set by both localizar overloads. Cleared after a login response or a localize response
     * without login. While it is true, keep-alive answers start no new localize and queued KP
     * frames start no read.
     */
    private boolean localizando = false;
    /**
     * Chooses the branch taken on a localize response: true (from the constructor or
     * localizar(senha)) sends the login, false restarts monitoring.
     */
    boolean modoLogin;

    /**
     * Both flags have the 0x40 and 0x80 bits set, so calcularDeslocamento returns 10 for frames
     * that carry them (0xC0 and 0xC3).
     */
    public static final byte FLAG_INDICA_COMANDO = (byte) (0x40 | 0x80);
    public static final byte FLAG_INDICA_RESPOSTA_COMANDO = (byte) (0x43 | 0x80);

    /**
     * Filled from the localize response. It is the destination for the keep-alive, the login and
     * the equipment-state commands.
     */
    protected static byte[] enderecoOrigemEquipamentoConectadoAoCabo;

    /**
     * Static, so every instance shares it. It stays null until configurarComunicacaoService
     * succeeds.
     */
    protected static Comunicacao comunicacao;
    
    private static IMeioComunicacao meio;

    protected static EnumMeioDeComunicacao enumMeioDeConexao;

    /**
     * Rebuilt on each localize response and keyed by the serial that processarListaCentrais
     * derives. KP, read and write responses update the KP of its entries.
     */
    protected static Map<Long, Central> mapaEquipamentos;

    /**
     * Replaced by a new pool on every iniciarKeepAlive call and shut down by pararKeepAlive.
     */
    private static ExecutorService executorKeepAlive;

    private byte sequencialAlto;
    private byte sequencialBaixo;
    /**
     * Key of the first command still pending for the current central. The next read or write sends
     * the entry with this key.
     */
    private Integer idAtual = 0;
    /**
     * Holds no copy: it refers to the current central's map inside mapaProgramacao, so remove and
     * clear here also empty that map. It stays null until the first transfer loads it.
     */
    private LinkedHashMap<Integer, byte[]> comandosPendentes = null;

    /**
     * Four-byte address of the central whose commands are being sent. It is set from the
     * mapaProgramacao key in carregarComandosPendentes.
     */
    private byte[] enderecoAtual = new byte[4];
    private LinkedHashMap<Long, Map<Integer, byte[]>> mapaProgramacao;

    /**
     * Holds raw KP frames until receberProgramacaoCasoKPDiferente takes them one at a time. A
     * login response clears it, and a change of medium replaces it.
     */
    protected ConcurrentLinkedQueue<byte[]> filaDeComandosKP;
    private Comando montadorComandos;

    protected IControlePrincipal controle;

    protected ControlePrincipal controlePrincipal;
    private ControlePainelPrincipal painelPrincipal;
    private String senhaLogin;
    private ResourceBundle bundle;

    /**
     * If the bundle lookup fails, the error is printed and logged and construction goes on with
     * bundle left null.
     */
    public GerenciadorDeComandos() {
        modoLogin = true;
        montadorComandos = new Comando();
        try {
            bundle = ResourceBundle.getBundle("internacionalizacao/GerenciadorDeComandos" + this.getIdiomaDoSistema());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    public ControlePainelPrincipal getControlePainelPrincipal() {
        return painelPrincipal;
    }

    public void processarMensagem(byte[] vetor) throws Exception {

        // A new factory for each frame. Each getFabrica call below picks the handler from the
        // frame's origin address.
        FactoryGerenteDeComando instanciaFabrica = new FactoryGerenteDeComando();
        // Byte 1 holds the flags that decide where the command byte sits.
        byte comandoRecebido = vetor[calcularDeslocamento(vetor[1])];
        switch (comandoRecebido) {
            //resposta do localizar
            case IComando.COMANDO_LOCALIZAR_CENTRAIS:
                // Null before any read or write has been started.
                if (comandosPendentes != null) {
                    comandosPendentes.clear();
                }
                ServiceLocator.getControleBarraDeProgresso(false).incrementarBarraDeStatus();
                // Byte 0 carries the sequence number that comunicacao uses to match the
                // outstanding localize request.
                cancelarEnvioDeComando(comandoRecebido, vetor[0], false);
                // Rebuilds mapaEquipamentos from the list and returns bytes 2 to 5 of the frame,
                // the address of the equipment that answered.
                enderecoOrigemEquipamentoConectadoAoCabo = processarListaCentrais(vetor);
                if (enderecoOrigemEquipamentoConectadoAoCabo != null) {
                    ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);

                    if (modoLogin) {
                        ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(controle.getView(), false);
                        ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso(bundle.getString("GerenciadorDeComandos.Logando"), true, 1, true, true, true);
                        enviarLogin(enderecoOrigemEquipamentoConectadoAoCabo);
                    } else {
                        ServiceLocator.getGerenciadorDeComandos().pararKeepAlive();
                        ServiceLocator.getGerenciadorDeComandos().iniciarKeepAlive();
                        ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().abreTelaReferenteModeloCentral(mapaEquipamentos, null);
                        ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().receberProgramacao();
                        if (ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP != null) {
                            ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP.pararTestePeriodicoDeMudancakp();
                        }
                        // The previous KP-change tester is stopped before it is replaced, so the
                        // old one is not left running.
                        ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP = new GerenteTestePeriodicoDeMudancakp(ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal());
                        ServiceLocator.getGerenciadorDeComandos().gerenteTestePeriodicoMudancaKP.iniciaTestePeriodicoDeMudancakp();
                        ServiceLocator.getGerenciadorDeComandos().getControlePainelPrincipal().atualizarTela();
                        localizando = false;
                    }
                }
                break;
            case IComando.COMANDO_ESTADO:
                cancelarEnvioDeComando(comandoRecebido, vetor[0], false);
                ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                break;
            case IComando.COMANDO_ESTADO_RAMAL:
                byte[] enderecoCasoExista = extrairEndereco(Pacote.ORIGEM, vetor);
                instanciaFabrica.getFabrica(enderecoCasoExista).processarComandoEstadoRamal(vetor, enderecoCasoExista);
                break;
            case IComando.COMANDO_PACOTE_DTMF:
            	byte[] enderecoCasoDtmf = extrairEndereco(Pacote.ORIGEM, vetor);
                instanciaFabrica.getFabrica(enderecoCasoDtmf).processarComandoPacoteDTMF(vetor, enderecoCasoDtmf);
            	break;
            case IComando.COMANDO_PROBLEMA:
            	byte[] enderecoCasoProblema= extrairEndereco(Pacote.ORIGEM, vetor);
                instanciaFabrica.getFabrica(enderecoCasoProblema).processarComandoProblema(vetor, enderecoCasoProblema);
            	break;
            case IComando.COMANDO_RESTAURACAO_PROBLEMA:
                byte[] enderecoCasoRestauracaoProblema = extrairEndereco(Pacote.ORIGEM, vetor);
                instanciaFabrica.getFabrica(enderecoCasoRestauracaoProblema).processarComandoRestauracaoProblema(vetor, enderecoCasoRestauracaoProblema);
                break;
            //login resposta
            case IComando.COMANDO_LOGAR_NA_CENTRAL:
                // Emptied so that KP frames queued before the login cannot trigger reads
                // afterwards.
                filaDeComandosKP.clear();
                cancelarEnvioDeComando(comandoRecebido, vetor[0], false);
                ServiceLocator.getControleBarraDeProgresso(false).incrementarBarraDeStatus();
                ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                byte[] enderecoCasoLogin = extrairEndereco(Pacote.ORIGEM, vetor);
                instanciaFabrica.getFabrica(enderecoCasoLogin).processarComandoLogar(vetor);
                localizando = false;
                break;
            //resposta comando ler
            case IComando.COMANDO_LER_DADOS:
                cancelarEnvioDeComando(comandoRecebido, vetor[0], false);
                // Bytes 11 and 12 hold the sequence of the answered read, which is also its key in
                // comandosPendentes. For example, 0x01 and 0x02 give 1*256+2 = 258.
                sequencialAlto = vetor[11];
                sequencialBaixo = vetor[12];
                comandosPendentes.remove(sequencialAlto * 256 + sequencialBaixo);
                ServiceLocator.getControleBarraDeProgresso(false).incrementarBarraDeStatus();
                byte[] kp = {vetor[15], vetor[16]};
                // Bytes 15 and 16 are the KP, read unsigned, so 0x12 and 0x34 give 18*256+52 =
                // 4660. It is stored on the central at enderecoAtual.
                mapaEquipamentos.get(Util.getUtil().converterArrayDeBytesparaLong(enderecoAtual)).setKp((Byte.toUnsignedInt(kp[0]) * 256) + Byte.toUnsignedInt(kp[1]));
                // This serial is the plain long of bytes 2 to 5, without the nibble conversion
                // used for mapaEquipamentos keys.
                byte[] enderecoCasoLerProgramacao = {vetor[2], vetor[3], vetor[4], vetor[5]};
                Long serialCasoLerProgramacao = Util.getUtil().converterArrayDeBytesparaLong(enderecoCasoLerProgramacao);

                getControlePainelPrincipal().salvarDadosNaMemoria(serialCasoLerProgramacao, vetor, sequencialAlto, sequencialBaixo);
                //verifica se ainda não finalizou a programacao daquela central
                carregarComandosPendentes();
                if (comandosPendentes.isEmpty()) {
                    getControlePainelPrincipal().atualizarTela();
                    ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                    // All reads are done. If any central's KP fails the CRC check, the whole
                    // programming is requested again.
                    if (verificarKPDiferente()) {
                        getControlePainelPrincipal().receberProgramacao();
                    }
                } else if (verificarKpDiferente(mapaEquipamentos.get(Util.getUtil().converterArrayDeBytesparaLong(enderecoAtual)))) {
                    comunicacao.enviarDados(montadorComandos.montarComandoLerDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
                    return;
                } else {
                    // The KP now matches, so this central's remaining reads are dropped (the clear
                    // also empties its map in mapaProgramacao). The transfer then moves to the
                    // next central, or finishes.
                    comandosPendentes.clear();
                    carregarComandosPendentes();
                    if (comandosPendentes.isEmpty()) {
                        getControlePainelPrincipal().atualizarTela();
                        ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                        if (verificarKPDiferente()) {
                            getControlePainelPrincipal().receberProgramacao();
                        }
                    } else {
                        comunicacao.enviarDados(montadorComandos.montarComandoLerDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
                        return;
                    }
                }
                break;
            //resposta comando escrever
            case IComando.COMANDO_ESCREVER_DADOS:
                int posicaoStatus = 11;
                int posicaoKpAlto = 12, posicaoKpBaixo = 13;
                // Only a status byte of 1 counts as success. On any other value nothing is
                // cancelled or sent, so the transfer stops here.
                if (vetor[posicaoStatus] == 1) {
                    cancelarEnvioDeComando(comandoRecebido, vetor[0], false);
                    byte[] vetorEndereco = {vetor[2], vetor[3], vetor[4], vetor[5]};
                    Long serial = Util.getUtil().converterArrayDeBytesparaLong(vetorEndereco);
                    // The answered write is the first entry, the one sent with idAtual. Its data
                    // is copied to comparison memory before it is removed below.
                    getControlePainelPrincipal().salvarDadosNaMemoriaDeComparacao(serial, comandosPendentes.get(comandosPendentes.entrySet().iterator().next().getKey()));
                    comandosPendentes.remove(comandosPendentes.entrySet().iterator().next().getKey());
                    // Bytes 12 and 13 carry the central's new KP, read unsigned as high*256+low.
                    mapaEquipamentos.get(serial).setKp((Byte.toUnsignedInt(vetor[posicaoKpAlto]) * 256) + Byte.toUnsignedInt(vetor[posicaoKpBaixo]));
                    ServiceLocator.getControleBarraDeProgresso(false).incrementarBarraDeStatus();
                    // If an entry remains, the next write goes to its central. If none remains,
                    // the progress-bar call closes the transfer.
                    carregarComandosPendentes();
                    if (comandosPendentes.isEmpty()) {
                        carregarComandosPendentes();
                        if (comandosPendentes.isEmpty()) {
                            ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
                        } else {
                            comunicacao.enviarDados(montadorComandos.montarComandoEscreverDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
                        }
                    } else {
                        comunicacao.enviarDados(montadorComandos.montarComandoEscreverDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
                    }
                }
                break;
            //resposta comando keepAlive
            case IComando.COMANDO_KEEP_ALIVE:
                // Any keep-alive answer restarts the keep-alive task with a new executor.
                pararKeepAlive();
                iniciarKeepAlive();
                if (comandosPendentes != null) {
                    byte[] enderecoCasokeepAlive = extrairEndereco(Pacote.ORIGEM, vetor);
                    // Starts a localize without login only if the handler returns true, no
                    // transfer has commands left and no localize is running.
                    if (instanciaFabrica.getFabrica(enderecoCasokeepAlive).processarComandokeepAlive(vetor) && comandosPendentes.isEmpty() && !localizando) {
                    	System.err.println("logar");
                        localizar();
                    }
                } else {
                    // With no transfer ever started, only the handler result and localizando
                    // decide.
                    byte[] enderecoCasokeepAlive = extrairEndereco(Pacote.ORIGEM, vetor);
                    if (instanciaFabrica.getFabrica(enderecoCasokeepAlive).processarComandokeepAlive(vetor) && !localizando) {
                    	System.err.println("logar");
                        localizar();
                    }
                }
                break;
            //recebimento de kp
            case IComando.COMANDO_KP:
                // Updates the stored KP of the central and returns the origin address.
                byte[] enderecoCentral = processarRespostaKP(vetor);
                if (enderecoCentral != null) {
                    // The frame is queued for receberProgramacaoCasoKPDiferente, and the handler
                    // answers the central, echoing the sequence in byte 0.
                    filaDeComandosKP.add(vetor);
                    instanciaFabrica.getFabrica(extrairEndereco(Pacote.ORIGEM, vetor)).enviarComandoRespostaKP(enderecoCentral, vetor[0]);
                }
                break;
            default:
                break;
        }
    }

    public void receberProgramacaoCasoKPDiferente() throws Exception {
        if (!filaDeComandosKP.isEmpty()) {

            FactoryGerenteDeComando instanciaFabrica = new FactoryGerenteDeComando();
            // The frame is removed from the queue even when the read is skipped because a transfer
            // is pending or a localize is running. One frame is handled per call. While
            // comandosPendentes is still null no transfer has started.
            byte[] enderecoAtualkp = extrairEndereco(Pacote.ORIGEM, filaDeComandosKP.poll());
            if (enderecoAtualkp != null && (comandosPendentes == null || comandosPendentes.isEmpty()) && !localizando) {
                instanciaFabrica.getFabrica(enderecoAtualkp).receberProgramacao();
            }
        }
    }

    /**
     * Maps the flag byte to the index of the command byte. 0x80 alone or 0x40 alone give 6, both
     * give 10 and neither gives 2. For example, 0x84 (used by the localize) gives 6, and 0xC0
     * gives 10.
     */
    private int calcularDeslocamento(byte flag) {
        if (((flag & 0x80) == 0x80) && ((flag & 0x40) != 0x40)) {
            return 6;
        }
        if (((flag & 0x40) == 0x40) && ((flag & 0x80) != 0x80)) {
            return 6;
        }
        if (((flag & 0x40) == 0x40) && ((flag & 0x80) == 0x80)) {
            return 10;
        }
        return 2;
    }

    /**
     * Only the 0x80 bit of flag is checked. Callers always pass Pacote.ORIGEM, so the result is always
     * bytes 2 to 5 of the frame.
     */
    private byte[] extrairEndereco(byte flag, byte[] vetor) {
        byte[] vetorRetorno = new byte[4];

        if (((flag & 0x80) == 0x80)) {
            vetorRetorno[0] = vetor[2];
            vetorRetorno[1] = vetor[3];
            vetorRetorno[2] = vetor[4];
            vetorRetorno[3] = vetor[5];

            return vetorRetorno;
        }

        return null;
    }

    /**
     * Builds the version from three ASCII bytes: major, minor and an optional sub-version. A major
     * of '0' is shown as '1'. For example, '0','5','0' gives "1.5", and '2','3','4' gives "2.3b4".
     */
    private String montarVersao(byte[] versaoTemporaria) {
        byte primeiroDigitoVersao = versaoTemporaria[0];
        if (primeiroDigitoVersao == '0') {
            primeiroDigitoVersao = '1';
        }
        String versao = (char) Util.getUtil().readUnsignedByte(primeiroDigitoVersao) + "." + (char) Util.getUtil().readUnsignedByte(versaoTemporaria[1]);
        int leitorSubVersao = Util.getUtil().readUnsignedByte(versaoTemporaria[2]);
        if (leitorSubVersao != '0') {
            versao += "b" +
                    (char) leitorSubVersao;
        }
        return versao;
    }

    /**
     * Each central takes a 10-byte record that starts at the command offset. Bytes +1 to +4 are
     * the serial, +5 to +7 the version and +10 the number of extensions. Bytes +8 and +9 are not
     * read.
     */
    private byte[] processarListaCentrais(byte[] trama) {
        mapaEquipamentos = new HashMap<>();
        int posicao = calcularDeslocamento(trama[1]);
        // With offset 10 and a 31-byte frame, records start at 10 and 20. 30 is past 21, so two
        // centrals are read.
        for (int desloc = posicao; desloc <= (trama.length - posicao); desloc += 10) {
            int indice = desloc;
            Central equipamento = new Central();
            byte[] numSerieByte = {trama[++indice], trama[++indice], trama[++indice], trama[++indice]};
            byte[] versaoTemporaria = {trama[++indice], trama[++indice], trama[++indice]};
            int kp = 0;
            // KP starts at 0 here. KP and read responses fill in the real value later.
            int numeroDeRamais = Byte.toUnsignedInt(trama[desloc + 10]);
            // The serial key comes from the nibble text of the four bytes, parsed as hex into a
            // long. processarRespostaKP uses the same conversion, so the keys match.
            equipamento.setSerial(Util.getUtil().converterArrayDeBytesparaLong(Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numSerieByte))));
            equipamento.setVersao(montarVersao(versaoTemporaria));
            equipamento.setKp(kp);
            equipamento.setNumeroDeRamais(numeroDeRamais);
            // A repeated serial keeps only the last record read; both branches leave the same
            // result.
            if (mapaEquipamentos.containsKey(equipamento.getSerial())) {
                mapaEquipamentos.replace(equipamento.getSerial(), equipamento);
            } else {
                mapaEquipamentos.put(equipamento.getSerial(), equipamento);
            }
        }
        QUANTIDADE_CENTRAIS = mapaEquipamentos.size();

        return extrairEndereco(Pacote.ORIGEM, trama);
    }

    private byte[] processarRespostaKP(byte[] vetor) {
        byte[] vetorRetorno = extrairEndereco(Pacote.ORIGEM, vetor);
        int deslocamento = calcularDeslocamento(vetor[1]);
        // The KP is the two bytes right after the command byte. With flag 0xC0, for example, that
        // is bytes 11 and 12.
        int kp = (Byte.toUnsignedInt(vetor[deslocamento + 1]) * 256) + Byte.toUnsignedInt(vetor[deslocamento + 2]);

        Long serial = Util.getUtil().converterArrayDeBytesparaLong(Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(vetorRetorno)));

        // A KP frame from a serial that is not in the map is still returned and queued, but no KP
        // is updated.
        if (mapaEquipamentos.containsKey(serial)) {
            mapaEquipamentos.get(serial).setKp(kp);
        }

        return vetorRetorno;
    }

    /**
     * Any controller that is not a ControlePrincipal is cast to ControlePainelPrincipal, and the
     * language throws ClassCastException for other types. painelPrincipal stays as it was when a
     * ControlePrincipal is given.
     */
    public void setControlePrincipal(IControlePrincipal controlePrincipal) {
        this.controle = controlePrincipal;
        if (controlePrincipal instanceof ControlePrincipal) {
            this.controlePrincipal = (ControlePrincipal) controlePrincipal;
        } else {
            this.painelPrincipal = (ControlePainelPrincipal) controlePrincipal;
        }
    }

    public void configurarComunicacaoService(EnumMeioDeComunicacao enumMeio)
            throws IOException, ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Rebuilt only on first use or when the medium changes; a repeated call with the same
        // medium keeps the existing Comunicacao and KP queue. If the Comunicacao constructor
        // fails, the medium is forgotten, so a later call builds it again, and the caller gets
        // the error.
        if ((meio == null) || (enumMeioDeConexao != enumMeio)) {
            GerenciadorDeComandos.enumMeioDeConexao = enumMeio;

            CamadaFisica.getCamadaFisica().atualizarCamadaFisica(enumMeioDeConexao);
            meio = CamadaFisica.getCamadaFisica().meioDeComunicacao;

            try {
                comunicacao = new Comunicacao(this, meio);
                filaDeComandosKP = new ConcurrentLinkedQueue<>();
            } catch (Exception e) {
                e.printStackTrace(System.err);
                meio = null;
                throw new IOException(e);
            }
        }
    }

    /**
     * Método que cancela o envio do comando especificado no parametro "comando".
     * @param comando
     * @param sequencial
     * @param total
     * @throws Exception
     */

    public void cancelarEnvioDeComando(byte comando, byte sequencial, boolean total) throws Exception {
        // Delegates to comunicacao, so configurarComunicacaoService must have run first. total is
        // true only from cancelar.
        comunicacao.pararEnviarComando(comando, sequencial, total);
    }

    /**
     * Método para mandar mensagem de keep alive atraves da comunicação especificada pelo cliente
     */

    public void enviarKeepAlive() {
        // The destination is the address from the last localize response, so a localize must have
        // been answered first.
        comunicacao.enviarKeepAlive(montadorComandos.montarComandoKeepAlive(), bytesZeros, enderecoOrigemEquipamentoConectadoAoCabo, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
    }

    /**
     * Método para parar o keep alive
     * @throws Exception
     */

    public void pararKeepAlive() throws Exception {
    	// shutdownNow interrupts the running keep-alive task. The executor is kept, so
    	// iniciarKeepAlive sees it shut down and builds a new one.
    	if (executorKeepAlive != null) {
    		executorKeepAlive.shutdownNow();
    	}
    }

    /**
     * Método para iniciar o keep alive
     * @throws Exception
     */

    protected void iniciarKeepAlive() throws Exception {
        // Every branch below ends with a new pool of up to five daemon threads, and the pool never
        // keeps the JVM alive. Only this one task is submitted.
        ThreadControladorKeepAlive controladorKeepAlive = new ThreadControladorKeepAlive(this, meio);
        if (executorKeepAlive != null) {
            if (executorKeepAlive.isShutdown() || executorKeepAlive.isTerminated()) {
                executorKeepAlive = Executors.newFixedThreadPool(5,
                        (Runnable r) -> {
                            Thread t = new Thread(r, "thredControladorKeepAlive");
                            t.setDaemon(true);
                            return t;
                        });
            } else {
                // Calls shutdownNow again and again until the old pool is both shut down and
                // terminated, so the old task has ended before the new pool starts.
                while (!executorKeepAlive.isShutdown() || !executorKeepAlive.isTerminated()) {
                    pararKeepAlive();
                }
                executorKeepAlive = Executors.newFixedThreadPool(5,
                        (Runnable r) -> {
                            Thread t = new Thread(r, "thredControladorKeepAlive");
                            t.setDaemon(true);
                            return t;
                        });
            }
        } else {
            executorKeepAlive = Executors.newFixedThreadPool(5,
                    (Runnable r) -> {
                        Thread t = new Thread(r, "thredControladorKeepAlive");
                        t.setDaemon(true);
                        return t;
                    });
        }
        executorKeepAlive.execute(controladorKeepAlive);
    }

    /**
     * O localizar quando usado para logar centrais requer a senha da mesma, logo esse método recebe a senha do cliente
     * @param senha
     * @throws IOException
     */

    public void localizar(String senha) throws IOException {
        // The answer to this localize sends the login with senhaLogin to the equipment that
        // responded.
        modoLogin = true;
        senhaLogin = senha;
        localizando = true;
        enviarLocalizacao();
    }

    /**
     * Localizar sem senha, chamado a partir do metodo processarMensagem; não faz login, só manda o localizar
     * @throws IOException
     */

    public void localizar() throws IOException {
        // The answer restarts the keep-alive and the programming read instead of logging in.
        modoLogin = false;
        localizando = true;
        enviarLocalizacao();
    }

    /**
     * Método que faz o login
     */

    private void enviarLogin(byte[] enderecoCentral) {
        comunicacao.enviarDados(montadorComandos.montarComandoLogarNaCentral(senhaLogin), bytesZeros, enderecoCentral, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
    }

    /**
     * Método que faz o localizar
     */

    private void enviarLocalizacao() throws IOException {
        // The localize has no destination address and uses flag 0x84, so its frames take the
        // 6-byte command offset.
        comunicacao.enviarDados(montadorComandos.montarComandoLocalizarDispositivos(), bytesZeros, null, (byte) 0x84, enumMeioDeConexao.getvia());
    }

    /**
     * The map must be a LinkedHashMap (and each value too, see carregarComandosPendentes), so
     * centrals and commands are processed in insertion order.
     */
    public void receberProgramacao(Map<Long, Map<Integer, byte[]>> programacao)
            throws Exception {
        int tamanho = 0;

        mapaProgramacao = (LinkedHashMap<Long, Map<Integer, byte[]>>) programacao;
        // tamanho counts the commands of all centrals and skips null maps; it sets the progress
        // total. For example, maps of 3 and 2 entries give 5.
        for (Entry<Long, Map<Integer, byte[]>> entry : programacao.entrySet()) {
            if (entry.getValue() != null) {
                tamanho += entry.getValue().size();
            }
        }
        // With nothing to read, nothing is sent and no progress bar is shown.
        if (tamanho != 0) {
            carregarComandosPendentes();
            comunicacao.enviarDados(montadorComandos.montarComandoLerDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
            ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso(bundle.getString("GerenciadorDeComandos.recebendo.programacao"), false, tamanho, true, true, true);

        }
    }

    /**
     * True if any known central's stored KP fails the CRC check. Synchronized on this, like
     * verificarKpDiferente.
     */
    public synchronized boolean verificarKPDiferente() {
        boolean alterado = false;
        ControladorKP controladorKP = new ControladorKP();

        for (Entry<Long, Central> entry : mapaEquipamentos.entrySet()) {
            if (!controladorKP.isCRCIgual(entry.getValue(), Util.getUtil().converterIntEmArrayDeBytes(entry.getValue().getKp()))) {
                alterado |= true;
            }
        }

        return alterado;
    }


    /**
     * Checks one central. It returns true when isCRCIgual reports no match for the central's
     * current KP.
     */
    public synchronized boolean verificarKpDiferente(Central central) {
        ControladorKP controladorKP = new ControladorKP();
        return  !controladorKP.isCRCIgual(central, Util.getUtil().converterIntEmArrayDeBytes(central.getKp()));
    }

    /**
     * Same flow as receberProgramacao, but with write commands. Each successful write response
     * sends the next write.
     */
    public void enviarProgramacao(Map<Long, Map<Integer, byte[]>> programacao)
            throws Exception {
        int tamanho = 0;
        mapaProgramacao = (LinkedHashMap<Long, Map<Integer, byte[]>>) programacao;
        for (Entry<Long, Map<Integer, byte[]>> entry : programacao.entrySet()) {
            if (entry.getValue() != null) {
                tamanho += entry.getValue().size();
            }
        }
        if (tamanho != 0) {
            carregarComandosPendentes();
            comunicacao.enviarDados(montadorComandos.montarComandoEscreverDados(comandosPendentes.get(idAtual)), bytesZeros, enderecoAtual, FLAG_INDICA_COMANDO, enumMeioDeConexao.getvia());
            ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso(bundle.getString("GerenciadorDeComandos.enviando.programacao"), false, tamanho, true, true, true);
        }

    }

    /**
     * Scans mapaProgramacao in insertion order and stops at the first central whose map is
     * non-null and non-empty. If none is found, comandosPendentes ends as the last non-null map
     * visited, now empty, and enderecoAtual and idAtual keep their values. mapaProgramacao must
     * already be set.
     */
    private void carregarComandosPendentes() {
        for (Entry<Long, Map<Integer, byte[]>> entryMapaProgramacao : mapaProgramacao.entrySet()) {
            if (entryMapaProgramacao.getValue() == null) {
                continue;
            }
            comandosPendentes = (LinkedHashMap<Integer, byte[]>) entryMapaProgramacao.getValue();
            if (!comandosPendentes.isEmpty()) {
                // The long serial key is turned back into the 4-byte address used as the
                // destination.
                enderecoAtual = Util.getUtil().converterLongEmArrayDeBytes(entryMapaProgramacao.getKey());
                idAtual = entryMapaProgramacao.getValue().entrySet().iterator().next().getKey();
                break;
            }
        }
    }

    /**
     * During a login or localize, encerrarCabo closes the serial connection instead of cancelling.
     * Any other current command is cancelled in full with sequence 0.
     */
    public void cancelar(boolean encerrarCabo) throws Exception {
        if ((montadorComandos.getComandoAtual() == IComando.COMANDO_LOGAR_NA_CENTRAL) || (montadorComandos.getComandoAtual() == IComando.COMANDO_LOCALIZAR_CENTRAIS)) {
            if (encerrarCabo) {
                desconectar();
            } else {
                cancelarEnvioDeComando(montadorComandos.getComandoAtual(), (byte) 0, true);
            }
        }else {
        	cancelarEnvioDeComando(montadorComandos.getComandoAtual(), (byte) 0, true);
        }
    }

    public void desconectar() throws Exception {
        // Only the SERIAL medium is handled. On any other medium this call does nothing.
        switch (enumMeioDeConexao) {
            case SERIAL:
                comunicacao.encerrarComunicacao();
                if (gerenteTestePeriodicoMudancaKP != null) {
                    gerenteTestePeriodicoMudancaKP.pararTestePeriodicoDeMudancakp();
                }
                getControlePainelPrincipal().configurarParaCentralConectada(false);
                CamadaFisica.getCamadaFisica().fecharPortaSerial();
                break;

            default:
                break;
        }
    }

    /**
     * Ends the communication, stops the KP tester and the keep-alive, closes a serial port, and
     * then tells the user. The SERIAL case falls through to the default break. Any exception is
     * logged, and the steps after it are skipped.
     */
    public void tratarDesconexao(String mensagem, String titulo) {
        try {
            comunicacao.encerrarComunicacao();
            if (gerenteTestePeriodicoMudancaKP != null) {
                gerenteTestePeriodicoMudancaKP.pararTestePeriodicoDeMudancakp();
            }
            pararKeepAlive();
            switch (enumMeioDeConexao) {
                case SERIAL:
                    try {
                        CamadaFisica.getCamadaFisica().fecharPortaSerial();
                    } catch (InterruptedException e) {
                        // The interrupt flag is set again, so callers can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        e.printStackTrace(System.err);
                        new GeradorLog(e).salvarLog();
                    }
                default:
                    break;
            }
            // Without a main panel, the message goes through the generic controller set in
            // setControlePrincipal.
            if (getControlePainelPrincipal() != null) {
                getControlePainelPrincipal().configurarParaCentralConectada(false);
                getControlePainelPrincipal().fecharTelaMonitorar();
                getControlePainelPrincipal().mostrarMensagem(mensagem, titulo, true);
            } else {
                controle.mostrarMensagem(mensagem, titulo, true);
            }
            ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso("", true, 1, true, true, false);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    public EnumMeioDeComunicacao getEnumMeioDeConexao() {
        return enumMeioDeConexao;
    }

    /**
     * Supplies the language code added to the bundle name in the constructor.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();

    }

    /**
     * Sends the start of state reports to the equipment on the cable, through the handler chosen
     * for its address.
     */
    public void receberEstadoDoEquipamento() throws IOException,Exception {
    	new FactoryGerenteDeComando().getFabrica(enderecoOrigemEquipamentoConectadoAoCabo).enviarComandoreceberEstadoDoEquipamento(enderecoOrigemEquipamentoConectadoAoCabo);
    }
    
    public void pararDeReceberEstadoDoEquipamento() throws IOException,Exception {
    	new FactoryGerenteDeComando().getFabrica(enderecoOrigemEquipamentoConectadoAoCabo).enviarComandoPararDeReceberEstadoDoEquipamento(enderecoOrigemEquipamentoConectadoAoCabo);
    }
}
