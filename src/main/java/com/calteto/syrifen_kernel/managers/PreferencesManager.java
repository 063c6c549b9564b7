/*
 * Stores app flags, the push token and a string map in one private SharedPreferences file named by
 * TAG. Every accessor goes through getSharedPreferences, which opens the file on first use and
 * caches it in a static field. Boolean getters default to false, except the profanity filter,
 * which defaults to true. Writes use apply, so they are committed in the background. The string
 * map is kept as one JSON string and is rewritten whole on each update.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.calteto.syrifen_kernel.LibCore;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PreferencesManager {

    /**
     * Computed from the app id when the class loads, so LibCore's core must be ready before this
     * class is first used. It names the preferences file and prefixes the private keys.
     */
    public static final String TAG = "com.syrifen.syrifen" + LibCore.getCore().getAppId();
    /**
     * These public keys have no TAG prefix, unlike the private ones below, but they live in the
     * same file.
     */
    public static final String AUTO_PLAY = "auto_play";
    public static final String BANNERS_TRY_ONCE = "banners_try_once";
    public static final String BANNERS_PLAY = "BannersPlay";
    public static final String VIDEO_PLAY = "VIDEO_PLAY";
    public static final String CHAT_FRAGMENT = "CHAT_FRAGMENT";
    private static final String HASH_MAP_DATA = TAG + "/HASH_MAP_DATA";
    private static final String TUTORIAL_COMPLETED = TAG + "/TUTORIAL_COMPLETED";
    private static final String GLOBAL_NOTIFICATION_API_IMPLEMENTED = TAG + "/GLOBAL_NOTIFICATION_API_IMPLEMENTED";
    private static final String LETS_GO_STARTED = TAG + "/LETS_GO";
    private static final String PODCAST_PLAY_PAUSE = TAG + "/PODCAST_PLAY";
    private static final String FCM_TOKEN = TAG + "/FCM_TOKEN";
    private static final String PROFANITY_FILTER = TAG + "/PROFANITY_FILTER";
    public static final String BANNERS = "Banners";
    /**
     * Set on the first call to getSharedPreferences and reused by every later call.
     */
    private static SharedPreferences sharedPreferences;


    public static boolean isTutorialCompleted(Context context) {
        return getPreference(TUTORIAL_COMPLETED, context);
    }

    public static boolean isGlobalNotificationApiImplemented(Context context) {
        return getPreference(GLOBAL_NOTIFICATION_API_IMPLEMENTED, context);
    }

    /**
     * One-way flag: setSharedPreference only ever writes true, and no method here clears it.
     */
    public static void setCompletedTutorial(Context context) {
        setSharedPreference(TUTORIAL_COMPLETED, context);
    }

    public static void setGlobalNotificationApiImplemented(Context context) {
        setSharedPreference(GLOBAL_NOTIFICATION_API_IMPLEMENTED, context);
    }

    public static void setSaveFcmToken(Context context, String token) {
        setSharedPreferenceForFcm(FCM_TOKEN, context, token);
    }


    /**
     * The banner, video and chat setters take an explicit value, so these flags can be turned off
     * as well as on.
     */
    public static void setTryOnce(Context context, boolean key) {
        setSharedPreferenceForBanners(BANNERS_TRY_ONCE, context, key);
    }

    /**
     * Reads the flag written by setTryOnce, false until it has been set.
     */
    public static boolean isPlayerOnce(Context context) {
        return getPreference(BANNERS_TRY_ONCE, context);
    }


    public static void setCompletedBannersPlay(Context context, boolean key) {
        setSharedPreferenceForBanners(BANNERS_PLAY, context, key);
    }

    public static void setVideoPlayCompleted(Context context, boolean key) {
        setSharedPreferenceForBanners(VIDEO_PLAY, context, key);
    }

    public static void setChatFragment(Context context, boolean key) {
        setSharedPreferenceForBanners(CHAT_FRAGMENT, context, key);
    }


    public static boolean isBannersPlay(Context context) {
        return getPreference(BANNERS_PLAY, context);
    }

    public static boolean isVideoPlay(Context context) {
        return getPreference(VIDEO_PLAY, context);
    }


    public static boolean isChatFragment(Context context) {
        return getPreference(CHAT_FRAGMENT, context);
    }


    public static boolean isShowLetsStarted(Context context) {
        return getPreference(LETS_GO_STARTED, context);
    }


    public static boolean isPodcastPlayPause(Context context) {
        return getPreference(PODCAST_PLAY_PAUSE, context);
    }

    /**
     * Returns an empty string when no token has been saved.
     */
    public static String getFcmToken(Context context) {
        return getPreferenceFcm(FCM_TOKEN, context);
    }


    public static void setShowLetsStarted(Context context) {
        setSharedPreference(LETS_GO_STARTED, context);
    }

    /**
     * Unlike the one-way flags, this stores the given value, so play state can switch back to
     * false.
     */
    public static void setPodcastPlayPause(Context context, boolean flag) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PODCAST_PLAY_PAUSE, flag);
        editor.apply();
    }

    /**
     * The instance from the first caller's context is cached, and later calls return it whatever
     * context they pass.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static boolean getPreference(String key, Context context) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    private static String getPreferenceFcm(String key, Context context) {
        return getSharedPreferences(context).getString(key, "");
    }

    private static void setSharedPreference(String key, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    private static void setSharedPreferenceForFcm(String key, Context context, String token) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, token);
        editor.apply();
    }

    /**
     * Writes the whole map as one JSON string under HASH_MAP_DATA, replacing any map stored
     * before.
     */
    public static void saveHashMap(Context context, HashMap<String, String> hashMap) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        JSONObject jsonObject = new JSONObject(hashMap);
        editor.putString(HASH_MAP_DATA, jsonObject.toString());
        editor.apply();
    }

    /**
     * This returns an empty map when nothing has been saved. If stored JSON is unreadable, it
     * returns whatever entries were read before the failure, possibly an empty map. All values are
     * read back as strings.
     */
    public static HashMap<String, String> getHashMap(Context context) {
        String jsonString = getSharedPreferences(context).getString(HASH_MAP_DATA, null);

        HashMap<String, String> map = new HashMap<>();
        // A missing key returns a new empty map, so callers can add to the result directly.
        if (jsonString == null) {
            return map;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            } catch (Exception e) {

            }
            return map;
        }
    }

    /**
     * Loads the whole stored map, sets one entry (overwriting any value already under key), and
     * saves the whole map back.
     */
    public static void updateHashMapValue(Context context, String key, String value) {
        HashMap<String, String> hashMap = getHashMap(context);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put(key, value);
        saveHashMap(context, hashMap);
    }

    /**
     * Shared writer for the banner, video and chat flags; it stores the given value rather than a
     * fixed true.
     */
    private static void setSharedPreferenceForBanners(String key, Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    // Returns whether or not the profanity filter setting is enabled.
    public static boolean isProfanityFilterSet(Context context) {
        SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(context);
        // Defaults to true, so the filter counts as on until setProfanityFilter stores false.
        return sharedPreferences.getBoolean(PROFANITY_FILTER, true);
    }

    // Sets the profanity filter setting based on value.
    public static void setProfanityFilter(boolean value, Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under the TAG-prefixed key that isProfanityFilterSet reads, in the same cached
        // preferences file.
        editor.putBoolean(PROFANITY_FILTER, value);
        editor.apply();
    }
}
