/*
 * Generic CRUD contract for one table keyed by a long id. extract turns the current ResultSet row
 * into an entity, and readById returns a list even for a single id.
 */
package br.com.BRISARO.persistenciaBanco.model.dao;

import java.sql.ResultSet;
import java.util.List;

/**
 * Operations every DAO offers on its table.
 */
public interface IBaseDAO<T> {

    public void create(T entidade) throws Exception;

    public List<T> readById(long id) throws Exception;

    public void update(T entidade) throws Exception;

    public void delete(Long id) throws Exception;

    public T extract(ResultSet rs) throws Exception;

}
