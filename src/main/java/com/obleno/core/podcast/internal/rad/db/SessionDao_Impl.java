/*
 * Implements SessionDao over the sessions table with an insert adapter built here and delete and
 * update adapters taken from another package. Every write runs in its own transaction, which
 * commits only if the adapter call returns normally. Every read acquires a pooled RoomSQLiteQuery,
 * binds its argument, maps rows through readSession, and then closes the cursor and releases the
 * statement in finally. All methods block on the calling thread.
 */
package com.obleno.core.podcast.internal.rad.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obleno.core.session.SessionDeleteAdapter;
import com.obleno.core.session.SessionUpdateAdapter;

import java.util.ArrayList;
import java.util.List;

// Written the way Room's annotation processor writes a DAO implementation; the delete and update
// adapters are the ones in com.obleno.core.session.
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<SessionModel> __insertionAdapterOfSessionModel;

   private final EntityDeletionOrUpdateAdapter<SessionModel> __deletionAdapterOfSessionModel;

   private final EntityDeletionOrUpdateAdapter<SessionModel> __updateAdapterOfSessionModel;

   public SessionDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // Placeholders are 1-based and follow the column list: podcastUrl, sessionId, timestamp,
      // lastread.
      this.__insertionAdapterOfSessionModel = new EntityInsertionAdapter<SessionModel>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `sessions` (`podcastUrl`,`sessionId`,`timestamp`,`lastread`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SessionModel value) {
            // podcastUrl must be non-null: the table declares it NOT NULL with no default, so even
            // INSERT OR REPLACE aborts when a NULL is bound here.
            if (value.podcastUrl == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.podcastUrl);
            }
            // A null sessionId is allowed and is stored as SQL NULL.
            if (value.sessionId == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.sessionId);
            }
            stmt.bindLong(3, value.timestamp);
            stmt.bindLong(4, value.lastRead);
         }
      };
      this.__deletionAdapterOfSessionModel = new SessionDeleteAdapter(__db);
      this.__updateAdapterOfSessionModel = new SessionUpdateAdapter(__db);
   }

   @Override
   public void insert(final SessionModel session) {
      // Fails fast when called inside a suspending transaction, where a blocking DAO call is not
      // permitted.
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
         // rolls the write back.
         __insertionAdapterOfSessionModel.insert(session);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public int update(final SessionModel session) {
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
         // handle returns how many rows the adapter's statement changed, so 0 means no row
         // matched.
         _total +=__updateAdapterOfSessionModel.handle(session);
         __db.setTransactionSuccessful();
         return _total;
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public int delete(final SessionModel session) {
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
         // As with update, the count is returned only after the transaction is marked successful;
         // an exception rolls the delete back.
         _total +=__deletionAdapterOfSessionModel.handle(session);
         __db.setTransactionSuccessful();
         return _total;
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public SessionModel getSession(final String podcastUrl) {
      final String _sql = "SELECT * FROM sessions WHERE podcastUrl = ?";
      // The statement comes from Room's pool, sized for one argument, and must be released, which
      // the finally block does after the cursor closes.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A NULL argument makes "podcastUrl = ?" never true in SQL, so a null podcastUrl always
      // yields a null result.
      if (podcastUrl == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, podcastUrl);
      }
      __db.assertNotSuspendingTransaction();
      // false asks for the cursor as is, without copying it into memory, and null means the query
      // has no cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final SessionModel _result;
         // podcastUrl is the primary key, so at most one row matches; an empty result returns
         // null.
         if(_cursor.moveToFirst()) {
            _result = readSession(_cursor);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<SessionModel> getAll() {
      final String _sql = "SELECT * FROM sessions";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Presized with the row count; an empty table gives an empty list, never null.
         final List<SessionModel> _result = new ArrayList<SessionModel>(_cursor.getCount());
         while(_cursor.moveToNext()) {
            _result.add(readSession(_cursor));
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   private static SessionModel readSession(Cursor _cursor) {
      // Columns are looked up by name, so the column order of SELECT * does not matter, and
      // getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfPodcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastUrl");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lastread");
      // Argument order must match the SessionModel constructor; a NULL sessionId comes back from
      // getString as null.
      return new SessionModel(_cursor.getString(_cursorIndexOfPodcastUrl), _cursor.getString(_cursorIndexOfSessionId),
              _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getLong(_cursorIndexOfLastRead));
   }
}
