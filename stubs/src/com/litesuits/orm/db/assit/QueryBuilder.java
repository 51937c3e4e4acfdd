// Stand-in for LiteOrm's QueryBuilder: a query of one class's table with a where clause (values as parameters) and
// an ascending order.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private final Class<T> clazz;
    private String where;
    private Object[] whereArgs = new Object[0];
    private String orderBy;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    /** where is SQL with ? placeholders, one per value in args. */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        this.whereArgs = args;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = orderBy == null ? column + " ASC" : orderBy + ", " + column + " ASC";
        return this;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
