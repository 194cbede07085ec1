package com.dalbefen.standard.exception;

import com.dalbefen.standard.template.IGenericMessage;

/**
 * Checked exception with an application code. A complement, when given, is appended to the
 * message, for example "Query not found: users.list".
 */
public class AppException extends Exception {

    private final int code;

    /**
     * The code is what callers and tests compare. The text is for people.
     */
    public AppException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AppException(int code, String message, String complement) {
        // A null complement keeps the message unchanged. A null message with a complement gives
        // "null: " followed by the complement.
        this(code, complement == null ? message : message + ": " + complement);
    }

    public AppException(IGenericMessage message) {
        this(message, null);
    }

    /**
     * A null message gives code 0 and no text.
     */
    public AppException(IGenericMessage message, String complement) {
        this(message == null ? 0 : message.getCode(), message == null ? null : message.getMessage(), complement);
    }

    public int getCode() {
        return code;
    }
}
