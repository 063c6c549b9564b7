/*
 * Body {"data": {"type", "attributes": {"uploadId", "name"}}} asking for an uploaded avatar's
 * links; the static build is the only way to create one.
 */
package com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_avatar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the links of an uploaded avatar (type "download").
 */
public class RequestAvatarLink {

    @Expose
    @SerializedName("data")
    private LinkData data;

    private RequestAvatarLink(LinkData data) {
        this.data = data;
    }

    /**
     * uploadId is the one AccessResponse returned. Every argument is copied as given, without
     * checks, so a null argument leaves that field out of the JSON under Gson's default null
     * handling.
     */
    public static RequestAvatarLink build(String type, String uploadId, String name) {
        LinkData data = new LinkData();
        data.type = type;
        data.attributes = new LinkAttributes();
        data.attributes.uploadId = uploadId;
        data.attributes.name = name;
        return new RequestAvatarLink(data);
    }

    static class LinkData {
        @Expose
        @SerializedName("type")
        String type;
        @Expose
        @SerializedName("attributes")
        LinkAttributes attributes;
    }

    static class LinkAttributes {
        @Expose
        @SerializedName("uploadId")
        String uploadId;
        @Expose
        @SerializedName("name")
        String name;
    }
}
