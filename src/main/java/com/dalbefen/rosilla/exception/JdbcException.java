/*
 * Application exception for database failures, carrying the code, message and optional complement
 * that AppException takes, either directly or through an IGenericMessage, plus an optional
 * SQLException.
 */
package com.dalbefen.rosilla.exception;

import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.template.IGenericMessage;

import java.sql.SQLException;

public class JdbcException extends AppException {

    /**
     * Transient, so it is not serialized and reads null after deserialization; constructors
     * without an SQLException leave it null too.
     */
    private transient SQLException error;

    public JdbcException(int code, String message) {
        super(code, message);
    }

    public JdbcException(int code, String message, String complement) {
        super(code, message, complement);
    }

    public JdbcException(int code, String message, SQLException ex) {
        super(code, message);
        error = ex;
    }

    public JdbcException(IGenericMessage message) {
        super(message);
    }

    public JdbcException(IGenericMessage message, SQLException ex) {
        super(message);
        this.error = ex;
    }

    public JdbcException(IGenericMessage message, String complement) {
        super(message, complement);
    }

    public JdbcException(IGenericMessage message, String complement, SQLException ex) {
        super(message, complement);
        this.error = ex;
    }

    public SQLException getError() {
        return error;
    }

}
