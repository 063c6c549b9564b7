/*
 * Collects one feed channel's texts and image, all as plain strings, plus its episode list. It can
 * be stored in Realm as one object together with its episodes.
 */
package com.calteto.syrifen_kernel.model.apipodcast;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One channel of a podcast RSS feed with its episodes.
 */
public class PodcastChannel extends RealmObject {

    private String title;
    private String subtitle;
    private String description;
    private String image;
    /**
     * pubDate is kept as the feed's text; nothing here parses or sorts by it.
     */
    private String pubDate;
    /**
     * Never null on a new channel, so the parser can add episodes at once.
     */
    private RealmList<PodcastEpisode> episodes = new RealmList<>();

    public PodcastChannel() {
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

    /**
     * Returns the live list, so adding to it changes this channel; on a managed channel that needs
     * a write transaction.
     */
    public RealmList<PodcastEpisode> getEpisodes() {
        return episodes;
    }
}
