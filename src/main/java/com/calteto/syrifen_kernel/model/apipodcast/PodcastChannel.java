package com.calteto.syrifen_kernel.model.apipodcast;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One channel of a podcast RSS feed with its episodes. The accessors keep the realmGet$/realmSet$
 * names that the feed parser and the players call.
 */
public class PodcastChannel extends RealmObject {

    private String title;
    private String subtitle;
    private String description;
    private String image;
    private String pubDate;
    /**
     * Never null on a new channel, so the parser can add episodes at once.
     */
    private RealmList<PodcastEpisode> episodes = new RealmList<>();

    public PodcastChannel() {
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

    public RealmList<PodcastEpisode> realmGet$episodes() {
        return episodes;
    }
}
