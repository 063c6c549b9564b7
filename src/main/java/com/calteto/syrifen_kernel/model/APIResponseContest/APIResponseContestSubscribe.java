/*
 * Holds a contest entry's reply, filled by Gson from its id and key fields. There are no setters,
 * so values come only from parsing or from Realm.
 */
package com.calteto.syrifen_kernel.model.APIResponseContest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The answer to entering a contest: the entry's id and key.
 */
public class APIResponseContestSubscribe extends RealmObject {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("key")
    private String key;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
