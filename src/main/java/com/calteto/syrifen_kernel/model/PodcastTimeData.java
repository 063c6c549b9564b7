/*
 * Stores a playback position under a string primary key. Only time has a setter, so the key stays
 * fixed once the object is built, and Realm uses the empty constructor when it reads the object.
 */
package com.calteto.syrifen_kernel.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The position reached in a podcast episode, keyed by the episode's audio URL.
 */
public class PodcastTimeData extends RealmObject {
    @PrimaryKey
    private String id;
    private long time;

    public PodcastTimeData() {
    }

    public PodcastTimeData(String id, long time) {
        this.id = id;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
