/*
 * Declares the Room queries on the sessions table, keyed by podcastUrl: insert replaces any row
 * with the same key, update and delete return how many rows changed, and getSession returns null
 * when no row matches.
 */
package com.obleno.core.podcast.internal.rad.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SessionDao {
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insert(SessionModel session);

   @Update
   int update(SessionModel session);

   @Delete
   int delete(SessionModel session);

   @Query("SELECT * FROM sessions WHERE podcastUrl = ?")
   SessionModel getSession(String podcastUrl);

   @Query("SELECT * FROM sessions")
   List<SessionModel> getAll();
}
