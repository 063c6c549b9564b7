/*
 * Pairs an Event with one occurrence date and carries both through a Parcel. The parcel holds a
 * presence byte, then, only when the date is set, its time in milliseconds and its time-zone id,
 * then the event. The reading constructor must consume these in exactly the order writeToParcel
 * produces them.
 */
package com.calteto.syrifen_kernel.ui.adapters.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * An event with the date of one of its occurrences, as lists and the detail screen show it. The
 * date may be null when the occurrence is not known (a followed event without start times).
 */
public class EventWrapper implements Parcelable {

    private final GregorianCalendar eventDate;
    private final Event event;

    public EventWrapper(GregorianCalendar eventDate, Event event) {
        this.eventDate = eventDate;
        this.event = event;
    }

    protected EventWrapper(Parcel in) {
        if (in.readByte() == 1) {
            long time = in.readLong();
            // The calendar is rebuilt in the saved zone before its instant is set, so fields read
            // later are in the event's zone, not the device's.
            eventDate = new GregorianCalendar(TimeZone.getTimeZone(in.readString()));
            eventDate.setTimeInMillis(time);
        } else {
            eventDate = null;
        }
        event = in.readParcelable(Event.class.getClassLoader());
    }

    public Event getEvent() {
        return event;
    }

    public GregorianCalendar getEventDate() {
        return eventDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 1 marks a date that follows; 0 marks a null date with nothing written for it.
        dest.writeByte((byte) (eventDate != null ? 1 : 0));
        if (eventDate != null) {
            dest.writeLong(eventDate.getTimeInMillis());
            dest.writeString(eventDate.getTimeZone().getID());
        }
        dest.writeParcelable(event, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventWrapper> CREATOR = new Creator<EventWrapper>() {
        @Override
        public EventWrapper createFromParcel(Parcel in) {
            return new EventWrapper(in);
        }

        @Override
        public EventWrapper[] newArray(int size) {
            return new EventWrapper[size];
        }
    };
}
