/*
 * Base class for the database tests. Subclasses write rows through DatabaseManager, seed them with
 * rows, read them back with column and expect failure codes through assertFails. Task and NOTHING
 * give them an entity and a message of their own. Ids and points in their checks depend on the
 * table being rebuilt empty before each test.
 */
package com.dalbefen.rosilla;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.template.EntityManager;
import com.dalbefen.rosilla.template.IDatabaseConnect;
import com.dalbefen.rosilla.util.RequestUtil;
import com.dalbefen.standard.column.PrimaryKey;
import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.lasting.ETypePrimaryKey;
import com.dalbefen.standard.template.IConnectionName;
import com.dalbefen.standard.template.IGenericMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Plays the application: registers connections to the server named by DB_URL, DB_USER and
 * DB_PASSWORD, creates a fresh table "task" before each test and ends the request after it.
 */
public abstract class DatabaseSupport {

    /**
     * MAIN opens connections with autocommit on and MANUAL with it off.
     */
    public enum Db implements IConnectionName {
        MAIN, MANUAL;

        @Override
        public String getName() {
            return name();
        }
    }

    public static class Task extends EntityManager {

        public Long id;
        public String title;
        public String status;
        public Integer points;
        public Date due;

        @Override
        public String tableName() {
            return "task";
        }

        @Override
        public PrimaryKey primaryKey() {
            return new PrimaryKey(ETypePrimaryKey.AUTOINCREMENT, "id", Long.class);
        }
    }

    /**
     * A message of the application's own, as a caller passes for "no results".
     */
    static final IGenericMessage NOTHING = new IGenericMessage() {
        @Override
        public int getCode() {
            return 900;
        }

        @Override
        public String getMessage() {
            return "Nothing found";
        }
    };

    /**
     * Each call of the returned supplier opens a new connection and sets its autocommit before
     * handing it over; a driver failure becomes AppException code 1.
     */
    static IDatabaseConnect connect(boolean autoCommit) {
        return () -> {
            try {
                Connection connection = DriverManager.getConnection(System.getenv("DB_URL"), System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
                connection.setAutoCommit(autoCommit);
                return connection;
            } catch (SQLException ex) {
                throw new AppException(1, ex.getMessage());
            }
        };
    }

    @BeforeEach
    void createTable() throws JdbcException {
        RequestUtil.CONNECTIONS_LIST.put(Db.MAIN, connect(true));
        RequestUtil.CONNECTIONS_LIST.put(Db.MANUAL, connect(false));
        // The default must be set before the table statements below, which name no connection.
        RequestUtil.DEFAULT = Db.MAIN;
        // Dropping and recreating the table restarts BIGSERIAL, so the first row of every test
        // gets id 1, which EntityTest's expected ids rely on.
        DatabaseManager.executeUpdate("DROP TABLE IF EXISTS task");
        DatabaseManager.executeUpdate("CREATE TABLE task (id BIGSERIAL PRIMARY KEY, title TEXT, status TEXT, points INTEGER, due TIMESTAMP)");
    }

    @AfterEach
    void removeRequest() {
        // Per ConnectionManager, the petition's connections stay open until this call, so it runs
        // after every test, passed or failed.
        RequestUtil.remove();
    }

    /**
     * Inserts one row a title, all with the same status, with points 1, 2, 3... in order.
     */
    static void rows(String status, String... titles) throws JdbcException {
        // For rows("DONE", "b", "c") this gives b with points 1 and c with points 2; numbering
        // restarts at 1 on each call.
        for (int i = 0; i < titles.length; i++) {
            DatabaseManager.executeUpdate("INSERT INTO task (title, status, points) VALUES (:title, :status, :points)",
                    DatabaseManager.params().add("title", titles[i]).add("status", status).add("points", i + 1));
        }
    }

    /**
     * The values of one column, rows ordered by id.
     */
    static List<String> column(String name) throws JdbcException {
        // The column name is joined into the SQL text, not bound, so only a column name belongs
        // here; each value is read back as String.
        return DatabaseManager.executeList("SELECT " + name + " FROM task ORDER BY id", retrieve -> retrieve.getObject(name, String.class));
    }

    static void assertFails(IGenericMessage message, Executable call) {
        // assertThrows also accepts subclasses of AppException, and only the codes are compared,
        // never the message text.
        assertEquals(message.getCode(), assertThrows(AppException.class, call).getCode());
    }
}
