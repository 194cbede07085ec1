package com.dalbefen.rosilla.database;

import com.dalbefen.rosilla.dto.Criteria;
import com.dalbefen.rosilla.dto.Param;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.template.BaseQuery;
import com.dalbefen.rosilla.template.BaseStatement;
import com.dalbefen.rosilla.template.EntityManager;
import com.dalbefen.rosilla.template.SQLName;
import com.dalbefen.rosilla.util.PreparedStatementNamed;
import com.dalbefen.rosilla.util.RequestUtil;
import com.dalbefen.rosilla.util.Retrieve;
import com.dalbefen.rosilla.util.TableUtil;
import com.dalbefen.standard.column.PrimaryKey;
import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.lasting.ETypePrimaryKey;
import com.dalbefen.standard.template.IConnectionName;
import com.dalbefen.standard.template.IGenericMessage;
import com.dalbefen.standard.util.DataUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * BD of the EntityManager
 *
 */
public abstract class DatabaseManager {

    /**
     * zero constant
     */
    public static final int ZERO = 0;

    /**
     * one constant
     */
    public static final int ONE = 1;

    /**
     * no results constant
     */
    public static final int NO_RESULTS = 0;

    /**
     * char empty constant
     */
    public static final String EMPTY = "";
    /**
     * Registry of SQL statements keyed by unique name, filled by addStatements and read by
     * getSqlByName. It is a plain HashMap, so registration is expected to finish before concurrent
     * lookups start.
     */
    private static final Map<String, String> STATEMENTS = new HashMap<>();
    private static final Logger LOG = Logger.getLogger(DatabaseManager.class.getName());

    /**
     * alias constant
     */
    public static final String ALIAS = "1";

    /**
     * Add statements, unique identifier and sql
     *
     * @param statements map with statements
     */
    public static void addStatements(Map<String, String> statements) {
        // Later registrations overwrite earlier ones that use the same name, so reusing a key
        // replaces that SQL for every later call.
        STATEMENTS.putAll(statements);
    }

    /**
     * new Param instance
     *
     * @return esto:
     * <pre>{@code new Param<String,Object>();}</pre>
     *
     */
    public static Param<String, Object> params() {
        return new Param<>();
    }

    /**
     * new Criteria instance
     *
     * @return this:
     * <pre>{@code new Criteria();}</pre>
     */
    public static Criteria criteria() {
        return new Criteria();
    }

    /**
     * Message of error from JDBC
     *
     * @param message constant of message
     * @return instance of JdbcException
     */
    public static JdbcException getError(EMessageRosilla message) {
        return getError(message, null);
    }

    /**
     * Message of error from JDBC
     *
     * @param message constant of message
     * @param complement sub message
     * @return instance of JdbcException
     */
    private static JdbcException getError(EMessageRosilla message, String complement) {
        return new JdbcException(message, complement);
    }

    /**
     * Return a Connection of the Request
     *
     * @param connectionName database instance
     * @return Connection Instance
     */
    private static Connection getConnection(IConnectionName connectionName) {
        return RequestUtil.getConnection(connectionName);
    }

    /**
     * Find a sql with unique name
     *
     * @param nameSql unique name of statement
     * @return sql String
     * @throws JdbcException sql not found
     */
    private static String getSqlByName(String nameSql) throws JdbcException {
        // Lookup by exact name; a name that was never registered makes the call fail here, before
        // any connection work is done.
        String sql = STATEMENTS.get(nameSql);
        if (sql == null) {
            // The missing name is passed as the complement so the error identifies which statement
            // was requested.
            throw getError(EMessageRosilla.ERROR_QUERY_NOT_FOUND, nameSql);
        }
        return sql;
    }

    /**
     * Binds every entry by its named placeholder. A null map means the statement has no
     * parameters, and the SQL is run as written.
     */
    private static void setParameters(PreparedStatementNamed ps, Param<String, Object> parameters) throws SQLException {
        if (parameters == null) {
            return;
        }
        Set<String> keys = parameters.keySet();
        for (String key : keys) {
            ps.setObject(key, processParameter(parameters.get(key)));
        }
    }

    public static <T> List<T> executeList(String sql, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(null, sql, null, query, null);
    }

    public static <T> List<T> executeList(String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(null, sql, null, query, noResults);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, String sql, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(connectionName, sql, null, query, null);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(connectionName, sql, null, query, noResults);
    }

    public static <T> List<T> executeList(String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(null, sql, parameters, query, null);
    }

    public static <T> List<T> executeList(String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(null, sql, parameters, query, noResults);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(connectionName, sql, parameters, query, null);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(connectionName, sql, parameters, query, noResults);
    }

    public static <T> List<T> executeList(SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(null, sql, null, query, null);
    }

    public static <T> List<T> executeList(SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(null, sql, null, query, noResults);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(connectionName, sql, null, query, null);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(connectionName, sql, null, query, noResults);
    }

    public static <T> List<T> executeList(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(null, sql, parameters, query, null);
    }

    public static <T> List<T> executeList(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(null, sql, parameters, query, noResults);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQueryList(connectionName, sql, parameters, query, null);
    }

    public static <T> List<T> executeList(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(connectionName, sql, parameters, query, noResults);
    }

    /**
     * Resolves the registered SQL first, so an unknown name fails with ERROR_QUERY_NOT_FOUND
     * before a connection is requested.
     */
    private static <T> List<T> executeQueryList(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQueryList(connectionName, getSqlByName(sql.getName()), parameters, query, noResults);
    }

