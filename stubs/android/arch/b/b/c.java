// Stands in for Room's EntityInsertionAdapter (obfuscated android.arch.b.b.c): inserts entities
// through one compiled statement.
package android.arch.b.b;

public abstract class c<T> {
    private final f database;

    public c(f database) {
        this.database = database;
    }

    /** The INSERT statement. */
    public abstract String a();

    /** Binds an entity's fields to the statement. */
    public abstract void a(android.arch.b.a.f statement, T entity);

    /** Inserts every entity; call it inside the database's transaction. */
    public final void a(T[] entities) {
        android.arch.b.a.f statement = database.compileStatement(a());
        try {
            for (T entity : entities) {
                a(statement, entity);
                statement.executeInsert();
            }
        } finally {
            statement.close();
        }
    }
}
