/*
 * Treats null, an empty String, an empty Collection or an empty Map as empty, and every other
 * value as full, zero and a blank " " included. init starts a fresh instance, and field stores one
 * message and value on it, so required can then throw AppException with that message when the
 * value is empty.
 */
package com.dalbefen.standard.util;

import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.template.IGenericMessage;

import java.util.Collection;
import java.util.Map;

/**
 * Checks for empty values: null, empty text, an empty collection or an empty map.
 */
public class DataUtil {

    /**
     * Set by field. If required runs first, both are null, the value counts as empty and the
     * exception carries code 0 and no text.
     */
    private IGenericMessage message;
    private Object value;

    private DataUtil() {
    }

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    public static boolean isFull(Object value) {
        return !isEmpty(value);
    }

    public static <T> T valueOrDefault(T value, T defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * Starts a validation: {@code DataUtil.init().field(message, value).required()}.
     */
    public static DataUtil init() {
        return new DataUtil();
    }

    public DataUtil field(IGenericMessage message, Object value) {
        this.message = message;
        this.value = value;
        return this;
    }

    /**
     * Throws the field's message when its value is empty.
     */
    public void required() throws AppException {
        if (isEmpty(value)) {
            throw new AppException(message);
        }
    }
}
