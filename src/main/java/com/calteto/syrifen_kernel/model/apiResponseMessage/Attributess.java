/*
 * Carries the attributes of one message in a single flat shape shared by several kinds of entries:
 * plain text with optional media, edit details, and pin or unpin records that embed another
 * message. Gson fills whichever keys the JSON holds, and fields for absent keys stay null. Realm
 * persists the object together with its linked User and PinMessage objects. Timestamps stay as the
 * raw strings from the JSON and are not parsed.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Attributess extends RealmObject {
    @Expose
    @SerializedName("media")
    String media ;

    @Expose
    @SerializedName("text")
    String text ;

    public void setMedia(String media) {
        this.media = media;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only media, text and sanitizedText have setters; the remaining fields are filled from the
     * JSON.
     */
    public void setSanitizedText(String sanitizedText) {
        this.sanitizedText = sanitizedText;
    }

    @Expose
    @SerializedName("sanitizedText")
    String sanitizedText ;





    /**
     * The nested object under the "message" key maps to PinMessage rather than Message. It
     * therefore carries its own text and author fields directly, with no attributes wrapper.
     */
    @Expose
    @SerializedName("message")
    PinMessage message ;

    @Expose
    @SerializedName("messageId")
    String  messageId ;

    @Expose
    @SerializedName("pinnedBy")
    User  pinnedBy ;

    @Expose
    @SerializedName("pinnedAt")
    String  pinnedAt ;

    @Expose
    @SerializedName("unpinnedBy")
    User  unpinnedBy ;
    @Expose
    @SerializedName("unpinnedAt")
    String  unpinnedAt;


    @Expose
    @SerializedName("editedAt")
    String  editedAt ;
    @Expose
    @SerializedName("editedBy")
    User  editedBy ;

    @Expose
    @SerializedName("user")
    User  user ;

    @Expose
    @SerializedName("roomId")
    String  roomId ;

    @Expose
    @SerializedName("userId")
    String  userId ;

    @Expose
    @SerializedName("createdAt")
    String  createdAt ;




    public String getText() {
        return text;
    }

    public String getSanitizedText() {
        return sanitizedText;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }



    public String getEditedAt() {
        return editedAt;
    }

    public User getEditedBy() {
        return editedBy;
    }




    public String getMessageId() {
        return messageId;
    }

    public PinMessage getMessage() {
        return message;
    }

    public String getMedia() {
        return media;
    }

    public String getPinnedAt() {
        return pinnedAt;
    }

    public String getUnpinnedAt() {
        return unpinnedAt;
    }

    public User getPinnedBy() {
        return pinnedBy;
    }

    public User getUnpinnedBy() {
        return unpinnedBy;
    }

    /**
     * Realm requires a public no-argument constructor on every RealmObject subclass, and Gson can
     * use it to instantiate the object.
     */
    public Attributess(){

    }
}
