/*
 * The profile fields of a new registration, kept both as a Realm object and as Gson JSON, where
 * each field maps to the member of the same name. Every value is a plain string, so the format of
 * the birthday, gender and zip code is up to the caller.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The new user's profile; the phone receives the activation code.
 */
public class RequestAttributes extends RealmObject {
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("zipCode")
    private String zipCode;
    /**
     * RequestData.getPhone reads this field through getPhone().
     */
    @Expose
    @SerializedName("phone")
    private String phone;

    public String getFirstName() {
        return firstName;
    }

    /**
     * On a Realm-managed instance, this and the other setters must run inside a write transaction,
     * or Realm throws.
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
