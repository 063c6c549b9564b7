/*
 * Holds one station's attributes as a Realm object that Gson fills from JSON, matching each field
 * to the key in its @SerializedName. Every field carries @Expose, so it stays in even when Gson is
 * set to skip fields without that annotation. Almost every accessor only reads or writes its
 * field. Two add logic: isEnableAudioAds reads a null flag as false, and getStationCountry gives a
 * default country when none is stored. The no-argument constructor sets the three enable flags to
 * false.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Twitter, Facebook, Instagram, VideoAds, Podcast, AudioAds and Ads fields hold nested JSON
 * objects as their own model types, and each stays null when its key is missing from the JSON.
 */
public class Attributes extends RealmObject {
    @Expose
    @SerializedName("favorite")
    private boolean favorite;
    @Expose
    @SerializedName("stationName")
    private String stationName;
    @Expose
    @SerializedName("streamType")
    private String streamType;
    @Expose
    @SerializedName("stationEmail")
    private String stationEmail;
    @Expose
    @SerializedName("stationDescription")
    private String stationDescription;
    /**
     * When the key is missing the value stays 0, since Gson only assigns keys that appear in the
     * JSON.
     */
    @Expose
    @SerializedName("bitrate")
    private int bitrate;
    /**
     * A float holds every whole number exactly only up to 16,777,216. For example, near
     * 1,600,000,000 neighbouring float values are 128 apart, so a received number in that range is
     * rounded to a multiple of 128.
     */
    @Expose
    @SerializedName("created")
    private float created;
    @Expose
    @SerializedName("stationSchool")
    private String stationSchool;
    @Expose
    @SerializedName("stationTheme")
    private String stationTheme;
    @Expose
    @SerializedName("stream")
    private String stream;
    @Expose
    @SerializedName("stationChatId")
    private String stationChatId;
    @Expose
    @SerializedName("alias")
    private String alias;
    @Expose
    @SerializedName("stationLogo")
    private String stationLogo;
    @Expose
    @SerializedName("stationPhone")
    private String stationPhone;
    @Expose
    @SerializedName("stationWebsite")
    private String stationWebsite;
    @Expose
    @SerializedName("twitter")
    private Twitter twitter;
    @Expose
    @SerializedName("stationInfoPhone")
    private String stationInfoPhone;
    @Expose
    @SerializedName("stationTimezone")
    private String stationTimezone;
    @Expose
    @SerializedName("facebook")
    private Facebook facebook;
    @Expose
    @SerializedName("hasChatSticky")
    private boolean hasChatSticky;
    @Expose
    @SerializedName("instagram")
    private Instagram instagram;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Unlike enableAudioAds this flag is primitive, so it is never null, and a missing key leaves
     * it false.
     */
    @Expose
    @SerializedName("enableVideoAds")
    private boolean enableVideoAds;
    /**
     * This is the only boxed flag in the class, so unlike the primitive booleans it can hold null.
     * The constructor sets it to false, and isEnableAudioAds reads a null value as false.
     */
    @Expose
    @SerializedName("enableAudioAds")
    private Boolean enableAudioAds;

    @Expose
    @SerializedName("enablePodcast")
    private boolean enablePodcast;

    /**
     * The Java name differs from the JSON key "videoAds", and its accessors are getVideo and
     * setVideo, not getVideoAds.
     */
    @Expose
    @SerializedName("videoAds")
    private VideoAds video;

    public boolean isEnablePodcast() {
        return enablePodcast;
    }

    public void setEnablePodcast(boolean enablePodcast) {
        this.enablePodcast = enablePodcast;
    }

    @Expose
    @SerializedName("podcast")
    private Podcast podcast;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("hasActivePoll")
    private boolean hasActivePoll;
    /**
     * Nothing here links this object to the enableAudioAds flag, so the object can be present
     * while the flag is false, and the reverse.
     */
    @Expose
    @SerializedName("audioAds")
    private AudioAds audioAds;

    @Expose
    @SerializedName("stationCountry")
    private String stationCountry;

    @Expose
    @SerializedName("hasActiveContest")
    private boolean hasActiveContest;

    @Expose
    @SerializedName("ads")
    private Ads ads;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isHasActivePoll() {
        return hasActivePoll;
    }

