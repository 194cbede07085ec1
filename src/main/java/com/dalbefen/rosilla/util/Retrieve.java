/*
 * Reads typed values from a ResultSet row by position or by column name. With an alias set, names
 * resolve through a map of prefixed keys such as TableUtil.getColumnsAlias builds; without one,
 * through the ResultSet's own findColumn. getRegister creates an entity, points the alias at its
 * table and lets the entity pull its fields back through this object, so one joined row can fill
 * several entities.
 */
package com.dalbefen.rosilla.util;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.template.EntityManager;
import com.dalbefen.standard.util.DataUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Retrieve {

    private ResultSet resultSet;
    /**
     * Maps alias-prefixed column names to 1-based positions; only read when the alias is
     * non-empty.
     */
    private Map<String, Integer> columns;
    /**
     * Stored as either "" or the given alias plus "_", so "users1" becomes "users1_" and lookups
     * use keys like "users1_name".
     */
    private String alias;

    private static final Logger LOG = Logger.getLogger(Retrieve.class.getName());

    public Retrieve(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public Retrieve(ResultSet resultSet, Map<String, Integer> columns) {
        this.resultSet = resultSet;
        this.columns = columns;
    }

    public Retrieve(ResultSet resultSet, Map<String, Integer> columns, String alias) {
        this.resultSet = resultSet;
        this.columns = columns;
        this.alias = DataUtil.isEmpty(alias) ? "" : alias + "_";
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public Retrieve setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
        return this;
    }

    public Map<String, Integer> getColumns() {
        return columns;
    }

    public Retrieve setColumns(Map<String, Integer> columns) {
        this.columns = columns;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Retrieve setAlias(String alias) {
        this.alias = DataUtil.isEmpty(alias) ? "" : alias + "_";
        return this;
    }

    /**
     * A key missing from columns gives -1 instead of an exception, leaving the caller to decide
     * whether that is an error.
     */
    private Integer getPositionColumn(String column) throws JdbcException {
        column = this.alias + column;
        Integer position = columns.get(column);

        if (DataUtil.isEmpty(position)) {
            return -1;
        }
        return position;
    }

    private Integer getPosition(String column) throws JdbcException {
        try {
            if (DataUtil.isFull(this.alias)) {
                return getPositionColumn(column);
            }
            // findColumn throws SQLException for an unknown label, which the catch turns into
            // ERROR_DATABASE_COLUMN_NO_FOUND.
            return resultSet.findColumn(column);
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw DatabaseManager.getError(EMessageRosilla.ERROR_DATABASE_COLUMN_NO_FOUND);
        }
    }

    /**
     * Reads the value as a String first, so SQL NULL gives null for every type, and Integer, Long,
     * Float and Double are parsed from that text: "12" read as Integer gives 12, while "12.5"
     * throws NumberFormatException and ends as ERROR_DATABASE_PARSE. Dates are read again through
     * getTimestamp; any other type goes to the driver's getObject(pos, type).
     */
    public <T> T getObject(int pos, Class<T> type) throws JdbcException {
        try {
            String value = resultSet.getString(pos);
            if (value == null) {
                return null;
            }

            if (type == String.class) {
                return (T) value;
            }

            if (type == Integer.class) {
                return (T) Integer.valueOf(value);
            }

            if (type == Long.class) {
                return (T) Long.valueOf(value);
            }

            if (type == Float.class) {
                return (T) Float.valueOf(value);
            }

            if (type == Double.class) {
                return (T) Double.valueOf(value);
            }

            if (type == LocalDateTime.class) {
                Timestamp date = resultSet.getTimestamp(pos);
                return date == null ? null : (T) date.toLocalDateTime();
            }

            if (type == Date.class) {
                Timestamp date = resultSet.getTimestamp(pos);
                return date == null ? null : (T) new Date(date.getTime());
            }
            return resultSet.getObject(pos, type);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw DatabaseManager.getError(EMessageRosilla.ERROR_DATABASE_PARSE);
        }
    }

    public <T> T getObject(String column, Class<T> type) throws JdbcException {
        try {
            Integer pos = getPosition(column);

            if (pos == -1) {
                throw DatabaseManager.getError(EMessageRosilla.ERROR_DATABASE_COLUMN_NO_FOUND);
            }

            return getObject(pos, type);
        } catch (JdbcException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw DatabaseManager.getError(EMessageRosilla.ERROR_DATABASE_PARSE);
        }
    }

    /**
     * An unknown column and any read or parse failure both give null, the failure also logged, so
     * null alone does not tell which case happened.
     */
    public <T> T getObjectOptional(String column, Class<T> type) {
        try {
            Integer pos = getPosition(column);

            if (pos == -1) {
                return null;
            }

            return getObject(pos, type);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Needs a public no-argument constructor. With no alias, it uses the schema the driver reports
     * for the table, the table name and "1", which is the first key getColumnsAlias produces for
     * that table. Note that this alias replaces the one on this Retrieve.
     */
    public <T extends EntityManager> T getRegister(Class<T> classType, String alias) throws JdbcException {
        // Any failure, including a column or parse JdbcException raised inside the entity's
        // getRegister, is logged and replaced by ERROR_QUERY_ENTITY.
        try {
            T entity = classType.newInstance();
            alias = DataUtil.isFull(alias) ? alias : TableUtil.getTableName(entity, resultSet);
            this.setAlias(alias);

            entity.getRegister(this);

            return entity;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw new JdbcException(EMessageRosilla.ERROR_QUERY_ENTITY);
        }
    }

    /**
     * Falls back to the alias found from the entity's table in this result.
     */
    public <T extends EntityManager> T getRegister(Class<T> classType) throws JdbcException {
        return getRegister(classType, null);
    }
}
