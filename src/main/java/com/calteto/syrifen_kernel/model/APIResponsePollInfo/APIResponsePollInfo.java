/*
 * The cached root of a poll or contest list: the items in data and the shared meta, stored by
 * Realm under id.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A list of polls or contests of a chat room. It is cached under a key ("PollList", "PollListTwo",
 * "contestList"): id is that key, set before saving.
 */
public class APIResponsePollInfo extends RealmObject {
    /**
     * Must be set with setId before saving, because this primary key is what keeps one list per
     * key.
     */
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("data")
    private RealmList<Datum> data;
    @Expose
    @SerializedName("meta")
    private MetaPollInfo meta;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Datum> getData() {
        return data;
    }

    public MetaPollInfo getMeta() {
        return meta;
    }
}
