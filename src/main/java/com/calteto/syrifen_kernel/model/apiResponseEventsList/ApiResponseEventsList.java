/*
 * Holds one page of an events-list API response, a meta block plus a list of Event records, as a
 * Realm object that Gson fills from the JSON keys "meta" and "data" and that can pass between
 * Android components as a Parcelable. Both constructors set the primary key to the same fixed
 * string, so unless setId changes it every instance shares one key and Realm stores them as a
 * single row. writeToParcel writes meta and then the event list, and the parcel constructor reads
 * them back in that order.
 */
package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class ApiResponseEventsList extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("meta")
    MetaEvents meta;

    @Expose
    @SerializedName("data")
    RealmList<Event> events;

    /**
     * Not part of the JSON or the parcel; only the constructors and setId assign it, so a key set
     * through setId is lost after parcelling.
     */
    @PrimaryKey
    private String id;

    public static final Creator<ApiResponseEventsList> CREATOR = new Creator<ApiResponseEventsList>() {
        @Override
        public ApiResponseEventsList createFromParcel(Parcel source) {
            return new ApiResponseEventsList(source);
        }

        @Override
        public ApiResponseEventsList[] newArray(int size) {
            return new ApiResponseEventsList[size];
        }
    };

    public ApiResponseEventsList() {
        this.id = "EventsList";
    }

    protected ApiResponseEventsList(Parcel in) {
        this.id = "EventsList";
        this.meta = in.readParcelable(MetaEvents.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, which becomes an empty
        // RealmList here, so events is never null after unparcelling.
        ArrayList<Event>  eventsTemp= in.createTypedArrayList(Event.CREATOR);
        this.events = new RealmList<>();
        if(eventsTemp != null)
        this.events.addAll(eventsTemp);
    }

    public void setEvents(RealmList<Event> events) {
        this.events = events;
    }

    public void setMeta(MetaEvents meta) {
        this.meta = meta;
    }

    public MetaEvents getMeta() {
        return meta;
    }

    public RealmList<Event> getEvents() {
        return events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.meta, flags);
        dest.writeTypedList(this.events);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
