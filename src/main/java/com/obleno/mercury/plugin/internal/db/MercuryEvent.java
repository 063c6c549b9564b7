/*
 * Room entity for one row of the mercury_events table, keyed on uuid. MercuryEventDatabase
 * registers it, and its DAO stores and reads these rows.
 */
package com.obleno.mercury.plugin.internal.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One analytics event waiting to be sent: its id, the client fields and the payload, both already
 * serialized, and the payload's message type.
 */
@Entity(tableName = "mercury_events")
public class MercuryEvent {
   /**
    * Primary key, so two stored events can never share a uuid.
    */
   @PrimaryKey
   public String uuid;

   public byte[] clientFields;

   public String type;

   public byte[] event;

   public MercuryEvent(String uuid, byte[] clientFields, String type, byte[] event) {
      this.uuid = uuid;
      this.clientFields = clientFields;
      this.type = type;
      this.event = event;
   }
}
