/*
 * Stores one playback event in Realm under a long id. Enum values are kept as their names and
 * turned back into enums on read.
 */
package com.calteto.syrifen_kernel.model;

import com.calteto.syrifen_kernel.radio_service.AudioEventType;
import com.calteto.syrifen_kernel.utils.EventReason;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One listening event (start, pause, resume, end) of a station, kept until the session is reported.
 * The type and reason are stored by name, as Realm stores no enums.
 */
public class LocalAudioEvent extends RealmObject {
    @PrimaryKey
    private long id;
    private String stationId;
    private String eventType;
    private Date timestamp;
    private String reason;

    /**
     * Realm needs a public no-argument constructor to build objects when it reads them.
     */
    public LocalAudioEvent() {
    }

    public LocalAudioEvent(long id, String stationId, AudioEventType eventType, Date timestamp) {
        this.id = id;
        this.stationId = stationId;
        this.eventType = eventType.name();
        this.timestamp = timestamp;
    }

    /**
     * reason.name() throws NullPointerException when reason is null; use the four-argument
     * constructor when there is no reason.
     */
    public LocalAudioEvent(long id, String stationId, AudioEventType eventType, Date timestamp, EventReason reason) {
        this(id, stationId, eventType, timestamp);
        this.reason = reason.name();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public AudioEventType getEventType() {
        // valueOf throws IllegalArgumentException if the stored name no longer matches any
        // constant, for example after a constant is renamed.
        return eventType == null ? null : AudioEventType.valueOf(eventType);
    }

    /**
     * Only end and pause events carry a reason; the others read null.
     */
    public EventReason getReason() {
        return reason == null ? null : EventReason.valueOf(reason);
    }
}
