/*
 * Holds one request's state: its RequestInfo, an id string set later, and a map from
 * IConnectionName to an open Connection. Setters return this so calls can chain, and RequestUtil
 * keeps one Petition per thread, adding connections as they are opened. commit, rollback and
 * closeConnections each walk every stored connection in HashMap iteration order, which is
 * unspecified.
 */
package com.dalbefen.rosilla.dto;

import com.dalbefen.rosilla.database.ConnectionManager;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.standard.template.IConnectionName;
import com.dalbefen.standard.template.RequestInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * In this class we will manage the request information, such as: the conenction
 * for database and the setInfo for the user
 *
 */
public class Petition {

    private static final Logger LOG = Logger.getLogger(Petition.class.getName());

    private RequestInfo info;
    private final Map<IConnectionName, Connection> connectionList;
    private String id;

    public Petition() {
        connectionList = new HashMap<>();
    }

    public Petition(RequestInfo info) {
        this();
        this.info = info;
    }

    public Petition(IConnectionName connectionName, Connection connection) {
        this();
        this.connectionList.put(connectionName, connection);
    }

    public RequestInfo getInfo() {
        return info;
    }

    public Petition setInfo(RequestInfo info) {
        this.info = info;
        return this;
    }

    public Connection getConnection(IConnectionName connectionName) {
        return connectionList.get(connectionName);
    }

    public Petition setConnection(IConnectionName connectionName, Connection connection) {
        // A second connection under a name already present replaces the first in the map, and
        // after that the first is no longer reached by commit, rollback or closeConnections.
        this.connectionList.put(connectionName, connection);
        return this;
    }

    public String getId() {
        return id;
    }

    public Petition setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * A failing close is logged and the loop goes on, so one bad connection does not keep the
     * others open; the map is not cleared, so the entries stay after closing.
     */
    public void closeConnections() {
        Set<IConnectionName> keySet = this.connectionList.keySet();
        for (IConnectionName connectionName : keySet) {
            try {
                Connection connection = this.connectionList.get(connectionName);
                connection.close();
            } catch (SQLException ex) {
                LOG.log(Level.SEVERE, null, ex);
            }
        }
    }

    public void rollback() {
        Set<IConnectionName> keySet = this.connectionList.keySet();
        for (IConnectionName connectionName : keySet) {
            Connection connection = this.connectionList.get(connectionName);
            ConnectionManager.rollback(connection);
        }
    }

    /**
     * A JdbcException from one commit leaves the loop at once, so connections later in iteration
     * order are not committed.
     */
    public void commit() throws JdbcException {
        Set<IConnectionName> keySet = this.connectionList.keySet();
        for (IConnectionName connectionName : keySet) {
            Connection connection = this.connectionList.get(connectionName);
            ConnectionManager.commit(connection);
        }
    }

}
