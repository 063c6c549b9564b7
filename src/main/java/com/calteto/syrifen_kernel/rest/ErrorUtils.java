/*
 * Turns the error body of a failed Retrofit response into an APIResponseError, using a new default
 * Gson, for callers whose Response came back non-2xx.
 */
package com.calteto.syrifen_kernel.rest;

import android.content.Context;

import com.calteto.syrifen_kernel.model.apiResponseError.APIResponseError;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Reads the JSON:API error body of a failed response.
 */
public class ErrorUtils {

    /**
     * The errors of the response, or null when its body is missing or is not a JSON:API error
     * body. The error body can be read only once.
     */
    public static APIResponseError parseError(Context context, Response<?> response) {
        if (response.errorBody() == null) {
            return null;
        }
        try {
            // Gson returns null for an empty body. Malformed JSON throws a RuntimeException from
            // Gson, which the catch below turns into null.
            return new Gson().fromJson(response.errorBody().charStream(), APIResponseError.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
