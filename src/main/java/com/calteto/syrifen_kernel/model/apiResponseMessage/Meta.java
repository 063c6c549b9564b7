/*
 * Keeps the "meta" block of a messages response, which is read only through its getters.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Meta  extends RealmObject {

    /**
     * Because this is a primitive int, a missing "count" key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("count")
    int count ;

    @Expose
    @SerializedName("last")
    String last ;


    public Meta() {

    }

    public int getCount() {
        return count;
    }

    public String getLast() {
        return last;
    }
}
