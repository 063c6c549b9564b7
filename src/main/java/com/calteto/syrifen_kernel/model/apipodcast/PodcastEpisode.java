package com.calteto.syrifen_kernel.model.apipodcast;

import io.realm.RealmObject;

/**
 * One item of a podcast channel: its audio enclosure and texts, all kept as the feed gives them.
 * The accessors keep the realmGet$/realmSet$ names that the feed parser and the players call.
 */
public class PodcastEpisode extends RealmObject {

    private String audioUrl;
    private String length;
    private String title;
    private String subtitle;
    private String description;
    private String image;
    private String pubDate;

    public PodcastEpisode() {
    }

    public String realmGet$audioUrl() {
        return audioUrl;
    }

    public void realmSet$audioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String realmGet$length() {
        return length;
    }

    public void realmSet$length(String length) {
        this.length = length;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public String realmGet$subtitle() {
        return subtitle;
    }

    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public String realmGet$image() {
        return image;
    }

    public void realmSet$image(String image) {
        this.image = image;
    }

    public String realmGet$pubDate() {
        return pubDate;
    }

    public void realmSet$pubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
