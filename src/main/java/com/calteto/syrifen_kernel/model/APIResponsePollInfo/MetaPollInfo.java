/*
 * Wraps the Answer list found under the meta key. It is a RealmObject, so the list is a RealmList
 * that Realm can store.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The vote counts of the listed polls' answers.
 */
public class MetaPollInfo extends RealmObject {
    @Expose
    @SerializedName("answers")
    private RealmList<Answer> answers;

    public RealmList<Answer> getAnswers() {
        return answers;
    }

    /**
     * Replaces the whole list reference; entries already in the list are not merged.
     */
    public void setAnswers(RealmList<Answer> answers) {
        this.answers = answers;
    }
}
