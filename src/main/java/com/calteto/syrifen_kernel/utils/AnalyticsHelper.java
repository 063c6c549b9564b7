/*
 * Sends named analytics events to Firebase Analytics and writes them to the Android log. Most
 * public track methods pass a fixed event name either to formEvent, which adds only the user's
 * logged-in state, or to formEventWithId, which adds the station id as well. The banner, video and
 * audio ad methods build their own bundles with the station and item ids. Each event fetches the
 * Firebase instance from the static context held by BaseActivity. Several formEvent methods only
 * write to the log, and the private helpers build small JSONObjects whose contents are picked by
 * value ranges or fixed keys.
 */
package com.calteto.syrifen_kernel.utils;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Helper class to perform all Firebase Event operation
 * Description: Helper class to perform all Firebase Event operation
 */

public class AnalyticsHelper {

  public static final String TOTAL_ACTIVITY_EVENT = "Total Activity";
  public static final String AVERAGE_LISTEN_TIME_EVENT = "Average Listen Time ";
  public static final String ENGAGED_LISTENERS_EVENT = "Engaged Listeners";
  public static final String TOTAL_MESSAGES_EVENT = "Total Messages";
  public static final String POSTED_ON_EVENT = "Posted On";
  public static final String FAVORITE_SHOW_EVENT = "Station Favorite";
  public static final String LOGGED_IN_EVENT = "Logged In";
  public static final String MESSAGES_COUNT = "Messages count";
  public static final String LOGINS_COUNT = "Total logins";
  public static final String FAVORITE_SHOW = "Station favorited";
  public static final String TAG = "Analytics";
  public static final String STATION_FAV = "Station favorited";
  public static final String STATION_ID = "stationId";
  /**
   * Sent as the "version" int in the banner and video bundles.
   */
  private static int CURRENT_VERSION = 3;

  /**
   * @param stationId
   * @return
   * @purpose Loads a json object with a key stationId and stationId value mapped to it.
   */

