/*
 * Concrete Room database behind MercuryEventDatabase, and the only shown code that talks to SQLite
 * for it. createOpenHelper gives Room the callbacks it drives: createAllTables on a new file,
 * onValidateSchema to compare the live table with the entity, and onOpen to attach the connection
 * and tracker before the registered callbacks run. mercuryEventDao hands out one shared DAO, and
 * clearAllTables empties the table.
 */
package com.obleno.mercury.plugin.internal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.obleno.mercury.dao.MercuryEventDao;
import com.obleno.mercury.dao.MercuryEventDao_Impl;

// Written the way Room's annotation processor writes a database implementation.
public final class MercuryEventDatabase_Impl extends MercuryEventDatabase {
   /**
    * Volatile, so the unlocked null check in mercuryEventDao sees a fully built instance published
    * by another thread.
    */
   private volatile MercuryEventDao _mercuryEventDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Version 1 here matches the version declared on MercuryEventDatabase.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Every column is NOT NULL and uuid alone is the primary key; onValidateSchema expects
            // exactly this shape, so the two must change together.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `mercury_events` (`uuid` TEXT NOT NULL, `clientFields` BLOB NOT NULL, `type` TEXT NOT NULL, `event` BLOB NOT NULL, PRIMARY KEY(`uuid`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The string stored here is the same one passed to RoomOpenHelper below, and the two
            // must stay identical.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2e9a41d05b3f86e1a4c7b20d9f5e38')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `mercury_events`");
            // mCallbacks holds the builder's RoomDatabase.Callback objects and is null when none
            // were added, hence the check before each loop.
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The connection is recorded and the invalidation tracker started before any user
            // onOpen callback runs, so those callbacks find a ready database.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onOpen(_db);
               }
            }
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Expected schema: uuid is at primary-key position 1, the rest are at 0 (not in the
            // key), all are required with no default, and there are no foreign keys or indices.
            final HashMap<String, TableInfo.Column> _columnsMercuryEvents = new HashMap<String, TableInfo.Column>(4);
            _columnsMercuryEvents.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsMercuryEvents.put("clientFields", new TableInfo.Column("clientFields", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsMercuryEvents.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsMercuryEvents.put("event", new TableInfo.Column("event", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMercuryEvents = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMercuryEvents = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMercuryEvents = new TableInfo("mercury_events", _columnsMercuryEvents, _foreignKeysMercuryEvents, _indicesMercuryEvents);
            // Any difference from the live table, such as a missing column or a changed type,
            // fails validation with both descriptions in the message.
            final TableInfo _existingMercuryEvents = TableInfo.read(_db, "mercury_events");
            if (! _infoMercuryEvents.equals(_existingMercuryEvents)) {
               return new RoomOpenHelper.ValidationResult(false, "mercury_events(com.obleno.mercury.plugin.internal.db.MercuryEvent).\n"
                       + " Expected:\n" + _infoMercuryEvents + "\n"
                       + " Found:\n" + _existingMercuryEvents);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "7c2e9a41d05b3f86e1a4c7b20d9f5e38", "3a8f1e6c2b9d4075a1e8c3f6b2d9e047");
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
              .name(configuration.name)
              .callback(_openCallback)
              .build();
      final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // Only mercury_events is observed, with no shadow tables or views.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mercury_events");
   }

   @Override
   public void clearAllTables() {
      // Throws on the main thread, because the delete and VACUUM below block on disk I/O.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `mercury_events`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Once the transaction has ended, a full WAL checkpoint moves the deletions into the main
         // file. VACUUM then shrinks the file, but only if no outer transaction is still open,
         // because SQLite rejects VACUUM inside one.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public MercuryEventDao mercuryEventDao() {
      // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
      // check inside it keeps two threads from each building one.
      if (_mercuryEventDao != null) {
         return _mercuryEventDao;
      } else {
         synchronized(this) {
            if(_mercuryEventDao == null) {
               _mercuryEventDao = new MercuryEventDao_Impl(this);
            }
            return _mercuryEventDao;
         }
      }
   }
}
