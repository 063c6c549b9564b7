/*
 * Two strings read straight from the JSON and stored in Realm. Neither is checked, so an ad with
 * no audio URL still parses and is kept.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One audio ad: the media URL and the id reported to analytics.
 */
public class AudioAd extends RealmObject {
    @Expose
    @SerializedName("audio")
    private String audio;
    @Expose
    @SerializedName("audioIdentifier")
    private String audioIdentifier;

    public String getAudio() {
        return audio;
    }

    public String getAudioIdentifier() {
        return audioIdentifier;
    }
}
