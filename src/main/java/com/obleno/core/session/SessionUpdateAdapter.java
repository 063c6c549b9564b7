/*
 * A Room update adapter that rewrites all four columns of the `sessions` row keyed by the model's
 * podcastUrl. Because of OR ABORT, a constraint conflict aborts this statement and rolls back its
 * changes.
 */
package com.obleno.core.session;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obleno.core.podcast.internal.rad.db.SessionModel;

public final class SessionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   @Override
   public final String createQuery() {
      return "UPDATE OR ABORT `sessions` SET `podcastUrl` = ?,`sessionId` = ?,`timestamp` = ?,`lastread` = ? WHERE `podcastUrl` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      SessionModel model = (SessionModel) entity;
      if (model.podcastUrl == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, model.podcastUrl);
      }

      if (model.sessionId == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, model.sessionId);
      }

      // timestamp and lastRead are bound as longs with no null check.
      statement.bindLong(3, model.timestamp);
      statement.bindLong(4, model.lastRead);
      // Parameter 5 is the WHERE key, bound from the same podcastUrl as parameter 1. The key
      // column is therefore written back unchanged. A null url matches no row, so nothing is
      // updated.
      if (model.podcastUrl == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, model.podcastUrl);
      }

   }

   public SessionUpdateAdapter(RoomDatabase database) {
      super(database);
   }
}
