package br.com.BRISARO.persistenciaBanco.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a service returns: the entities read and the messages of a refused operation. Both lists
 * start empty; the setters keep the very list given.
 */
public class Resultado<T> {

    private List<T> entidades = new ArrayList<>();
    private List<String> mensagens = new ArrayList<>();

    public List<T> getEntidades() {
        return entidades;
    }

    public void setEntidades(List<T> entidades) {
        this.entidades = entidades;
    }

    public List<String> getMensagens() {
        return mensagens;
    }

    public void setMensagens(List<String> mensagens) {
        this.mensagens = mensagens;
    }

}
