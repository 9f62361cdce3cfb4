/*
 * Maps rows of the central table to Central objects and back through JDBC. Each public method
 * takes a fresh connection from FonteConexoes and returns it in a finally block. Writes go through
 * gravar, which binds six columns in a fixed order and flattens the programming matrix with Util
 * when E2Prom is set. Reads go through ler, which binds at most one long and turns each row into a
 * Central via extract.
 */
package br.com.BRISARO.persistenciaBanco.model.dao;

import br.com.BRISARO.persistenciaBanco.model.FonteConexoes;
import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the central table. The serial is the key, id_fk the installation, and programacao the
 * whole programming image as a flat byte array.
 */
public class CentralDAO implements IBaseDAO<Central> {

    public CentralDAO() {

    }

    @Override
    public void create(Central central) throws SQLException {
        gravar("INSERT INTO central(serial, id_fk, versao, kp, numeroDeRamais, programacao) VALUES (?, ?, ?, ?, ?, ?)", central);
    }

    /**
     * Returns one central. A serial that is not stored gives a blank Central with serial 0.
     */
    @Override
    public List<Central> readById(long serial) throws Exception {
        // Because an empty result gets a blank Central, callers can always read element 0.
        List<Central> lista = ler("SELECT * FROM central WHERE serial = ?", serial);
        if (lista.isEmpty()) {
            lista.add(new Central());
        }
        return lista;
    }

    public List<Central> readAll() throws Exception {
        // Passing null makes ler bind nothing, so the query must have no placeholder.
        return ler("SELECT * FROM central", null);
    }

    public List<Central> readByInstalacao(long idInstalacao) throws Exception {
        return ler("SELECT * FROM central WHERE id_fk = ?", idInstalacao);
    }

    /**
     * Inserts the central, or replaces the row with the same serial.
     */
    @Override
    public synchronized void update(Central central) throws Exception {
        // The lock is this DAO instance, so two separate CentralDAO objects do not exclude each
        // other.
        gravar("INSERT or REPLACE INTO central(serial, id_fk, versao, kp, numeroDeRamais, programacao) VALUES (?, ?, ?, ?, ?, ?)", central);
    }

    @Override
    public void delete(Long serial) throws Exception {
        // Taken outside the try so the finally can always return it; a null serial fails on
        // unboxing in setLong before anything runs.
        Connection connection = FonteConexoes.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement("DELETE FROM central WHERE serial = ?")) {
            statement.setLong(1, serial);
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }

    public Long retornaIDUltimaCentralPersistida() throws Exception {
        Long serialMax = null;
        Connection connection = FonteConexoes.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement("SELECT MAX(serial) FROM central");
             ResultSet rs = statement.executeQuery()) {
            if (rs.next()) {
                // An aggregate without GROUP BY always gives one row, and getLong maps SQL NULL to
                // 0, so an empty table yields 0.
                serialMax = rs.getLong(1);
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        return serialMax;
    }

    @Override
    public Central extract(ResultSet rs) throws Exception {
        Central central = new Central();
        // The scalar columns are set before getDetalhes is consulted below for the matrix
        // dimensions.
        central.setSerial(rs.getLong("serial"));
        central.setIdInstalacao_fk(rs.getLong("id_fk"));
        central.setVersao(rs.getString("versao"));
        central.setKp(rs.getInt("kp"));
        central.setNumeroDeRamais(rs.getInt("numeroDeRamais"));
        byte[] programacao = rs.getBytes("programacao");
        // A NULL programacao column or a missing E2Prom leaves the matrix untouched; otherwise the
        // flat bytes are cut into rows and columns.
        if (programacao != null && central.getE2Prom() != null) {
            central.getE2Prom().setMatrizProgramacao(Util.getUtil().converteVetorBytesParaMatrizBytes(
                    central.getDetalhes().getNumeroLinhasMatriz(), central.getDetalhes().getNumeroColunasMatriz(), programacao));
        }
        return central;
    }

    private void gravar(String sql, Central central) throws SQLException {
        Connection connection = FonteConexoes.getInstance().getConnection();
        int index = 0;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // The pre-increment gives positions 1 to 6, which must match the column order in both
            // INSERT statements.
            statement.setLong(++index, central.getSerial());
            statement.setLong(++index, central.getIdInstalacao_fk());
            statement.setString(++index, central.getVersao());
            statement.setInt(++index, central.getKp());
            statement.setInt(++index, central.getNumeroDeRamais());
            // Without an E2Prom the programacao column is stored as SQL NULL.
            statement.setBytes(++index, central.getE2Prom() == null ? null : Util.getUtil().converteMatrizBytesParaVetorBytes(
                    central.getDetalhes().getNumeroLinhasMatriz(), central.getDetalhes().getNumeroColunasMatriz(), central.getE2Prom().getMatrizProgramacao()));
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }

    private List<Central> ler(String sql, Long parametro) throws Exception {
        List<Central> lista = new ArrayList<>();
        Connection connection = FonteConexoes.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // With null no parameter is bound, as readAll needs.
            if (parametro != null) {
                statement.setLong(1, parametro);
            }
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    lista.add(extract(rs));
                }
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        return lista;
    }

}
