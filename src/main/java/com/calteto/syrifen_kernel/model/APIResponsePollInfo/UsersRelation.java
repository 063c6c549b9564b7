/*
 * Keeps the entrant names as a bare RealmList of strings under the data key. An absent key leaves
 * the list null, not empty.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The usernames that entered a contest.
 */
public class UsersRelation extends RealmObject {
    @Expose
    @SerializedName("data")
    private RealmList<String> data;

    public RealmList<String> getData() {
        return data;
    }
}
