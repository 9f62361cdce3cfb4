package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.persistenciaBanco.service.ISubject;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.IComando;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Sends packets and matches replies to them. Pending commands are kept as command byte -> set of
 * sequential numbers. Data and keep-alive each have their own Transmissor and thread, so one can
 * be stopped without stopping the other.
 */
public class Comunicacao implements IObserver {

    private final Pacote pacote;
    private Transmissor transmissorDados = null;
    private Transmissor transmissorKeepAlive = null;
    private final GerenciadorDeComandos gerenciador;
    private Thread threadTransmissor;
    private Thread threadKeepAlive;
    private ISubject subject;
    private byte[] ultimoPacote; //Mantido enquanto não receber uma resposta correspondente
    private final ConcurrentMap<Byte, Set<Byte>> comandosPendentes; //Utilizado para controle de comandosPendentes
    private boolean aguardandoResposta;
    private boolean aguardandoKeepAlive;
    private boolean envioBloqueado;
    IMeioComunicacao meioComunicacao;
    private Iterator<Byte> iterador;

    private final int PRIORIDADE_ALTA = 1;
    private final int PRIORIDADE_BAIXA = 0;

    /**
     * Estabelece uma associacao com uma instancia de GerenciadorDeComandos.
     *
     * @param gerenciadorDeComandos a ser utilizado na comunicacao.
     * @param meioDeComunicacao o meio de comunicacao a ser utilizado.
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.NoSuchMethodException
     * @throws java.lang.InstantiationException
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.IllegalArgumentException
     * @throws java.lang.reflect.InvocationTargetException
     * @throws java.lang.Exception
     */
    public Comunicacao(GerenciadorDeComandos gerenciadorDeComandos, IMeioComunicacao meioDeComunicacao) throws IOException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        pacote = new Pacote();
        this.gerenciador = gerenciadorDeComandos;
        this.meioComunicacao = meioDeComunicacao;
        meioDeComunicacao.setGerenciadorDeComandos(this.gerenciador);
        this.transmissorDados = new Transmissor(meioDeComunicacao, this.gerenciador);
        threadTransmissor = new Thread(this.transmissorDados);
        this.transmissorKeepAlive = new Transmissor(meioDeComunicacao, this.gerenciador);
        threadKeepAlive = new Thread(this.transmissorKeepAlive);
        comandosPendentes = new ConcurrentHashMap<>();
        subject = meioDeComunicacao;
        subject.registerObserver(this);
        envioBloqueado = false;
    }

    @Override
    public void update() {

    }

    /**
     * Quando chamada, identifica o tipo de cada resposta e as conclui.
     *
     * @param dado mensagem recebida .
     */
    @Override
    public void update(byte[] dado) {

        try {
            byte comando;
            if (dado.length >= 6) {
                // In each unpacked message, byte 0 is the sequential number and byte 1 is the flag
                // that decides where the command byte sits.
                for (byte[] mensagem : pacote.desempacotar(dado)) {
                    if (mensagem.length >= 6) {
                        //Verificar se trata-se de um KEEP ALIVE
                        comando = mensagem[offsetResposta(mensagem[1])]; //Salva o comando correspondente da mensagem
                        Set<Byte> s = comandosPendentes.get(comando);
                        if (s != null) {
                            iterador = s.iterator();
                            while (iterador.hasNext()) {
                                // Only the first matching sequential is consumed because of the
                                // break. The transmitter is told to stop even when its waiting
                                // flag is already false, but the message is removed and forwarded
                                // only while that flag is set.
                                if (iterador.next() == mensagem[0]) {
                                    if (comando == IComando.COMANDO_KEEP_ALIVE) {
                                        this.transmissorKeepAlive.setTerminaThread(true);
                                        if (this.aguardandoKeepAlive) {
                                            System.out.println("Recebeu resposta: " + Integer.toHexString(Byte.toUnsignedInt(mensagem[offsetResposta(mensagem[1])])) + " Sequencial: " + Integer.toHexString(Util.getUtil().readUnsignedByte(mensagem[0])));
                                            iterador.remove();
                                            this.gerenciador.processarMensagem(mensagem);
                                            break;
                                        }
                                    } else {
                                        this.transmissorDados.setTerminaThread(true);
                                        if (this.aguardandoResposta) {
                                            System.out.println("Recebeu resposta: " + Integer.toHexString(Byte.toUnsignedInt(mensagem[offsetResposta(mensagem[1])])) + " Sequencial: " + Integer.toHexString(Util.getUtil().readUnsignedByte(mensagem[0])));
                                            iterador.remove();
                                            this.gerenciador.processarMensagem(mensagem);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (comando == IComando.COMANDO_KP || comando == IComando.COMANDO_ESTADO_RAMAL || comando == IComando.COMANDO_PACOTE_DTMF || comando == IComando.COMANDO_PROBLEMA || comando == IComando.COMANDO_RESTAURACAO_PROBLEMA) {
                            this.gerenciador.processarMensagem(mensagem);
                        }
                    }
                }
            }
        } catch (Exception e) {
                e.printStackTrace(System.err);
                new GeradorLog(e).salvarLog();
        }
    }

    private int offsetResposta(byte flag) {
        // Bit 7 marks an addressed command and bit 6 a multiple one. Both set gives offset 10,
        // either one gives 6, neither gives 2. Example: flag 0xC0 gives 10.
        if (((flag & 0x80) == 0x80) && ((flag & 0x40) != 0x40)) {//se eh comando endereçado
            return 6;
        } else if (((flag & 0x40) == 0x40) && ((flag & 0x80) != 0x80)) {//se eh comando multiplo
            return 6;
        } else if (((flag & 0x40) == 0x40) && ((flag & 0x80) == 0x80)) {//se eh comando endereçado e multiplo
            return 10;
        } else {
            return 2;
        }
    }

    private int offsetComando(byte flag) {
        // Always 3 more than offsetResposta, because in an outgoing packet the flag sits at index
        // 4 instead of 1. Example: flag 0xC0 puts the command byte at index 13.
        if (((flag & 0x80) == 0x80) && ((flag & 0x40) != 0x40)) {//se eh comando endereçado
            return 9;
        } else if (((flag & 0x40) == 0x40) && ((flag & 0x80) != 0x80)) {//se eh comando multiplo
            return 9;
        } else if (((flag & 0x40) == 0x40) && ((flag & 0x80) == 0x80)) {//se eh comando endereçado e multiplo
            return 13;
        } else {
            return 5;
        }
    }

    /**
     * Este metodo registra os comandos enviados pela camada de aplicacao numa
     * lista para seleciona-los quando uma resposta for recebida.
     *
     * @param comando comando a ser reconhecido.
     */
    private void registrarComando(byte[] comando) {
        int posicaoFlag = 4;
        int posicaoSequencial = 3;
        // The lock makes get-then-put atomic against other registrations and against
        // pararEnviarComando. Because it is a set, registering the same sequential twice for one
        // command keeps one entry.
        synchronized (comandosPendentes) {
            Set<Byte> s = comandosPendentes.get(comando[offsetComando(comando[posicaoFlag])]);
            if (s == null) {
                Set<Byte> setNovaLista = Collections.newSetFromMap(new ConcurrentHashMap<>());
                setNovaLista.add(comando[posicaoSequencial]);
                comandosPendentes.put(comando[offsetComando(comando[posicaoFlag])], setNovaLista);
                System.out.println("Comando: " + Integer.toHexString(Byte.toUnsignedInt(comando[offsetComando(comando[posicaoFlag])])).toUpperCase() + " Sequencial: " + Integer.toHexString(Byte.toUnsignedInt(comando[posicaoSequencial])));
            } else {
                s.add(comando[posicaoSequencial]);
                comandosPendentes.replace(comando[offsetComando(comando[posicaoFlag])], s);
                System.out.println("Comando: " + Integer.toHexString(Byte.toUnsignedInt(comando[offsetComando(comando[posicaoFlag])])).toUpperCase() + " Sequencial: " + Integer.toHexString(Byte.toUnsignedInt(comando[posicaoSequencial])));
            }
        }
    }

    /**
     * Este metodo eh resposavel para enviar mensagens. Aguarda uma resposta e
     * termina a thread transmissora.
     *
     * @param dadoHaSerEnviado a ser enviado.
     * @param enderecoOrigem
     * @param enderecoDestino
     * @param flag comando a ser enviado.
     * @param via
     */
    public void enviarDados(byte[] dadoHaSerEnviado, byte[] enderecoOrigem, byte[] enderecoDestino, byte flag, String via) {
        if (!this.envioBloqueado) {
            ultimoPacote = pacote.empacotar(dadoHaSerEnviado, enderecoOrigem, enderecoDestino, flag, 257);
            // Registered before the transmitter starts, so a quick reply already finds its command
            // pending.
            this.registrarComando(ultimoPacote);
            this.aguardandoResposta = true;
            try {
                this.transmissorDados.atualizarMensagemHaSerEnviada(ultimoPacote);
                // A Thread cannot be started twice, so a finished or running one is replaced by a
                // new Thread around the same Transmissor. A running one is first told to stop and
                // interrupted.
                if (this.threadTransmissor.getState() == Thread.State.NEW) {
                    this.threadTransmissor.setDaemon(true);
                    this.threadTransmissor.setName("threadTrasmissor");
                    this.threadTransmissor.start();
                } else if (this.threadTransmissor.getState() == Thread.State.TERMINATED) {
                    this.threadTransmissor = new Thread(this.transmissorDados);
                    this.threadTransmissor.setDaemon(true);
                    this.threadTransmissor.setName("threadTrasmissor");
                    this.threadTransmissor.start();
                } else {
                    this.transmissorDados.setTerminaThread(true);
                    this.threadTransmissor.interrupt();
                    this.threadTransmissor = new Thread(this.transmissorDados);
                    this.threadTransmissor.setDaemon(true);
                    this.threadTransmissor.setName("threadTrasmissor");
                    this.threadTransmissor.start();
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
                new GeradorLog(e).salvarLog();
            }
        }
        // A block set by pararEnviarComando suppresses exactly one call, because the flag is
        // cleared here whether or not the send was skipped.
        this.envioBloqueado = false;
    }//fim metodo enviarDados

    /**
     * Este metodo eh resposavel para enviar mensagens. Nao aguarda uma
     * resposta.
     *
     * @param dadoHaSerEnviado a ser enviado.
     * @param enderecoOrigem
     * @param enderecoDestino
     * @param flag comando a ser enviado.
     * @param via
     * @param bilhete
     */
    public void enviarDados(byte[] dadoHaSerEnviado, byte[] enderecoOrigem, byte[] enderecoDestino, byte flag, String via, int bilhete) {
        // Sends once through CamadaFisica, with no registration and no transmitter thread, so no
        // reply is matched. ultimoPacote is still overwritten, and envioBloqueado is left as it
        // is.
        if (!this.envioBloqueado) {
            ultimoPacote = pacote.empacotar(dadoHaSerEnviado, enderecoOrigem, enderecoDestino, flag, bilhete);
            CamadaFisica.getCamadaFisica().enviarDados(ultimoPacote);
        }
    }

    /**
     * Este metodo eh resposavel para enviar mensagem de keep alive, aguarda
     * uma resposta e termina a thread transmissora.
     *
     * @param dadoHaSerEnviado a ser enviado.
     * @param enderecoOrigem
     * @param enderecoDestino
     * @param flag comando a ser enviado.
     * @param via
     */
    public void enviarKeepAlive(byte[] dadoHaSerEnviado, byte[] enderecoOrigem, byte[] enderecoDestino, byte flag, String via) {
        // Keep-alive sends ignore envioBloqueado.
        ultimoPacote = pacote.empacotar(dadoHaSerEnviado, enderecoOrigem, enderecoDestino, flag, 257);
        this.registrarComando(ultimoPacote);
        this.aguardandoKeepAlive = true;
        try {
            this.transmissorKeepAlive.atualizarMensagemHaSerEnviada(ultimoPacote);
            if (this.threadKeepAlive.getState() == Thread.State.NEW) {
                this.threadKeepAlive.setDaemon(true);
                this.threadKeepAlive.setName("threadTrasmissorKeepAlive");
                this.threadKeepAlive.start();
            } else if (this.threadKeepAlive.getState() == Thread.State.TERMINATED) {
                this.threadKeepAlive = new Thread(this.transmissorKeepAlive);
                this.threadKeepAlive.setDaemon(true);
                this.threadKeepAlive.setName("threadTrasmissorKeepAlive");
                this.threadKeepAlive.start();
            } else {
                this.transmissorKeepAlive.setTerminaThread(true);
                this.threadKeepAlive.interrupt();
                this.threadKeepAlive = new Thread(this.transmissorKeepAlive);
                this.threadKeepAlive.setDaemon(true);
                this.threadKeepAlive.setName("threadTrasmissorKeepAlive");
                this.threadKeepAlive.start();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

    }//fim do metodo enviarKeepAlive

    //Para o envio de uma determinada mensagem
    public void pararEnviarComando(byte comando, byte sequencial, boolean total) {
        try {
            if (comando == IComando.COMANDO_KEEP_ALIVE) {
                this.transmissorKeepAlive.setTerminaThread(true);
                this.threadKeepAlive.interrupt();
                this.aguardandoKeepAlive = false;
            } else {
                // If no response is being awaited, the stop has arrived before the send it
                // targets, so the next enviarDados is blocked instead.
                if (this.aguardandoResposta) { //Caso a thread esteja aguardando o envio mas o pedido de parada chegue depois
                    this.envioBloqueado = false;
                } else {
                    this.envioBloqueado = true; //Comando chegar no momento em que está sendo preparado para ser disparado
                }
                this.transmissorDados.setTerminaThread(true);
                this.threadTransmissor.interrupt();
                this.aguardandoResposta = false;
            }
            if (!comandosPendentes.isEmpty()) {
                synchronized (comandosPendentes) {
                    Set<Byte> s = comandosPendentes.get(comando);
                    if (s != null) {
                        // With total, only the given sequential is removed; otherwise every
                        // sequential of the command is cleared. The set stays in the map even when
                        // empty.
                        if (total) {
                            s.remove(sequencial);
                        } else {
                            s.clear();
                        }
                        comandosPendentes.replace(comando, s);
                        System.out.println("Removeu comando: " + Integer.toHexString(Byte.toUnsignedInt(comando)) + " Sequencial:" + Integer.toHexString(Byte.toUnsignedInt(sequencial)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }//fim metodo pararEnviarComando

    /**
     * Este metodo termina as threads transmissoras e limpa os comandos
     * pendentes.
     *
     */
    public void encerrarComunicacao() {
        try {
            this.transmissorDados.setTerminaThread(true);
            this.threadTransmissor.interrupt();
            this.aguardandoResposta = false;
            this.transmissorKeepAlive.setTerminaThread(true);
            this.threadKeepAlive.interrupt();
            this.aguardandoKeepAlive = false;
            // After this, late replies find no pending entry and are dropped, except for the
            // forwarded command bytes listed in update. envioBloqueado is not reset.
            this.comandosPendentes.clear();
            System.out.println("Encerrou comunica\u00e7\u00e3o");
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }//fim metodo encerrarComunicacao

    @Override
    public void updateSendData() {
    }

}
