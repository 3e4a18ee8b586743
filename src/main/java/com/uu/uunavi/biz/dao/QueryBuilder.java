/*
 * Collects descending sort columns and passes them as the ORDER BY clause to the DAO's full-table
 * query.
 */
package com.uu.uunavi.biz.dao;

import java.util.List;

/**
 * Builds the order of a query over one entity table and runs it.
 */
public class QueryBuilder<T> {

    private final AbstractDao<T> dao;
    private StringBuilder orderBy;

    QueryBuilder(AbstractDao<T> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        for (Property property : properties) {
            // The first column starts the clause and each later one is joined with a comma, so
            // orderDesc(ParkId, Title) gives "PARK_ID DESC,TITLE DESC"; with no call, list passes
            // null and the rows come back unordered.
            if (orderBy == null) {
                orderBy = new StringBuilder();
            } else {
                orderBy.append(',');
            }
            orderBy.append(property.columnName).append(" DESC");
        }
        return this;
    }

    public List<T> list() {
        return dao.query(orderBy == null ? null : orderBy.toString());
    }
}
