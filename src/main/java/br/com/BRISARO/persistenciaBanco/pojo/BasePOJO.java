package br.com.BRISARO.persistenciaBanco.pojo;

/**
 * Base of the persisted entities: holds the row id.
 */
public class BasePOJO {

    private long id;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

}
