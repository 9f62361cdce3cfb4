/*
 * Sends one keep-alive through the command manager once the line has been quiet for the medium's
 * timeout plus 20 ms. It registers itself as an observer of the medium. run polls the shared
 * deadline prazo every 100 ms, while update(byte[]) pushes prazo forward for each incoming packet
 * that is not a keep-alive command. After sending, run sets aguardandoKeepAlive and returns. Until
 * a keep-alive command arrives, other packets no longer move the deadline.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.IComando;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

public class ThreadControladorKeepAlive implements IObserver, Runnable {

    IMeioComunicacao meio;
    private boolean terminaThread;
    private volatile long ultimaAtividade;
    private volatile long prazo;
    private final GerenciadorDeComandos gerenciador;
    /**
     * Set when a keep-alive is sent and cleared when a packet carrying the keep-alive command
     * arrives.
     */
    private boolean aguardandoKeepAlive = false;

    public ThreadControladorKeepAlive(GerenciadorDeComandos gerenciadorDeComandos, IMeioComunicacao meioDeComunicacao) {
        meio = meioDeComunicacao;
        gerenciador = gerenciadorDeComandos;
        meio.registerObserver(this);
    }

    @Override
    public void run() {

        this.setTerminaThread(false);
        marcarAtividade();
        reiniciarPrazo();

        while (!this.isTerminaThread()) {
            marcarAtividade();

            // With a 1000 ms timeout the deadline is 1020 ms after start. Since the check runs
            // every 100 ms, the keep-alive goes out between about 1020 and 1120 ms when there is
            // no traffic.
            if (ultimaAtividade > prazo && !isTerminaThread()) {
                prazo = System.currentTimeMillis() + (meio.getTimeOutMeioDeComunicacao() + 20) * 5;
                gerenciador.enviarKeepAlive();
                aguardandoKeepAlive = true;
                break;
            } else if (!this.isTerminaThread()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    //Registra o instante atual
    private void marcarAtividade() {
        ultimaAtividade = System.currentTimeMillis();
    }

    private void reiniciarPrazo() {
        prazo = System.currentTimeMillis() + (meio.getTimeOutMeioDeComunicacao() + 20);
    }

    public boolean isTerminaThread() {
        return terminaThread;
    }

    public void setTerminaThread(boolean terminaThread) {
        this.terminaThread = terminaThread;
    }

    @Override
    public void update() {
    }

    @Override
    public void update(byte[] mensagem) {

        int posicaoFlag = 1;
        // The Pacote here is used only for parsing, so each entry is a frame's content, with the
        // sequence byte at 0, the flag byte at 1, and then the addresses.
        for (byte[] pack : new Pacote().desempacotar(mensagem)) {

            // This length check is on the raw message, not on each packet. The two guards below
            // keep short packets from being read past their end.
            if (mensagem.length >= 6) {

                if (pack.length <= posicaoFlag) {
                    continue;
                }
                int posicao = tamanhoCabecalho(pack[posicaoFlag]);
                if (posicao >= pack.length) {
                    continue;
                }

                // o comando de keep alive logo apos os enderecos encerra a espera do keep alive
                if (pack[posicao] == IComando.COMANDO_KEEP_ALIVE) {
                    aguardandoKeepAlive = false;
                } else if (!aguardandoKeepAlive) {
                    reiniciarPrazo();
                }
            }
        }
    }

    @Override
    public void updateSendData() {
    }

    /**
     * Returns the index of the first byte after the sequence byte, the flag byte and the addresses
     * in parsed content: 2 with no address, 6 with one and 10 with both. For example, flag 0xC0
     * gives 2 + 4 + 4 = 10.
     */
    private int tamanhoCabecalho(byte cabecalho) {

        if (((cabecalho & 0xFFFFFF80) == 0xFFFFFF80) && ((cabecalho & 0x40) != 0x40)) {
            //cabeçalho tem origem
            return 6;
        } else if (((cabecalho & 0x40) == 0x40) && ((cabecalho & 0xFFFFFF80) != 0xFFFFFF80)) {
            //cabeçalho tem destino
            return 6;
        } else if (((cabecalho & 0x40) == 0x40) && ((cabecalho & 0xFFFFFF80) == 0xFFFFFF80)) {
            //cabeçalho tem origem e destino
            return 10;
        } else {
            //sem endereços
            return 2;
        }

    }
}
