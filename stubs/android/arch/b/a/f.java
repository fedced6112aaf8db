// Stands in for Android Architecture Components' SupportSQLiteStatement (obfuscated
// android.arch.b.a.f): a compiled statement over the framework's SQLiteStatement.
package android.arch.b.a;

import android.database.sqlite.SQLiteStatement;

public class f {
    private final SQLiteStatement statement;

    public f(SQLiteStatement statement) {
        this.statement = statement;
    }

    /* Binders; indexes are 1-based. */
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    /** Binds NULL. */
    public void a(int index) {
        statement.bindNull(index);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
