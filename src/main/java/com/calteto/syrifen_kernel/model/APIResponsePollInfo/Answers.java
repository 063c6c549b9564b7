/*
 * Wraps the answer list under the JSON key data, as Realm stores it and Gson parses it; getData
 * may be null when that key is absent.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The answers a poll offers.
 */
public class Answers extends RealmObject {
    @Expose
    @SerializedName("data")
    private RealmList<Datum_> data;

    public RealmList<Datum_> getData() {
        return data;
    }
}
