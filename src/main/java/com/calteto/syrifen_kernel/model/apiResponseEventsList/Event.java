/*
 * Represents one event in the list: a numeric id, a type, a top-level title and owner, and a
 * nested Attribute. It is stored in Realm, filled by Gson from the keys named on each field, and
 * passed between components as a Parcelable. It can also be built from a single-event
 * ApiResponseEvent, whose data block supplies the id and type and whose attributes supply the
 * owner, the title and a copied Attribute. Equality compares only ids.
 */
package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;

import io.realm.RealmObject;

public class Event extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("title")
    String eventName;

    @Expose
    @SerializedName("owner")
    String owner;

    @Expose
    @SerializedName("attributes")
    Attribute attributes;

    /**
     * Calls event.getData() and its getAttr() several times, so both must be non-null; the title
     * and owner end up both here and inside the new Attribute.
     */
    public Event(ApiResponseEvent event){
        this.id = event.getData().getId();
        this.type = event.getData().getType();
        this.owner = event.getData().getAttr().getOwner();
        this.eventName = event.getData().getAttr().getTitle();
        this.attributes = new Attribute(event.getData().getAttr());
    }
    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attribute getAttributes() {
        return attributes;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAttributes(Attribute attributes) {
        this.attributes = attributes;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public Event() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Event(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.attributes = in.readParcelable(Attribute.class.getClassLoader());
        this.owner = in.readString();
        this.eventName = in.readString();
    }

    /**
     * Two events with the same id are equal even when every other field differs; for example, two
     * copies of id 7 with different titles compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return this.id == ((Event) o).id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        // writeParcelable also records the class name, so a null attributes value comes back as
        // null through readParcelable.
        dest.writeParcelable(this.attributes, flags);
        dest.writeString(this.owner);
        dest.writeString(this.eventName);
    }
}
