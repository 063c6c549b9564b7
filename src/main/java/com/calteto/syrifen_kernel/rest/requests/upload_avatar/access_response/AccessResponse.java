/*
 * Gson target for the upload-access reply. It is read as getData().getAttributes().getUploadId()
 * and getData().getLinks(); any level is null when the reply lacks it.
 */
package com.calteto.syrifen_kernel.rest.requests.upload_avatar.access_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The upload granted for an avatar: its id and one signed CDN link per file asked for, in the
 * order the files were described.
 */
public class AccessResponse {

    @Expose
    @SerializedName("data")
    private AccessData data;

    public AccessData getData() {
        return data;
    }

    public static class AccessData {
        @Expose
        @SerializedName("attributes")
        private AccessAttributes attributes;
        /**
         * Matched to files by position: the i-th link belongs to the i-th createNewFile call on
         * the RequestAccessForUploading builder.
         */
        @Expose
        @SerializedName("links")
        private List<String> links;

        public AccessAttributes getAttributes() {
            return attributes;
        }

        public List<String> getLinks() {
            return links;
        }
    }

    public static class AccessAttributes {
        /**
         * Passed to RequestAvatarLink.build to ask for the uploaded avatar's links.
         */
        @Expose
        @SerializedName("uploadId")
        private String uploadId;

        public String getUploadId() {
            return uploadId;
        }
    }
}
