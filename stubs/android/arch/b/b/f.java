// Stands in for Room's RoomDatabase as generated DAO code sees it (obfuscated android.arch.b.b.f);
// android.arch.persistence.room.RoomDatabase extends it and does the work.
package android.arch.b.b;

import android.database.Cursor;

public abstract class f {
    /** Begins a transaction. */
    public abstract void f();

    /** Ends the transaction; it commits if h() was called, else it rolls back. */
    public abstract void g();

    /** Marks the transaction successful. */
    public abstract void h();

    /** The invalidation tracker, told of every finished write transaction. */
    public abstract d i();

    /** Runs a query. */
    public abstract Cursor a(i query);

    public abstract android.arch.b.a.f compileStatement(String sql);
}
