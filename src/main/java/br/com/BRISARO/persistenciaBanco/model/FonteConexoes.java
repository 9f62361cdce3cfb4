/*
 * Opens JDBC connections to an SQLite file under the working directory, and builds the schema and
 * the single settings row when that file is absent at start. getInstance creates the one shared
 * object lazily under the class lock, and its constructor decides whether the database is new
 * before any connection exists. Callers pair each getConnection with devolverConexao, which closes
 * the connection and only prints a failure to close.
 */
package br.com.BRISARO.persistenciaBanco.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Source of connections to the SQLite database file db/programador.db under the working
 * directory. The first time, the tables are created from the schema /db/schema.sql shipped on the
 * class path, and the settings row id 1 is seeded. Each getConnection opens a connection and
 * devolverConexao closes it.
 */
public class FonteConexoes {

    /**
     * Resolved against user.dir, so the database lands wherever the program is started from.
     */
    public static final String ARQUIVO_BANCO = "db/programador.db";

    /**
     * Set only by getInstance; if the constructor throws it stays null, so the next call tries
     * again.
     */
    private static FonteConexoes instance;

    private final String url;

    private FonteConexoes() throws SQLException {
        File arquivo = new File(System.getProperty("user.dir"), ARQUIVO_BANCO);
        // Creates the db folder so the driver can create the file in it; the result is ignored
        // because the folder may already exist.
        arquivo.getParentFile().mkdirs();
        // Must be checked before the first connection, because opening an SQLite URL creates an
        // empty file.
        boolean novo = !arquivo.exists();
        url = "jdbc:sqlite:" + arquivo.getAbsolutePath();
        if (novo) {
            criarBanco();
        }
    }

    public static synchronized FonteConexoes getInstance() throws SQLException {
        if (instance == null) {
            instance = new FonteConexoes();
        }
        return instance;
    }

    public Connection getConnection() throws SQLException {
        // Opens a new connection on every call; nothing is pooled or reused.
        return DriverManager.getConnection(url);
    }

    /**
     * Accepts null and swallows close errors, so the DAOs' finally blocks never replace an earlier
     * exception with one from closing.
     */
    public void devolverConexao(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace(System.err);
        }
    }

    private void criarBanco() throws SQLException {
        Connection connection = getConnection();
        try (Statement statement = connection.createStatement()) {
            // Splits the schema at each semicolon; blank pieces, such as the text after the last
            // one, are skipped.
            for (String comando : lerRecurso("/db/schema.sql").toString(StandardCharsets.UTF_8).split(";")) {
                if (!comando.isBlank()) {
                    statement.execute(comando);
                }
            }
        }
        // Seeds row id 1 with an empty port, empty company data, the bundled image bytes and the
        // language "_pt_BR".
        try (PreparedStatement statement = connection.prepareStatement(
                "INSERT INTO configuracoes(id, PORTA_COM, dadosempresa, imagem_Relatorio_Eventos, idioma) VALUES (?, ?, ?, ?, ?)")) {
            statement.setLong(1, 1);
            statement.setString(2, "");
            statement.setString(3, "");
            statement.setBytes(4, lerRecurso("/db/imagemRelatorio.png").toByteArray());
            statement.setString(5, "_pt_BR");
            statement.execute();
        }
        devolverConexao(connection);
    }

    /**
     * Returns the buffer so each caller picks toString or toByteArray; a missing resource and a
     * read error both become SQLException.
     */
    private ByteArrayOutputStream lerRecurso(String nome) throws SQLException {
        try (InputStream in = FonteConexoes.class.getResourceAsStream(nome)) {
            if (in == null) {
                throw new IOException("não encontrado no class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out;
        } catch (IOException e) {
            throw new SQLException("Recurso do banco ausente: " + nome, e);
        }
    }

}
