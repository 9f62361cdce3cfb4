/*
 * A subject contract for IObserver listeners, offering registration, removal and three
 * notification forms: no argument, notifyObserversSendData, or a byte array message.
 */
package br.com.BRISARO.persistenciaBanco.service;

import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

public interface ISubject {
    
    public void registerObserver(IObserver o);
    
    public void removeObserver(IObserver o);
    
    public void notifyObservers();
    
    public void notifyObserversSendData();

    public void notifyObservers(byte[] mensagem);

}
