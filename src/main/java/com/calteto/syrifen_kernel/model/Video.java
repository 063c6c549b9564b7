/*
 * Carries one video ad from JSON into Realm. Each of the three strings stays null when its key is
 * missing, since Gson leaves absent fields unset.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One video ad: the media URL, the link opened on a tap and the id reported to analytics.
 */
public class Video extends RealmObject {
    /**
     * The media URL to load; link is only what a tap opens.
     */
    @Expose
    @SerializedName("video")
    private String video;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("videoIdentifier")
    private String videoIdentifier;

    public String getVideo() {
        return video;
    }

    public String getLink() {
        return link;
    }

    public String getVideoIdentifier() {
        return videoIdentifier;
    }
}
