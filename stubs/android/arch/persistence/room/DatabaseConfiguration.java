// Stands in for Room's DatabaseConfiguration: what a generated database needs to open its file.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class DatabaseConfiguration {
    public final SupportSQLiteOpenHelper.Factory a;
    public final Context b;
    /** The database file's name. */
    public final String c;

    public DatabaseConfiguration(SupportSQLiteOpenHelper.Factory factory, Context context, String name) {
        this.a = factory;
        this.b = context;
        this.c = name;
    }
}
