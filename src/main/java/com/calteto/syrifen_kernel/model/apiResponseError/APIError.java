/*
 * Reads one entry of an error list. status is an int, so a missing "status" key leaves it at 0
 * rather than null.
 */
package com.calteto.syrifen_kernel.model.apiResponseError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One error of a JSON:API error body; status is the HTTP status.
 */
public class APIError {
    /**
     * title is the short summary and detail the longer text; either can be null.
     */
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("detail")
    private String detail;
    @Expose
    @SerializedName("status")
    private int status;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getStatus() {
        return status;
    }
}
