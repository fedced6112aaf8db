// Stands in for Room's DatabaseConfiguration: what a generated database needs to open its file.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class DatabaseConfiguration {
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;
    /** The database file's name. */
    public final String name;

    public DatabaseConfiguration(SupportSQLiteOpenHelper.Factory factory, Context context, String name) {
        this.sqliteOpenHelperFactory = factory;
        this.context = context;
        this.name = name;
    }
}
