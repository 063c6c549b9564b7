/*
 * Holds one answer's text as parsed and stored; the title can be rewritten, while the poll id can
 * only be read.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An answer's text and the id of its poll.
 */
public class Attributes_ extends RealmObject {
    /**
     * Links the answer back to its poll by the poll's id.
     */
    @Expose
    @SerializedName("pollId")
    private int pollId;
    @Expose
    @SerializedName("title")
    private String title;

    public int getPollId() {
        return pollId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
