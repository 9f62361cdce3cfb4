/*
 * Resends one stored message through the physical layer and reports a disconnection when it gives
 * up. run sends at once and then each time the medium's timeout plus 20 ms has passed, notifying
 * the medium's observers after each send. It stops and calls tratarDesconexao when five such
 * intervals have passed since run began. It does the same after four sends since the message was
 * last set through atualizarMensagemHaSerEnviada. Calling setTerminaThread(true) ends the loop,
 * which checks the flag every millisecond.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.CamadaFisica;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import java.util.ResourceBundle;

public class Transmissor implements ControleIdioma, IObserver, Runnable {

    private final IMeioComunicacao meio;
    private byte[] mensagem;
    private volatile boolean terminaThread;
    private volatile long instanteAtual;
    private volatile long prazoLimite;
    /**
     * Counts sends since the last call to atualizarMensagemHaSerEnviada; run does not reset it.
     */
    private int tentativas;
    private volatile long proximoEnvio;
    private ResourceBundle mensagens;
    private GerenciadorDeComandos gerenciador;

    public Transmissor(IMeioComunicacao meioDeComunicacao, GerenciadorDeComandos gerenciadorDeComandos) throws Exception {
        this.meio = meioDeComunicacao;
        this.meio.registerObserver(this);
        gerenciador = gerenciadorDeComandos;
        // Loaded here too, so a failure before any disconnection can still be reported.
        mensagens = ResourceBundle.getBundle("internacionalizacao/Transmissor" + this.getIdiomaDoSistema());
    }

    @Override
    public void run() {

        try {
            this.setTerminaThread(false);
            // Java 17 keeps an interrupt sent to a thread not yet started (encerrarComunicacao on a
            // new keep-alive thread); that stale flag would end this run at its first sleep.
            Thread.interrupted();
            marcarInstante();
            // The overall limit is fixed when run starts; with a 1000 ms timeout it falls 5100 ms
            // later.
            prazoLimite = this.instanteAtual + (meio.getTimeOutMeioDeComunicacao() + 20) * 5;
            // Zero makes the first pass of the loop send at once.
            proximoEnvio = 0;

            while (!this.isTerminaThread()) {

                Thread.sleep(1);
                if (this.isTerminaThread()) {
                    break;
                }

                marcarInstante();

                if (this.isTerminaThread()) {
                    break;
                } else {

                    if (instanteAtual > proximoEnvio) {
                        // The limit is checked before the attempt count, so when both hold, the
                        // timeout reason is reported. With a 1000 ms timeout, sends go out at
                        // about 1, 1022, 2043 and 3064 ms. At about 4085 ms the four-attempt rule
                        // ends the run, before the 5100 ms limit.
                        if (instanteAtual >= prazoLimite && !this.isTerminaThread()) {

                            setTerminaThread(true);
                            // The bundle is loaded again on disconnection, named with the language
                            // code suffix.
                            mensagens = ResourceBundle
                                    .getBundle("internacionalizacao/Transmissor" + this.getIdiomaDoSistema());

                            gerenciador.tratarDesconexao(
                                    mensagens.getString("Transmissor.houve.prob.comunic"),
                                    mensagens.getString("transmissor.motivo.timeout"));

                        } else if (tentativas >= 4) {

                            setTerminaThread(true);
                            mensagens = ResourceBundle
                                    .getBundle("internacionalizacao/Transmissor" + this.getIdiomaDoSistema());

                            gerenciador.tratarDesconexao(
                                    mensagens.getString("Transmissor.houve.prob.comunic"),
                                    mensagens.getString("Transmissor.numero.tentativas.excedidas"));

                        } else if (!isTerminaThread() && (instanteAtual > proximoEnvio)) {

                            // The next send time is set before sending, so the interval is counted
                            // from the start of this send.
                            proximoEnvio = System.currentTimeMillis() + meio.getTimeOutMeioDeComunicacao() + 20;
                            CamadaFisica.getCamadaFisica().enviarDados(mensagem);
                            System.err.println(
                                    "Enviado:" + String.valueOf(proximoEnvio) + " Contador: " + String.valueOf(tentativas));
                            meio.notifyObserversSendData();
                            tentativas++;
                        } // else if
                    } // if

                }
            } // while
            finalize();
        } // try
        catch (Exception e) {

            // An exception whose message contains "sleep interrupted" only restores the interrupt
            // flag. Any other, also one without a message, is reported as a disconnection.
            if (!String.valueOf(e.getMessage()).contains("sleep interrupted")) {

                gerenciador.tratarDesconexao(
                        mensagens.getString("Transmissor.houve.prob.comunic"),
                        mensagens.getString("Transmissor.tente.novamente"));

                e.printStackTrace(System.err);
            } else {
                Thread.currentThread().interrupt();
            }

        } catch (Throwable ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
        }
    }

    /**
     * Replaces the message the loop resends and restarts the attempt count. The overall limit set
     * in run stays as it was.
     */
    public void atualizarMensagemHaSerEnviada(byte[] mensagemHaSerEnviada) {
        this.mensagem = mensagemHaSerEnviada;
        tentativas = 0;
    }

    private void marcarInstante() {
        this.instanteAtual = System.currentTimeMillis();
    }

    /**
     * Sets the limit five timeouts ahead, without the 20 ms that run adds to each interval.
     */
    private void reiniciarPrazo() {
        prazoLimite = System.currentTimeMillis() + (this.meio.getTimeOutMeioDeComunicacao()) * 5;
    }

    public boolean isTerminaThread() {
        return terminaThread;
    }

    public void setTerminaThread(boolean terminaThread) {
        this.terminaThread = terminaThread;
    }

    /**
     * The three observer callbacks have empty bodies, so notifications from the medium cause no
     * action in this class.
     */
    @Override
    public void update() {
    }

    @Override
    public void update(byte[] mensagem) {
    }

    @Override
    public void updateSendData() {
    }

    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }

}
