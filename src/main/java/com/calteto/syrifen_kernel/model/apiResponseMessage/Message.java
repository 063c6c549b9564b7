/*
 * Represents one entry of the response's "data" array as an id, a type string and a nested
 * Attributess object, and Realm persists it inside the owning RealmList.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Message extends RealmObject {

    /**
     * Whatever the type string says, the payload is mapped into this same Attributess shape.
     */
    @Expose
    @SerializedName("attributes")
    Attributess attributes ;

    @Expose
    @SerializedName("type")
    String  type ;

    @Expose
    @SerializedName("id")
    String  id ;
    public void setAttributes(Attributess attributes) {
        this.attributes = attributes;
    }
    public Message(){

    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributess getAttributes() {
        return attributes;
    }

}
