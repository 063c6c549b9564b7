/*
 * Backs SessionDatabase with Room's open-helper machinery. It creates, drops and validates the
 * sessions table, watches that table for invalidation, clears it on request and lazily builds one
 * shared SessionDao_Impl. Room calls createOpenHelper when the database is built. The
 * RoomOpenHelper delegate then creates the tables on first open and checks the stored identity
 * hash and the live schema on later opens. On each open it records the database and starts the
 * invalidation tracker before running the registered callbacks.
 */
package com.obleno.core.podcast.internal.rad.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// Written the way Room's annotation processor writes a database implementation.
public final class SessionDatabase_Impl extends SessionDatabase {
   /**
    * volatile so that a DAO published by one thread is fully visible to threads reading it outside
    * the lock in sessionDao.
    */
   private volatile SessionDao _sessionDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Delegate(1) carries the schema version, matching the version 1 declared on
      // SessionDatabase.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // These column definitions must agree with the expectations in onValidateSchema below
            // and with SessionModel's fields; podcastUrl is both NOT NULL and the whole primary
            // key.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`podcastUrl` TEXT NOT NULL, `sessionId` TEXT, `timestamp` INTEGER NOT NULL, `lastread` INTEGER NOT NULL, PRIMARY KEY(`podcastUrl`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash written here must equal the first hash passed to RoomOpenHelper below, or a
            // database created by this code would fail its own identity check on the next open.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1c4d2a6e0f3a9b8c7d6e5f4a3b2c1d0')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // Used for destructive migration; the callbacks' onDestructiveMigration lets listeners
            // react to the dropped data.
            _db.execSQL("DROP TABLE IF EXISTS `sessions`");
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
            // Records the open database in RoomDatabase and starts invalidation tracking before
            // any user callback sees the database.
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
            final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(4);
            // Column arguments are name, SQL type, not-null flag, position in the primary key (0
            // when not part of it) and default value; podcastUrl at position 1 is the entire key.
            _columnsSessions.put("podcastUrl", new TableInfo.Column("podcastUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSessions.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSessions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSessions.put("lastread", new TableInfo.Column("lastread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
            // Reads the live table definition. Any difference in columns, types, nullability, key,
            // foreign keys or indices fails validation, and the message prints the expected and
            // found tables.
            final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
            if (! _infoSessions.equals(_existingSessions)) {
               return new RoomOpenHelper.ValidationResult(false, "sessions(com.obleno.core.podcast.internal.rad.db.SessionModel).\n"
                       + " Expected:\n" + _infoSessions + "\n"
                       + " Found:\n" + _existingSessions);
            }
            // Only an exact match lets the open proceed; a false result makes RoomOpenHelper
            // reject the database.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "b1c4d2a6e0f3a9b8c7d6e5f4a3b2c1d0", "5e0f2c1b8a7d6e4f3a2b1c0d9e8f7a6b");
      // Uses the configured file name; a null name in the configuration gives an in-memory
      // database.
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
      // Only the sessions table is observed; there are no shadow tables or views to map.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions");
   }

   @Override
   public void clearAllTables() {
      // Deleting and vacuuming block, so calling this on the main thread throws.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `sessions`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // After the delete commits, a full WAL checkpoint writes it into the main file. VACUUM
         // then shrinks the file, but SQLite refuses VACUUM inside a transaction, so it runs only
         // when no outer transaction is still open.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public SessionDao sessionDao() {
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
      // check under the lock stops two threads from both creating one.
      if (_sessionDao != null) {
         return _sessionDao;
      } else {
         synchronized(this) {
            if(_sessionDao == null) {
               _sessionDao = new SessionDao_Impl(this);
            }
            return _sessionDao;
         }
      }
   }
}
