/*
 * Reads a room's last DJ post as a message plus its meta. data is null when the body lacks that
 * key.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last DJ post of a chat room.
 */
public class ApiResponseLastPin {
    @Expose
    @SerializedName("data")
    private Message data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Message getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
