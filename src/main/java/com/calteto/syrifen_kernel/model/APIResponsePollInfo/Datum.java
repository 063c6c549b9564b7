/*
 * One item of a cached list, told apart by its type. The fields are read-only and filled by Gson
 * and Realm.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A poll or a contest (type "contest"). A contest links the poll that holds its questions and lists
 * the usernames that entered it.
 */
public class Datum extends RealmObject {
    /**
     * Not a Realm primary key, so the same poll may appear in lists under several keys.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private AttributesPolls attributes;
    /**
     * Null when the JSON has no relations key.
     */
    @Expose
    @SerializedName("relations")
    private Relations relations;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public AttributesPolls getAttributes() {
        return attributes;
    }

    public Relations getRelations() {
        return relations;
    }
}
