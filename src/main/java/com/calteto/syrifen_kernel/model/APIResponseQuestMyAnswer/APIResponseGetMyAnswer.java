/*
 * Pairs the poll's answers (data) with the vote counts (meta) so that both can be stored in Realm
 * as one row. Realm allows only one object per primary key value, so each cache key holds at most
 * one response, and a later save under the same key stands in place of the earlier one.
 */
package com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user's view of one poll: its answers, and in meta the vote counts with the user's
 * choice marked. It is cached under a key ("pollAnswers", "ContestAnswer"): id is that key, set
 * before saving.
 */
public class APIResponseGetMyAnswer extends RealmObject {
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("data")
    private RealmList<Datum_> data;
    @Expose
    @SerializedName("meta")
    private MetaMyAnswer meta;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Datum_> getData() {
        return data;
    }

    public MetaMyAnswer getMeta() {
        return meta;
    }
}
