/*
 * Wraps the pin under data. Realm allows only one object per primary key value, so each chat id
 * holds at most one cached pin, and a later save for the same room stands in place of the earlier
 * one.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The last pinned message of a chat room. It is cached per room: id is the room's chat id and is
 * set before saving, not read from the response.
 */
public class PinMessageResponse extends RealmObject {
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("data")
    private PinData data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PinData getData() {
        return data;
    }
}
