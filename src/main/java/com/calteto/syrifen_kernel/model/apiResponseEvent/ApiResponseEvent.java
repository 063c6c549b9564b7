/*
 * Unwraps the event detail body: data holds the numeric id and the type, and its attributes hold
 * the event's fields, read through getAttr.
 */
package com.calteto.syrifen_kernel.model.apiResponseEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of a station's schedule, as its detail request returns it.
 */
public class ApiResponseEvent {
    @Expose
    @SerializedName("data")
    private EventData data;

    public EventData getData() {
        return data;
    }

    /**
     * id is an int here, unlike the string ids of the user records, so a missing key gives 0.
     */
    public static class EventData {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("attributes")
        private ApiResponseEventAttributes attr;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public ApiResponseEventAttributes getAttr() {
            return attr;
        }
    }
}
