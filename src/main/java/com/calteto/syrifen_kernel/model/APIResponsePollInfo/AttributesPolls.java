/*
 * Describes a poll or contest for display, parsed by Gson and stored by Realm. Only the title can
 * be changed after parsing.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A poll's or contest's title and state (1 open, 2 showing results). contestId is null for a plain
 * poll and names the contest for a contest and its question poll.
 */
public class AttributesPolls extends RealmObject {
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * An absent state parses as 0, which matches neither 1 nor 2.
     */
    @Expose
    @SerializedName("state")
    private int state;
    @Expose
    @SerializedName("prize")
    private String prize;
    /**
     * An Integer rather than an int, so that a missing contestId stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("contestId")
    private Integer contestId;
    @Expose
    @SerializedName("hasQuestions")
    private boolean hasQuestions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public String getPrize() {
        return prize;
    }

    public Integer getContestId() {
        return contestId;
    }

    public boolean hasQuestions() {
        return hasQuestions;
    }
}
