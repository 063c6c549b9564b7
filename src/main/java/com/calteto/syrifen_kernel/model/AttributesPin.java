/*
 * Holds one pinned chat message as a Realm object mapped from JSON by @SerializedName. It keeps
 * the message id, a MessagePin copy of the message, the room, the pin and unpin times, and the
 * users who pinned and unpinned it. The fields have no @Expose, so a Gson instance that skips
 * unexposed fields would leave them out. The accessors only get and set.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class AttributesPin extends RealmObject {
    /**
     * This id is kept apart from message, and nothing here keeps it equal to the id inside that
     * object.
     */
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("message")
    private MessagePin message;
    @SerializedName("roomId")
    private String roomId;
    /**
     * Pin and unpin times are kept as the strings received, and nothing in this class parses or
     * checks their format.
     */
    @SerializedName("pinnedAt")
    private String pinnedAt;
    @SerializedName("unpinnedAt")
    private String unpinnedAt;
    @SerializedName("pinnedBy")
    private UsersPinMessage pinnedBy;
    @SerializedName("unpinnedBy")
    private UsersPinMessage unpinnedBy;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessagePin getMessage() {
        return message;
    }

    public void setMessage(MessagePin message) {
        this.message = message;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPinnedAt() {
        return pinnedAt;
    }

    public void setPinnedAt(String pinnedAt) {
        this.pinnedAt = pinnedAt;
    }

    public String getUnpinnedAt() {
        return unpinnedAt;
    }

    public void setUnpinnedAt(String unpinnedAt) {
        this.unpinnedAt = unpinnedAt;
    }

    public UsersPinMessage getPinnedBy() {
        return pinnedBy;
    }

    public void setPinnedBy(UsersPinMessage pinnedBy) {
        this.pinnedBy = pinnedBy;
    }

    public UsersPinMessage getUnpinnedBy() {
        return unpinnedBy;
    }

    public void setUnpinnedBy(UsersPinMessage unpinnedBy) {
        this.unpinnedBy = unpinnedBy;
    }
}
