/*
 * Carries the meta block of an events-list response: the count and cursor integers that Gson fills
 * from "count" and "cursor". The block is stored in Realm and parcelled as two ints.
 */
package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class MetaEvents extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("count")
    int count;

    @Expose
    @SerializedName("cursor")
    int cursor;

    public static final Creator<MetaEvents> CREATOR = new Creator<MetaEvents>() {
        @Override
        public MetaEvents createFromParcel(Parcel source) {
            return new MetaEvents(source);
        }

        @Override
        public MetaEvents[] newArray(int size) {
            return new MetaEvents[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getCursor() {
        return cursor;
    }

    /**
     * Realm needs a public no-argument constructor on model classes; both values start at zero.
     */
    public MetaEvents() {
    }

    /**
     * Reads count and then cursor, the order writeToParcel writes them; reading them in the other
     * order would swap the two values.
     */
    protected MetaEvents(Parcel in) {

        this.count = in.readInt();
        this.cursor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.cursor);
    }
}
