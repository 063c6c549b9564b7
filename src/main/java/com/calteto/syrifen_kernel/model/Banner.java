/*
 * Three strings read straight from the JSON and stored in Realm. None is validated, so a banner
 * with no link or no image still parses, and any code that shows it must check each field before
 * use.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One banner ad: the image, the link opened on a tap and the id reported to analytics.
 */
public class Banner extends RealmObject {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("bannerIdentifier")
    private String bannerIdentifier;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getBannerIdentifier() {
        return bannerIdentifier;
    }
}
