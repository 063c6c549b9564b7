/*
 * Holds one poll answer as the API sends it: a numeric id, a type tag and a nested Attributes_
 * object, filled by Gson and stored in Realm.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One answer a poll offers.
 */
public class Datum_ extends RealmObject {
    /**
     * The id is a primitive int, so it reads 0 when the JSON has no id key.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private Attributes_ attributes;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributes_ getAttributes() {
        return attributes;
    }
}
