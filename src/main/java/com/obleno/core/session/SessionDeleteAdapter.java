/*
 * A Room deletion adapter that deletes rows from `sessions` whose podcastUrl matches the given
 * SessionModel's. Only podcastUrl is bound, so the other fields of the model are ignored.
 */
package com.obleno.core.session;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obleno.core.podcast.internal.rad.db.SessionModel;

public final class SessionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   @Override
   public final String createQuery() {
      return "DELETE FROM `sessions` WHERE `podcastUrl` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      SessionModel model = (SessionModel) entity;
      // A null url binds NULL. In SQL, "= NULL" is never true, so deleting a model with a null
      // podcastUrl removes no rows.
      if (model.podcastUrl == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, model.podcastUrl);
      }

   }

   public SessionDeleteAdapter(RoomDatabase database) {
      super(database);
   }
}
