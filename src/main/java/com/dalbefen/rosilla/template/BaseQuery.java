/*
 * Callback contract for a query: next turns the Retrieve it is given into a T, noResults does
 * nothing unless overridden, and error wraps an SQLException in a JdbcException with ERROR_QUERY.
 */
package com.dalbefen.rosilla.template;

import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.util.Retrieve;

import java.sql.SQLException;

public interface BaseQuery<T> extends GenericStatement {

    public T next(Retrieve register) throws JdbcException, SQLException;

    public default void noResults() throws JdbcException {

    }

    public default void error(SQLException ex) throws JdbcException {
        throw new JdbcException(EMessageRosilla.ERROR_QUERY, ex);
    }
}
