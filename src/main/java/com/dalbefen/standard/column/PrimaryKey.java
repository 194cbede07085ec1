package com.dalbefen.standard.column;

import com.dalbefen.standard.lasting.ETypePrimaryKey;

/**
 * Primary key of an entity: its type, its column and the Java class of its value.
 */
public class PrimaryKey {

    private final ETypePrimaryKey type;
    private final String columnName;
    private final Class<?> classPrimaryKey;

    /**
     * Nothing is checked. The tests build a NO_PRIMARY_KEY key with a null column, and a key
     * naming a column that is not a field of the entity.
     */
    public PrimaryKey(ETypePrimaryKey type, String columnName, Class<?> classPrimaryKey) {
        this.type = type;
        this.columnName = columnName;
        this.classPrimaryKey = classPrimaryKey;
    }

    public ETypePrimaryKey getType() {
        return type;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class<?> getClassPrimaryKey() {
        return classPrimaryKey;
    }
}
