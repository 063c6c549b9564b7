/*
 * Holds an event's descriptive fields (title, description, recurrence rule, duration, tags, hosts,
 * start times, owner and time zone) as a Realm object that Gson fills from the JSON keys named on
 * each field. One constructor copies the fields from an ApiResponseEventAttributes, and another
 * rebuilds them from a Parcel written by writeToParcel. Lists are flattened to string arrays for
 * parcelling and turned back into RealmLists on reading.
 */
package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEventAttributes;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Collections;

public class Attribute extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("rrule")
    String rrule;

    @Expose
    @SerializedName("duration")
    int duration;

    @Expose
    @SerializedName("tags")
    RealmList<String> tags;

    @Expose
    @SerializedName("hosts")
    RealmList<String> hosts;

    /**
     * One attribute set can carry several start times, held as raw strings with no parsing here.
     */
    @Expose
    @SerializedName("start_time")
    RealmList<String> startTimes;

    @Expose
    @SerializedName("owner")
    String owner;


    /**
     * Time zone text from "tz"; nothing in this class applies it to startTimes.
     */
    @Expose
    @SerializedName("tz")
    String eventsTimeZone;

    public String getEventsTimeZone() {
        return eventsTimeZone;
    }

    public void setEventsTimeZone(String eventsTimeZone) {
        this.eventsTimeZone = eventsTimeZone;
    }

    /**
     * Copies scalar fields directly and copies list elements into new RealmLists, so this object
     * never holds the source's list objects themselves.
     */
    public Attribute(ApiResponseEventAttributes attr){
        this.title = attr.getTitle();
        this.description = attr.getDescription();
        this.rrule = attr.getRrule();
        this.duration = attr.getDuration();
        this.owner = attr.getOwner();
        this.tags = new RealmList<>();
        this.hosts = new RealmList<>();
        // Tags and hosts stay empty lists when the source has none; start times stay null then.
        if (attr.getTags() != null) this.tags.addAll(attr.getTags());
        if (attr.getHosts() != null) this.hosts.addAll(attr.getHosts());
        this.startTimes = attr.getStartTimes() != null ? new RealmList<String>() : null;
        if (this.startTimes != null) this.startTimes.addAll(attr.getStartTimes());
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRrule() {
        return rrule;
    }

    public int getDuration() {
        return duration;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    public RealmList<String> getHosts() {
        return hosts;
    }

    public RealmList<String> getStartTimes() {
        return startTimes;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Realm requires a public no-argument constructor on model classes; every field starts null or
     * zero.
     */
    public Attribute() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.rrule);
        dest.writeInt(this.duration);
        // Each list goes out as a string array, or as null when the list is null; the parcel
        // constructor turns a null array into an empty list, so a null list comes back empty after
        // a round trip.
        dest.writeStringArray(this.tags != null ? this.tags.toArray(new String[0]) : null);
        dest.writeStringArray(this.hosts != null ? this.hosts.toArray(new String[0]) : null);
        dest.writeStringArray(this.startTimes != null ? this.startTimes.toArray(new String[0]) : null);
        dest.writeString(this.owner);
        dest.writeString(this.eventsTimeZone);
    }

    /**
     * Must read in exactly the order writeToParcel writes: title, description, rrule, duration,
     * tags, hosts, startTimes, owner, eventsTimeZone.
     */
    protected Attribute(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.rrule = in.readString();
        this.duration = in.readInt();
        this.tags = new RealmList<>();
        String[] tagsTemp = in.createStringArray();
        if (tagsTemp != null)
        Collections.addAll(this.tags, tagsTemp);
        this.hosts = new RealmList<>();
        String[] hostsTemp = in.createStringArray();
        if (hostsTemp != null)
        Collections.addAll(this.hosts, hostsTemp);
        // startTimes ends up empty rather than null here, unlike the ApiResponseEventAttributes
        // constructor, which leaves it null when the source has none.
        this.startTimes = new RealmList<>();
        String[] startTimesTemp = in.createStringArray();
        if (startTimesTemp != null)
        Collections.addAll(this.startTimes, startTimesTemp);
        this.owner = in.readString();
        this.eventsTimeZone = in.readString();
    }

    /**
     * Parcel.readParcelable finds this field by reflection, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel source) {
            return new Attribute(source);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
