/*
 * Callback contract for a statement: noResults is declared again without a body so every
 * implementer must supply it, and error wraps an SQLException with ERROR_SQL.
 */
package com.dalbefen.rosilla.template;

import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;

import java.sql.SQLException;

public interface BaseStatement extends GenericStatement {

    @Override
    public void noResults() throws JdbcException;

    public default void error(SQLException ex) throws JdbcException {
        throw new JdbcException(EMessageRosilla.ERROR_SQL, ex);
    }
}
