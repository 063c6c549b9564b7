/*
 * Declares the Room database, at schema version 1, that holds only the sessions table and hands
 * out its SessionDao.
 */
package com.obleno.core.podcast.internal.rad.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {SessionModel.class}, version = 1, exportSchema = false)
public abstract class SessionDatabase extends RoomDatabase {
   public abstract SessionDao sessionDao();
}
