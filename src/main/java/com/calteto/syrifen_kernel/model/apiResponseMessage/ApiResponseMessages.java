/*
 * Holds one parsed messages response: Gson fills meta and the "data" array into messages, and
 * Realm stores the whole tree of objects under a single primary key that the JSON mapping does not
 * supply.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ApiResponseMessages extends RealmObject {


    @Expose
    @SerializedName("meta")
    Meta meta;

    @Expose
    @SerializedName("data")
    RealmList<Message> messages;


    @PrimaryKey
    private String id ;



    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setMessages(RealmList<Message> messages) {
        this.messages = messages;
    }

    public Meta getMeta() {
        return meta;
    }

    public RealmList<Message> getMessages() {
        return messages;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ApiResponseMessages(){

    }
}
