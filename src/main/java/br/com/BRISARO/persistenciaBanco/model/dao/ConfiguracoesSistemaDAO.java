/*
 * Reads and writes rows of the configuracoes table, turning each row into a ConfiguracoesSistema
 * and back. Each method takes a Connection from the FonteConexoes singleton, runs one statement
 * and, once a statement has been attempted, hands the connection back in a finally block, so no
 * connection is kept between calls. Both create and update use INSERT OR REPLACE; create lets the
 * database pick the id, while update supplies it and so overwrites the row with that id. extract
 * holds the single column-to-field mapping that both read methods rely on.
 */
package br.com.BRISARO.persistenciaBanco.model.dao;

import br.com.BRISARO.persistenciaBanco.model.FonteConexoes;
import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so instances share nothing but the FonteConexoes singleton; the synchronized on
 * readAll locks only the instance it is called on.
 */
public class ConfiguracoesSistemaDAO implements IBaseDAO<ConfiguracoesSistema> {

    public ConfiguracoesSistemaDAO(){

    }


    /**
     * Salva um dado específico no banco.
     * @param configuracoesSistema - dado para salvar.
     */
    @Override
    public void create(ConfiguracoesSistema configuracoesSistema) throws SQLException, IOException {
        // With no ID column in the list the database assigns the key, so each call adds a row
        // unless some unique column conflicts, in which case OR REPLACE removes the conflicting
        // row before inserting.
        String sql = "INSERT or REPLACE INTO configuracoes(PORTA_COM, dadosempresa, imagem_Relatorio_Eventos, idioma) " +
                "VALUES (?, ?, ?,?)";
        Connection connection = FonteConexoes.getInstance().getConnection();

        int index;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // The ++index calls bind placeholders 1 to 4 in the order of the column list, so
            // adding or moving a column means changing the SQL and the setters together.
            index = 0;
            statement.setString(++index, configuracoesSistema.getPortaCOM());
            statement.setString(++index, configuracoesSistema.getDadosEmpresa());
            statement.setBytes(++index, configuracoesSistema.getImagemRelatorioEventos());
            statement.setString(++index, configuracoesSistema.getIdioma());
            statement.execute();
        } finally {
            // Runs even when preparing or executing throws, so the borrowed connection goes back
            // to FonteConexoes on every path.
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }    

    /**
     * Recupera do banco todas entidades salvas.
     * @return - lista de ConfiguracoesSistema.
     */
    public synchronized List<ConfiguracoesSistema> readAll() throws SQLException, Exception {
        List<ConfiguracoesSistema> lista = new ArrayList<>();

        String sql = "SELECT * FROM configuracoes";
        Connection connection = FonteConexoes.getInstance().getConnection();


        // A null connection is logged rather than thrown, and the caller gets an empty list, which
        // looks the same as an empty table.
        if (connection == null){
            new GeradorLog(new Exception("Problema de conexão com BD nula")).salvarLog();
        }else {
            try (Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sql)) {

                while (rs.next()) {
                    lista.add(extract(rs));
                }
            } finally {
                FonteConexoes.getInstance().devolverConexao(connection);
            }
        }
        return lista;
    }

    @Override
    public List<ConfiguracoesSistema> readById(long id) throws Exception {
        // Starts as an object from the no-arg constructor, so when no row has this id the returned
        // list still holds one element with default fields rather than being empty.
        ConfiguracoesSistema configuracoesSistema = new ConfiguracoesSistema();
        List<ConfiguracoesSistema> lista=  new ArrayList<>();

        String sql = "SELECT * FROM configuracoes WHERE id = ?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, id);
            try (ResultSet rs = statement.executeQuery()) {
                // Only the first matching row is mapped.
                if (rs.next()) {
                    configuracoesSistema = extract(rs);
                }
                statement.execute();
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        lista.add(configuracoesSistema);
        return lista;
    }

    /**
     * atualiza um dado específico do banco.
     * @param configuracoesSistema - dado para atualizar.
     */
    @Override
    public void update(ConfiguracoesSistema configuracoesSistema) throws Exception {

        // Binding the ID makes OR REPLACE overwrite the row with that id, or insert a new row with
        // that id when none exists.
        String sql = "INSERT or REPLACE INTO configuracoes(ID, PORTA_COM, dadosempresa, imagem_Relatorio_Eventos, idioma) VALUES (?, ?, ?, ?, ?)";
        Connection connection = FonteConexoes.getInstance().getConnection();

        int index;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            index = 0;
            statement.setLong(++index, configuracoesSistema.getID());
            statement.setString(++index, configuracoesSistema.getPortaCOM());
            statement.setString(++index, configuracoesSistema.getDadosEmpresa());
            statement.setBytes(++index, configuracoesSistema.getImagemRelatorioEventos());
            statement.setString(++index, configuracoesSistema.getIdioma());
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }

    /**
     * Deleta um dado específico do banco de dados.
     * @param id - id do dado para deletar.
     */
    @Override
    public void delete(Long id) throws Exception {
        // An id with no row deletes nothing and raises no error.
        String sql = "DELETE FROM configuracoes WHERE id=?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, id);
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }


    /**
     * Metodo que retorna um dado do formato do banco
     * @param rs - informação do banco
     * @return - dado retornado do banco
     */
    @Override
    public ConfiguracoesSistema extract(ResultSet rs) throws Exception {
        // Columns are looked up by name, so this works with SELECT * in any column order, but a
        // column missing from the result set makes the lookup throw SQLException.
        ConfiguracoesSistema configuracoesSistema = new ConfiguracoesSistema();
        configuracoesSistema.setID(rs.getLong("id"));
        configuracoesSistema.setPortaCOM(rs.getString("PORTA_COM"));
        configuracoesSistema.setDadosEmpresa(rs.getString("dadosempresa"));
        configuracoesSistema.setImagemRelatorioEventos(rs.getBytes("imagem_Relatorio_Eventos"));
        configuracoesSistema.setIdioma(rs.getString("idioma"));
        return configuracoesSistema;
    }

}
