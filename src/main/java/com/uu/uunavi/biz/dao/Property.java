package com.uu.uunavi.biz.dao;

/**
 * One column of an entity table, as the DAOs' Properties name it for ordering.
 */
public class Property {

    public final String name;
    public final String columnName;

    public Property(String name, String columnName) {
        this.name = name;
        this.columnName = columnName;
    }
}
