// Stands in for Room's android.arch.persistence.room.RoomSQLiteQuery: a query's SQL. The callers'
// queries take no arguments, so none are bound.
package android.arch.persistence.room;

public class RoomSQLiteQuery {
    private final String sql;

    private RoomSQLiteQuery(String sql) {
        this.sql = sql;
    }

    /**
     * argumentCount is ignored, so nothing can be bound.
     */
    public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
        return new RoomSQLiteQuery(sql);
    }

    public String getSql() {
        return sql;
    }

    /** Nothing is pooled here, so there is nothing to give back. */
    public void release() {
    }
}
