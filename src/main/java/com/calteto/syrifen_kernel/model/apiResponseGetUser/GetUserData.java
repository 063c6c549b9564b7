/*
 * Stores the fetched profile as its own Realm row keyed by id. The setters let the screen build or
 * edit a copy before saving it.
 */
package com.calteto.syrifen_kernel.model.apiResponseGetUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The profile as the account settings screen last fetched it, kept apart from the session's user
 * record.
 */
public class GetUserData extends RealmObject {
    /**
     * As the primary key, one id maps to at most one stored row; saving again with update replaces
     * that row's type and attributes.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private GetUserAttribute attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GetUserAttribute getAttributes() {
        return attributes;
    }

    public void setAttributes(GetUserAttribute attributes) {
        this.attributes = attributes;
    }
}
