package com.dalbefen.standard.template;

/**
 * Information of the current request; getIdLog is the prefix of the request id.
 */
public interface RequestInfo {

    public String getIdLog();
}
