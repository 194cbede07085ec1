/*
 * Wraps a JDBC PreparedStatement so SQL can name its parameters. The constructor rewrites the text
 * once, turning each name into "?" and noting its 1-based places in positions, and only then
 * prepares the rewritten text, optionally asking for generated keys. setObject reads that map to
 * bind one value at every place of a name. The execute, getGeneratedKeys and close methods hand
 * straight to the wrapped statement.
 */
package com.dalbefen.rosilla.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A PreparedStatement written with named placeholders, for example "WHERE id = :id". One name may
 * stand in several places. PostgreSQL's "::" cast and text inside single quotes are not
 * placeholders.
 */
public class PreparedStatementNamed implements AutoCloseable {

    /**
     * Filled only by parse during construction; a name used twice maps to two indexes, in order of
     * appearance.
     */
    private final Map<String, List<Integer>> positions = new HashMap<>();
    private final PreparedStatement statement;

    public PreparedStatementNamed(Connection connection, String sql) throws SQLException {
        this(connection, sql, false);
    }

    public PreparedStatementNamed(Connection connection, String sql, boolean returnGeneratedKeys) throws SQLException {
        String parsed = parse(sql);
        statement = returnGeneratedKeys
                ? connection.prepareStatement(parsed, Statement.RETURN_GENERATED_KEYS)
                : connection.prepareStatement(parsed);
    }

    /**
     * Replaces each ":name" by "?" and records the positions of every name.
     */
    private String parse(String sql) {
        StringBuilder parsed = new StringBuilder();
        boolean quoted = false;
        int position = 0;
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            int end = i + 1;
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == ':' && end < sql.length() && sql.charAt(end) == ':') {
                end++;
            } else if (!quoted && c == ':') {
                while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) {
                    end++;
                }
                // A colon with no letter, digit or underscore after it is no name, and the append
                // below copies it as it is.
                if (end > i + 1) {
                    // Tracing "SELECT :v::text || ':x' || :v" gives "SELECT ?::text || ':x' || ?"
                    // with v at places 1 and 2.
                    positions.computeIfAbsent(sql.substring(i + 1, end), name -> new ArrayList<>()).add(++position);
                    parsed.append('?');
                    i = end;
                    continue;
                }
            }
            parsed.append(sql, i, end);
            i = end;
        }
        return parsed.toString();
    }

    /**
     * Binds the value in every place where the name stands.
     */
    public void setObject(String name, Object value) throws SQLException {
        List<Integer> places = positions.get(name);
        // A name found nowhere in the text is an error rather than ignored.
        if (places == null) {
            throw new SQLException("Parameter not found in the statement: " + name);
        }
        for (Integer place : places) {
            statement.setObject(place, value);
        }
    }

    public ResultSet executeQuery() throws SQLException {
        return statement.executeQuery();
    }

    public int executeUpdate() throws SQLException {
        return statement.executeUpdate();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return statement.getGeneratedKeys();
    }

    @Override
    public void close() throws SQLException {
        statement.close();
    }
}
