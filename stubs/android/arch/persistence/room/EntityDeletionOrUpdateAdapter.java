// Stands in for Room's android.arch.persistence.room.EntityDeletionOrUpdateAdapter: deletes or
// updates one entity through a compiled statement.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> {
    private final RoomDatabase database;

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        this.database = database;
    }

    /** The DELETE or UPDATE statement. */
    public abstract String createQuery();

    /** Binds an entity's fields to the statement. */
    public abstract void bind(SupportSQLiteStatement statement, T entity);

    /** Runs the statement for the entity and returns the number of rows changed. */
    public final int handle(T entity) {
        // A new statement is compiled on every call, where Room reuses one.
        SupportSQLiteStatement statement = database.compileStatement(createQuery());
        try {
            bind(statement, entity);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
