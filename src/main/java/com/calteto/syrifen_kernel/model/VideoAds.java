/*
 * Wraps the station's ad list so Realm can store it as one object; videoList is null, not empty,
 * when the JSON has no "videos" key.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The station's video ads, filled from the "videoAds" object of the station attributes.
 */
public class VideoAds extends RealmObject {
    @Expose
    @SerializedName("videos")
    private RealmList<Video> videoList;

    public RealmList<Video> getVideoList() {
        return videoList;
    }
}
