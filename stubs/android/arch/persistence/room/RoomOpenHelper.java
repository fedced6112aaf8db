// Stands in for Room's RoomOpenHelper: creates the schema on first open and, on every open,
// checks the identity hash in room_master_table and validates the tables.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final Delegate delegate;
    private final String identityHash;
    private final String legacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        delegate.createAllTables(db);
        delegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // No migrations are known.
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " is necessary");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        String hash = null;
        Cursor cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42");
        try {
            if (cursor.moveToFirst()) {
                hash = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (!identityHash.equals(hash) && !legacyHash.equals(hash)) {
            throw new IllegalStateException("The database's identity hash " + hash + " is not " + identityHash
                    + ": the schema changed without a new version number");
        }
        // Room validates the tables only after a migration; this stub checks them on every open.
        delegate.validateMigration(db);
        delegate.onOpen(db);
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        /** Creates all tables and writes the identity hash. */
        protected abstract void createAllTables(SupportSQLiteDatabase db);

        protected abstract void onOpen(SupportSQLiteDatabase db);

        protected abstract void onCreate(SupportSQLiteDatabase db);

        /** Checks the tables against the schema; throws when they differ. */
        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
