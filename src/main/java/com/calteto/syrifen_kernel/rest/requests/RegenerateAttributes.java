/*
 * The attributes object nested inside RegeneratePassword. Fields start as null, and the default
 * Gson used by ApiManager leaves null fields out, so a value that was never set is not sent.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the code is sent (challengeType "phone") and the registration's id.
 */
public class RegenerateAttributes {
    @Expose
    @SerializedName("challengeType")
    private String challengeType;
    @Expose
    @SerializedName("uid")
    private String uid;

    public void setChallengeType(String challengeType) {
        this.challengeType = challengeType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
