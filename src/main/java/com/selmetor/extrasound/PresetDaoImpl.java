/*
 * Maps Preset objects to rows of the custom_preset table by hand. On write the int array becomes
 * JSON text and each Boolean becomes 1, 0 or NULL; reads reverse both mappings. Writes use
 * statement adapters built once in the constructor and run inside a transaction that commits only
 * when the adapter call returns normally. Reads return LiveData backed by ComputableLiveData,
 * whose compute registers a table observer once and then reruns the query whenever custom_preset
 * is reported changed. All of this work goes through the one RoomDatabase passed in.
 */
package com.selmetor.extrasound;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/* Custom PresetDao implementation; the int array of a preset is stored as a json string */

public class PresetDaoImpl implements PresetDao{

    /**
     * Shared by every adapter, query and transaction here. Its invalidation tracker is what tells
     * the LiveData reads to recompute.
     */
    private final RoomDatabase database;
    /**
     * Built with this database and reused for every insertAll call.
     */
    private final EntityInsertionAdapter<Preset> insertionAdapter;
    /**
     * Built once and reused for every delete call.
     */
    private final EntityDeletionOrUpdateAdapter<Preset> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<Preset> updateAdapter;

    /**
     * Only builds the adapters; no SQL runs until delete or insertAll uses them.
     */
    public PresetDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Preset>(database) {
            @Override
            public String createQuery() {
                // Twelve placeholders in column order, matching bind indexes 1 to 12 below.
                // nullif(?, 0) stores NULL for an id of 0, so a preset that was never given an id
                // is inserted without one, while any other id is written as given. OR ABORT makes
                // a constraint conflict throw, and that exception reaches insertAll's transaction.
                return "INSERT OR ABORT INTO `custom_preset`(`id`,`preset_name`,`vir_slider`,`bb_slider`,`loud_slider`,`slider`,`spinner_pos`,`vir_switch`,`bb_switch`,`loud_switch`,`eq_switch`,`is_custom_selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Preset value) {
                stmt.bindLong(1, value.getPresetId());
                // A null name is stored as SQL NULL, and getPresetNames can then return null
                // entries.
                if (value.getPresetName() != null) {
                    stmt.bindString(2, value.getPresetName());
                } else {
                    stmt.bindNull(2);
                }
                stmt.bindLong(3, value.getVirSlider());
                stmt.bindLong(4, value.getBbSlider());
                // The float widens to double here; getPresets reads it back with getFloat.
                stmt.bindDouble(5, value.getLoudSlider());
                // type conversion by json string
                String sliderJsonStr = IntArrayJson.encode(value.getSlider());
                // Example: the array {3, -2, 0, 5, 1} is stored as the text [3,-2,0,5,1], and
                // getPresets decodes that back to five ints.
                if (sliderJsonStr != null) {
                    stmt.bindString(6, sliderJsonStr);
                } else {
                    stmt.bindNull(6);
                }
                stmt.bindLong(7, value.getSpinnerPos());
                final Integer virSwitchInt;
                // true binds 1, false binds 0 and null binds NULL. The same three-way mapping
                // repeats for indexes 9 to 12, and getPresets reverses it.
                virSwitchInt = value.getVirSwitch() == null ? null : (value.getVirSwitch() ? 1 : 0);
                if (virSwitchInt == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, virSwitchInt);
                }
                final Integer bbSwitchInt;
                bbSwitchInt = value.getBbSwitch() == null ? null : (value.getBbSwitch() ? 1 : 0);
                if (bbSwitchInt == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, bbSwitchInt);
                }
                final Integer loudSwitchInt;
                loudSwitchInt = value.getLoudSwitch() == null ? null : (value.getLoudSwitch() ? 1 : 0);
                if (loudSwitchInt == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, loudSwitchInt);
                }
                final Integer eqSwitchInt;
                eqSwitchInt = value.getEqSwitch() == null ? null : (value.getEqSwitch() ? 1 : 0);
                if (eqSwitchInt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, eqSwitchInt);
                }
                final Integer customSelectedInt;
                customSelectedInt = value.getIsCustomSelected() == null ? null : (value.getIsCustomSelected() ? 1 : 0);
                if (customSelectedInt == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, customSelectedInt);
                }
            }
        };
        // Deletes by id only, so the other fields of the preset passed in play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Preset>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `custom_preset` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Preset value) {
                // A preset whose id is still 0 matches only a row with id 0. If no row matches,
                // nothing is deleted and no error is raised.
                stmt.bindLong(1, value.getPresetId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Preset>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `custom_preset` SET `id` = ?,`preset_name` = ?,`vir_slider` = ?,`bb_slider` = ?,`loud_slider` = ?,`slider` = ?,`spinner_pos` = ?,`vir_switch` = ?,`bb_switch` = ?,`loud_switch` = ?,`eq_switch` = ?,`is_custom_selected` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Preset value) {
                stmt.bindLong(1, value.getPresetId());
                if (value.getPresetName() != null) {
                    stmt.bindString(2, value.getPresetName());
                } else {
                    stmt.bindNull(2);
                }
                stmt.bindLong(3, value.getVirSlider());
                stmt.bindLong(4, value.getBbSlider());
                stmt.bindDouble(5, value.getLoudSlider());
                String sliderJsonStr = IntArrayJson.encode(value.getSlider());
                if (sliderJsonStr != null) {
                    stmt.bindString(6, sliderJsonStr);
                } else {
                    stmt.bindNull(6);
                }
                stmt.bindLong(7, value.getSpinnerPos());
                final Integer virSwitchInt;
                virSwitchInt = value.getVirSwitch() == null ? null : (value.getVirSwitch() ? 1 : 0);
                if (virSwitchInt == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, virSwitchInt);
                }
                final Integer bbSwitchInt;
                bbSwitchInt = value.getBbSwitch() == null ? null : (value.getBbSwitch() ? 1 : 0);
                if (bbSwitchInt == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, bbSwitchInt);
                }
                final Integer loudSwitchInt;
                loudSwitchInt = value.getLoudSwitch() == null ? null : (value.getLoudSwitch() ? 1 : 0);
                if (loudSwitchInt == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, loudSwitchInt);
                }
                final Integer eqSwitchInt;
                eqSwitchInt = value.getEqSwitch() == null ? null : (value.getEqSwitch() ? 1 : 0);
                if (eqSwitchInt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, eqSwitchInt);
                }
                final Integer customSelectedInt;
                customSelectedInt = value.getIsCustomSelected() == null ? null : (value.getIsCustomSelected() ? 1 : 0);
                if (customSelectedInt == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, customSelectedInt);
                }
                stmt.bindLong(13, value.getPresetId());
            }
        };
    }

    @Override
    public LiveData<List<Preset>> getPresets() {
        // The list order comes from the database sort on preset_name. The statement has no
        // placeholders, hence the 0 passed to acquire.
        final String _sql = "SELECT * FROM custom_preset ORDER BY preset_name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData calls compute to produce each new list value, and the LiveData
        // returned here is what callers of this DAO observe.
        return new ComputableLiveData() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Preset> compute() {
                // The observer is registered only once, on the first computation. Later changes to
                // custom_preset then call invalidate() to trigger a recompute.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("custom_preset") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addObserver(_observer);
                }
                // The cursor is closed in finally, so a missing column or a failure while building
                // items does not leave it open.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Indexes are resolved by name once per query. getColumnIndexOrThrow throws
                    // IllegalArgumentException if a column is missing, which ends this compute.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfPresetName = _cursor.getColumnIndexOrThrow("preset_name");
                    final int _cursorIndexOfVirSlider = _cursor.getColumnIndexOrThrow("vir_slider");
                    final int _cursorIndexOfBbSlider = _cursor.getColumnIndexOrThrow("bb_slider");
                    final int _cursorIndexOfLoudSlider = _cursor.getColumnIndexOrThrow("loud_slider");
                    final int _cursorIndexOfSlider = _cursor.getColumnIndexOrThrow("slider");
                    final int _cursorIndexOfSpinnerPos = _cursor.getColumnIndexOrThrow("spinner_pos");
                    final int _cursorIndexOfVirSwitch = _cursor.getColumnIndexOrThrow("vir_switch");
                    final int _cursorIndexOfBbSwitch = _cursor.getColumnIndexOrThrow("bb_switch");
                    final int _cursorIndexOfLoudSwitch = _cursor.getColumnIndexOrThrow("loud_switch");
                    final int _cursorIndexOfEqSwitch = _cursor.getColumnIndexOrThrow("eq_switch");
                    final int _cursorIndexOfIsCustomSelected = _cursor.getColumnIndexOrThrow("is_custom_selected");
                    // Sized to the row count so the list does not grow while it fills.
                    final List<Preset> _result = new ArrayList<Preset>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Preset _item;
                        final String _tmpPresetName;
                        _tmpPresetName = _cursor.getString(_cursorIndexOfPresetName);
                        final int _tmpVirSlider;
                        _tmpVirSlider = _cursor.getInt(_cursorIndexOfVirSlider);
                        final int _tmpBbSlider;
                        _tmpBbSlider = _cursor.getInt(_cursorIndexOfBbSlider);
                        final float _tmpLoudSlider;
                        _tmpLoudSlider = _cursor.getFloat(_cursorIndexOfLoudSlider);
                        final int[] _tmpSlider;
                        final String sliderJson;
                        // decode returns exactly five ints. Stored [3,-2] reads back as
                        // {3,-2,0,0,0}, and a sixth stored entry is dropped, so arrays longer than
                        // five do not survive a round trip.
                        sliderJson = _cursor.getString(_cursorIndexOfSlider);
                        // type conversion by json string
                        _tmpSlider = IntArrayJson.decode(sliderJson);
                        final int _tmpSpinnerPos;
                        _tmpSpinnerPos = _cursor.getInt(_cursorIndexOfSpinnerPos);
                        final Boolean _tmpVirSwitch;
                        final Integer virSwitchInt;
                        // isNull is checked before getInt so that a NULL column becomes null
                        // rather than a number. Any non-zero value reads as true, so a stored 2
                        // becomes true.
                        if (_cursor.isNull(_cursorIndexOfVirSwitch)) {
                            virSwitchInt = null;
                        } else {
                            virSwitchInt = _cursor.getInt(_cursorIndexOfVirSwitch);
                        }
                        // This is the reverse of the write mapping: 1 gives true, 0 gives false
                        // and NULL gives null.
                        _tmpVirSwitch = virSwitchInt == null ? null : virSwitchInt != 0;
                        final Boolean _tmpBbSwitch;
                        final Integer bbSwitchInt;
                        if (_cursor.isNull(_cursorIndexOfBbSwitch)) {
                            bbSwitchInt = null;
                        } else {
                            bbSwitchInt = _cursor.getInt(_cursorIndexOfBbSwitch);
                        }
                        _tmpBbSwitch = bbSwitchInt == null ? null : bbSwitchInt != 0;
                        final Boolean _tmpLoudSwitch;
                        final Integer loudSwitchInt;
                        if (_cursor.isNull(_cursorIndexOfLoudSwitch)) {
                            loudSwitchInt = null;
                        } else {
                            loudSwitchInt = _cursor.getInt(_cursorIndexOfLoudSwitch);
                        }
                        _tmpLoudSwitch = loudSwitchInt == null ? null : loudSwitchInt != 0;
                        final Boolean _tmpEqSwitch;
                        final Integer eqSwitchInt;
                        if (_cursor.isNull(_cursorIndexOfEqSwitch)) {
                            eqSwitchInt = null;
                        } else {
                            eqSwitchInt = _cursor.getInt(_cursorIndexOfEqSwitch);
                        }
                        _tmpEqSwitch = eqSwitchInt == null ? null : eqSwitchInt != 0;
                        final Boolean _tmpIsCustomSelected;
                        final Integer customSelectedInt;
                        if (_cursor.isNull(_cursorIndexOfIsCustomSelected)) {
                            customSelectedInt = null;
                        } else {
                            customSelectedInt = _cursor.getInt(_cursorIndexOfIsCustomSelected);
                        }
                        _tmpIsCustomSelected = customSelectedInt == null ? null : customSelectedInt != 0;
                        // The constructor takes no id, so the id is read and set right after the
                        // item is built.
                        _item = new Preset(_tmpPresetName, _tmpVirSlider, _tmpBbSlider, _tmpLoudSlider, _tmpSlider, _tmpSpinnerPos, _tmpVirSwitch, _tmpBbSwitch, _tmpLoudSwitch, _tmpEqSwitch, _tmpIsCustomSelected);
                        final int _tmpPresetId;
                        _tmpPresetId = _cursor.getInt(_cursorIndexOfId);
                        _item.setPresetId(_tmpPresetId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the acquired query back to RoomSQLiteQuery's pool only when this
            // ComputableLiveData is finalized, not after each compute, because every recompute
            // reuses the same statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void delete(Preset preset) {
        // beginTransaction() is called before the try block, setTransactionSuccessful() runs only
        // after the adapter succeeds, and endTransaction() always runs in finally. If the delete
        // throws, setTransactionSuccessful() is skipped.
        database.beginTransaction();
        try {
            // handle binds this one preset's id and executes the DELETE.
            deletionAdapter.handle(preset);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(Preset... presets) {
        // This uses the same transaction bracket as delete. If any preset fails to insert,
        // setTransactionSuccessful() is skipped for the whole batch.
        database.beginTransaction();
        try {
            // Inserts the presets in array order with one shared statement. An empty call inserts
            // nothing and still commits. Generated ids are not written back, so the passed presets
            // keep the id they had, and new ids appear only when rows are read again through
            // getPresets. If any insert fails, the rows inserted earlier in the batch are rolled
            // back with the rest.
            insertionAdapter.insert(presets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<String>> getPresetNames() {
        // Selects only the name column, which is why the loop reads column index 0.
        final String _sql = "SELECT preset_name FROM custom_preset ORDER BY preset_name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<String> compute() {
                // Registers the observer on the first compute only, as getPresets does, so
                // repeated recomputes do not stack observers.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("custom_preset") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addObserver(_observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // A row with a NULL name yields a null entry in the list.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled query in the same way as getPresets.
                _statement.release();
            }
        }.getLiveData();
    }
}
