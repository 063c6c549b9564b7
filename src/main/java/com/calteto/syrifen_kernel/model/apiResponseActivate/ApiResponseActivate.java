/*
 * Pairs the user record with the session meta in one Realm object, so both are cached together.
 * Either getter returns null when the body lacks that key.
 */
package com.calteto.syrifen_kernel.model.apiResponseActivate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The signed-in user as activation, login and profile requests return it: the user and the session
 * token.
 */
public class ApiResponseActivate extends RealmObject {
    @Expose
    @SerializedName("data")
    private ApiResponseActivateData data;
    @Expose
    @SerializedName("meta")
    private ApiResponseActivateMeta meta;

    public ApiResponseActivateData getData() {
        return data;
    }

    public ApiResponseActivateMeta getMeta() {
        return meta;
    }
}
