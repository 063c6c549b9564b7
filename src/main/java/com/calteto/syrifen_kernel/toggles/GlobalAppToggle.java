/*
 * Loads a fixed set of on/off feature flags once, in the constructor, from a JSON raw resource,
 * and exposes each one as a boolean getter. The constructor reads the whole resource into a string
 * through parseFileToggle, parses it as one JSONObject, and copies each known key into its own
 * field with a fallback of false. After construction the flags are plain in-memory state. Some of
 * them have setters that override the loaded value, and two extra ints, counter and position, are
 * held for callers and are never read from the resource.
 */
package com.calteto.syrifen_kernel.toggles;

import android.app.Application;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every flag follows one pattern: a key constant naming the JSON property, a boolean field, one
 * optBoolean line in the constructor, and a getter. Adding a flag needs all four. The key string,
 * not the constant name, is what the resource must contain.
 */
public class GlobalAppToggle {

    /**
     * These strings are the exact property names looked up in the raw resource. Matching is
     * case-sensitive, so a differently cased key in the JSON is treated as absent.
     */
    private static final String CHAT_TOGGLE = "chat_toggle";
    private static final String CALENDAR_TOGGLE = "calendar_toggle";
    private static final String WINE_CALENDAR_TOGGLE = "wine_calendar_toggle";
    private static final String TRAFFIC_TOGGLE = "traffic_toggle";
    private static final String PHONE_TOGGLE = "phone_toggle";
    private static final String INFO_TOGGLE = "info_toggle";
    private static final String FACEBOOK_TOGGLE = "facebook_toggle";
    private static final String TWITTER_TOGGLE = "twitter_toggle";
    private static final String BLOG_TOGGLE = "blog_toggle";
    private static final String INSTAGRAM_TOGGLE = "instagram_toggle";
    private static final String TIKTOK_TOGGLE = "tiktok_toggle";
    private static final String PODCASTS_TOGGLE = "podcasts_toggle";
    private static final String WEATHER_TOGGLE = "weather_toggle";
    /**
     * The resource key is radio_chart_toggle; it feeds mIsRadioEnabled and isRadioEnabled.
     */
    private static final String RADIO_TOGGLE = "radio_chart_toggle";
    private static final String WOMAN_TOGGLE = "woman_toggle";
    private static final String SOUNDCLOUD_TOGGLE = "soundcloud_toggle";
    private static final String FEEDBACK_TOGGLE = "feedback_toggle";
    private static final String NEWS_TOGGLE = "news_toggle";
    private static final String AUTO_PLAY_MENU_TOGGLE = "auto_play_menu_toggle";
    private static final String FOLLOW_MENU_TOGGLE = "follow_menu_toggle";
    private static final String SKIP_REGISTER = "skip_register";
    private static final String IS_SINGLE_STATION = "is_single_station";
    private static final String IS_AGREGATOR = "is_agregator";
    private static final String IS_LOADING_SPLASH = "is_loading_splash";
    /**
     * This key is camelCase, unlike the snake_case keys around it, and the JSON must spell it
     * exactly this way; a snake_case spelling would be ignored and read as false.
     */
    private static final String IS_ONBOARDING_SCREEN_DISABLE = "isOnboardingScreenDisable";
    /**
     * The key carries a get_ prefix, so the resource must use get_social_menu_toggle for the
     * social menu flag.
     */
    private static final String SOCIAL_MENU_TOGGLE = "get_social_menu_toggle";
    private static final String BANNER_TOGGLE = "banner_toggle";
    private static final String ALBUM_ART_TOGGLE = "album_art_toggle";
    private static final String META_DATA_TOGGLE = "meta_data_toggle";
    private static final String NIMBUS_ADMOB_TOGGLE = "nimbus_admob_enable";
    private static final String SHOP_TOGGLE = "shop_toggle";
    private static final String PRIZE_TOGGLE = "prize_toggle";
    private static final String GLOBE_TOGGLE = "globe_toggle";
    private static final String LINKDIN_TOGGLE = "linkdin_toggle";
    private static final String BOB_TOGGLE = "bob_toggle";
    private static final String YOUTUBE_TOGGLE = "youtube_toggle";
    private static final String PLAYER_TOGGLE = "player_toggle";
    private static final String BUS_TOGGLE = "bus_toggle";
    /**
     * Flag fields start at the Java default of false. They stay false for any key the constructor
     * does not find, so to callers an absent flag looks the same as a failed parse.
     */
    private boolean mIsChatEnabled;
    private boolean mIsCalendarEnabled;
    private boolean mIsWineCalendarEnabled;
    private boolean mIsTrafficEnabled;
    private boolean mIsPhoneEnabled;
    private boolean mIsInfoEnabled;
    private boolean mIsFacebookEnabled;
    private boolean mIsTwitterEnabled;
    private boolean mIsInstagramEnabled;
    private boolean mIsPodcastsEnabled;
    private boolean mIsPrizeEnabled;
    private boolean mIsWeatherEnabled;
    private boolean mIsRadioEnabled;
    private boolean mIsSoundCloudEnabled;
    private boolean mIsFeedbackEnabled;
    private boolean mIsNewsEnabled;
    private static final String FAVS_TAB_TOGGLE = "favs_toggle";
    private static final String DEALS_ENABLE = "deals_toggle";
    private static final String BROWSE_TAB_TOGGLE = "browse_toggle";
    private static final String INTL_TAB_TOGGLE = "internationally_toggle";
    private static final String WALLET_TAB_TOGGLE = "wallet_toggle";
    private static final String IS_ADS_ENABLE = "is_ads_enable";
    private static final String NIMBUS_BANNER_ADS_TOGGLE = "nimbus_banner_ads_enable";
    private static final String NIMBUS_VIDEO_ADS_TOGGLE = "nimbus_video_ads_enable";
    /**
     * The donation_enable key feeds the field mIsDontationEnable, which is read through
     * ismIsDonationEnable and set through setIsDonationEnable.
     */
    private static final String DONATE_TOGGLE = "donation_enable";
    private static final String SPORTS_TOGGLE = "sports_toggle";
    private static final String GAID_REQUIREMENT = "gaid_required";
    private boolean mIsFavTabEnabled;
    private boolean mIsDealsEnable;
    private boolean mIsBrowseTabEnabled;
    private boolean mIsInternationallyTabEnabled;
    private boolean mIsWalletTabEnabled;
    private boolean mIsAdsEnable;
    private boolean mIsSocialMenuItemEnabled;
    private boolean mIsAutoPlayMenuItemEnabled;
    private boolean mIsFollowMenuItemEnabled;
    private boolean mIsSingleStation;
    private boolean mIsLoadingSplash;
    private boolean mIsOnboardingScreenDisable;
    private boolean mIsNimbusAdsMobEnable;
    private boolean mIsBannerEnabled;
    private boolean mIsAlbumArtToggle;
    private boolean mIsMetaToggle;
    private boolean mIsShopEnabled;
    private boolean mIsWomanEnabled;
    private boolean mIsAgregator;
    private boolean mIsGlobeEnabled;
    private boolean mIsLinkDinEnabled;
    private boolean mIsBlogEnabled;
    /**
     * Not taken from the resource; it starts at 0 and changes only through setCounter.
     */
    private int counter =0;
    private boolean mIsStreamEnabled;
    private boolean mIsBobEnabled;
    private boolean mIsPlayerEnabled;
    private boolean mIsYoutubeEnabled;
    private boolean mIsBusToggle;
    private boolean mIsTiktokEnabled;
    private boolean mIsWhatsappEnable;
    private boolean mIsNimbusBannerAdsEnable;
    private boolean mIsDontationEnable;
    private boolean mIsSportsEnable;
    private boolean mIsNimbusVideoAdsEnable;
    private boolean mIsSkipRegister;
    private boolean mIsGaid_Requirement;



