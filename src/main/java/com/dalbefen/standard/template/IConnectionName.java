package com.dalbefen.standard.template;

/**
 * Name of a registered connection; implementations are used as map keys.
 */
public interface IConnectionName {

    /**
     * The enums shown return name(), so the constant's name is the connection's name.
     */
    public String getName();
}
