/*
 * Stores the signed-in user's profile in Realm. The setters for the names, avatar and birthday let
 * the app change the cached copy, while gender and username stay as the server sent them.
 */
package com.calteto.syrifen_kernel.model.apiResponseActivate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The user's profile. The birthday is a "yyyy-MM-dd" string.
 */
public class ApiResponseActivateAttributes extends RealmObject {
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    /**
     * Stored as text, so nothing here checks its format; parse it only after a null check.
     */
    @Expose
    @SerializedName("birthday")
    private String birthday;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("username")
    private String username;

    public String getFirstName() {
        return firstName;
    }

    /**
     * On a Realm-managed object a setter must run inside a write transaction, or Realm throws.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getUsername() {
        return username;
    }
}