    public void setHasActivePoll(boolean hasActivePoll) {
        this.hasActivePoll = hasActivePoll;
    }

    public AudioAds getAudioAds() {
        return audioAds;
    }

    /**
     * The return type is primitive, so a null stored value is read as false.
     */
    public boolean isEnableAudioAds() {
        return Boolean.TRUE.equals(enableAudioAds);
    }

    /**
     * The argument is primitive and is boxed on assignment, so this setter can never store null.
     */
    public void setEnableAudioAds(boolean enableAudioAds) {
        this.enableAudioAds = enableAudioAds;
    }

    public boolean isEnableVideoAds() {
        return enableVideoAds;
    }

    public void setEnableVideoAds(boolean enableVideoAds) {
        this.enableVideoAds = enableVideoAds;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    public void setAudioAds(AudioAds audioAds) {
        this.audioAds = audioAds;
    }


    /**
     * Gson uses this no-argument constructor when it builds the object, so these values hold for
     * any key the JSON leaves out. Primitive booleans already start false, so only the
     * enableAudioAds line changes the result: without it the boxed field would start as null.
     */
    public Attributes() {
        enableAudioAds = false;
        enableVideoAds = false;
        enablePodcast = false;
    }


    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStationEmail() {
        return stationEmail;
    }

    public void setStationEmail(String stationEmail) {
        this.stationEmail = stationEmail;
    }

    public String getStationDescription() {
        return stationDescription;
    }

    public void setStationDescription(String stationDescription) {
        this.stationDescription = stationDescription;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public float getCreated() {
        return created;
    }

    public void setCreated(float created) {
        this.created = created;
    }

    public String getStationSchool() {
        return stationSchool;
    }

    public void setStationSchool(String stationSchool) {
        this.stationSchool = stationSchool;
    }

    public String getStationTheme() {
        return stationTheme;
    }

    public void setStationTheme(String stationTheme) {
        this.stationTheme = stationTheme;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getStationChatId() {
        return stationChatId;
    }

    public void setStationChatId(String stationChatId) {
        this.stationChatId = stationChatId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public void setStationLogo(String stationLogo) {
        this.stationLogo = stationLogo;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public void setStationPhone(String stationPhone) {
        this.stationPhone = stationPhone;
    }

    public String getStationWebsite() {
        return stationWebsite;
    }

    public void setStationWebsite(String stationWebsite) {
        this.stationWebsite = stationWebsite;
    }

    public Twitter getTwitter() {
        return twitter;
    }

    public void setTwitter(Twitter twitter) {
        this.twitter = twitter;
    }

    public String getStationInfoPhone() {
        return stationInfoPhone;
    }

    public void setStationInfoPhone(String stationInfoPhone) {
        this.stationInfoPhone = stationInfoPhone;
    }

    public String getStationTimezone() {
        return stationTimezone;
    }

    public void setStationTimezone(String stationTimezone) {
        this.stationTimezone = stationTimezone;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    public void setFacebook(Facebook facebook) {
        this.facebook = facebook;
    }

    public Instagram getInstagram() {
        return instagram;
    }

    public void setInstagram(Instagram instagram) {
        this.instagram = instagram;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isHasChatSticky() {
        return hasChatSticky;
    }

    public void setHasChatSticky(boolean hasChatSticky) {
        this.hasChatSticky = hasChatSticky;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isHasActiveContest() {
        return hasActiveContest;
    }

    public void setHasActiveContest(boolean hasActiveContest) {
        this.hasActiveContest = hasActiveContest;
    }

    /**
     * The setter stores the raw value, so the fallback is applied on each read. Null gives "United
     * States" and "" gives "United States", while " " is not empty and comes back unchanged. This
     * getter therefore never returns null or an empty string.
     */
    public String getStationCountry() {
        if (stationCountry != null && !stationCountry.isEmpty()) {
            return stationCountry;
        } else {
            return "United States";
        }
    }

    public void setStationCountry(String stationCountry) {
        this.stationCountry = stationCountry;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public VideoAds getVideo() {
        return video;
    }

    public void setVideo(VideoAds video) {
        this.video = video;
    }
}