    /**
     * Runs a query and maps each row through query.next. With no rows and no noResults message,
     * query.noResults() runs and an empty list is returned. With a noResults message, the method
     * throws it instead.
     */
    private static <T> List<T> executeQueryList(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        Connection cnn = getConnection(connectionName);
        PreparedStatementNamed ps = null;
        ResultSet rs = null;
        List<T> list = new ArrayList<>();
        try {
            ps = new PreparedStatementNamed(cnn, sql);
            setParameters(ps, parameters);
            rs = ps.executeQuery();
            // Column aliases are read once from the result metadata, and every row's Retrieve
            // shares the map.
            Map<String, Integer> columns = TableUtil.getColumnsAlias(rs);
            Retrieve retrieve = new Retrieve(rs, columns);
            while (rs.next()) {
                list.add(query.next(retrieve));
            }

            // A non-empty list returns at once, so noResults handling is reached only when the
            // query matched nothing.
            if (!list.isEmpty()) {
                return list;
            }
            if (noResults == null) {
                query.noResults();
                return list;
            }
        } catch (JdbcException ex) {
            // JdbcException is rethrown as it is, so a mapper or noResults hook can abort with its
            // own message without it being wrapped as ERROR_QUERY.
            throw ex;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            // SQL failures are passed to query.error. If that hook does not throw, control falls
            // through to the final throw of JdbcException(noResults).
            query.error(ex);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            throw getError(EMessageRosilla.ERROR_QUERY);
        } finally {
            // Runs on every path, including return, so the statement and result set are released
            // even when the mapper throws.
            ConnectionManager.disconnect(ps, rs);
        }
        // Reached when rows are empty and noResults is set, or after a SQLException that
        // query.error did not turn into a throw.
        throw new JdbcException(noResults);
    }

    //single<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<param
    public static <T> T executeSingle(String sql, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(null, sql, null, query, null);
    }

    public static <T> T executeSingle(String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(null, sql, null, query, noResults);
    }

    public static <T> T executeSingle(IConnectionName connectionName, String sql, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(connectionName, sql, null, query, null);
    }

    public static <T> T executeSingle(IConnectionName connectionName, String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(connectionName, sql, null, query, noResults);
    }

    public static <T> T executeSingle(String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(null, sql, parameters, query, null);
    }

    public static <T> T executeSingle(String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(null, sql, parameters, query, noResults);
    }

    public static <T> T executeSingle(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(connectionName, sql, parameters, query, null);
    }

    public static <T> T executeSingle(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(connectionName, sql, parameters, query, noResults);
    }

    public static <T> T executeSingle(SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(null, sql, null, query, null);
    }

    public static <T> T executeSingle(SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(null, sql, null, query, noResults);
    }

    public static <T> T executeSingle(IConnectionName connectionName, SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(connectionName, sql, null, query, null);
    }

    public static <T> T executeSingle(IConnectionName connectionName, SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(connectionName, sql, null, query, noResults);
    }

    public static <T> T executeSingle(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(null, sql, parameters, query, null);
    }

    public static <T> T executeSingle(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(null, sql, parameters, query, noResults);
    }

    public static <T> T executeSingle(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeQuerySingle(connectionName, sql, parameters, query, null);
    }

    public static <T> T executeSingle(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(connectionName, sql, parameters, query, noResults);
    }

    private static <T> T executeQuerySingle(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeQuerySingle(connectionName, getSqlByName(sql.getName()), parameters, query, noResults);
    }

