/*
 * Carries a title and text between screens through a Parcel.
 */
package com.calteto.syrifen_kernel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the help screen: a title and its text, handed to the detail screen as a Parcelable.
 */
public class HelpItem implements Parcelable {

    public String title;
    public String text;

    public HelpItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    /**
     * Reads title and then text, the same order in which writeToParcel writes them; changing the
     * order on one side only would swap the two strings.
     */
    protected HelpItem(Parcel in) {
        title = in.readString();
        text = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel.
     */
    public static final Creator<HelpItem> CREATOR = new Creator<HelpItem>() {
        @Override
        public HelpItem createFromParcel(Parcel in) {
            return new HelpItem(in);
        }

        @Override
        public HelpItem[] newArray(int size) {
            return new HelpItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }
}
