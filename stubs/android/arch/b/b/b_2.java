// Stands in for Room's EntityDeletionOrUpdateAdapter (obfuscated android.arch.b.b.b): deletes or
// updates one entity through a compiled statement.
package android.arch.b.b;

public abstract class b_2<T> {
    private final f database;

    public b_2(f database) {
        this.database = database;
    }

    /** The DELETE or UPDATE statement. */
    public abstract String a();

    /** Binds an entity's fields to the statement. */
    public abstract void a(android.arch.b.a.f statement, T entity);

    /** Runs the statement for the entity and returns the number of rows changed. */
    public final int a(T entity) {
        android.arch.b.a.f statement = database.compileStatement(a());
        try {
            a(statement, entity);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
