/*
 * Realm object whose one field holds the JSON "data" object, parsed as APIResponsePollInfo.Datum.
 * It offers a getter and no setter.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;

import io.realm.RealmObject;

public class Data extends RealmObject {

    @Expose
    @SerializedName("data")
    Datum data;

    public Data() {
    }

    public Datum getData() {
        return data;
    }
}
