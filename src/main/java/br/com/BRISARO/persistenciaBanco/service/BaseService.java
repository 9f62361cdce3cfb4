/*
 * Per-entity service contract: each operation returns a Resultado whose message list reports a
 * refused operation, while failures surface as exceptions.
 */
package br.com.BRISARO.persistenciaBanco.service;

import br.com.BRISARO.persistenciaBanco.pojo.Resultado;

/**
 * Operations every service offers on its entity.
 */
public interface BaseService<T> {

    public Resultado<T> create(T entidade) throws Exception;

    public Resultado<T> readById(long id) throws Exception;

    public Resultado<T> readAll() throws Exception;

    public Resultado<T> update(T entidade) throws Exception;

    public Resultado<T> delete(Long id) throws Exception;

}
