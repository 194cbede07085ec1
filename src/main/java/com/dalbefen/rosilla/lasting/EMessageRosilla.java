/*
 * Lists the database layer's failures, each a fixed code and English text read through
 * IGenericMessage. JdbcException carries them, and the tests match on the code, not the text.
 */
package com.dalbefen.rosilla.lasting;

import com.dalbefen.standard.template.IGenericMessage;

public enum EMessageRosilla implements IGenericMessage {

    /**
     * Codes run from 200 to 214 with no gaps or repeats and stay clear of the standard layer's
     * 100, so a code alone names one message.
     */
    ERROR_QUERY(200, "Error running the query"),
    ERROR_QUERY_NOT_FOUND(201, "Query not found"),
    ERROR_QUERY_MANY(202, "The query returned more than one row"),
    ERROR_QUERY_ENTITY(203, "Error reading the entity"),
    ERROR_SQL(204, "Error running the statement"),
    ERROR_INSERT(205, "Error inserting"),
    ERROR_ENTITY_EMPTY(206, "The entity has no values"),
    ERROR_EDIT(207, "Error editing"),
    ERROR_EDIT_MANY(208, "The edit changed more than one row"),
    ERROR_DELETE(209, "Error deleting"),
    ERROR_DELETE_MANY(210, "The delete removed more than one row"),
    ERROR_PRIMARY_KEY_COMPOSITE(211, "The primary key is composite"),
    ERROR_PRIMARY_KEY_EMPTY(212, "The primary key is empty"),
    ERROR_DATABASE_COLUMN_NO_FOUND(213, "Column not found"),
    ERROR_DATABASE_PARSE(214, "Error converting the column value");

    private final int code;
    private final String message;

    private EMessageRosilla(int code, String message) {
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
