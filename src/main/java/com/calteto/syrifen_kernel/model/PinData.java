/*
 * A string id, a type tag and an AttributesPin object, stored in Realm as part of
 * PinMessageResponse. Any absent key leaves its field null.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The pin record of a room: the pinned message and who pinned it are in its attributes.
 */
public class PinData extends RealmObject {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private AttributesPin attributes;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public AttributesPin getAttributes() {
        return attributes;
    }
}