  private static JSONObject loadJson(final String stationId) {
    // A JSONException here yields an empty object instead of propagating, and every JSON helper in
    // this class does the same.
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(STATION_ID, stationId);
      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  /**
   * @param age
   * @return
   * @purpose Loads a Json with Age key attached
   */
  private static JSONObject loadJsonWithAge(int age) {
    try {
      JSONObject jsonObject = new JSONObject();
      // Maps an age to a bucket label under the single "Age" key, with 0 to 19 as one bucket and
      // five-year steps after it; for example 27 fails the first two ranges and gets "25 - 29",
      // and any age above 59 gets "60+".
      if (age >= 0 && age <= 19) {
        jsonObject.put("Age", "0 - 19");
        return jsonObject;
      } else if (age >= 20 && age <= 24) {
        jsonObject.put("Age", "20 - 24");
        return jsonObject;
      } else if (age >= 25 && age <= 29) {
        jsonObject.put("Age", "25 - 29");
        return jsonObject;
      } else if (age >= 30 && age <= 34) {
        jsonObject.put("Age", "30 - 34");
        return jsonObject;
      } else if (age >= 35 && age <= 39) {
        jsonObject.put("Age", "35 - 39");
        return jsonObject;
      } else if (age >= 40 && age <= 44) {
        jsonObject.put("Age", "40 - 44");
        return jsonObject;
      } else if (age >= 45 && age <= 49) {
        jsonObject.put("Age", "45 - 49");
        return jsonObject;
      } else if (age >= 50 && age <= 54) {
        jsonObject.put("Age", "50 - 54");
        return jsonObject;
      } else if (age >= 55 && age <= 59) {
        jsonObject.put("Age", "55 - 59");
        return jsonObject;
      } else {
        jsonObject.put("Age", "60+");
        return jsonObject;
      }
    } catch (JSONException e) {
    }
    return new JSONObject();

  }

  private static JSONObject reportEventWithTime(String timeSegment) {
    try {
      JSONObject jsonObject = new JSONObject();
      // Stores the given segment unchanged under "Hour"; no bucketing happens here.
      jsonObject.put("Hour", timeSegment);
      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  private static JSONObject loadJsonEvent(final String eventId) {
    try {
      JSONObject jsonObject = new JSONObject();
      // The argument goes under the fixed "Sub Event" key.
      jsonObject.put("Sub Event", eventId);
      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  private static JSONObject loadJsonEventNSubEvent(final String keyId, final String stationId) {
    try {
      JSONObject jsonObject = new JSONObject();
      // Unlike loadJson, the caller supplies the key, so this one helper serves any single-pair
      // payload.
      jsonObject.put(keyId, stationId);
      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  /**
   * @param time
   * @return
   * @purpose Creates a json object and add the key value to segement the time duration of engage event.
   */
  private static JSONObject reportEventWithMin(int time, String event) {
    try {
      JSONObject jsonObject = new JSONObject();
      // Buckets minutes in twenty-minute steps; for example 45 fails the 0 to 19 and 20 to 39
      // tests and lands in "40 - 59", and 120 or more gives "120+".
      if (time >= 0 && time <= 19)
        jsonObject.put("Minutes", "0 - 19");
      else if (time >= 20 && time <= 39)
        jsonObject.put("Minutes", "20 - 39");
      else if (time >= 40 && time <= 59)
        jsonObject.put("Minutes", "40 - 59");
      else if (time >= 60 && time <= 79)
        jsonObject.put("Minutes", "60 - 79");
      else if (time >= 80 && time <= 99)
        jsonObject.put("Minutes", "80 - 99");
      else if (time >= 100 && time <= 119)
        jsonObject.put("Minutes", "100 - 119");
      else
        jsonObject.put("Minutes", "120+");

      // Only the average listen time event gets the extra "Total User" pair; the match is exact,
      // so the event string passed in must include that constant's trailing space.
      if (event.equals(AVERAGE_LISTEN_TIME_EVENT)) {
        jsonObject.put("Total User", "Counts");
      }

      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  public static JSONObject reportEventWithTimeNId(final String id, final int time) {
    try {
      JSONObject jsonObject = new JSONObject();
      // The duration is stored as a number, not a string, beside the station id.
      jsonObject.put(STATION_ID, id);
      jsonObject.put("duration", time);
      return jsonObject;
    } catch (JSONException e) {
    }
    return new JSONObject();
  }

  public static void formEventIdWithForBanner(String station, String event, String bannerID) {
    Bundle bundle = getBundleForBanner(station, bannerID);
    // The Firebase instance is looked up on every call, using BaseActivity's static context.
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
    firebaseAnalytics.logEvent(event, bundle);

  }

  public static void formEventIdWithForAudioAds(String station, String event, String audioAdId) {
    // A null ad id skips the event entirely rather than sending one without an identifier.
    if (audioAdId != null) {
      Bundle bundle = getBundleForAudioAds(station, audioAdId);
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
      firebaseAnalytics.logEvent(event, bundle);
    }
  }

  public static Bundle getBundleForAudioAds(String station, String audioAdID) {
    Bundle bundle = new Bundle();
    bundle.putString(STATION_ID, station);
    // Unlike the banner and video bundles, this one carries no version value.
    bundle.putString("audio_Identifier", audioAdID);
    return bundle;
  }


  public static void formEventIdWithForVideo(String station, String event, String bannerID) {
    Bundle bundle = getBundleForVideo(station, bannerID);
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
    firebaseAnalytics.logEvent(event, bundle);

  }

  public static void formEvent(String event) {
    Bundle bundle = getCommonBundle();
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
    firebaseAnalytics.logEvent(event, bundle);

    // Only the event name reaches the log; the bundle sent to Firebase is not logged here.
    Log.i(TAG, event + " " + event);
  }

  public static void formEventWithId(String event, String stationId) {
    Bundle bundle = getCommonBundleForId(stationId);
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
    firebaseAnalytics.logEvent(event, bundle);

    // The log shows the bundle's toString form, so the station id and logged-in flag sent to
    // Firebase are visible.
    Log.i(TAG, event + " " + bundle.toString());
  }

  public static void formEventWithAge(String event, int age) {
    // From here through formEventTotalLisTime, the events only go to the log and nothing is sent
    // to Firebase.
    Log.i(TAG, (event + "Age: " + age));
  }

  public static void formEventEngUser(String event, String userId) {
    Log.i(TAG, event);
  }

  public static void formEventEngUserSubEvent(String event, String time, String userId) {
    Log.i(TAG, event);
  }

  public static void formEventTotalActvity(String event, String time) {
    Log.i(TAG, event);
  }

  public static void formEventSessStartWithTime(String event, String time) {
    Log.i(TAG, event + " " + time);
  }

  public static void formEventTotalLisTime(String event, int duration) {
    Log.i(TAG, event + " " + duration);
  }

  public static void trackUserLogIn() {
    // The lifecycle events carry only the userLoggedIn flag, read at the moment the event is sent,
    // so its value for log-in and log-out depends on whether the stored user exists at call time.
    formEvent("User_Log_In");
  }

  public static void trackUserSignUp() {
    formEvent("User_Sign_Up");
  }

  public static void trackUserLogOut() {
    formEvent("User_Log_Out");
  }

  public static void trackUserActivate() {
    formEvent("User_Activate");
  }

  public static void trackUserFacebookSignUp() {
    formEvent("User_Facebook_Sign_Up");
  }

  public static void trackUserFacebookSignIn() {
    formEvent("User_Facebook_Sign_In");
  }

  public static void trackStationPlayPause() {
    formEvent("Station_Radio_Stall");
  }

  public static void trackWheelInstagram(String stationId) {
    // The wheel, station, poll, chat and contest events all go through formEventWithId, so each
    // carries the station id and the logged-in flag.
    formEventWithId("Wheel_Open_Instagram", stationId);
  }

  public static void trackWheelFacebook(String stationId) {
    formEventWithId("Wheel_Open_Facebook", stationId);
  }

  public static void trackWheelTwitter(String stationId) {
    formEventWithId("Wheel_Open_Twitter", stationId);
  }

  public static void trackWheelChat(String stationId) {
    formEventWithId("Wheel_Open_Chat", stationId);
  }

  public static void trackWheelBlog(String stationId) {
    formEventWithId("Wheel_Open_Blog", stationId);
  }

  public static void trackWheelNews(String stationId) {
    formEventWithId("Wheel_Open_News", stationId);
  }

  public static void trackWheelFootball(String stationId) {
    formEventWithId("Wheel_Open_Football", stationId);
  }

  public static void trackWheelVideo(String stationId) {
    formEventWithId("Wheel_Open_Video", stationId);
  }

  public static void trackWheelStream(String stationId) {
    formEventWithId("Wheel_Open_Stream", stationId);
  }

  public static void trackWheelTraffic(String stationId) {
    formEventWithId("Wheel_Open_Traffic", stationId);
  }

  public static void trackWheelSchedule(String stationId) {
    formEventWithId("Wheel_Open_Schedule", stationId);
  }

  public static void trackWheelInfo(String stationId) {
    formEventWithId("Wheel_Open_Info", stationId);
  }

  public static void trackWheelPhone(String stationId) {
    formEventWithId("Wheel_Open_Phone", stationId);
  }

  public static void trackWheelPodcast(String stationId) {
    formEventWithId("Wheel_Open_Podcasts", stationId);
  }

  public static void trackWheelRadioChart(String stationId) {
    formEventWithId("Wheel_Open_Radio_Charts", stationId);
  }

  public static void trackWheelWeather(String stationId) {
    formEventWithId("Wheel_Open_Weather", stationId);
  }

  public static void trackStationShowWheel(String stationId) {
    formEventWithId("Station_Show_Wheel", stationId);
  }

  public static void trackStationHideWheel(String stationId) {
    formEventWithId("Station_Hide_Wheel", stationId);
  }

  public static void trackStationStartPlayback(String stationId) {
    formEventWithId("Station_Start_Playback", stationId);
  }

  public static void trackStationStopPlayback(String stationId) {
    formEventWithId("Station_Stop_Playback", stationId);
  }

  public static void trackStationAddToFavorites(String stationId) {
    formEventWithId("Station_Add_to_Favorites", stationId);
  }

  public static void trackStationRemoveFromFavorites(String stationId) {
    formEventWithId("Station_Remove_from_Favorites", stationId);
  }

  public static void trackStationShowShare(String stationId) {
    formEventWithId("Station_Show_Share", stationId);
  }

  public static void trackMainOpenStation(String id, String userGender, String birthDay) {
    // The JSON object is filled but never sent; only the bundle reaches Firebase, and stationId is
    // put into both.
    JSONObject jsonObject = new JSONObject();
    Bundle bundle = new Bundle();
    try {
      jsonObject.put(STATION_ID, id);
      bundle.putString(STATION_ID, id);
      // The birthday and gender keys are added only when non-null, so the bundle holds one to
      // three entries.
      if (birthDay != null) {
        jsonObject.put("userBirthday", birthDay);
        bundle.putString("userBirthday", birthDay);
      }
      if (userGender != null) {
        bundle.putString("userGender", userGender);
        jsonObject.put("userGender", userGender);
      }
      // If a JSONException is thrown while filling, logEvent is skipped, but the log line below is
      // still written.
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.context);
      firebaseAnalytics.logEvent("Main_Open_Station", bundle);
    } catch (JSONException e) {
    }
    Log.i(TAG, "Main - Open Station" + id + " : " + userGender + " : " + birthDay);
  }

  public static void trackMainShowAllStations() {
    formEvent("Main_Show_All_Stations");
  }

  public static void trackMainShowBrowser() {
    formEvent("Main_Show_Browser");
  }

  public static void trackMainShowFavorites() {
    formEvent("Main_Show_Favorites");
  }

  public static void trackPollExpandResults(String stationId) {
    formEventWithId("Poll_Expand_Results", stationId);
  }

  public static void trackPollExpandVoting(String stationId) {
    formEventWithId("Poll_Expand_Voting", stationId);
  }

  public static void trackPollCollapse(String stationId) {
    formEventWithId("Poll_Collapse", stationId);
  }

  public static void trackPollVote(String stationId) {
    formEventWithId("Poll_Vote", stationId);
  }

  public static void trackChatSendMessage(String stationId) {
    formEventWithId("Chat_Send_Message", stationId);
  }

  public static void trackContestExpandResults(String stationId) {
    formEventWithId("Contest_Expand_Results", stationId);
  }

  public static void trackContestExpandVoting(String stationId) {
    formEventWithId("Contest_Expand_Voting", stationId);
  }

  public static void trackContestCollapse(String stationId) {
    formEventWithId("Contest_Collapse", stationId);
  }

  public static void trackContestVote(String stationId) {
    formEventWithId("Contest_Vote", stationId);
  }

  //banner Events
  public static void bannerClick(String station, String s) {
    // Banner click and view share one bundle layout and differ only in event name.
    formEventIdWithForBanner(station, "Banner_Click", s);

  }

  public static void bannerDisplay(String station, String s) {
    formEventIdWithForBanner(station, "Banner_View", s);
  }

  public static void videoDisplay(String station, String s) {
    // Video view and click likewise share one bundle and differ only in event name.
    formEventIdWithForVideo(station, "Video_View", s);
  }

  public static void videoClick(String station, String s) {
    formEventIdWithForVideo(station, "Video_Click", s);
  }

  public static Bundle getBundleForBanner(String station, String s) {
    Bundle bundle = new Bundle();
    bundle.putString(STATION_ID, station);
    bundle.putString("bannerIdentifier", s);
    // Banner and video bundles get the version value but not the logged-in flag that the common
    // bundles add.
    bundle.putInt("version", CURRENT_VERSION);
    return bundle;
  }

  public static Bundle getBundleForVideo(String station, String s) {
    Bundle bundle = new Bundle();
    bundle.putString(STATION_ID, station);
    bundle.putString("VideoIdentifier", s);
    bundle.putInt("version", CURRENT_VERSION);
    return bundle;
  }

  public static Bundle getCommonBundle() {
    Bundle bundle = new Bundle();
    // The flag is sent as the string "true" or "false", since String.valueOf converts the boolean.
    bundle.putString("userLoggedIn", String.valueOf(RealmManager.realmManager().isUserLoggedIn()));
    return bundle;
  }

  public static Bundle getCommonBundleForId(String station) {
    Bundle bundle = new Bundle();
    bundle.putString("userLoggedIn", String.valueOf(RealmManager.realmManager().isUserLoggedIn()));
    bundle.putString(STATION_ID, station);
    return bundle;
  }


  /**
   * Produces the same keys as getCommonBundleForId.
   */
  public static Bundle getCommonDataForBanners(String station) {
    Bundle bundle = new Bundle();
    bundle.putString("userLoggedIn", String.valueOf(RealmManager.realmManager().isUserLoggedIn()));
    bundle.putString(STATION_ID, station);
    return bundle;
  }

  public static Bundle getCommonBundleForIdTime(String station, int duration) {
    Bundle bundle = new Bundle();
    bundle.putString("userLoggedIn", String.valueOf(RealmManager.realmManager().isUserLoggedIn()));
    bundle.putString(STATION_ID, station);
    // Duration is added as an int; for station "x" and 30 the bundle holds userLoggedIn, stationId
    // "x" and duration 30.
    bundle.putInt("duration", duration);
    return bundle;
  }
}
