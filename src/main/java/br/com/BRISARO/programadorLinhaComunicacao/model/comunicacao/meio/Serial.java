/*
 * Serial-port transport on jSerialComm. It opens a named port at the baud rate from
 * EnumMeioDeComunicacao, registers itself as data listener, writes outgoing frames, and runs each
 * chunk read from the port as a task on a single-thread daemon executor. Sending and receiving
 * share state: enviarDados shuts down the pending receive task before writing and records the
 * frame, and serialEvent compares incoming chunks with that record, reporting an echo as a
 * disconnection through GerenciadorDeComandos. setGerenciadorDeComandos must be called before a
 * send fails or an echo arrives.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio;

import br.com.BRISARO.debug.DebugView;
import br.com.BRISARO.persistenciaBanco.service.ISubject;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.ThreadTratarMensagemRecebida;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public final class Serial implements ISubject, ControleIdioma, IMeioComunicacao, SerialPortDataListener {

    /**
     * Duplicates are allowed; an observer registered twice is notified twice.
     */
    private final ArrayList<IObserver> observadores = new ArrayList< IObserver>();
    private SerialPort[] portasDisponiveis;
    private SerialPort portaSerial;
    /**
     * Written only by serialEvent and holds the byte count of the latest read.
     */
    private Integer quantidadeBytesLidos;
    private ThreadTratarMensagemRecebida threadTratarMensagemRecebida;
    private GerenciadorDeComandos gerenciadorDeComandos;
    /**
     * Built during construction, so Util must already hold the language code. Because this
     * initializer can throw a checked exception, the constructor has to declare Exception.
     */
    private final ResourceBundle mensagensInternacionalizadas = ResourceBundle.getBundle("internacionalizacao/Serial" + getIdiomaDoSistema());
    private ExecutorService executorRecebimento;
    /**
     * Last frame written, compared with incoming chunks of the same length to detect an echo; null
     * until the first send.
     */
    private byte[] ultimaMensagemEnviada;

    public Serial() throws Exception {

    }

    public List<String> listarPortasSeriaisDisponiveis() {
        // Refreshes the cached port array on each call and returns the system port names in the
        // library's order.
        this.portasDisponiveis = SerialPort.getCommPorts();
        List<String> portasDisponiveisCOM = new ArrayList<>();
        for (SerialPort porta : portasDisponiveis) {
            portasDisponiveisCOM.add(porta.getSystemPortName());
        }
        return portasDisponiveisCOM;
    }

    public boolean abrirPortaSerial(String portaDesejada, EnumMeioDeComunicacao enumMeioDeComunicacao) {
        portaSerial = SerialPort.getCommPort(portaDesejada);
        // 8 data bits, 1 stop bit and parity 0, which is jSerialComm's no-parity value.
        portaSerial.setComPortParameters(enumMeioDeComunicacao.getBaudrate(), 8, 1, 0);
        // The listener is attached only after a successful open; on failure portaSerial still
        // references the unopened port.
        if (portaSerial.openPort(1)) {
            portaSerial.addDataListener(this);
            return true;
        }
        return false;
    }

    public boolean fecharPortaSerial() {
        try {
            if (portaSerial != null) {
                // The listener is removed before closing so no serialEvent runs against a closing
                // port. Nulling portaSerial makes enviarDados skip the write, and the result is
                // true also when no port was open.
                this.portaSerial.removeDataListener();
                portaSerial.closePort();
                portaSerial = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return false;
        }
    }

    @Override
    public void enviarDados(byte[] mensagemHaSerEnviada) {
        try {
            // shutdownNow on the receive executor interrupts a handler still working on the
            // previous reply before the new frame goes out.
            pararThreadMensagemRecebida();
            if (mensagemHaSerEnviada != null) {

                // The debug view is fed on its own daemon thread so the view does not delay the
                // write.
                if (DebugView.getMonitorarView(null).isVisible()) {
                    Thread threadMonitorarView = new Thread() {
                        @Override
                        public void run() {
                            DebugView.getMonitorarView(null).setDados("Tx", mensagemHaSerEnviada);
                        }
                    };
                    threadMonitorarView.setName("ThreadMonitorarView");
                    threadMonitorarView.setDaemon(true);
                    threadMonitorarView.start();
                }
                if (portaSerial != null) {
                    portaSerial.writeBytes(mensagemHaSerEnviada, mensagemHaSerEnviada.length);
                }
                // Recorded even when no port is open, so echo detection compares against the
                // latest requested frame.
                ultimaMensagemEnviada = mensagemHaSerEnviada;
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            // Any exception here is reported as a disconnection, which requires
            // gerenciadorDeComandos to have been set.
            gerenciadorDeComandos.tratarDesconexao(mensagensInternacionalizadas.getString("Serial.houve.prob.comunic"), mensagensInternacionalizadas.getString("Serial.problema.porta.serial"));
        }
    }

    @Override
    public int getListeningEvents() {
        // Only data-available events are requested, which is why serialEvent handles a single
        // case.
        return SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
    }

    @Override
    public void serialEvent(SerialPortEvent spe) {
        switch (spe.getEventType()) {
            case SerialPort.LISTENING_EVENT_DATA_AVAILABLE:
                byte[] buffer = new byte[512];
                try {
                    // The 40 ms pause lets more of a frame arrive before reading; an interrupt
                    // just ends the pause early.
                    Thread.sleep(40);
                } catch (InterruptedException ex) {
                }
                // Reads chunks of up to 512 bytes until none are available, and each chunk is
                // handled as its own message. A frame split across reads, or two frames in one
                // read, is not reassembled or separated here.
                while (portaSerial.bytesAvailable() > 0) {
                    quantidadeBytesLidos = portaSerial.readBytes(buffer, buffer.length);
                    if (quantidadeBytesLidos > 0) {
                        byte[] mensagemRecebidaPelaSerial = new byte[quantidadeBytesLidos];
                        System.arraycopy(buffer, 0, mensagemRecebidaPelaSerial, 0, quantidadeBytesLidos);

                        final byte[] recebida = mensagemRecebidaPelaSerial;
                        if (DebugView.getMonitorarView(null).isVisible()) {
                            Thread threadMonitorarView = new Thread() {
                                @Override
                                public void run() {
                                    DebugView.getMonitorarView(null).setDados("Rx", recebida);
                                }
                            };
                            threadMonitorarView.setName("ThreadMonitorarView");
                            threadMonitorarView.setDaemon(true);
                            threadMonitorarView.start();
                        }

                        // uma resposta idêntica à última mensagem enviada indica eco, sem a central responder;
                        // before the first send there is nothing to echo
                        if (ultimaMensagemEnviada != null && recebida.length == ultimaMensagemEnviada.length) {
                            // Example: after sending a 12-byte frame, an identical 12-byte chunk
                            // triggers tratarDesconexao on the Swing event thread. A different
                            // 12-byte chunk is processed, and a chunk of any other length is
                            // processed without comparing.
                            if (!Arrays.equals(recebida, ultimaMensagemEnviada)) {
                                iniciaThreadTratarMensagemRecebida(recebida);
                            } else {
                                SwingUtilities.invokeLater(() -> {
                                    gerenciadorDeComandos.tratarDesconexao("Houve um problema na comunicação:", "Verifique se a central está ligada à alimentação");
                                });
                            }
                        } else {
                            iniciaThreadTratarMensagemRecebida(recebida);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void pararThreadMensagemRecebida() {
        if (executorRecebimento != null) {
            // shutdownNow interrupts a running task and drops queued ones; a shut-down executor
            // cannot accept work again, so iniciaThreadTratarMensagemRecebida creates a new one.
            executorRecebimento.shutdownNow();
        }
    }

    @Override
    public void iniciaThreadTratarMensagemRecebida(byte[] mensagem) {
        try {
            threadTratarMensagemRecebida = new ThreadTratarMensagemRecebida(this, mensagem);
            if (executorRecebimento != null) {
                if (!executorRecebimento.isShutdown() && !executorRecebimento.isTerminated()) {
                    // Spins calling shutdownNow until the old executor is both shut down and
                    // terminated, that is, until its running task has returned; a task that
                    // ignores interruption keeps this loop busy.
                    while (!executorRecebimento.isShutdown() || !executorRecebimento.isTerminated()) {
                        pararThreadMensagemRecebida();
                    }
                    executorRecebimento = Executors.newFixedThreadPool(1, (Runnable r) -> {
                        Thread t = new Thread(r, "threadTratarMensagemRecebida");
                        t.setDaemon(true);
                        return t;
                    });
                } else {
                    // An executor already shut down, for example by enviarDados, is replaced
                    // without waiting for it to terminate.
                    executorRecebimento = Executors.newFixedThreadPool(1, (Runnable r) -> {
                        Thread t = new Thread(r, "threadTratarMensagemRecebida");
                        t.setDaemon(true);
                        return t;
                    });
                }
            } else {
                executorRecebimento = Executors.newFixedThreadPool(1, (Runnable r) -> {
                    Thread t = new Thread(r, "threadTratarMensagemRecebida");
                    t.setDaemon(true);
                    return t;
                });
            }
            // Each path reaches here with a freshly created single-thread executor, so every
            // received chunk gets its own executor and task.
            executorRecebimento.execute(threadTratarMensagemRecebida);
        } catch (Exception e) {
            // Failures are saved through GeradorLog and also logged with java.util.logging.
            new GeradorLog(e).salvarLog();
            Logger.getLogger(Serial.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    @Override
    public void registerObserver(IObserver o) {
        observadores.add(o);
    }

    @Override
    public void removeObserver(IObserver o) {
        // Removes only the first occurrence of an observer registered more than once.
        int i = observadores.indexOf(o);
        if (i >= 0) {
            observadores.remove(i);
        }
    }

    @Override
    public void notifyObservers() {
        int i = 0;
        // The size is reread on every pass, so an observer added during notification is also
        // reached; the two notification methods below loop the same way.
        while (i < observadores.size()) {
            IObserver observador = observadores.get(i);
            observador.update();
            i++;
        }
    }

    @Override
    public void notifyObserversSendData() {
        int i = 0;
        while (i < observadores.size()) {
            IObserver observador = observadores.get(i);
            observador.updateSendData();
            i++;
        }
    }

    @Override
    public void notifyObservers(byte[] mensagem) {
        int i = 0;
        while (i < observadores.size()) {
            IObserver observador = observadores.get(i);
            observador.update(mensagem);
            i++;
        }
    }

    @Override
    public void setGerenciadorDeComandos(GerenciadorDeComandos gerenciadorDeComandos) {
        this.gerenciadorDeComandos = gerenciadorDeComandos;
    }

    @Override
    public final String getIdiomaDoSistema() throws Exception {
        // Language suffix from Util, appended to bundle base names such as the one used for
        // mensagensInternacionalizadas.
        return (Util.getUtil().getSigla_idioma());
    }

    @Override
    public int getTimeOutMeioDeComunicacao() {
        // Fixed value, independent of the baud rate chosen when the port was opened.
        return 1000;
    }
}
