/*
 * Maps the nested JSON data.playing.albumArt to one string. A caller must check data and playing
 * for null before reading albumArt, because any level may be absent from the body.
 */
package com.calteto.syrifen_kernel.model.albumart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The album art the server found for the song playing; albumArt is null or empty when it found
 * none.
 */
public class AlbumArtResponse {
    @Expose
    @SerializedName("data")
    private AlbumArtData data;

    public AlbumArtData getData() {
        return data;
    }

    /**
     * The "data" object; only the song playing is read from it.
     */
    public static class AlbumArtData {
        @Expose
        @SerializedName("playing")
        private Playing playing;

        public Playing getPlaying() {
            return playing;
        }
    }

    public static class Playing {
        @Expose
        @SerializedName("albumArt")
        private String albumArt;

        public String getAlbumArt() {
            return albumArt;
        }
    }
}
