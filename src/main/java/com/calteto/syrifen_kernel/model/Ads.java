/*
 * Holds the banner list as a RealmList so that it can be stored in Realm. An absent JSON key
 * leaves the list null.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The station's banner ads.
 */
public class Ads extends RealmObject {
    @Expose
    @SerializedName("banners")
    private RealmList<Banner> banners;

    public RealmList<Banner> getBanners() {
        return banners;
    }
}
