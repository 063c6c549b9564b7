/*
 * Reads data.path from the upload answer. The path is nested one level, so callers go through
 * getData().getPath() and must check data for null when its key is absent.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a chat audio upload: the path of the stored file, sent as the media of the chat
 * message.
 */
public class ResponseMedia {
    @Expose
    @SerializedName("data")
    private MediaData data;

    public MediaData getData() {
        return data;
    }

    public static class MediaData {
        @Expose
        @SerializedName("path")
        private String path;

        public String getPath() {
            return path;
        }
    }
}
