/*
 * Maps one row of the sessions table to a plain object whose public fields the DAO code binds and
 * fills directly; podcastUrl is the key, and lastRead is stored in the column named lastread.
 */
package com.obleno.core.podcast.internal.rad.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One listening session of a podcast: which episode URL, the session id the server gave it, when
 * it started and when it was last read.
 */
@Entity(tableName = "sessions")
public class SessionModel {
   @PrimaryKey
   public String podcastUrl;

   public String sessionId;

   public long timestamp;

   @ColumnInfo(name = "lastread")
   public long lastRead;

   public SessionModel(String podcastUrl, String sessionId, long timestamp, long lastRead) {
      this.podcastUrl = podcastUrl;
      this.sessionId = sessionId;
      this.timestamp = timestamp;
      this.lastRead = lastRead;
   }
}
