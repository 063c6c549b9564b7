/*
 * Holds the ad list as a RealmList. Code that plays the first ad must handle a null list when the
 * key is absent and an empty one when the JSON sends [].
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The station's audio ads; the first one plays before the stream.
 */
public class AudioAds extends RealmObject {
    @Expose
    @SerializedName("audios")
    private RealmList<AudioAd> audios;

    public RealmList<AudioAd> getAudios() {
        return audios;
    }
}
