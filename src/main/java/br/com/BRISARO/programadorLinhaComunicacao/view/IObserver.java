package br.com.BRISARO.programadorLinhaComunicacao.view;

/**
 * Observer side of the observer pattern used by the services and the communication layer.
 */
public interface IObserver {

    public void update();

    public void update(byte[] mensagem);

    public void updateSendData();

}
