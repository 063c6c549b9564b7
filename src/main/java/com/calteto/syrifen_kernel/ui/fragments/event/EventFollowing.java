/*
 * A Realm-persisted record marking an event as followed, keyed by event id, so there is at most
 * one record per event. Its Builder reads the id and title from an Event and the id from a
 * station, and turns the numeric event id into the string key.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EventFollowing extends RealmObject {
    /**
     * Being the primary key means saving a record for the same event id refers to the same stored
     * row.
     */
    @PrimaryKey
    private String eventId;
    private String eventName;
    private String stationId;

    public EventFollowing() {
    }

    private EventFollowing(String eventId, String eventName, String stationId) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.stationId = stationId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public static class Builder {
        /**
         * Kept as an int until build; if withEvent is never called, the key becomes "0".
         */
        int eventId;
        String eventName;
        String stationId;

        public Builder withEvent(Event event) {
            this.eventId = event.getId();
            this.eventName = event.getAttributes().getTitle();
            return this;
        }

        public Builder forStation(UsersMetadata station) {
            // The station must be non-null; the fragment checks this before building.
            this.stationId = station.getId();
            return this;
        }

        public EventFollowing build() {
            // Converts the numeric id to text to match the String primary key, e.g. 42 becomes
            // "42".
            return new EventFollowing(String.valueOf(eventId), eventName, stationId);
        }
    }
}
