/*
 * Maps rows of the instalacao table to Instalacao objects and back. Each method takes a Connection
 * from the FonteConexoes singleton, runs its statement and hands the connection back in a finally
 * block. create leaves the id to the database and retornaIDUltimaInstalacaoPersistida reads the
 * largest id, so a caller wanting the new id calls them in that order.
 * verificarSeExisteInstalacaoComNome checks a name against every other row,
 * deletarCondominioQueNaoPossuiEquipamentoVinculado removes rows that no central row points to,
 * and extract is the row mapping every read shares.
 */
package br.com.BRISARO.persistenciaBanco.model.dao;

import br.com.BRISARO.persistenciaBanco.model.FonteConexoes;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; the synchronized on update locks only this instance, and the other methods run
 * without any lock.
 */
public class InstalacaoDAO implements IBaseDAO<Instalacao> {

    public InstalacaoDAO(){

    }

    /**
     * Salva um dado específico no banco.
     * @param instalacao - dado para salvar.
     */
    @Override
    public void create(Instalacao instalacao) throws SQLException {

        // The id is left to the database. retornaIDUltimaInstalacaoPersistida reads the highest id
        // afterwards.
        String sql = "INSERT INTO instalacao(nomeDoLocal, senha, salva_senha) VALUES (?,?,?)";
        Connection connection = FonteConexoes.getInstance().getConnection();
        int index;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // ++index binds placeholders 1 to 3 in the order of the column list, so the SQL and
            // the setters must change together.
            index = 0;
            statement.setString(++index, instalacao.getNomeDoLocal());
            statement.setString(++index, instalacao.getSenha());
            statement.setString(++index, instalacao.getSalvarSenha());
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }

    /**
     * Recupera do banco todas entidades salvas.
     * @return - lista de Instalacao.
     */
    public List<Instalacao> readAll() throws SQLException, Exception {
        List<Instalacao> lista = new ArrayList<>();

        String sql = "SELECT * FROM instalacao";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery(sql)) {

            while (rs.next()) {
                lista.add(extract(rs));
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        return lista;
    }

    @Override
    public List<Instalacao> readById(long id) throws Exception {
        // Stays null when no row matches, so the result is an empty list; a match gives a list of
        // exactly one element.
        Instalacao instalacao = null;
        List<Instalacao> lista=  new ArrayList<>();

        String sql = "SELECT * FROM instalacao WHERE id = ?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, id);
            try (ResultSet rs = statement.executeQuery()) {
                if (rs.next()) {
                    instalacao = extract(rs);
                }
                statement.execute();
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        if (instalacao != null){
            lista.add(instalacao);
        }
        return lista;
    }

    /**
     * atualiza um dado específico do banco.
     * @param instalacao - dado para atualizar.
     */
    @Override
    public synchronized void update(Instalacao instalacao) throws Exception {

        // Binding the id makes OR REPLACE overwrite the row with that id, or insert a new row
        // carrying that id when none exists.
        String sql = "INSERT or REPLACE INTO instalacao(id, nomedolocal, senha, salva_senha) VALUES (?, ?, ?, ?)";
        Connection connection = FonteConexoes.getInstance().getConnection();
        int index;
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            index = 0;
            statement.setLong(++index, instalacao.getID());
            statement.setString(++index, instalacao.getNomeDoLocal());
            statement.setString(++index, instalacao.getSenha());
            statement.setString(++index, instalacao.getSalvarSenha());
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }


    /**
     * Returns true when a row with a different id already uses the same nomedolocal; the id filter
     * stops the row being edited from matching itself. Example: with rows 5 and 8 both named
     * Centro, checking id 5 with Centro gives true; with only row 5 it gives false.
     */
    public boolean verificarSeExisteInstalacaoComNome(Instalacao instalacao) throws Exception {
        try {

        List<Instalacao> lista = new ArrayList<>();

        String sql = "SELECT * FROM instalacao WHERE instalacao.id <> ?  and instalacao.nomedolocal = ?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, instalacao.getID());
            statement.setString(2, instalacao.getNomeDoLocal());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    lista.add(extract(rs));
                }
                statement.execute();
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }

        return (lista.size()>0);
        }catch ( Exception exception){
            exception.printStackTrace(System.err);
            new GeradorLog(exception).salvarLog();
            return true;
        }


    }

    /**
     * Deleta um dado específico do banco de dados.
     * @param id - id do dado para deletar.
     */
    @Override
    public void delete(Long id) throws Exception {
        // An id with no row deletes nothing and raises no error.
        String sql = "DELETE FROM instalacao WHERE id=?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, id);
            statement.execute();
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
    }

    public void deletarCondominioQueNaoPossuiEquipamentoVinculado() throws Exception {
        // Deletes every instalacao row with no central row whose id_fk equals its id. Example:
        // instalacao ids 1 and 2 with central rows pointing only at 1 leaves row 1 and deletes row
        // 2.
        String sql = "delete from instalacao where instalacao.id in (Select instalacao.id from instalacao where (SELECT count(*) FROM central where central.id_fk = instalacao.id) = 0)";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {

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
    public Instalacao extract(ResultSet rs) throws Exception {
        // Reads columns by name, so SELECT * works in any column order; a column absent from the
        // result set makes the lookup throw.
        Instalacao instalacao = new Instalacao();
        instalacao.setID(rs.getLong("id"));
        instalacao.setNomeDoLocal(rs.getString("nomedolocal"));
        instalacao.setSenha(rs.getString("senha"));
        instalacao.setSalvarSenha(rs.getString("salva_senha"));
        return instalacao;
    }

    /**
     * MAX(id) always yields one row. On an empty table its value is SQL NULL, which getLong turns
     * into 0, so the method returns 0 there, not null. Example: ids 3 and 7 give 7. Any insert
     * made between create and this call shifts the result to that newer row's id.
     */
    public Long retornaIDUltimaInstalacaoPersistida() throws SQLException, Exception {
        String sql = "SELECT MAX(id) FROM instalacao";
        Long idMax = null;
        Connection connection = FonteConexoes.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    idMax = rs.getLong(1);
                }
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }

        return idMax;
    }

    /**
     * Returns a raw List holding at most one Instalacao: only the first row with this name is
     * mapped, even when several rows share it, and no match gives an empty list.
     */
    public List readByNomeDoLocal(String nomeDoLocal) throws SQLException, Exception {
        Instalacao instalacao = null;
        List<Instalacao> lista=  new ArrayList<>();

        String sql = "SELECT * FROM instalacao WHERE nomedolocal = ?";
        Connection connection = FonteConexoes.getInstance().getConnection();

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, nomeDoLocal);
            try (ResultSet rs = statement.executeQuery()) {
                if (rs.next()) {
                    instalacao = extract(rs);
                }
                statement.execute();
            }
        } finally {
            FonteConexoes.getInstance().devolverConexao(connection);
        }
        if (instalacao != null){
            lista.add(instalacao);
        }
        return lista;
    }
}