    private static final String REMOVE_EMAIL_ZIPCODE = "remove_email_zipcode";
    private boolean mIsRemoveEmailZipcode;

    private static final String ENTERTAINMENT_TOGGLE = "entertainment_toggle";
    private boolean mIsEntertainmentToggle;

    /**
     * The constant is named COM_TOGGLE, but the key it reads is corn_toggle, which feeds
     * mIsCornToggle and ismIsCornToggle.
     */
    private static final String COM_TOGGLE = "corn_toggle";
    private boolean mIsCornToggle;
    /**
     * Like counter, this is caller-held state unrelated to the JSON and defaults to 0.
     */
    private int position;


     public int getPosition() {
    return position;
     }

     public void setPosition(int position) {
    this.position = position;
     }


    /**
     * Builds every flag eagerly from one raw resource, so each getter afterwards is a plain field
     * read with no I/O. resource must be the id of a raw resource holding a single JSON object.
     */
    public GlobalAppToggle(Application application, int resource) {
        final Resources resources = application.getResources();
        // openRawResource sits outside the try, so an unknown resource id throws
        // Resources.NotFoundException out of the constructor instead of falling back to all-false
        // flags.
        final InputStream fis = resources.openRawResource(resource);
        // Only parseFileToggle (IOException) and the JSONObject constructor (JSONException) can
        // throw inside this block, because optBoolean never throws. Either every flag below is
        // assigned, or on failure none is and all stay false. In both cases the constructor
        // returns normally.
        try {
            String jsonFileString = parseFileToggle(fis);
            // Content that is not one JSON object fails here; for example an empty resource or []
            // throws JSONException, and every flag stays false.
            final JSONObject object = new JSONObject(jsonFileString);
            // optBoolean gives false when the key is missing or when its value is neither a
            // boolean nor the string true/false in any case. For example, "TRUE" gives true, while
            // 1 gives false.
            mIsChatEnabled = object.optBoolean(CHAT_TOGGLE, false);
            mIsCalendarEnabled = object.optBoolean(CALENDAR_TOGGLE, false);
            mIsWineCalendarEnabled = object.optBoolean(WINE_CALENDAR_TOGGLE, false);
            mIsTrafficEnabled = object.optBoolean(TRAFFIC_TOGGLE, false);
            mIsPhoneEnabled = object.optBoolean(PHONE_TOGGLE, false);
            mIsInfoEnabled = object.optBoolean(INFO_TOGGLE, false);
            mIsFacebookEnabled = object.optBoolean(FACEBOOK_TOGGLE, false);
            mIsTwitterEnabled = object.optBoolean(TWITTER_TOGGLE, false);
            mIsInstagramEnabled = object.optBoolean(INSTAGRAM_TOGGLE, false);
            mIsPodcastsEnabled = object.optBoolean(PODCASTS_TOGGLE, false);
            mIsPrizeEnabled = object.optBoolean(PRIZE_TOGGLE, false);
            mIsWeatherEnabled = object.optBoolean(WEATHER_TOGGLE, false);
            mIsRadioEnabled = object.optBoolean(RADIO_TOGGLE, false);
            mIsSoundCloudEnabled = object.optBoolean(SOUNDCLOUD_TOGGLE, false);
            mIsFeedbackEnabled = object.optBoolean(FEEDBACK_TOGGLE, false);
            mIsNewsEnabled = object.optBoolean(NEWS_TOGGLE, false);
            mIsFavTabEnabled = object.optBoolean(FAVS_TAB_TOGGLE, false);
            mIsDealsEnable = object.optBoolean(DEALS_ENABLE, false);
            mIsBrowseTabEnabled = object.optBoolean(BROWSE_TAB_TOGGLE, false);
            mIsInternationallyTabEnabled = object.optBoolean(INTL_TAB_TOGGLE, false);
            mIsWalletTabEnabled = object.optBoolean(WALLET_TAB_TOGGLE, false);
            mIsAdsEnable = object.optBoolean(IS_ADS_ENABLE, false);
            mIsSocialMenuItemEnabled = object.optBoolean(SOCIAL_MENU_TOGGLE, false);
            mIsAutoPlayMenuItemEnabled = object.optBoolean(AUTO_PLAY_MENU_TOGGLE, false);
            mIsFollowMenuItemEnabled = object.optBoolean(FOLLOW_MENU_TOGGLE, false);
            mIsSingleStation = object.optBoolean(IS_SINGLE_STATION, false);
            mIsLoadingSplash = object.optBoolean(IS_LOADING_SPLASH, false);
            mIsOnboardingScreenDisable = object.optBoolean(IS_ONBOARDING_SCREEN_DISABLE, false);
            mIsNimbusAdsMobEnable = object.optBoolean(NIMBUS_ADMOB_TOGGLE, false);
            mIsBannerEnabled = object.optBoolean(BANNER_TOGGLE, false);
            mIsAlbumArtToggle = object.optBoolean(ALBUM_ART_TOGGLE, false);
            mIsMetaToggle = object.optBoolean(META_DATA_TOGGLE, false);
            mIsShopEnabled = object.optBoolean(SHOP_TOGGLE, false);
            mIsWomanEnabled = object.optBoolean(WOMAN_TOGGLE, false);
            mIsAgregator = object.optBoolean(IS_AGREGATOR, false);
            mIsGlobeEnabled = object.optBoolean(GLOBE_TOGGLE, false);
            mIsLinkDinEnabled = object.optBoolean(LINKDIN_TOGGLE, false);
            mIsBlogEnabled = object.optBoolean(BLOG_TOGGLE, false);
            // STREAM_TOGGLE, and WHATSAPP_TOGGLE a few lines below, are declared after this
            // constructor. As static final constants they are set up with the class, so their
            // textual position does not matter.
            mIsStreamEnabled = object.optBoolean(STREAM_TOGGLE, false);
            mIsBobEnabled = object.optBoolean(BOB_TOGGLE, false);
            mIsPlayerEnabled = object.optBoolean(PLAYER_TOGGLE, false);
            mIsYoutubeEnabled = object.optBoolean(YOUTUBE_TOGGLE, false);
            mIsBusToggle = object.optBoolean(BUS_TOGGLE, false);
            mIsTiktokEnabled = object.optBoolean(TIKTOK_TOGGLE, false);
            mIsWhatsappEnable = object.optBoolean(WHATSAPP_TOGGLE, false);
            mIsNimbusBannerAdsEnable = object.optBoolean(NIMBUS_BANNER_ADS_TOGGLE, false);
            mIsDontationEnable = object.optBoolean(DONATE_TOGGLE, false);
            mIsSportsEnable = object.optBoolean(SPORTS_TOGGLE, false);
            mIsNimbusVideoAdsEnable = object.optBoolean(NIMBUS_VIDEO_ADS_TOGGLE, false);
            mIsSkipRegister = object.optBoolean(SKIP_REGISTER, false);
            mIsGaid_Requirement = object.optBoolean(GAID_REQUIREMENT, false);
            mIsRemoveEmailZipcode = object.optBoolean(REMOVE_EMAIL_ZIPCODE, false);
            mIsEntertainmentToggle = object.optBoolean(ENTERTAINMENT_TOGGLE, false);
            mIsCornToggle = object.optBoolean(COM_TOGGLE, false);


        } catch (IOException | JSONException e) {

        }
    }

