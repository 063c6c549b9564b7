/*
 * Profile-update body shaped {"data": {"id", "type", "attributes": {firstName, lastName, birthday,
 * avatar}}}. It is built by creating the three objects and linking them through setData and
 * setAttributes.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile change of the signed-in user. Attributes and Data are inner classes, built with
 * request.new Attributes() and request.new Data(); fields left null are not changed.
 */
public class RequestUpdateUserInfo {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Attributes {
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
        @SerializedName("avatar")
        private String avatar;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        /**
         * The name has a lower-case n, yet it fills lastName, which is sent under "lastName".
         */
        public void setLastname(String lastName) {
            this.lastName = lastName;
        }

        public String getBirthday() {
            return birthday;
        }

        /**
         * A "yyyy-MM-dd" date.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * The resource object: id and type name the user record being changed, and attributes carries
     * the new values. type has a setter but no getter, so once set it is only visible in the JSON.
     */
    public class Data {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("attributes")
        private Attributes attributes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }
    }
}
