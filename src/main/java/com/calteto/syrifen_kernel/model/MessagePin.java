/*
 * Holds the content of a pinned chat message as a Realm object mapped from JSON by
 * @SerializedName. It keeps the text, a sanitized form of it, the room, the author as both an id
 * and a UsersPinMessage object, edit details, and flag, reason and media strings. Every accessor
 * only gets or sets its field.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class MessagePin extends RealmObject {

    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    /**
     * Both text forms are stored as received, and this class does no sanitizing of its own.
     */
    @SerializedName("sanitizedText")
    private String sanitizedText;
    @SerializedName("roomId")
    private String roomId;
    /**
     * Times are kept as strings and are not parsed here.
     */
    @SerializedName("createdAt")
    private String createdAt;
    /**
     * userId and user are filled from separate keys, and nothing here keeps them consistent.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("user")
    private UsersPinMessage user;
    @SerializedName("editedAt")
    private String editedAt;
    /**
     * editedBy holds a plain string, not a UsersPinMessage as user does.
     */
    @SerializedName("editedBy")
    private String editedBy;
    @SerializedName("flag")
    private String flag;
    @SerializedName("reason")
    private String reason;
    @SerializedName("media")
    private String media;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSanitizedText() {
        return sanitizedText;
    }

    public void setSanitizedText(String sanitizedText) {
        this.sanitizedText = sanitizedText;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UsersPinMessage getUser() {
        return user;
    }

    public void setUser(UsersPinMessage user) {
        this.user = user;
    }

    public String getEditedAt() {
        return editedAt;
    }

    public void setEditedAt(String editedAt) {
        this.editedAt = editedAt;
    }

    public String getEditedBy() {
        return editedBy;
    }

    public void setEditedBy(String editedBy) {
        this.editedBy = editedBy;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
