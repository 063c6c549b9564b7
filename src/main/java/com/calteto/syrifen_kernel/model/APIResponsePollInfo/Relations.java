/*
 * Groups the objects that a poll or contest response links to: the answer set, the users who
 * entered and the poll as a Data object. Each one is null when its key is absent from the JSON,
 * because Gson leaves fields with no matching key unset.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.calteto.syrifen_kernel.model.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The answers of a poll, the users that entered a contest and the poll of a contest.
 */
public class Relations extends RealmObject {
    @Expose
    @SerializedName("answers")
    private Answers answers;
    @Expose
    @SerializedName("users")
    private UsersRelation users;
    @Expose
    @SerializedName("poll")
    private Data poll;

    public Answers getAnswers() {
        return answers;
    }

    public UsersRelation getUsers() {
        return users;
    }

    public Data getPoll() {
        return poll;
    }
}