    private static final String WHATSAPP_TOGGLE = "whatsapp_toggle";

    private static final String STREAM_TOGGLE = "stream_toggle";

    public boolean isGlobeEnabled() {
        return mIsGlobeEnabled;
    }

    public boolean isChatEnabled() {

        return mIsChatEnabled;
    }

    public boolean isCalendarEnabled() {
        return mIsCalendarEnabled;
    }

    public boolean isPhoneEnabled() {
        return mIsPhoneEnabled;
    }

    public boolean isInfoEnabled() {
        return mIsInfoEnabled;
    }

    public boolean isFacebookEnabled() {
        return mIsFacebookEnabled;
    }

    public boolean isTwitterEnabled() {
        return mIsTwitterEnabled;
    }

    public boolean isInstagramEnabled() {
        return mIsInstagramEnabled;
    }

    public boolean isPodcastsEnabled() {
        return mIsPodcastsEnabled;
    }

    public boolean ismIsPrizeEnabled() { return mIsPrizeEnabled; }

    public boolean ismIsNimbusAdsMobEnable() { return mIsNimbusAdsMobEnable; }

    /**
     * The sense is inverted compared with the Enabled getters: true means the resource marked the
     * onboarding screen as disabled, and a missing key gives false, meaning not disabled.
     */
    public boolean ismIsOnboardingScreenDisable() { return mIsOnboardingScreenDisable; }


