// Stands in for Room's RoomDatabase: opens the generated database through its open helper,
// brackets writes in transactions and tells the invalidation tracker when one ends.
package android.arch.persistence.room;

import android.arch.b.b.d;
import android.arch.b.b.i;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase extends android.arch.b.b.f {
    /** The open database, set by the generated code when it opens. */
    protected volatile SupportSQLiteDatabase a;
    /** Callbacks told of create and open; no builder call here adds any. */
    protected List<Callback> c_3;

    private final InvalidationTracker tracker = c();
    private SupportSQLiteOpenHelper openHelper;

    void init(DatabaseConfiguration configuration) {
        openHelper = b(configuration);
    }

    protected abstract SupportSQLiteOpenHelper b(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker c();

    /** Called on open; the tracker here keeps nothing in the database, so there is nothing to set up. */
    protected void a(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase db() {
        return openHelper.getWritableDatabase();
    }

    @Override
    public void f() {
        db().beginTransaction();
    }

    @Override
    public void h() {
        db().setTransactionSuccessful();
    }

    @Override
    public void g() {
        SupportSQLiteDatabase db = db();
        db.endTransaction();
        if (!db.inTransaction()) {
            tracker.refresh();
        }
    }

    @Override
    public d i() {
        return tracker;
    }

    @Override
    public Cursor a(i query) {
        return db().query(query.getSql());
    }

    @Override
    public android.arch.b.a.f compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    public abstract static class Callback {
        /** The database was created. */
        public void a(SupportSQLiteDatabase db) {
        }

        /** The database was opened. */
        public void b(SupportSQLiteDatabase db) {
        }
    }
}
