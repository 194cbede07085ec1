/*
 * Keeps per-thread request state in Petition objects keyed by the calling thread's id, so static
 * calls anywhere in a request reach that request's RequestInfo and connections. getConnection
 * hands out the thread's connection for a name, opening one from CONNECTIONS_LIST and storing it
 * on first use; commit and rollback apply to all of them, and remove closes them and drops the
 * entry. A pooled thread keeps its id, so when remove is skipped the old petition and its
 * connections are still there for the thread's next request.
 */
package com.dalbefen.rosilla.util;

import com.dalbefen.rosilla.dto.Petition;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.template.IDatabaseConnect;
import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.exception.EnvironmentException;
import com.dalbefen.standard.lasting.EMessageStandard;
import com.dalbefen.standard.template.IConnectionName;
import com.dalbefen.standard.template.RequestInfo;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * In this class we will manage the request information, such as: the conenction
 * for database and the setInfo for the user
 *
 */
public final class RequestUtil {

    /**
     * Read by connectDefault; a name with no entry here ends in ERROR_CONNECTION_NOT_FOUND with
     * that name as complement.
     */
    public final static Map<IConnectionName, IDatabaseConnect> CONNECTIONS_LIST = new HashMap<>();

    /**
     * Per-thread request state, keyed by thread id, so every call only sees the petition of the
     * calling thread. Concurrent, as request threads add and remove their entries at once.
     */
    private static final Map<Long, Petition> REQUESTS = new ConcurrentHashMap<>();
    private static final Logger LOG = Logger.getLogger(RequestUtil.class.getName());

    /**
     * Used when getConnection gets null; if it is still null then, connectDefault fails with
     * ERROR_CONNECTION_NOT_FOUND and "default" as complement.
     */
    public static IConnectionName DEFAULT;

    private RequestUtil() {
    }

    public static void set(RequestInfo info) {
        long id = Thread.currentThread().getId();

        // An existing petition only gets its info replaced, keeping its connections and id;
        // otherwise a new petition starts with this info.
        if (REQUESTS.containsKey(id)) {
            REQUESTS.get(id).setInfo(info);
            return;
        }

        REQUESTS.put(id, new Petition(info));
    }

    public static void set(IConnectionName connectionName, Connection connection) {
        long id = Thread.currentThread().getId();
        LOG.log(Level.INFO, "Id {0}", id);

        if (REQUESTS.containsKey(id)) {
            REQUESTS.get(id).setConnection(connectionName, connection);
            return;
        }

        REQUESTS.put(id, new Petition(connectionName, connection));

    }

    /**
     * Connections are closed before the entry is dropped; with no petition only the remove runs.
     */
    public static void remove() {
        long id = Thread.currentThread().getId();
        Petition petition = REQUESTS.get(id);
        if (petition != null) {
            petition.closeConnections();
        }
        REQUESTS.remove(id);
    }

    /**
     * With no petition nothing was opened on this thread, so commit and rollback return quietly.
     */
    public static void commit() throws JdbcException {
        long id = Thread.currentThread().getId();
        Petition petition = REQUESTS.get(id);
        if (petition == null) {
            return;
        }

        petition.commit();
    }

    public static void rollback() {
        long id = Thread.currentThread().getId();
        Petition petition = REQUESTS.get(id);
        if (petition == null) {
            return;
        }

        petition.rollback();
    }

    /**
     * Unchecked cast to whatever T the caller expects, so a mismatch shows up as
     * ClassCastException at the caller. Requires a petition: with none, REQUESTS.get gives null
     * and this throws NullPointerException.
     */
    public static <T extends RequestInfo> T session() {
        long id = Thread.currentThread().getId();
        return (T) REQUESTS.get(id).getInfo();
    }

    public static Connection getConnection() throws EnvironmentException {
        return getConnection(null);
    }

    /**
     * Example: getConnection(null) with DEFAULT set to X and no petition opens X through
     * CONNECTIONS_LIST and stores it, so a second call on the same thread returns that same
     * Connection.
     */
    public static Connection getConnection(IConnectionName connectionName) throws EnvironmentException {
        if (connectionName == null) {
            connectionName = DEFAULT;
        }
        long id = Thread.currentThread().getId();
        Petition petition = REQUESTS.get(id);
        if (petition == null) {
            return connectDefault(connectionName);
        }

        Connection connection = petition.getConnection(connectionName);
        if (connection == null) {
            return connectDefault(connectionName);
        }

        return connection;
    }

    private static Connection connectDefault(IConnectionName connectionName) {
        try {
            if (connectionName == null) {
                throw new EnvironmentException(EMessageStandard.ERROR_CONNECTION_NOT_FOUND, "default");
            }
            IDatabaseConnect infoConnection = CONNECTIONS_LIST.get(connectionName);
            if (infoConnection == null) {
                throw new EnvironmentException(EMessageStandard.ERROR_CONNECTION_NOT_FOUND, connectionName.getName());
            }
            Connection connection = infoConnection.connect();
            set(connectionName, connection);
            return connection;
        } catch (AppException ex) {
            LOG.log(Level.SEVERE, null, ex);
            throw new EnvironmentException(ex.getCode(), ex.getMessage());
        }
    }

    /**
     * Returns the thread's request id, built once and cached on the petition as idLog + "_" + a
     * random UUID. It creates the petition and, if missing, an info whose idLog is the thread id,
     * so on thread 42 with no session info the result is "42_" followed by a UUID.
     */
    public static String id() {
        long id = Thread.currentThread().getId();
        Petition petition = REQUESTS.get(id);
        if (petition == null) {
            petition = new Petition();
            REQUESTS.put(id, petition);
        }
        if (petition.getInfo() == null) {
            petition.setInfo(new RequestInfo() {
                public Object infoSession() {
                    return new Object();
                }

                @Override
                public String getIdLog() {
                    // Read when id() first builds the id; it gives the id of whichever thread
                    // calls it.
                    return Thread.currentThread().getId() + "";
                }
            });
        }

        String infoId = petition.getId();
        if (infoId == null) {
            infoId = UUID.randomUUID().toString();
            String idAudit = petition.getInfo().getIdLog();
            infoId = idAudit + "_" + infoId;
            petition.setId(infoId);
        }

        return infoId;
    }
}
