package com.dalbefen.rosilla.dto;

import java.util.LinkedHashMap;

/**
 * Parameters by name, kept in insertion order.
 */
public class Param<K, V> extends LinkedHashMap<K, V> {

    /**
     * Works like put but returns the map, so calls chain. A repeated key keeps its first position
     * and takes the last value.
     */
    public Param<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }
}
