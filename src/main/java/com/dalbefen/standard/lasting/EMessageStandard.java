/*
 * Holds the standard layer's one failure, a connection name with nothing registered, under code
 * 100, below the database layer's 200 range.
 */
package com.dalbefen.standard.lasting;

import com.dalbefen.standard.template.IGenericMessage;

public enum EMessageStandard implements IGenericMessage {

    ERROR_CONNECTION_NOT_FOUND(100, "Connection not found");

    private final int code;
    private final String message;

    private EMessageStandard(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
