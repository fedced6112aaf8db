/*
 * Gives screens the preset lists from the app database's DAO and queues changes to them. The
 * constructor fetches both LiveData queries once, and the getters hand back those same objects,
 * while insert and delete return at once and leave the DAO call to a background executor.
 */
package com.selmetor.extrasound;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/* Presets from the database; writes run off the main thread, one after another in call order */
public class PresetRepository {
    /**
     * Static, so every repository instance shares this one queue and its one worker thread.
     */
    private static final Executor writer = Executors.newSingleThreadExecutor();

    private final PresetDao presetDao;
    private final LiveData<List<Preset>> presets;
    private final LiveData<List<String>> presetNames;

    public PresetRepository(Application application) {
        presetDao = AppDatabase.getInstance(application).presetDao();
        presets = presetDao.getPresets();
        presetNames = presetDao.getPresetNames();
    }

    /*presets and their names, ordered by name*/
    public LiveData<List<Preset>> getPresets() {
        return presets;
    }
    public LiveData<List<String>> getPresetNames() {
        return presetNames;
    }

    public void insert(final Preset preset) {
        // Returns before the row is written, and observers of the LiveData see the change later.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                presetDao.insertAll(preset);
            }
        });
    }

    // deletes by id
    public void delete(final Preset preset) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                presetDao.delete(preset);
            }
        });
    }
}
