// Stands in for Room's RoomSQLiteQuery (obfuscated android.arch.b.b.i): a query's SQL. The
// callers' queries take no arguments, so none are bound.
package android.arch.b.b;

public class i {
    private final String sql;

    private i(String sql) {
        this.sql = sql;
    }

    public static i a(String sql, int argumentCount) {
        return new i(sql);
    }

    public String getSql() {
        return sql;
    }

    /** Releases the query; nothing is pooled here, so there is nothing to give back. */
    public void b() {
    }
}
