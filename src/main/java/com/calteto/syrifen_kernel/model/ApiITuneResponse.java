/*
 * Models a search result set: resultCount as sent, and a results list with artist, track, album
 * and artwork fields. resultCount is read from the JSON, not computed, so it can differ from
 * results.size().
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An iTunes-style search answer. The whole object is sent back to the album art request as JSON, so
 * the results keep every field the search gives here.
 */
public class ApiITuneResponse {
    @Expose
    @SerializedName("resultCount")
    private int resultCount;
    /**
     * This is null when the key is absent, so check it before iterating, even when resultCount is
     * above 0.
     */
    @Expose
    @SerializedName("results")
    private List<Result> results;

    public int getResultCount() {
        return resultCount;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        @Expose
        @SerializedName("artistName")
        private String artistName;
        @Expose
        @SerializedName("trackName")
        private String trackName;
        @Expose
        @SerializedName("collectionName")
        private String collectionName;
        @Expose
        @SerializedName("artworkUrl100")
        private String artworkUrl100;

        public String getArtistName() {
            return artistName;
        }

        public String getTrackName() {
            return trackName;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getArtworkUrl100() {
            return artworkUrl100;
        }
    }
}
