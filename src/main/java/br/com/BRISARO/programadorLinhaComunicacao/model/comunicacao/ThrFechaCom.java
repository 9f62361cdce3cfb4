/*
 * A Runnable that closes the given serial port when run, so a thread can carry out the close.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.Serial;

public class ThrFechaCom implements Runnable {

    Serial portaSerial;

    public ThrFechaCom(Serial serial) throws InterruptedException {
	this.portaSerial = serial;
    }

    @Override
    public void run() {
	portaSerial.fecharPortaSerial();
    }

}
