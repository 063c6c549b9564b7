/*
 * Gson model of one post entry as the JSON nests it: an id and attributes, the attributes holding
 * createdTime and meta, and meta holding the post's message, link, likes, comments, attachments
 * and shares. Each level is its own static nested class with a getter per field, so a reader walks
 * from the entry down to a value (for example getAttributes().getMeta().getShares().getCount()).
 * The @Expose marks only take effect when the Gson instance is built to exclude fields without
 * them. Keys missing from the JSON leave reference fields null and int fields 0, except shares,
 * which starts as an empty Shares.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One Facebook post: its time, and in meta its text, link, likes, comments, shares and attachments.
 */
public class FacebookDatum {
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

    /**
     * createdTime is kept as the raw string from the JSON; nothing here parses it.
     */
    public static class PostAttributes {
        @Expose
        @SerializedName("createdTime")
        private String createdTime;
        @Expose
        @SerializedName("meta")
        private PostMeta meta;

        public String getCreatedTime() {
            return createdTime;
        }

        public PostMeta getMeta() {
            return meta;
        }
    }

    public static class PostMeta {
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("likes")
        private Likes likes;
        @Expose
        @SerializedName("comments")
        private Comments comments;
        @Expose
        @SerializedName("attachments")
        private Attachments attachments;
        // A post that no one shared comes without "shares".
        @Expose
        @SerializedName("shares")
        private Shares shares = new Shares();

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }

        public Likes getLikes() {
            return likes;
        }

        public Comments getComments() {
            return comments;
        }

        public Attachments getAttachments() {
            return attachments;
        }

        /**
         * When the JSON has no "shares" key, Gson keeps the initial empty Shares, so getCount()
         * reads 0 instead of the caller meeting a null. A post without shares would show as "0
         * shares".
         */
        public Shares getShares() {
            return shares;
        }
    }

    /**
     * The like count comes from summary.totalCount, not from the size of data, whose entries are
     * kept as untyped Objects.
     */
    public static class Likes {
        @Expose
        @SerializedName("data")
        private List<Object> data;
        @Expose
        @SerializedName("summary")
        private Summary summary;

        public List<Object> getData() {
            return data;
        }

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Summary {
        @Expose
        @SerializedName("totalCount")
        private int totalCount;

        /**
         * Reads 0 when the JSON omits totalCount, because an int field has no null.
         */
        public int getTotalCount() {
            return totalCount;
        }
    }

    public static class Shares {
        @Expose
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }

    /**
     * Comment entries are untyped Objects. A count of comments can only come from the size of
     * data, which is null when the key is absent.
     */
    public static class Comments {
        @Expose
        @SerializedName("data")
        private List<Object> data;

        public List<Object> getData() {
            return data;
        }
    }

    public static class Attachments {
        @Expose
        @SerializedName("data")
        private List<Attachment> data;

        public List<Attachment> getData() {
            return data;
        }
    }

    /**
     * media is null when the JSON has no "media", so getMedia().getImage() needs a check before
     * use.
     */
    public static class Attachment {
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("media")
        private AttachmentMedia media;

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public AttachmentMedia getMedia() {
            return media;
        }
    }

    public static class AttachmentMedia {
        @Expose
        @SerializedName("image")
        private Image image;

        public Image getImage() {
            return image;
        }
    }

    public static class Image {
        @Expose
        @SerializedName("src")
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
