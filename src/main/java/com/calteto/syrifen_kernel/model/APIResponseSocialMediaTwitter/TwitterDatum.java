/*
 * Maps one tweet onto nested static classes. The attributes carry the date and text as raw
 * strings, and meta holds the entities: four lists of Url, Medium, UserMention and Hashtag objects
 * that each point back into the text through indices. Nothing here parses the date or checks the
 * indices against the text length, and each list is null, not empty, when its key is missing.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One tweet: its date ("EEE MMM dd HH:mm:ss ZZZZZ yyyy"), text and, in meta, the entities that mark
 * up the text.
 */
public class TwitterDatum {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("attributes")
    private TweetAttributes attributes;

    public String getId() {
        return id;
    }

    public TweetAttributes getAttributes() {
        return attributes;
    }

    /**
     * date stays a string, so it has to be parsed with the pattern in the class comment before it
     * can be compared or formatted.
     */
    public static class TweetAttributes {
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("meta")
        private TweetMeta meta;

        public String getDate() {
            return date;
        }

        public String getText() {
            return text;
        }

        public TweetMeta getMeta() {
            return meta;
        }
    }

    public static class TweetMeta {
        @Expose
        @SerializedName("entities")
        private Entities entities;

        public Entities getEntities() {
            return entities;
        }
    }

    public static class Entities {
        @Expose
        @SerializedName("urls")
        private List<Url> urls;
        @Expose
        @SerializedName("media")
        private List<Medium> media;
        @Expose
        @SerializedName("user_mentions")
        private List<UserMention> userMentions;
        @Expose
        @SerializedName("hashtags")
        private List<Hashtag> hashtags;

        public List<Url> getUrls() {
            return urls;
        }

        public List<Medium> getMedia() {
            return media;
        }

        public List<UserMention> getUserMentions() {
            return userMentions;
        }

        public List<Hashtag> getHashtags() {
            return hashtags;
        }
    }
}
