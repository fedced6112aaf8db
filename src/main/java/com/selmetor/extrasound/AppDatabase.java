/*
 * Keeps one process-wide Room database, stored in a file named custom_preset and built lazily from
 * the application context, and exposes its preset DAO.
 */
package com.selmetor.extrasound;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class AppDatabase extends RoomDatabase {
    // reference to DB
    private static volatile AppDatabase instance;
    // reference to Preset dao
    public abstract PresetDao presetDao();

    public synchronized static AppDatabase getInstance(Context context){
        // Synchronizing the method means concurrent first callers build only one database.
        if(instance==null)
            instance =  Room.databaseBuilder(
                    context.getApplicationContext(), AppDatabase.class,"custom_preset"
            ).build();
        return instance;
    }

}
