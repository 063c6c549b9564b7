/*
 * Mirrors one Instagram post as a tree of nested static classes. The attributes carry the author
 * name, the time and a meta block, whose media node holds the owner's picture, the like count, the
 * link, the caption and two resolution sets, one for videos and one for images. Code reads down
 * through getAttributes, getMeta, getMedia and then a branch, checking each step for null, since
 * Gson leaves missing keys unset. Nothing here is a RealmObject.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Instagram post: its author and time, and in meta its media, caption, likes and link.
 */
public class ApiResponseInstagramData {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("attributes")
    private PostAttributes attributes;

    public String getId() {
        return id;
    }

    public PostAttributes getAttributes() {
        return attributes;
    }

    public static class PostAttributes {
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("createdTime")
        private String createdTime;
        @Expose
        @SerializedName("meta")
        private PostMeta meta;

        public String getUsername() {
            return username;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public PostMeta getMeta() {
            return meta;
        }
    }

    public static class PostMeta {
        @Expose
        @SerializedName("media")
        private Media media;

        public Media getMedia() {
            return media;
        }
    }

    public static class Media {
        @Expose
        @SerializedName("user")
        private Owner user;
        @Expose
        @SerializedName("likes")
        private Likes likes;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("caption")
        private Caption caption;
        /**
         * videos and images share the Resolutions type, so the standard-resolution URL is read the
         * same way for both, for example getVideos().getStandardResolution().getUrl().
         */
        @Expose
        @SerializedName("videos")
        private Resolutions videos;
        @Expose
        @SerializedName("images")
        private Resolutions images;

        public Owner getUser() {
            return user;
        }

        public Likes getLikes() {
            return likes;
        }

        public String getLink() {
            return link;
        }

        public Caption getCaption() {
            return caption;
        }

        public Resolutions getVideos() {
            return videos;
        }

        public Resolutions getImages() {
            return images;
        }
    }

    /**
     * Only the owner's profile picture is mapped here; the only username field is in
     * PostAttributes.
     */
    public static class Owner {
        @Expose
        @SerializedName("profilePicture")
        private String profilePicture;

        public String getProfilePicture() {
            return profilePicture;
        }
    }

    /**
     * count is a primitive int, so a missing like count reads 0, not null.
     */
    public static class Likes {
        @Expose
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }

    public static class Caption {
        @Expose
        @SerializedName("text")
        private String postText;

        public String getPostText() {
            return postText;
        }
    }

    public static class Resolutions {
        @Expose
        @SerializedName("standardResolution")
        private Resolution standardResolution;

        public Resolution getStandardResolution() {
            return standardResolution;
        }
    }

    public static class Resolution {
        @Expose
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
