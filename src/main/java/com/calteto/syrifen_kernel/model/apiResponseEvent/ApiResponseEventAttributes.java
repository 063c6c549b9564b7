/*
 * Holds an event's schedule fields as raw strings and lists, and leaves the parsing of rrule, the
 * start times and the zone to the caller.
 */
package com.calteto.syrifen_kernel.model.apiResponseEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event's details: rrule gives its repeat rule and duration is in minutes; owner is the e-mail
 * of its station.
 */
public class ApiResponseEventAttributes {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("rrule")
    private String rrule;
    /**
     * An int, so an absent "duration" reads as 0 minutes, not null.
     */
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("tags")
    private List<String> tags;
    @Expose
    @SerializedName("hosts")
    private List<String> hosts;
    /**
     * A list, unlike the single rrule, so one event may carry several start times; each one stays
     * an unparsed string.
     */
    @Expose
    @SerializedName("start_time")
    private List<String> startTimes;
    @Expose
    @SerializedName("owner")
    private String owner;
    /**
     * Read from the "tz" key and kept as a name string, not converted to a TimeZone.
     */
    @Expose
    @SerializedName("tz")
    private String eventsTimeZone;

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

    public List<String> getTags() {
        return tags;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public List<String> getStartTimes() {
        return startTimes;
    }

    public String getOwner() {
        return owner;
    }

    public String getEventsTimeZone() {
        return eventsTimeZone;
    }
}
