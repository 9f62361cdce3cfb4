/*
 * Wraps ConfiguracoesSistemaDAO calls in Resultado objects, creating a new DAO for each call.
 */
package br.com.BRISARO.persistenciaBanco.service;

import br.com.BRISARO.persistenciaBanco.model.dao.ConfiguracoesSistemaDAO;
import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;

/**
 * Reads and saves the settings row through ConfiguracoesSistemaDAO.
 */
public class ConfiguracoesSistemaService {

    public Resultado<ConfiguracoesSistema> readAll() throws Exception {

        Resultado<ConfiguracoesSistema> resultado = new Resultado<>();

        // The DAO's list becomes the result's entity list as it is.
        resultado.setEntidades(new ConfiguracoesSistemaDAO().readAll());

        return resultado;

    }

    public Resultado<ConfiguracoesSistema> update(ConfiguracoesSistema configuracoesSistema) throws Exception {

        // A DAO exception propagates; otherwise the Resultado returned is empty, with no messages.
        new ConfiguracoesSistemaDAO().update(configuracoesSistema);

        return new Resultado<>();

    }

}
