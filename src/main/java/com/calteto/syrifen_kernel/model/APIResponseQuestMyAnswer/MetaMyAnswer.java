/*
 * Holds the Answer list under the meta key of the my-answer response. Realm gives each RealmObject
 * class its own table, so these rows are kept apart from MetaPollInfo rows even though the shape
 * matches.
 */
package com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The vote counts of a poll's answers, with the signed-in user's choice marked.
 */
public class MetaMyAnswer extends RealmObject {
    @Expose
    @SerializedName("answers")
    private RealmList<Answer> answers;

    public RealmList<Answer> getAnswers() {
        return answers;
    }
}
