/*
 * Realm-stored registration draft whose "data" part is sent as the sign-up body. Because the
 * primary key is constant, saving it again overwrites the one stored record instead of adding
 * another.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The registration being filled in, step by step, by the sign-up screens; one record is kept (id
 * "registration") until it is sent.
 */
public class RequestUserRegistration extends RealmObject {
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("data")
    private RequestData data;

    public RequestUserRegistration() {
        this.id = "registration";
    }

    public RequestData getData() {
        return data;
    }

    public void setData(RequestData data) {
        this.data = data;
    }
}
