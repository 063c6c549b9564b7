/*
 * Models the message nested under "message" in Attributess: its id, text, sanitized text, room,
 * author, creation time and edit details. It has no setters, so its values come from Gson
 * deserialization of the JSON or from Realm when the object is read back. It omits the media and
 * pin fields that Attributess has, and its dates remain unparsed strings.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class PinMessage extends RealmObject {
    @Expose
    @SerializedName("text")
    String text ;

    @Expose
    @SerializedName("sanitizedText")
    String sanitizedText ;
    @Expose
    @SerializedName("roomId")
    String roomId ;
    @Expose
    @SerializedName("id")
    String id ;


    @Expose
    @SerializedName("editedAt")
    String  editedAt ;
    @Expose
    @SerializedName("editedBy")
    User editedBy ;

    @Expose
    @SerializedName("user")
    User user ;

    @Expose
    @SerializedName("userId")
    String  userId ;

    @Expose
    @SerializedName("createdAt")
    String  createdAt ;



    public String getId() {
        return id;
    }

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




    /**
     * Realm needs this public no-argument constructor on each RealmObject subclass.
     */
    public PinMessage() {

    }
}
