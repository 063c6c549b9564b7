/*
 * Keeps one station as a Realm row keyed by id, holding its type and its Attributes. The setters
 * let callers fill or change a copy before saving it.
 */
package com.calteto.syrifen_kernel.model.apiResponseUsers;

import com.calteto.syrifen_kernel.model.Attributes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One station of the station list, as the server sends it and as it is cached.
 */
public class UsersMetadata extends RealmObject {
    /**
     * As the primary key, storing a station whose id is already cached updates that row when it is
     * saved with update, so a list refresh adds no duplicates.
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
    private Attributes attributes;

    /**
     * Realm needs this public no-argument constructor to build the rows it reads.
     */
    public UsersMetadata() {
    }

    /**
     * Builds a row with only an id, such as the "Loading" row of a list.
     */
    public UsersMetadata(String id) {
        this.id = id;
    }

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

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
