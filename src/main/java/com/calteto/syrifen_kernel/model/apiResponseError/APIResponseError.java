/*
 * Parses an error body into its list of errors. The list is null when the key is missing, so check
 * it before iterating.
 */
package com.calteto.syrifen_kernel.model.apiResponseError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A JSON:API error body.
 */
public class APIResponseError {
    @Expose
    @SerializedName("errors")
    private List<APIError> errors;

    public List<APIError> getErrors() {
        return errors;
    }
}
