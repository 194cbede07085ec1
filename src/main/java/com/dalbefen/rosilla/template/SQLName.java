/*
 * A single accessor giving a name as a String.
 */
package com.dalbefen.rosilla.template;

public interface SQLName {

    public String getName();
}
