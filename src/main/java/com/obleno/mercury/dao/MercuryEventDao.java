/*
 * Room DAO for the mercury_events table. It inserts one event, reads every stored row, and deletes
 * a list of events, returning how many rows were removed.
 */
package com.obleno.mercury.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.obleno.mercury.plugin.internal.db.MercuryEvent;

import java.util.List;

@Dao
public interface MercuryEventDao {
   @Insert
   void insert(MercuryEvent event);

   @Query("SELECT * FROM mercury_events")
   List<MercuryEvent> fetchAllDeferred();

   @Delete
   int delete(List<MercuryEvent> events);
}
