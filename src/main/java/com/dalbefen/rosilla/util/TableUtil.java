/*
 * Builds the name maps that Retrieve resolves columns through, and SQL fragments for inserts and
 * updates. Column maps come from ResultSetMetaData and map a table-qualified name to its 1-based
 * position. The fragment builders keep only the text before the first "." of each entry and join
 * the results into lists of names, named parameters or "col = :param" pairs; the variants taking
 * an entity ask its columnInsertUpdate for the parameter name. Each comma list ends in a single
 * space where the last comma was removed.
 */
package com.dalbefen.rosilla.util;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.template.EntityManager;
import com.dalbefen.standard.util.DataUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TableUtil {

    /**
     * Keys are table + "_" + column; two columns sharing both, as in a self-join, get the same key
     * and the later position wins.
     */
    public static Map<String, Integer> getColumns(ResultSet rs) throws SQLException {
        Map<String, Integer> columns = new HashMap<>();

        ResultSetMetaData rsData = rs.getMetaData();
        int columnsNumber = rsData.getColumnCount();

        for (int i = 1; i <= columnsNumber; i++) {
            columns.put(rsData.getTableName(i) + "_" + rsData.getColumnName(i), i);
        }

        return columns;
    }

    /**
     * Unlike getColumns, keeps every column: a repeated schema, table and column gets a higher
     * counter.
     */
    public static Map<String, Integer> getColumnsAlias(ResultSet rs) throws SQLException {
        Map<String, Integer> columnas = new HashMap<>();

        ResultSetMetaData rsData = rs.getMetaData();
        int numeroColumnas = rsData.getColumnCount();

        for (int i = 1; i <= numeroColumnas; i++) {
            validateAliasExists(columnas, rsData, i, 1);
        }
        return columnas;
    }

    /**
     * The key joins schema, table and counter with no separator, then "_" and the column: with
     * schema "s", table "users" and two "id" columns, the first gets "susers1_id" and the second
     * finds that taken and recurses with counter 2 to "susers2_id". Recursion goes as deep as
     * there are earlier columns with the same name from that table.
     */
    private static void validateAliasExists(Map<String, Integer> columns, ResultSetMetaData rsData, int pos, Integer counter) throws SQLException {
        String fieldName = rsData.getSchemaName(pos) + rsData.getTableName(pos) + counter + "_" + rsData.getColumnName(pos);
        if (!columns.containsKey(fieldName)) {
            columns.put(fieldName, pos);
            return;
        }
        validateAliasExists(columns, rsData, pos, ++counter);
    }

    /**
     * Needs a non-empty set: with none, deleteCharAt(-2) throws StringIndexOutOfBoundsException.
     * Example: {"name", "age.x"} gives "name, age " in the set's iteration order, the last comma
     * removed and its space kept.
     */
    public static String getColumnsInsert(Set<String> columnsList) {
        StringBuilder columns = new StringBuilder();
        for (String column : columnsList) {
            String columnsName[] = column.split(Pattern.quote("."));
            columns.append(columnsName[0]).append(", ");
        }
        columns.deleteCharAt(columns.length() - 2);
        return columns.toString();
    }

    /**
     * Same shape as getColumnsInsert, but each entry becomes ":" plus the entity's parameter name
     * for that column; given the same set, both walk it in the same order, so names and parameters
     * pair up.
     */
    public static String getParametersInsertName(Set<String> columnsList, EntityManager entity) {
        StringBuilder columns = new StringBuilder();
        for (String column : columnsList) {
            String columnsName[] = column.split(Pattern.quote("."));
            columns.append(":").append(entity.columnInsertUpdate(columnsName[0])).append(", ");
        }
        columns.deleteCharAt(columns.length() - 2);
        return columns.toString();
    }

    /**
     * Like getParametersInsertName, but the parameter is the column name itself.
     */
    public static String getValuesInsertName(Set<String> columnsList) {
        StringBuilder columns = new StringBuilder();
        for (String column : columnsList) {
            String columnsName[] = column.split(Pattern.quote("."));
            columns.append(":").append(columnsName[0]).append(", ");
        }
        columns.deleteCharAt(columns.length() - 2);
        return columns.toString();
    }

    /**
     * Example: ["name", "age"] gives "name = :name, age = :age ", the last comma removed; an empty
     * list throws as in getColumnsInsert.
     */
    public static String getParametersUpdateName(List<String> columnsList) {
        StringBuilder columns = new StringBuilder();
        for (String column : columnsList) {
            String columnName = column.split(Pattern.quote("."))[0];
            columns
                    .append(columnName).append(" = ")
                    .append(":").append(columnName)
                    .append(", ");
        }
        columns.deleteCharAt(columns.length() - 2);
        return columns.toString();
    }

    /**
     * An empty list gives ""; otherwise pairs are joined by " AND " and the final 5 characters,
     * the last " AND ", are cut. Example: ["id", "ver"] with alias "o" gives "id = :oid AND ver =
     * :over".
     */
    public static String getConditionsUpdateName(List<String> conditionsList, String alias) {
        if (DataUtil.isEmpty(conditionsList)) {
            return "";
        }
        if (alias == null) {
            alias = "";
        }
        StringBuilder columns = new StringBuilder();
        for (String column : conditionsList) {
            String columnName = column.split(Pattern.quote("."))[0];
            columns
                    .append(columnName).append(" = ")
                    .append(":").append(alias).append(columnName)
                    .append(" AND ");
        }
        return columns.substring(0, columns.length() - 5);
    }

    /**
     * Has no empty check: an empty list reaches substring(0, -5) and throws
     * StringIndexOutOfBoundsException.
     */
    public static String getConditionsUpdateName(List<String> conditionsList, EntityManager entity) {

        StringBuilder columns = new StringBuilder();
        for (String column : conditionsList) {
            String columnName = column.split(Pattern.quote("."))[0];
            // Prefixes the parameter with "c", ":col" becoming ":ccol", so condition parameters do
            // not collide with the SET parameters of the same column in one update.
            String newColumnName = "c" + entity.columnInsertUpdate(columnName);
            columns
                    .append(columnName).append(" = ")
                    .append(":").append(newColumnName)
                    .append(" AND ");
        }
        return columns.substring(0, columns.length() - 5);
    }

    public static String getParametersUpdateName(List<String> columnsList, EntityManager entity) {
        StringBuilder columns = new StringBuilder();
        for (String column : columnsList) {
            String columnName = column.split(Pattern.quote("."))[0];
            columns
                    .append(columnName).append(" = ")
                    .append(":").append(entity.columnInsertUpdate(columnName))
                    .append(", ");
        }
        columns.deleteCharAt(columns.length() - 2);
        return columns.toString();
    }

    /**
     * Drops everything up to the first ".", so "sales.orders" becomes "orders", then appends
     * DatabaseManager.ALIAS.
     */
    public static <T extends EntityManager> String getTableName(T entity) {
        String name = entity.tableName();
        int pos = name.indexOf(".");
        if (pos >= 0) {
            name = name.substring(pos + 1, name.length());
        }
        return name + DatabaseManager.ALIAS;
    }

    /**
     * The first alias that getColumnsAlias gives the entity's table in this result: the schema the
     * driver reports for that table, then getTableName(entity). PostgreSQL's driver reports none.
     */
    public static <T extends EntityManager> String getTableName(T entity, ResultSet rs) throws SQLException {
        // indexOf gives -1 when there is no dot, so the +1 keeps the whole name. The match against
        // the driver's table name is exact and case-sensitive, and with no match the schema is
        // left out.
        String table = entity.tableName().substring(entity.tableName().indexOf(".") + 1);
        ResultSetMetaData rsData = rs.getMetaData();
        for (int i = 1; i <= rsData.getColumnCount(); i++) {
            if (table.equals(rsData.getTableName(i))) {
                return rsData.getSchemaName(i) + getTableName(entity);
            }
        }
        return getTableName(entity);
    }
}
