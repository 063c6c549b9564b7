/*
 * Stores one episode's fields as the feed gives them, all as strings, to be kept in Realm inside
 * its channel's episode list.
 */
package com.calteto.syrifen_kernel.model.apipodcast;

import io.realm.RealmObject;

/**
 * One item of a podcast channel: its audio enclosure and texts, all kept as the feed gives them.
 */
public class PodcastEpisode extends RealmObject {

    private String audioUrl;
    /**
     * length is kept as text and not parsed here, so an empty or non-numeric value passes through
     * unchanged.
     */
    private String length;
    private String title;
    private String subtitle;
    private String description;
    private String image;
    /**
     * Also raw text; nothing here parses the date.
     */
    private String pubDate;

    /**
     * A public no-argument constructor, needed by Realm and by a parser that fills the fields
     * through the setters.
     */
    public PodcastEpisode() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
