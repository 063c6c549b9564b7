/*
 * Body {"roomId": …} asking for one room's pinned message; the room is fixed at construction, as
 * the class has no setter.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the pinned message of a chat room.
 */
public class RequestPinMessages {
    @Expose
    @SerializedName("roomId")
    private String roomId;

    public RequestPinMessages(String roomId) {
        this.roomId = roomId;
    }
}
