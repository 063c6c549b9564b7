/*
 * Upload-access request body {"data": {"type": "uploads", "attributes": {name, userName, files:
 * [...]}}}. The constructor is private, so requests are made only through Builder, which fills one
 * UploadData in place and wraps that same object in build.
 */
package com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_access;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for signed links to upload a user's avatar files to the CDN, one link per file described.
 */
public class RequestAccessForUploading {

    @Expose
    @SerializedName("data")
    private UploadData data;

    private RequestAccessForUploading(UploadData data) {
        this.data = data;
    }

    /**
     * Package-private nested types; code outside the package reaches them only through Builder.
     */
    static class UploadData {
        @Expose
        @SerializedName("type")
        String type = "uploads";
        @Expose
        @SerializedName("attributes")
        UploadAttributes attributes = new UploadAttributes();
    }

    static class UploadAttributes {
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("userName")
        String userName;
        @Expose
        @SerializedName("files")
        List<UploadFile> files = new ArrayList<>();
    }

    /**
     * One file to upload: its variant name, MIME type, size in bytes and MD5.
     */
    static class UploadFile {
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("mime")
        String mime;
        /**
         * The byte count is carried as a string, exactly as passed to createNewFile.
         */
        @Expose
        @SerializedName("size")
        String size;
        @Expose
        @SerializedName("md5")
        String md5;
    }

    public static class Builder {
        /**
         * Shared with every request that build returns, so a setter called after build also
         * changes requests already built.
         */
        private final UploadData data = new UploadData();

        public Builder setName(String name) {
            data.attributes.name = name;
            return this;
        }

        public Builder setUserName(String userName) {
            data.attributes.userName = userName;
            return this;
        }

        /**
         * Appends one entry per call, in call order; calling twice with the same name gives two
         * entries. That order is the order of the links in AccessResponse.
         */
        public Builder createNewFile(String name, String mime, String size, String md5) {
            UploadFile file = new UploadFile();
            file.name = name;
            file.mime = mime;
            file.size = size;
            file.md5 = md5;
            data.attributes.files.add(file);
            return this;
        }

        public RequestAccessForUploading build() {
            return new RequestAccessForUploading(data);
        }
    }
}
