/*
 * Has the same data and meta shape as ApiResponseLastPin, so one body parses into either type.
 * Neither value is checked for null.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last DJ post of a chat room, as the now playing view receives it.
 */
public class ApiResponseLastPinMessage {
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
