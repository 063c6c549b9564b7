/*
 * The body of ApiManager.filterAlbumArt, sent unsigned with the station id, the song string and an
 * optional serialized search result.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the album art of the song playing on a station ("title - artist"). The second request of
 * a lookup also carries the iTunes-style search results as JSON.
 */
public class RequestAlbumArt {
    @Expose
    @SerializedName("stationId")
    private String stationId;
    @Expose
    @SerializedName("song")
    private String song;
    @Expose
    @SerializedName("itunes")
    private String itunes;

    /**
     * itunes may be null, as in the first request of a lookup; Gson then leaves the "itunes"
     * member out of the body.
     */
    public RequestAlbumArt(String stationId, String song, String itunes) {
        this.stationId = stationId;
        this.song = song;
        this.itunes = itunes;
    }
}
