package com.dalbefen.standard.template;

/**
 * A message with its application code, as carried by AppException.
 */
public interface IGenericMessage {

    /**
     * This becomes AppException.getCode. Failures are matched by code, not by text.
     */
    public int getCode();

    public String getMessage();
}