    /**
     * Expects at most one row. A second row raises ERROR_QUERY_MANY. With no row, the method
     * either throws noResults or calls query.noResults() and returns null.
     */
    private static <T> T executeQuerySingle(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        Connection cnn = getConnection(connectionName);
        PreparedStatementNamed ps = null;
        ResultSet rs = null;
        try {
            ps = new PreparedStatementNamed(cnn, sql);
            setParameters(ps, parameters);
            rs = ps.executeQuery();
            Map<String, Integer> columns = TableUtil.getColumnsAlias(rs);
            Retrieve retrieve = new Retrieve(rs, columns);
            T row = null;
            int count = 0;
            while (rs.next()) {
                // The second row is mapped before the count check, so query.next runs once more
                // before ERROR_QUERY_MANY is thrown.
                row = query.next(retrieve);
                if (count > 0) {
                    throw new JdbcException(EMessageRosilla.ERROR_QUERY_MANY);
                }
                count++;
            }
            // A mapper that returns null for the only row is treated the same as an empty result.
            if (row != null) {
                return row;
            }

            if (noResults != null) {
                throw new JdbcException(noResults);
            }
            query.noResults();
        } catch (JdbcException ex) {
            throw ex;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            query.error(ex);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_QUERY);
        } finally {
            ConnectionManager.disconnect(ps, rs);
        }
        // Reached after query.noResults() or a SQLException that query.error swallowed; callers
        // must handle a null result.
        return null;
    }

    //free<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<param
    public static <T> T executeFree(String sql, BaseQuery<T> query) throws JdbcException {
        return executeFree(null, sql, null, query, null);
    }

    public static <T> T executeFree(String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(null, sql, null, query, noResults);
    }

    public static <T> T executeFree(IConnectionName connectionName, String sql, BaseQuery<T> query) throws JdbcException {
        return executeFree(connectionName, sql, null, query, null);
    }

    public static <T> T executeFree(IConnectionName connectionName, String sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(connectionName, sql, null, query, noResults);
    }

    public static <T> T executeFree(String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeFree(null, sql, parameters, query, null);
    }

    public static <T> T executeFree(String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(null, sql, parameters, query, noResults);
    }

    public static <T> T executeFree(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeFree(connectionName, sql, parameters, query, null);
    }

    public static <T> T executeFree(SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeFree(null, sql, null, query, null);
    }

    public static <T> T executeFree(SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(null, sql, null, query, noResults);
    }

    public static <T> T executeFree(IConnectionName connectionName, SQLName sql, BaseQuery<T> query) throws JdbcException {
        return executeFree(connectionName, sql, null, query, null);
    }

    public static <T> T executeFree(IConnectionName connectionName, SQLName sql, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(connectionName, sql, null, query, noResults);
    }

    public static <T> T executeFree(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeFree(null, sql, parameters, query, null);
    }

    public static <T> T executeFree(SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(null, sql, parameters, query, noResults);
    }

    public static <T> T executeFree(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query) throws JdbcException {
        return executeFree(connectionName, sql, parameters, query, null);
    }

    public static <T> T executeFree(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        return executeFree(connectionName, getSqlByName(sql.getName()), parameters, query, noResults);
    }

    /**
     * Maps only the first row and ignores any further rows, unlike executeSingle. On no rows, the
     * method throws noResults if set; otherwise it calls query.noResults() and returns null.
     */
    public static <T> T executeFree(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseQuery<T> query, IGenericMessage noResults) throws JdbcException {
        Connection cnn = getConnection(connectionName);
        PreparedStatementNamed ps = null;
        ResultSet rs = null;
        try {
            ps = new PreparedStatementNamed(cnn, sql);
            setParameters(ps, parameters);
            rs = ps.executeQuery();
            Map<String, Integer> columns = TableUtil.getColumnsAlias(rs);
            Retrieve retrieve = new Retrieve(rs, columns);
            if (rs.next()) {
                return query.next(retrieve);
            }
            if (noResults != null) {
                throw new JdbcException(noResults);
            }
            query.noResults();
        } catch (JdbcException ex) {
            throw ex;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            query.error(ex);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_QUERY);
        } finally {
            ConnectionManager.disconnect(ps, rs);
        }
        return null;
    }

    //Update<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<param
    public static int executeUpdate(String sql) throws JdbcException {
        return executeUpdateSQL(null, sql, null, null, null);
    }

    public static int executeUpdate(String sql, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, null, null, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, null, null);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, null, noResults);
    }

    public static int executeUpdate(String sql, Param<String, Object> parameters) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, null, null);
    }

    public static int executeUpdate(String sql, Param<String, Object> parameters, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, null, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, Param<String, Object> parameters) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, null, null);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, Param<String, Object> parameters, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, null, noResults);
    }

    public static int executeUpdate(String sql, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(null, sql, null, query, null);
    }

    public static int executeUpdate(String sql, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, null, query, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, query, null);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, query, noResults);
    }

    public static int executeUpdate(String sql, Param<String, Object> parameters, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, query, null);
    }

    public static int executeUpdate(String sql, Param<String, Object> parameters, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, query, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, query, null);
    }

    public static int executeUpdate(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseStatement query, IGenericMessage genericMessage) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, query, genericMessage);
    }

    public static int executeUpdate(SQLName sql) throws JdbcException {
        return executeUpdateSQL(null, sql, null, null, null);
    }

    public static int executeUpdate(SQLName sql, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, null, null, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, null, null);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, null, noResults);
    }

    public static int executeUpdate(SQLName sql, Param<String, Object> parameters) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, null, null);
    }

    public static int executeUpdate(SQLName sql, Param<String, Object> parameters, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, null, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, null, null);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, null, noResults);
    }

    public static int executeUpdate(SQLName sql, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(null, sql, null, query, null);
    }

    public static int executeUpdate(SQLName sql, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, null, query, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, query, null);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, null, query, noResults);
    }

    public static int executeUpdate(SQLName sql, Param<String, Object> parameters, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, query, null);
    }

    public static int executeUpdate(SQLName sql, Param<String, Object> parameters, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(null, sql, parameters, query, noResults);
    }

    public static int executeUpdate(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseStatement query) throws JdbcException {
        return executeUpdateSQL(connectionName, sql, parameters, query, null);
    }

    private static int executeUpdateSQL(IConnectionName connectionName, SQLName sql, Param<String, Object> parameters, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        return executeUpdateSQL(connectionName, getSqlByName(sql.getName()), parameters, query, noResults);
    }

    /**
     * Runs an update statement and returns the affected-row count. When zero rows are affected,
     * the method calls query.noResults() and then throws noResults if one was given.
     */
    private static int executeUpdateSQL(IConnectionName connectionName, String sql, Param<String, Object> parameters, BaseStatement query, IGenericMessage noResults) throws JdbcException {
        // A no-op statement stands in for null, so the noResults and error callbacks below can be
        // called without null checks.
        if (query == null) {
            query = () -> {
            //Nothing
            };
        }
        Connection cnn = getConnection(connectionName);
        PreparedStatementNamed ps = null;
        try {
            ps = new PreparedStatementNamed(cnn, sql);
            setParameters(ps, parameters);
            int quantity = ps.executeUpdate();
            // Only an exact zero counts as no results; any positive count is returned unchanged.
            if (quantity == ZERO) {
                executeUpdateNoResults(noResults, query);
            }
            return quantity;
        } catch (JdbcException ex) {
            throw ex;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            query.error(ex);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_QUERY);
        } finally {
            ConnectionManager.disconnect(ps);
        }
        // Reached only when query.error swallowed a SQLException, so 0 here can mean failure as
        // well as no rows matched.
        return NO_RESULTS;
    }

    /**
     * The callback always runs before the optional message is thrown, so side effects in
     * query.noResults() happen even when the call then fails.
     */
    private static void executeUpdateNoResults(IGenericMessage noResults, BaseStatement query) throws JdbcException {
        query.noResults();
        if (noResults != null) {
            throw new JdbcException(noResults);
        }
    }

    //insert entity
    /**
     * insert a entity in the DB
     *
     * @param entity entity to insert
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void insert(EntityManager entity) throws JdbcException {
        insert(null, entity);
    }

    /**
     * insert a entity in the DB
     *
     * @param connectionName connection in the DB
     * @param entity entity to insert
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void insert(IConnectionName connectionName, EntityManager entity) throws JdbcException {
        // The key type decides whether the statement is prepared to return generated keys and
        // whether the id is written back afterwards.
        PrimaryKey primaryKey = entity.primaryKey();
        PreparedStatementNamed ps = null;
        Connection cnn = getConnection(connectionName);
        boolean isAuto = primaryKey.getType() == ETypePrimaryKey.AUTOINCREMENT;
        try {
            String strSql = getInsertSQL(entity);
            // The third argument asks for generated keys only for AUTOINCREMENT keys, which setId
            // relies on.
            ps = new PreparedStatementNamed(cnn, strSql, isAuto);
            // This throws ERROR_ENTITY_EMPTY for an entity with no fields before anything is
            // executed.
            setParametersInsert(entity, ps);
            ps.executeUpdate();
            // Keys that are not AUTOINCREMENT are supplied by the entity itself, so nothing is
            // read back.
            if (!isAuto) {
                return;
            }
            setId(entity, ps, primaryKey);
        } catch (JdbcException ex) {
            throw ex;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            // SQL errors lose their detail in the thrown error and are kept only in the log.
            throw getError(EMessageRosilla.ERROR_INSERT);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_INSERT);
        } finally {
            ConnectionManager.disconnect(ps);
        }
    }

    public static long insert(String tableName, Param<String, Object> fields) throws JdbcException {
        return insert(null, tableName, fields, null);
    }

    public static long insert(String tableName, Param<String, Object> fields, BaseStatement baseStatement) throws JdbcException {
        return insert(null, tableName, fields, baseStatement);
    }

    public static long insert(IConnectionName connectionName, String tableName, Param<String, Object> fields) throws JdbcException {
        return insert(connectionName, tableName, fields, null);
    }

    /**
     * Inserts a raw column-to-value map and returns the first generated key as a long. If the
     * driver returns no key, the method returns the affected-row count instead, so the result
     * cannot always be read as an id.
     */
    public static long insert(IConnectionName connectionName, String tableName, Param<String, Object> fields, BaseStatement baseStatement) throws JdbcException {
        if (baseStatement == null) {
            // The default handler turns any SQL failure into ERROR_INSERT; noResults is never
            // called by this method.
            baseStatement = new BaseStatement() {
                @Override
                public void noResults() throws JdbcException {
                }

                @Override
                public void error(SQLException ex) throws JdbcException {
                    throw new JdbcException(EMessageRosilla.ERROR_INSERT);
                }
            };
        }
        PreparedStatementNamed ps = null;
        ResultSet rs = null;
        try {
            // Columns and placeholders come from the same key set, so the column list and value
            // list line up.
            String sql = getInsertSQL(tableName, fields.keySet());
            Connection cnn = getConnection(connectionName);
            ps = new PreparedStatementNamed(cnn, sql, true);
            setParameters(ps, fields);
            int quantity = ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                return rs.getLong(ONE);
            }
            // Fallback when no generated key exists, for example a table without an auto key; the
            // value is then the row count.
            return quantity;
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            baseStatement.error(ex);
        } finally {
            ConnectionManager.disconnect(ps, rs);
        }
        // Reached only if baseStatement.error returned without throwing.
        return ZERO;
    }

    private static String getInsertSQL(String tableName, Set<String> columns) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ")
                .append(tableName)
                .append(" ( ")
                .append(TableUtil.getColumnsInsert(columns))
                .append(" ) VALUES ( ")
                .append(TableUtil.getValuesInsertName(columns))
                .append(" ) ");
        return sql.toString();
    }

    private static String getInsertSQL(EntityManager entity) {
        Set<String> listColumns = entity.listFields();
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ")
                .append(entity.tableName())
                .append(" ( ")
                .append(TableUtil.getColumnsInsert(listColumns))
                .append(" ) VALUES ( ")
                .append(TableUtil.getParametersInsertName(listColumns, entity))
                .append(" ) ");
        return sql.toString();
    }

    /**
     * Reads the first generated key and converts it to the key's declared class, then stores it on
     * the entity. This assumes the statement returned at least one key row.
     */
    private static void setId(EntityManager entity, PreparedStatementNamed ps, PrimaryKey primaryKey)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException, SQLException, JdbcException {
        ResultSet rs = ps.getGeneratedKeys();
        // The result of next() is not checked; with no generated key, the read below fails and
        // surfaces as ERROR_INSERT.
        rs.next();
        Object id = new Retrieve(rs).getObject(ONE, primaryKey.getClassPrimaryKey());
        entity.primaryKey(id);
    }

    /**
     * Binds each entity field by name, in the same set that getInsertSQL used to build the
     * placeholders.
     */
    private static void setParametersInsert(EntityManager entity, PreparedStatementNamed ps)
            throws AppException, Exception {
        Set<String> listFields = entity.listFields();
        if (listFields.isEmpty()) {
            throw new JdbcException(EMessageRosilla.ERROR_ENTITY_EMPTY);
        }
        for (String field : listFields) {
            Object value = entity.getValue(field);
            ps.setObject(field, processParameter(value));
        }
    }

    /**
     * java.util.Date values are bound as java.sql.Timestamp so the time of day is kept; a
     * java.sql.Timestamp is itself a Date and is rewrapped with the same millis.
     */
    private static Object processParameter(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            Date date = (Date) value;
            return new Timestamp(date.getTime());
        }
        return value;
    }

    /**
     * Raw field values with no Date conversion; used as update parameters and as delete
     * conditions.
     */
    private static Param<String, Object> getValuesFromEntity(EntityManager entity) throws AppException, Exception {
        Param<String, Object> map = new Param<>();
        Set<String> listFields = entity.listFields();
        for (String columnName : listFields) {
            Object value = entity.getValue(columnName);
            map.put(columnName, value);
        }
        return map;
    }

    //edit entity
    /**
     * edit an entity with query of primary key
     *
     * @param entity entity to edit, with primary key value
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void edit(EntityManager entity) throws JdbcException {
        edit(null, entity);
    }

    /**
     * edit an entity with query of primary key
     *
     * @param connectionName connection in the DB
     * @param entity entity to edit, with primary key value
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void edit(IConnectionName connectionName, EntityManager entity) throws JdbcException {
        // Editing by key needs one simple key. Composite keys and missing keys are rejected before
        // any SQL is built.
        PrimaryKey primaryKey = entity.primaryKey();
        if (primaryKey.getType() == ETypePrimaryKey.MULTIPLE) {
            throw getError(EMessageRosilla.ERROR_PRIMARY_KEY_COMPOSITE);
        }
        if(primaryKey.getType() == ETypePrimaryKey.NO_PRIMARY_KEY){
            throw getError(EMessageRosilla.ERROR_PRIMARY_KEY_EMPTY);
        }
        try {
            String primaryKeyName = primaryKey.getColumnName();
            Object valuePrimaryKey = entity.getValue(primaryKeyName);
            // A null key value would give a WHERE clause that matches nothing, so it is rejected
            // up front.
            if (valuePrimaryKey == null) {//primary Key es obligado
                throw getError(EMessageRosilla.ERROR_PRIMARY_KEY_EMPTY);
            }
            Param<String, Object> conditions = params();
            conditions.put(primaryKeyName, valuePrimaryKey);
            edit(connectionName, entity, conditions);
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_EDIT);
        }
    }

    /**
     * edit an entity with query of conditions
     *
     * @param entity entity to edit
     * @param conditions condition to do the query
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void edit(EntityManager entity, Param<String, Object> conditions) throws JdbcException {
        edit(null, entity, conditions);
    }

    /**
     * edit an entity with query of conditions
     *
     * @param connectionName connection in the DB
     * @param entity entity to edit
     * @param conditions condition to do the query
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static void edit(IConnectionName connectionName, EntityManager entity, Param<String, Object> conditions) throws JdbcException {
        // Updates every entity field, with the given conditions as the WHERE clause. Success
        // requires exactly one affected row.
        try {
            String sql = getSqlUpdateEntity(entity, conditions.keySet());
            Param<String, Object> fields = getValuesFromEntity(entity);
            // Condition values get the "c" prefix, so a column both set and filtered on keeps
            // both values.
            fields.putAll(getParamsConditions(conditions));
            int quantity = executeUpdate(connectionName, sql, fields);
            if (quantity != ONE) {
                // Zero rows gives ERROR_EDIT, and more than one gives ERROR_EDIT_MANY. Both are
                // thrown after the update has already run.
                EMessageRosilla message = quantity == NO_RESULTS ? EMessageRosilla.ERROR_EDIT : EMessageRosilla.ERROR_EDIT_MANY;
                throw getError(message);
            }
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw getError(EMessageRosilla.ERROR_EDIT);
        }
    }

    /**
     * Conditions are joined after the "1=1" base, so the list of conditions can be built uniformly
     * with AND.
     */
    private static String getSqlUpdateEntity(EntityManager entity, Set<String> conditions) {
        List<String> columnsList = new ArrayList<>(entity.listFields());
        List<String> conditionsList = new ArrayList<>(conditions);
        StringBuilder sql = new StringBuilder();
        sql.append(" UPDATE ")
                .append(entity.tableName())
                .append(" SET ")
                .append(TableUtil.getParametersUpdateName(columnsList, entity))
                .append(" WHERE 1=1 ")
                .append(" AND ")
                .append(TableUtil.getConditionsUpdateName(conditionsList, entity));
        return sql.toString();
    }

    //edit param
    /**
     * direct update whit query of conditions
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Param<String, Object> conditions)
            throws JdbcException {
        return edit(tableName, fields, EMPTY, conditions);
    }

    /**
     * direct update whit query of conditions
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Param<String, Object> conditions, BaseStatement genericUpdate)
            throws JdbcException {
        return edit(null, tableName, fields, EMPTY, conditions, genericUpdate);
    }

    /**
     * direct update whit query of conditions
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Param<String, Object> conditions)
            throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, null);
    }

    /**
     * direct update whit query of conditions
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Param<String, Object> conditions, BaseStatement genericUpdate)
            throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, genericUpdate);
    }

    /**
     * direct update whit query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Param<String, Object> conditions)
            throws JdbcException {
        return edit(connectionName, tableName, fields, EMPTY, conditions);
    }

    /**
     * direct update whit query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Param<String, Object> conditions, BaseStatement genericUpdate)
            throws JdbcException {
        return edit(connectionName, tableName, fields, EMPTY, conditions, genericUpdate);
    }

    /**
     * direct update whit query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, String extraCondition, Param<String, Object> conditions)
            throws JdbcException {
        return edit(connectionName, tableName, fields, extraCondition, conditions, null);
    }

    /**
     * direct update whit query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, String extraCondition, Param<String, Object> conditions, BaseStatement genericUpdate) throws JdbcException {
        // A null callback is replaced with a no-op so the update path never has to check for null.
        if (genericUpdate == null) {
            genericUpdate = () -> {
            //Nothing
            };
        }
        Param<String, Object> parameters = new Param<>();
        parameters.putAll(fields);
        // Condition values are stored under prefixed names so that a column both updated and
        // filtered on can carry two different values. For example, field status=2 with condition
        // status=1 binds :status=2 and :cstatus=1.
        parameters.putAll(getParamsConditions(conditions));
        // Placeholders in the SQL must use the same "c" prefix as getParamsConditions, or the
        // condition parameters will not bind.
        String sql = getSqlUpdate(tableName, fields.keySet(), conditions.keySet(), extraCondition);
        return executeUpdate(connectionName, sql, parameters, genericUpdate);
    }

    // condition parameters get the "c" prefix so they do not clash with the updated fields
    private static Param<String, Object> getParamsConditions(Param<String, Object> conditions) {
        // An empty or null map yields no condition parameters.
        if (DataUtil.isEmpty(conditions)) {
            return new Param<>();
        }
        Set<String> keys = conditions.keySet();
        Param<String, Object> params = new Param<>();
        keys.forEach((key) -> {
            params.add("c" + key, conditions.get(key));
        });
        return params;
    }

    private static String getSqlUpdate(String tableName, Set<String> fields, Set<String> conditions, String extraCondition) {
        // A null extra condition becomes empty text. When given, it is placed verbatim after
        // "1=1", so it must start with its own connector, such as AND.
        extraCondition = DataUtil.valueOrDefault(extraCondition, EMPTY);
        List<String> columnsList = new ArrayList<>(fields);
        List<String> conditionsList = new ArrayList<>(conditions);
        StringBuilder sql = new StringBuilder();
        sql.append(" UPDATE ")
                .append(tableName)
                .append(" SET ")
                .append(TableUtil.getParametersUpdateName(columnsList))
                .append(" WHERE 1=1 ")
                .append(extraCondition)
                .append(" AND ")
                .append(TableUtil.getConditionsUpdateName(conditionsList, "c"));
        return sql.toString();
    }

    //edit criteria
    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Criteria conditions) throws JdbcException {
        return edit(tableName, fields, EMPTY, conditions);
    }

    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Criteria conditions, IGenericMessage genericMessage) throws JdbcException {
        return edit(tableName, fields, EMPTY, conditions, genericMessage);
    }

    /**
     * direct update whit query of criteria.
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Criteria conditions) throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, null, null);
    }

    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Criteria conditions, IGenericMessage genericMessage) throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, null, genericMessage);
    }

    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Criteria conditions, BaseStatement genericUpdate) throws JdbcException {
        return edit(null, tableName, fields, EMPTY, conditions, genericUpdate, null);
    }

    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, Criteria conditions, BaseStatement genericUpdate, IGenericMessage genericMessage) throws JdbcException {
        return edit(null, tableName, fields, EMPTY, conditions, genericUpdate, genericMessage);
    }

    /**
     * direct update whit query of criteria.
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Criteria conditions, BaseStatement genericUpdate) throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, genericUpdate, null);
    }

    /**
     * direct update whit query of criteria
     *
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(String tableName, Param<String, Object> fields, String extraCondition, Criteria conditions, BaseStatement genericUpdate, IGenericMessage genericMessage) throws JdbcException {
        return edit(null, tableName, fields, extraCondition, conditions, genericUpdate, genericMessage);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions) throws JdbcException {
        return edit(connectionName, tableName, fields, conditions, EMPTY);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions, IGenericMessage genericMessage) throws JdbcException {
        return edit(connectionName, tableName, fields, conditions, EMPTY, genericMessage);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions, BaseStatement genericUpdate) throws JdbcException {
        return edit(connectionName, tableName, fields, EMPTY, conditions, genericUpdate, null);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions, BaseStatement genericUpdate, IGenericMessage genericMessage) throws JdbcException {
        return edit(connectionName, tableName, fields, EMPTY, conditions, genericUpdate, genericMessage);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param extraCondition condition to do the query
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions, String extraCondition) throws JdbcException {
        return edit(connectionName, tableName, fields, extraCondition, conditions, null, null);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param conditions condition to do the query
     * @param extraCondition condition to do the query
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields, Criteria conditions, String extraCondition, IGenericMessage genericMessage) throws JdbcException {
        return edit(connectionName, tableName, fields, extraCondition, conditions, null, genericMessage);
    }

    /**
     * direct update whit query of criteria
     *
     * @param connectionName connection in the DB
     * @param tableName table with fields and condition to update
     * @param fields fields with values to update
     * @param extraCondition condition to do the query
     * @param criteria criteria of the query
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int edit(IConnectionName connectionName, String tableName, Param<String, Object> fields,
            String extraCondition, Criteria criteria,
            BaseStatement genericUpdate, IGenericMessage genericMessage) throws JdbcException {
        if (genericUpdate == null) {
            genericUpdate = () -> {
            //Nothing
            };
        }
        Param<String, Object> parameters = new Param<>();
        parameters.putAll(fields);
        // Criteria parameters get the same "c" prefix as map conditions, which
        // criteria.getConditionUpdate() must use in its placeholders.
        parameters.putAll(getParamsConditions(criteria.params()));
        String sql = getSqlUpdate(tableName, fields.keySet(), criteria, extraCondition);
        return executeUpdate(connectionName, sql, parameters, genericUpdate, genericMessage);
    }

    /**
     * Same shape as the map-based getSqlUpdate, but the WHERE tail comes from the criteria.
     */
    private static String getSqlUpdate(String tableName, Set<String> fields, Criteria criteria, String extraCondition) {
        extraCondition = DataUtil.valueOrDefault(extraCondition, EMPTY);
        List<String> columnsList = new ArrayList<>(fields);
        StringBuilder sql = new StringBuilder();
        sql.append(" UPDATE ")
                .append(tableName)
                .append(" SET ")
                .append(TableUtil.getParametersUpdateName(columnsList))
                .append(" WHERE 1=1 ")
                .append(extraCondition)
                .append(" AND ")
                .append(criteria.getConditionUpdate());
        return sql.toString();
    }

    //delete<<<<<<<<<<<<<<<<<<<<<<<<<<
    /**
     * delete with all the entity values as conditions
     *
     * @param entity entity to delete
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(EntityManager entity) throws JdbcException {
        return delete(null, entity);
    }

    /**
     * delete with all the entity values as conditions
     *
     * @param connectionName connection in the DB
     * @param entity entity to delete
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(IConnectionName connectionName, EntityManager entity) throws JdbcException {
        // Deletes using every entity value as a condition, and requires exactly one affected row.
        try {
            String tableName = entity.tableName();
            Param<String, Object> params = getValuesFromEntity(entity);
            // ERROR_DELETE is passed as the no-results message, so zero matching rows throws
            // before the count check below.
            int quantity = delete(connectionName, tableName, params, null, EMessageRosilla.ERROR_DELETE);
            // Two or more rows deleted raises ERROR_DELETE_MANY after those rows are already gone.
            if (quantity != ONE) {
                throw new JdbcException(EMessageRosilla.ERROR_DELETE_MANY);
            }
            return quantity;
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // Reached only when a non-JDBC exception was logged above.
        throw getError(EMessageRosilla.ERROR_DELETE);
    }

    //delete param
    /**
     * delete from query of conditions
     *
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(String tableName, Param<String, Object> conditions) throws JdbcException {
        return delete(null, tableName, conditions, null, null);
    }

    /**
     * delete from query of conditions
     *
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(String tableName, Param<String, Object> conditions, IGenericMessage genericMessage) throws JdbcException {
        return delete(null, tableName, conditions, null, genericMessage);
    }

    /**
     * delete from query of conditions
     *
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(String tableName, Param<String, Object> conditions, BaseStatement genericUpdate) throws JdbcException {
        return delete(null, tableName, conditions, genericUpdate, null);
    }

    /**
     * delete from query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(IConnectionName connectionName, String tableName, Param<String, Object> conditions) throws JdbcException {
        return delete(connectionName, tableName, conditions, null, null);
    }

    /**
     * delete from query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(IConnectionName connectionName, String tableName, Param<String, Object> conditions, IGenericMessage genericMessage) throws JdbcException {
        return delete(connectionName, tableName, conditions, null, genericMessage);
    }

    /**
     * delete from query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericUpdate instance of pointer to do action in the update
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(IConnectionName connectionName, String tableName, Param<String, Object> conditions, BaseStatement genericUpdate) throws JdbcException {
        return delete(connectionName, tableName, conditions, genericUpdate, null);
    }

    /**
     * delete from query of conditions
     *
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(String tableName, Param<String, Object> conditions, BaseStatement genericUpdate, IGenericMessage genericMessage) throws JdbcException {
        return delete(null, tableName, conditions, genericUpdate, genericMessage);
    }

    /**
     * delete from query of conditions
     *
     * @param connectionName connection in the DB
     * @param tableName table name with conditions to delete
     * @param conditions condition to do the query of delete
     * @param genericUpdate instance of pointer to do action in the update
     * @param genericMessage instance of message if no rows are affected
     * @return affected rows
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static int delete(IConnectionName connectionName, String tableName, Param<String, Object> conditions,
            BaseStatement genericUpdate, IGenericMessage genericMessage)
            throws JdbcException {
        try {
            if (genericUpdate == null) {
                genericUpdate = () -> {
                //Nothing
                };
            }
            StringBuilder sql = new StringBuilder();
            // There is no "1=1" base here, so the conditions map must not be empty or the WHERE
            // clause is left with nothing after it.
            sql.append(" DELETE FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append(TableUtil.getConditionsUpdateName(new ArrayList(conditions.keySet()), ""));
            return executeUpdateSQL(connectionName, sql.toString(), conditions, genericUpdate, genericMessage);
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        throw getError(EMessageRosilla.ERROR_DELETE);
    }

    //get list Entity simple
    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(Class<T> className) throws JdbcException {
        // The typed local picks the IConnectionName overload, which is ambiguous for a bare null.
        IConnectionName connectionName = null;
        return getEntityList(connectionName, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param connectionName connection in the DB
     * @param <T> as EntityManager abstract class
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, Class<T> className) throws JdbcException {
        return getEntityList(connectionName, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(Class<T> className, IGenericMessage noResults) throws JdbcException {
        IConnectionName connectionName = null;
        return getEntityList(connectionName, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param sql sql statement
     * @param <T> as EntityManager abstract class
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(String sql, Class<T> className) throws JdbcException {
        return getEntityList(null, sql, null, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param connectionName connection in the DB
     * @param sql sql statement
     * @param <T> as EntityManager abstract class
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, String sql, Class<T> className) throws JdbcException {
        return getEntityList(connectionName, sql, null, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(String sql, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(null, sql, null, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sql sql statement
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, String sql, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(connectionName, sql, null, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(String sql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntityList(null, sql, params, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, String sql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntityList(connectionName, sql, params, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(String sql, Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(null, sql, params, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param nameSql unique name of sql query
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(SQLName nameSql, Class<T> className) throws JdbcException {
        return getEntityList(null, getSqlByName(nameSql.getName()), null, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param connectionName connection in the DB
     * @param <T> as EntityManager abstract class
     * @param nameSql unique name of sql query
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, SQLName nameSql, Class<T> className) throws JdbcException {
        return getEntityList(connectionName, getSqlByName(nameSql.getName()), null, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param nameSql unique name of sql query
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(SQLName nameSql, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(null, getSqlByName(nameSql.getName()), null, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param nameSql unique name of sql query
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, SQLName nameSql, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(connectionName, getSqlByName(nameSql.getName()), null, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param nameSql unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(SQLName nameSql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntityList(null, getSqlByName(nameSql.getName()), params, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param nameSql unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, SQLName nameSql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntityList(connectionName, getSqlByName(nameSql.getName()), params, className, null);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(SQLName sqlName, Param<String, Object> params,
            Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntityList(null, getSqlByName(sqlName.getName()), params, className, noResults);
    }

    /**
     * Return a List of Objects Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object entity
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, SQLName sqlName,
            Param<String, Object> params, Class<T> className, IGenericMessage noResults)
            throws JdbcException {
        return getEntityList(connectionName, getSqlByName(sqlName.getName()), params, className, noResults);
    }

    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, String sql,
            Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        // Each row gets a fresh entity, and the retrieve alias is set to its table name before the
        // entity reads its columns.
        return executeList(connectionName, sql, params, retrieve -> {
            try {
                T entity = className.newInstance();
                retrieve.setAlias(TableUtil.getTableName(entity, retrieve.getResultSet()));
                entity.getRegister(retrieve);
                return entity;
            } catch (Exception ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
            // Creation or mapping failures are logged, then raised as ERROR_QUERY, which the list
            // executor rethrows unchanged.
            throw getError(EMessageRosilla.ERROR_QUERY);
        }, noResults);
    }

    public static <T extends EntityManager> List<T> getEntityList(IConnectionName connectionName, Class<T> className,
            IGenericMessage noResults) throws JdbcException {
        try {
            // The entity is created only to learn its table name for SELECT *. A class that cannot
            // be instantiated ends in ERROR_QUERY.
            T entity = className.newInstance();
            String tableName = entity.tableName();
            String sql = "SELECT * FROM " + tableName;
            return getEntityList(connectionName, sql, null, className, noResults);
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // Any other failure is logged and replaced here by ERROR_QUERY.
        throw getError(EMessageRosilla.ERROR_QUERY);
    }

    //get Entity simple
    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(String sql, Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntity(null, sql, params, className, noResults);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, String sql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntity(connectionName, sql, params, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(String sql, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntity(sql, params, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, String sql, Param<String, Object> params, EntityManager entity) throws JdbcException {
        return getEntity(connectionName, sql, params, entity, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(String sql, Param<String, Object> params, EntityManager entity) throws JdbcException {
        return getEntity(sql, params, entity, null);
    }

    //get Entity SQLName
    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, SQLName sqlName, Class<T> className) throws JdbcException {
        return getEntity(connectionName, getSqlByName(sqlName.getName()), null, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(SQLName sqlName, Class<T> className) throws JdbcException {
        return getEntity(getSqlByName(sqlName.getName()), null, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, SQLName sqlName, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntity(connectionName, getSqlByName(sqlName.getName()), params, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(SQLName sqlName, Param<String, Object> params, Class<T> className) throws JdbcException {
        return getEntity(getSqlByName(sqlName.getName()), params, className, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, SQLName sqlName, Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntity(connectionName, getSqlByName(sqlName.getName()), params, className, noResults);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param className class name of object instance
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(SQLName sqlName, Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return getEntity(getSqlByName(sqlName.getName()), params, className, noResults);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, SQLName sqlName, Param<String, Object> params, EntityManager entity) throws JdbcException {
        return getEntity(connectionName, getSqlByName(sqlName.getName()), params, entity, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(SQLName sqlName, Param<String, Object> params, EntityManager entity) throws JdbcException {
        return getEntity(getSqlByName(sqlName.getName()), params, entity, null);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param connectionName connection in the DB
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, SQLName sqlName, Param<String, Object> params, EntityManager entity, IGenericMessage noResults) throws JdbcException {
        return getEntity(connectionName, getSqlByName(sqlName.getName()), params, entity, noResults);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sqlName unique name of sql query
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(SQLName sqlName, Param<String, Object> params, EntityManager entity, IGenericMessage noResults) throws JdbcException {
        return getEntity(getSqlByName(sqlName.getName()), params, entity, noResults);
    }

    /**
     * Return a Object Entity query
     *
     * @param <T> as EntityManager abstract class
     * @param sql sql statement
     * @param params parameters with values of statement
     * @param entity instance of entity for the result
     * @param noResults instance of message if not results found
     * @return instance result of search
     * @throws com.dalbefen.rosilla.exception.JdbcException
     */
    public static <T extends EntityManager> T getEntity(String sql, Param<String, Object> params, EntityManager entity, IGenericMessage noResults) throws JdbcException {
        return getEntity(null, sql, params, entity, noResults);
    }

    /**
     * At most one row is allowed. More than one raises ERROR_QUERY_MANY, and none gives noResults
     * or null.
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, String sql, Param<String, Object> params, Class<T> className, IGenericMessage noResults) throws JdbcException {
        return executeSingle(connectionName, sql, params, retrieve -> {
            try {
                T entity = className.newInstance();
                retrieve.setAlias(TableUtil.getTableName(entity, retrieve.getResultSet()));
                entity.getRegister(retrieve);
                return entity;
            } catch (Exception ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
            throw getError(EMessageRosilla.ERROR_QUERY);
        }, noResults);
    }

    /**
     * Fills the caller's instance in place and returns that same object, so the argument is
     * modified even though the return value is typed T.
     */
    public static <T extends EntityManager> T getEntity(IConnectionName connectionName, String sql, Param<String, Object> params, EntityManager entity, IGenericMessage noResults) throws JdbcException {
        return (T) executeSingle(connectionName, sql, params, retrieve -> {
            try {
                retrieve.setAlias(TableUtil.getTableName(entity, retrieve.getResultSet()));
                entity.getRegister(retrieve);
                return entity;
            } catch (Exception ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
            throw getError(EMessageRosilla.ERROR_QUERY);
        }, noResults);
    }

}
