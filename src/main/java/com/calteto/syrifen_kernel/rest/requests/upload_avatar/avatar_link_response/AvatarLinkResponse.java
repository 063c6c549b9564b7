/*
 * Gson target for the avatar-link reply, read through getData().getAttributes().getAvatarLinks().
 * Each level is null when the reply omits it, so a caller must check every step before taking the
 * first link.
 */
package com.calteto.syrifen_kernel.rest.requests.upload_avatar.avatar_link_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The download links of an uploaded avatar; the first is set as the user's avatar.
 */
public class AvatarLinkResponse {

    @Expose
    @SerializedName("data")
    private LinkData data;

    public LinkData getData() {
        return data;
    }

    public static class LinkData {
        @Expose
        @SerializedName("attributes")
        private LinkAttributes attributes;

        public LinkAttributes getAttributes() {
            return attributes;
        }
    }

    public static class LinkAttributes {
        /**
         * An empty or missing list leaves no link to use as the avatar.
         */
        @Expose
        @SerializedName("avatarLinks")
        private List<String> avatarLinks;

        public List<String> getAvatarLinks() {
            return avatarLinks;
        }
    }
}
