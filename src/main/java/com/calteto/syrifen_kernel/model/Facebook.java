/*
 * Holds the account id and its page list. setId lets the id be replaced after parsing, and pages
 * is a RealmList that is null when the JSON has no pages key, so check it before counting.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The station's Facebook account. Its feed is requested by id, and only when pages are listed.
 */
public class Facebook extends RealmObject {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("pages")
    private RealmList<Page> pages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Page> getPages() {
        return pages;
    }
}
