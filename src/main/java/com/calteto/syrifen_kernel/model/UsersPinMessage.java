/*
 * Holds one chat user's id, display name and picture URL as the pinned message JSON names them,
 * and can be stored in Realm. It has no setters, so only Gson or Realm fills the fields.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The author, pinner or unpinner of a pinned chat message.
 */
public class UsersPinMessage extends RealmObject {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profilePicture")
    private String profilePicture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
