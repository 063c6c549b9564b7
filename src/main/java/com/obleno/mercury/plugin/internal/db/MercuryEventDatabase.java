/*
 * Declares the Room database that holds MercuryEvent rows at schema version 1. create builds it
 * from the application context, so the handle never keeps an Activity alive.
 */
package com.obleno.mercury.plugin.internal.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obleno.mercury.dao.MercuryEventDao;

@Database(entities = {MercuryEvent.class}, version = 1, exportSchema = false)
public abstract class MercuryEventDatabase extends RoomDatabase {
   public abstract MercuryEventDao mercuryEventDao();

   public static MercuryEventDatabase create(Context context) {
      return Room.databaseBuilder(context.getApplicationContext(), MercuryEventDatabase.class, "obleno_mercury.db").build();
   }
}
