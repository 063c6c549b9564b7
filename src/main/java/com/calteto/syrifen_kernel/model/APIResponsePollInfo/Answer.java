/*
 * One answer's result as Realm stores it and Gson parses it, read-only through getters.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The votes of one answer, and whether the signed-in user chose it.
 */
public class Answer extends RealmObject {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("votesCount")
    private int votesCount;
    /**
     * When missing from the JSON, the fields keep Java's defaults of 0 and false.
     */
    @Expose
    @SerializedName("userAnswered")
    private boolean userAnswered;

    public int getId() {
        return id;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public boolean isUserAnswered() {
        return userAnswered;
    }
}
