/*
 * The two callbacks shared by BaseQuery and BaseStatement: no results, and SQL error.
 */
package com.dalbefen.rosilla.template;

import com.dalbefen.rosilla.exception.JdbcException;

import java.sql.SQLException;

public interface GenericStatement {

    public void noResults() throws JdbcException;

    public void error(SQLException ex) throws JdbcException;
}
