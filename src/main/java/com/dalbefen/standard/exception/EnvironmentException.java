package com.dalbefen.standard.exception;

import com.dalbefen.standard.template.IGenericMessage;

/**
 * Unchecked failure of the environment, such as a connection that is not registered.
 */
public class EnvironmentException extends RuntimeException {

    private final int code;

    /**
     * Unchecked, so callers need not declare it.
     */
    public EnvironmentException(int code, String message) {
        super(message);
        this.code = code;
    }

    public EnvironmentException(IGenericMessage message, String complement) {
        // The message must not be null. A null complement is written as the text "null".
        this(message.getCode(), message.getMessage() + ": " + complement);
    }

    public int getCode() {
        return code;
    }
}
