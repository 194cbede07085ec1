package com.dalbefen.rosilla.database;

import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.util.PreparedStatementNamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Releases statements and ends transactions. Connections stay open: the thread's Petition keeps
 * them until RequestUtil.remove.
 */
public final class ConnectionManager {

    private static final Logger LOG = Logger.getLogger(ConnectionManager.class.getName());

    private ConnectionManager() {
    }

    /**
     * Closes only the statement. The connection stays with the petition.
     */
    public static void disconnect(PreparedStatementNamed ps) {
        disconnect(ps, null);
    }

    /**
     * Either may be null; a failure to close is logged.
     */
    public static void disconnect(PreparedStatementNamed ps, ResultSet rs) {
        // The result set is closed before the statement that produced it.
        close(rs);
        close(ps);
    }

    /**
     * Null is skipped. A close failure is logged and never thrown, so the statement is still
     * closed after a failing result set.
     */
    private static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * A failed commit is logged and then thrown as JdbcException with ERROR_SQL. A failed rollback
     * is only logged.
     */
    public static void commit(Connection connection) throws JdbcException {
        try {
            connection.commit();
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw new JdbcException(EMessageRosilla.ERROR_SQL, ex);
        }
    }

    /**
     * A failure is logged, so the other connections of the petition are still rolled back.
     */
    public static void rollback(Connection connection) {
        try {
            connection.rollback();
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
}
