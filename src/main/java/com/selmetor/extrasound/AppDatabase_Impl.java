/*
 * Supplies the concrete database behind AppDatabase: an open helper that creates, drops and
 * validates the single custom_preset table, an invalidation tracker for that table, and a lazily
 * built PresetDao. Room calls createOpenHelper when the database is built, and the RoomOpenHelper
 * delegate then runs createAllTables and onCreate for a new file, validateMigration after an
 * upgrade, and onOpen on every open. The hashes passed to RoomOpenHelper are compared against the
 * one written into room_master_table to detect a changed schema.
 */
package com.selmetor.extrasound;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the double-checked init in presetDao() publishes a fully built DAO to other
   * threads.
   */
  private volatile PresetDao presetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the two hash strings must match what createAllTables
    // stores, or opening reports a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this for destructive migrations, leaving createAllTables to rebuild the
        // table.
        _db.execSQL("DROP TABLE IF EXISTS `custom_preset`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types here must stay identical to the TableInfo built in validateMigration(), or
        // validation throws on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `preset_name` TEXT, `vir_slider` INTEGER NOT NULL, `bb_slider` INTEGER NOT NULL, `loud_slider` REAL NOT NULL, `slider` TEXT, `spinner_pos` INTEGER NOT NULL, `vir_switch` INTEGER, `bb_switch` INTEGER, `loud_switch` INTEGER, `eq_switch` INTEGER, `is_custom_selected` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Recording the identity hash lets a later open check that the file still matches this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f546013ea4d8272a1588920432fe78c0\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracker setup and before user callbacks, so queries issued
        // from those callbacks already have a database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          // Size is read once; callbacks run in the order they were added.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 12 equals the column count. Each Column takes name, type, not-null flag and
        // primary-key position, so id is NOT NULL at key position 1 and every other column has
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsCustomPreset = new HashMap<String, TableInfo.Column>(12);
        _columnsCustomPreset.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomPreset.put("preset_name", new TableInfo.Column("preset_name", "TEXT", false, 0));
        _columnsCustomPreset.put("vir_slider", new TableInfo.Column("vir_slider", "INTEGER", true, 0));
        _columnsCustomPreset.put("bb_slider", new TableInfo.Column("bb_slider", "INTEGER", true, 0));
        _columnsCustomPreset.put("loud_slider", new TableInfo.Column("loud_slider", "REAL", true, 0));
        _columnsCustomPreset.put("slider", new TableInfo.Column("slider", "TEXT", false, 0));
        _columnsCustomPreset.put("spinner_pos", new TableInfo.Column("spinner_pos", "INTEGER", true, 0));
        _columnsCustomPreset.put("vir_switch", new TableInfo.Column("vir_switch", "INTEGER", false, 0));
        _columnsCustomPreset.put("bb_switch", new TableInfo.Column("bb_switch", "INTEGER", false, 0));
        _columnsCustomPreset.put("loud_switch", new TableInfo.Column("loud_switch", "INTEGER", false, 0));
        _columnsCustomPreset.put("eq_switch", new TableInfo.Column("eq_switch", "INTEGER", false, 0));
        _columnsCustomPreset.put("is_custom_selected", new TableInfo.Column("is_custom_selected", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomPreset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomPreset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomPreset = new TableInfo("custom_preset", _columnsCustomPreset, _foreignKeysCustomPreset, _indicesCustomPreset);
        // Reads the schema actually present in the file; any difference in columns, types,
        // nullability, keys or indices makes equals fail and throws with both descriptions.
        final TableInfo _existingCustomPreset = TableInfo.read(_db, "custom_preset");
        if (!_infoCustomPreset.equals(_existingCustomPreset)) {
          throw new IllegalStateException("Migration didn't properly handle custom_preset(com.selmetor.extrasound.CustomPreset).\n"
                  + " Expected:\n" + _infoCustomPreset + "\n"
                  + " Found:\n" + _existingCustomPreset);
        }
      }
    }, "f546013ea4d8272a1588920432fe78c0", "cae2e80a56cbc3016e6780b56bac265b");
    // Uses the name given to databaseBuilder, so the file is custom_preset.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to custom_preset trigger invalidation of observers.
    return new InvalidationTracker(this, "custom_preset");
  }

  @Override
  public PresetDao presetDao() {
    // Fast path without locking; the second null check inside the lock stops two threads each
    // building a PresetDaoImpl.
    if (presetDao != null) {
      return presetDao;
    } else {
      synchronized(this) {
        if(presetDao == null) {
          presetDao = new PresetDaoImpl(this);
        }
        return presetDao;
      }
    }
  }
}
