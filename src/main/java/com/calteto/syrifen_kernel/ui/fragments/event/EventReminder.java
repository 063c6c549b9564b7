/*
 * A Realm-persisted reminder for one event, keyed by event id, that stores both the moment the
 * notification should fire and the event's start. The Builder collects the event, station, repeat
 * flag, start time and lead minutes. build() subtracts the lead minutes from the start to get the
 * trigger time. withEvent also parses the event's recurrence rule text into key=value pairs,
 * taking the UNTIL value as the end date and the comma-separated BYDAY value as the list of
 * trigger days.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import androidx.collection.ArrayMap;

import com.calteto.syrifen_kernel.model.RealmString;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EventReminder extends RealmObject {

    @PrimaryKey
    private String eventId;

    private String eventName;
    private String stationName;
    /**
     * The station id, kept next to the display name in stationName.
     */
    private String mStationId;
    private boolean repeating;
    /**
     * The lead time in minutes between the trigger time and the event start.
     */
    private int advanceMinutes;
    /**
     * The raw UNTIL value from the recurrence rule, stored unparsed; it is null when the rule has
     * no UNTIL.
     */
    private String endDate;
    private long time; // time at which the notification should be triggered, advancedTime in millis.
    private long actualTime; // actual time when the event starts in millis.
    /**
     * One entry per BYDAY token, e.g. "MO,WE" gives two entries; empty when the rule has no BYDAY.
     */
    private RealmList<RealmString> triggerDays;


    public EventReminder() {}

    private EventReminder(String eventId, String eventName, String stationName, String sationId,
                          boolean repeating, int advanceMinutes, String endDate,
                          long timeInMillis, long actualTime, RealmList<RealmString> days) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.stationName = stationName;
        this.mStationId = sationId;
        this.repeating = repeating;
        this.advanceMinutes = advanceMinutes;
        this.endDate = endDate;
        this.time = timeInMillis;
        this.actualTime = actualTime;
        this.triggerDays = days;
    }


    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public int getAdvanceMinutes() {
        return advanceMinutes;
    }

    public void setAdvanceMinutes(int advanceMinutes) {
        this.advanceMinutes = advanceMinutes;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Rebuilds the start by adding the lead minutes back to the trigger time, e.g. a trigger at
     * 17:45 with 15 lead minutes gives 18:00.
     */
    public long getActualTime() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MINUTE, advanceMinutes);
        return calendar.getTimeInMillis();
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    public RealmList<RealmString> getTriggerDays() {
        return triggerDays;
    }

    public void setTriggerDays(RealmList<RealmString> triggerDays) {
        this.triggerDays = triggerDays;
    }

    public String getStationId() {
        return mStationId;
    }

    public void setStationId(String mStationId) {
        this.mStationId = mStationId;
    }

    public static class Builder {
        int eventId;
        String eventName;
        String stationName;
        String mStationId;
        boolean repeating;
        int advanceMinutes;
        String endDate;
        GregorianCalendar time;
        RealmList<RealmString> triggerDays;

        public Builder() {
        }

        public Builder withEvent(Event event) {
            this.eventId = event.getId();
            this.eventName = event.getAttributes().getTitle();

            // The rule string must be non-null because parseEventRules splits it directly.
            ArrayMap<String, String> rrule = parseEventRules(event.getAttributes().getRrule());
            endDate = rrule.get("UNTIL");
            String days = rrule.get("BYDAY");

            // Starts as an empty array so a rule without BYDAY produces an empty trigger-day list
            // instead of null.
            String[] daySelected = new String[0];
            if (days != null) {
                daySelected = days.split(",");
            }

            triggerDays = new RealmList<>();
            for (String aDaySelected : daySelected) {
                RealmString day = new RealmString(aDaySelected);
                triggerDays.add(day);
            }
            return this;
        }

        public Builder shouldRepeat(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public Builder forStation(String stationName) {
            this.stationName = stationName;
            return this;
        }

        public Builder setStationId(String mStationId) {
            this.mStationId = mStationId;
            return this;
        }

        /**
         * Must be called before build, since build reads this calendar without a null check.
         */
        public Builder atTime(GregorianCalendar time) {
            this.time = time;
            return this;
        }

        public Builder inAdvance(int minutes) {
            this.advanceMinutes = minutes;
            return this;
        }

        /**
         * Copies the start into a new calendar, so moving it back does not change the caller's
         * calendar; e.g. an 18:00 start with 15 lead minutes stores 17:45 as the trigger time and
         * 18:00 as the actual time.
         */
        public EventReminder build() {
            GregorianCalendar advancedTime = new GregorianCalendar();
            advancedTime.setTime(time.getTime());
            advancedTime.add(Calendar.MINUTE, -advanceMinutes);
            return new EventReminder(String.valueOf(eventId), eventName, stationName, mStationId,
                    repeating, advanceMinutes, endDate, advancedTime.getTimeInMillis(),
                    time.getTimeInMillis(), triggerDays);
        }

        /**
         * Splits the rule on ";" into parts and each part on "=". For example,
         * "FREQ=WEEKLY;BYDAY=MO,WE" maps FREQ to WEEKLY and BYDAY to MO,WE.
         */
        private ArrayMap<String, String> parseEventRules(String rrule) {
            ArrayMap<String, String> rules = new ArrayMap<>();
            String[] rights = rrule.split(";");
            for (String right : rights) {
                String[] splits = right.split("=");
                // Parts without exactly one key and value, such as a bare word or "A=B=C", are
                // skipped; a repeated key keeps its last value.
                if (splits.length == 2) {
                    String key = splits[0];
                    String value = splits[1];
                    rules.put(key, value);
                }
            }
            return rules;
        }
    }
}