    public boolean isWeatherEnabled() { return mIsWeatherEnabled; }


    public boolean isRadioEnabled() {
        return mIsRadioEnabled;
    }

    public boolean isFavTabEnabled() { return mIsFavTabEnabled; }

    public boolean ismIsRemoveEmailZipcode() { return mIsRemoveEmailZipcode; }

    public boolean ismIsLinkDinEnabled() { return mIsLinkDinEnabled; }

    /**
     * Overrides the loaded value in this instance only. Nothing is written back to the raw
     * resource, so a new instance built from the same resource reads the file value again.
     */
    public void setmIsLinkDinEnabled(boolean aBoolean) {
         mIsLinkDinEnabled = aBoolean;
    }

    public boolean ismIsEntertainmentToggle() { return mIsEntertainmentToggle; }

    public boolean ismIsCornToggle() { return mIsCornToggle; }


    /**
     * Reads the stream line by line with the platform default charset and rejoins the lines with
     * '\n'. CRLF endings therefore become LF, and any non-empty input ends with one newline. For
     * example, {"chat_toggle":true} followed by CRLF becomes {"chat_toggle":true} followed by a
     * single LF. The JSON parser skips that trailing whitespace, and an empty stream yields "".
     */
    private String parseFileToggle(InputStream fis) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        StringBuilder sb = new StringBuilder();
        String line = reader.readLine();
        while (line != null) {
            sb.append(line).append('\n');
            line = reader.readLine();
        }
        return sb.toString();
    }

    public boolean isBrowseTabEnabled() { return mIsBrowseTabEnabled; }

    public boolean ismIsDealsEnable() { return mIsDealsEnable; }

    public boolean isInternationallyTabEnabled() { return mIsInternationallyTabEnabled; }

    public boolean isWalletTabEnabled() { return mIsWalletTabEnabled; }

    public boolean ismIsAdsEnable() { return mIsAdsEnable; }

    /**
     * A runtime override of the ads flag; ismIsAdsEnable returns the new value from then on.
     */
    public void setMIsAdsEnable(boolean mIsAdsEnable) { this.mIsAdsEnable = mIsAdsEnable; }

    public boolean isSocialMenuItemEnabled() { return mIsSocialMenuItemEnabled; }

    public boolean isAutoPlayMenuItemEnabled() { return mIsAutoPlayMenuItemEnabled; }

    public boolean isFollowMenuItemEnabled() { return mIsFollowMenuItemEnabled; }

    public boolean isSingleStation() { return mIsSingleStation; }

    public boolean isLoadingSplash() { return mIsLoadingSplash; }


    public boolean isBannerEnabled() { return mIsBannerEnabled; }

    public boolean ismIsAlbumArtToggle() { return mIsAlbumArtToggle; }

    public boolean ismIsMetaToggle() { return mIsMetaToggle; }



    public boolean isSoundCloudEnabled() { return mIsSoundCloudEnabled; }

    public boolean isFeedbackEnabled() { return mIsFeedbackEnabled; }

    public boolean isNewsEnabled() { return mIsNewsEnabled; }

    public boolean isShopEnabled() {  return mIsShopEnabled; }


    public boolean isWomanEnabled() { return mIsWomanEnabled; }

    public boolean isAgregator() { return mIsAgregator; }

    public boolean isWineCalendarEnabled() {
        return mIsWineCalendarEnabled;
    }

    public boolean isTrafficEnabled() {
        return mIsTrafficEnabled;
    }

    public boolean isBlogEnabled() { return mIsBlogEnabled;    }

    public boolean isStreamEnabled() {
        return mIsStreamEnabled;
    }

    public boolean ismIsBobEnabled() { return mIsBobEnabled; }

    public boolean isPlayerEnabled() { return mIsPlayerEnabled;
    }

    public boolean isYoutubeEnabled() {
        return mIsYoutubeEnabled;
    }

    public boolean isTiktokEnabled() {
        return mIsTiktokEnabled;
    }

    public boolean isWhatsappEnable() { return mIsWhatsappEnable; }

    public boolean ismIsNimbusBannerAdsEnable() { return mIsNimbusBannerAdsEnable; }

    public boolean ismIsDonationEnable() { return mIsDontationEnable;}

    /**
     * Writes mIsDontationEnable, the same field that the donation_enable key filled in the
     * constructor.
     */
    public void setIsDonationEnable(boolean b) { this.mIsDontationEnable = b; }

    public boolean ismIsSportsEnable() {
        return mIsSportsEnable;
    }

    public boolean ismIsSkipRegister() { return mIsSkipRegister; }

    /**
     * Flags are independent of one another: no getter combines fields, so changing this value
     * affects only ismIsNimbusVideoAdsEnable.
     */
    public void setmIsNimbusVideoAdsEnable(boolean b) { mIsNimbusVideoAdsEnable = b; }

    public boolean ismIsNimbusVideoAdsEnable() {
        return mIsNimbusVideoAdsEnable;
    }

    public boolean ismIsBusToggle() {
        return mIsBusToggle;
    }

    public boolean ismIsGaid_Requirement() {
        return mIsGaid_Requirement;
    }

    /**
     * Setters exist for only some flags. A flag without one keeps the value loaded in the
     * constructor for the life of the object, since each field is private and assigned nowhere
     * else.
     */
    public void setmIsFavTabEnabled(boolean b) {  mIsFavTabEnabled = b;
    }

    public void setmIsYoutubeEnabled(boolean b) {  mIsYoutubeEnabled = b; }

    public void setmIsInstagramEnabled(boolean b) {  mIsInstagramEnabled = b;
    }

    public void setmIsAutoPlayMenuItemEnabled(boolean b) {  mIsAutoPlayMenuItemEnabled = b;
    }

    public void setmIsAgregator(boolean b) {
        mIsAgregator= b;
    }

    public void setmIsBrowseTabEnabled(boolean b) {
              mIsBrowseTabEnabled = b;

    }

    public void setmIsInternationallyTabEnabled(boolean b) { mIsInternationallyTabEnabled = b;
    }

    /**
     * counter and position are plain ints owned by callers. No flag logic in this class uses them,
     * so their meaning is set entirely by whoever calls these accessors.
     */
    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
