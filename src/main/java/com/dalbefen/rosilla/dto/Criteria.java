package com.dalbefen.rosilla.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions with comparison operators for an update. Each value gets its own parameter name, the
 * column followed by its position, so one column can be compared twice: add("age", ">", 1) then
 * add("age", "<", 9) gives "age > :cage0 AND age < :cage1".
 */
public class Criteria {

    private final List<String> conditions = new ArrayList<>();
    private final Param<String, Object> params = new Param<>();

    public Criteria add(String column, String operator, Object value) {
        // The suffix is the count of values already added, so two calls for "age" give "age0" and
        // "age1".
        String name = column + params.size();
        // The column and operator enter the SQL text as given. Only the value is bound.
        conditions.add(column + " " + operator + " :c" + name);
        params.put(name, value);
        return this;
    }

    /**
     * Returns this Criteria's own map, not a copy.
     */
    public Param<String, Object> params() {
        return params;
    }

    /**
     * The placeholders carry the "c" prefix that DatabaseManager gives to the keys of params().
     */
    public String getConditionUpdate() {
        return String.join(" AND ", conditions);
    }
}
