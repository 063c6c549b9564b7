/*
 * Implements the event DAO on a RoomDatabase. Two statement adapters, built once in the
 * constructor, bind an event's fields into an insert or into a delete keyed by uuid. Each write
 * runs in its own transaction, which commits only if setTransactionSuccessful was reached.
 * fetchAllDeferred runs a plain query and maps each row back into a MercuryEvent by column name.
 * All three methods first assert that they are not called inside a suspending transaction.
 */
package com.obleno.mercury.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obleno.mercury.plugin.internal.db.MercuryEvent;

import java.util.ArrayList;
import java.util.List;

// Written the way Room's annotation processor writes a DAO implementation.
@SuppressWarnings({"unchecked", "deprecation"})
public final class MercuryEventDao_Impl implements MercuryEventDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<MercuryEvent> __insertionAdapterOfMercuryEvent;

   private final EntityDeletionOrUpdateAdapter<MercuryEvent> __deletionAdapterOfMercuryEvent;

   public MercuryEventDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfMercuryEvent = new EntityInsertionAdapter<MercuryEvent>(__db) {
         @Override
         public String createQuery() {
            // The four placeholders are filled by bind in this same column order.
            return "INSERT OR ABORT INTO `mercury_events` (`uuid`,`clientFields`,`type`,`event`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, MercuryEvent value) {
            // Bind indices start at 1 and follow the placeholder order of createQuery.
            stmt.bindString(1, value.uuid);
            stmt.bindBlob(2, value.clientFields);
            stmt.bindString(3, value.type);
            stmt.bindBlob(4, value.event);
         }
      };
      this.__deletionAdapterOfMercuryEvent = new EntityDeletionOrUpdateAdapter<MercuryEvent>(__db) {
         @Override
         public String createQuery() {
            // Rows are matched by uuid alone, so the other fields of the event passed in do not
            // matter.
            return "DELETE FROM `mercury_events` WHERE `uuid` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, MercuryEvent value) {
            stmt.bindString(1, value.uuid);
         }
      };
   }

   @Override
   public void insert(final MercuryEvent event) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfMercuryEvent.insert(event);
         // Without this call, endTransaction rolls the insert back, which is what happens when
         // insert throws.
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public int delete(final List<MercuryEvent> events) {
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
         // handleMultiple runs the delete once per event and sums the changed rows. Events with no
         // matching row add 0, and an empty list gives 0.
         _total +=__deletionAdapterOfMercuryEvent.handleMultiple(events);
         __db.setTransactionSuccessful();
         // The finally block still runs, so the transaction ends and commits before the caller
         // receives the count.
         return _total;
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public List<MercuryEvent> fetchAllDeferred() {
      final String _sql = "SELECT * FROM mercury_events";
      // The query takes no arguments; the statement goes back to Room's pool in finally.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Column positions are looked up by name once, so the column order of SELECT * does not
         // matter; a missing column throws.
         final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfClientFields = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFields");
         final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
         // getCount sizes the list up front. An empty table gives an empty list, never null.
         final List<MercuryEvent> _result = new ArrayList<MercuryEvent>(_cursor.getCount());
         while(_cursor.moveToNext()) {
            _result.add(new MercuryEvent(_cursor.getString(_cursorIndexOfUuid), _cursor.getBlob(_cursorIndexOfClientFields),
                    _cursor.getString(_cursorIndexOfType), _cursor.getBlob(_cursorIndexOfEvent)));
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }
}
