/*
 * Parses one page of stations: data holds the stations and meta holds the paging values. The page
 * itself is not a Realm object, but its RealmList lets the stations be copied into Realm.
 */
package com.calteto.syrifen_kernel.model.apiResponseUsers;

import com.calteto.syrifen_kernel.model.PagingMeta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

/**
 * One page of the station list.
 */
public class ApiResponseUsers {
    @Expose
    @SerializedName("data")
    private RealmList<UsersMetadata> data;
    @Expose
    @SerializedName("meta")
    private PagingMeta meta;

    public RealmList<UsersMetadata> getData() {
        return data;
    }

    public PagingMeta getMeta() {
        return meta;
    }
}
