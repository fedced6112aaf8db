// Stands in for Room's android.arch.persistence.room.EntityInsertionAdapter: inserts entities
// through one compiled statement.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> {
    private final RoomDatabase database;

    public EntityInsertionAdapter(RoomDatabase database) {
        this.database = database;
    }

    /** The INSERT statement. */
    public abstract String createQuery();

    /** Binds an entity's fields to the statement. */
    public abstract void bind(SupportSQLiteStatement statement, T entity);

    /** Inserts every entity; call it inside the database's transaction. */
    public final void insert(T[] entities) {
        SupportSQLiteStatement statement = database.compileStatement(createQuery());
        try {
            for (T entity : entities) {
                bind(statement, entity);
                statement.executeInsert();
            }
        } finally {
            statement.close();
        }
    }
}
