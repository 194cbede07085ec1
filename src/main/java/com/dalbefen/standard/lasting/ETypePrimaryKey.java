/*
 * Kinds of primary key an entity reports through PrimaryKey.getType.
 */
package com.dalbefen.standard.lasting;

public enum ETypePrimaryKey {

    AUTOINCREMENT, MULTIPLE, NO_PRIMARY_KEY
}
