/*
 * Caches the signed-in user by id. The @PrimaryKey on id lets Realm update the stored row for a
 * given id instead of holding two, and inserting a second row with that id without update fails.
 */
package com.calteto.syrifen_kernel.model.apiResponseActivate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user's record.
 */
public class ApiResponseActivateData extends RealmObject {
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private ApiResponseActivateAttributes attributes;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ApiResponseActivateAttributes getAttributes() {
        return attributes;
    }
}
