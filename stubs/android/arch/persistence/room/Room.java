// Stands in for Room's Room entry point: databaseBuilder(...).build() makes the generated
// <Class>_Impl over the framework's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Instantiates <Class>_Impl; the database file opens on its first use. */
        public T build() {
            T database;
            try {
                // For a nested class this looks for Outer$Inner_Impl, unlike Room, which turns the
                // dots of the canonical name into underscores and looks for Outer_Inner_Impl.
                database = klass.cast(Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot make " + klass.getName() + "_Impl", e);
            }
            database.init(new DatabaseConfiguration(SupportSQLiteOpenHelper::new, context, name));
            return database;
        }
    }
}
