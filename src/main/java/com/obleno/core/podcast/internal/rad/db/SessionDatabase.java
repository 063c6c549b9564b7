package com.obleno.core.podcast.internal.rad.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {SessionModel.class}, version = 1, exportSchema = false)
public abstract class SessionDatabase extends RoomDatabase {
   private static volatile SessionDatabase instance;

   public abstract SessionDao sessionDao();

   public static SessionDatabase getInstance(Context context) {
      if (instance == null) {
         synchronized (SessionDatabase.class) {
            if (instance == null) {
               instance = Room.databaseBuilder(context.getApplicationContext(), SessionDatabase.class, "obleno_sessions.db").build();
            }
         }
      }
      return instance;
   }
}
