/*
 * Declares LiveData reads of all presets and of their names, plus single delete and batch insert.
 */
package com.selmetor.extrasound;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface PresetDao {

    LiveData<List<Preset>> getPresets();

    void delete(Preset preset);

    void insertAll(Preset... presets);

    LiveData<List<String>> getPresetNames();
}
