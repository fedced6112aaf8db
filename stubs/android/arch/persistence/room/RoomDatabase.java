// Stands in for Room's RoomDatabase: opens the generated database through its open helper,
// brackets writes in transactions and tells the invalidation tracker when one ends.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase {
    /** The open database, set by the generated code when it opens. */
    protected volatile SupportSQLiteDatabase mDatabase;
    /** Callbacks told of create and open; no builder call here adds any. */
    protected List<Callback> mCallbacks;

    private final InvalidationTracker tracker = createInvalidationTracker();
    private SupportSQLiteOpenHelper openHelper;

    void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker createInvalidationTracker();

    /** Called on open; the tracker here keeps nothing in the database, so there is nothing to set up. */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase db() {
        return openHelper.getWritableDatabase();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    /** Ends the transaction; it commits if setTransactionSuccessful() was called, else it rolls back. */
    public void endTransaction() {
        SupportSQLiteDatabase db = db();
        db.endTransaction();
        if (!db.inTransaction()) {
            tracker.refresh();
        }
    }

    /** The invalidation tracker, told of every finished write transaction. */
    public InvalidationTracker getInvalidationTracker() {
        return tracker;
    }

    /**
     * Room throws here on the main thread unless main-thread queries are allowed; this stub never
     * checks.
     */
    public Cursor query(RoomSQLiteQuery query) {
        return db().query(query.getSql());
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
