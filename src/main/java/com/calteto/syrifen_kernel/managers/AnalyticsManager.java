/*
 * Records listening sessions for a station both locally and in Firebase Analytics. Playback
 * actions are stored as LocalAudioEvent rows through RealmManager (start, pause, resume, end).
 * recordSessionOrAddEvent decides after a pause whether to resume or to close the session, and
 * calculateTimeAndLogEvent replays a station's stored events to compute the seconds played.
 * Session-start and listening-time events are sent only after the FCM token request succeeds,
 * carrying the token and the stored user's gender, age and username. recordListeningTime and the
 * expiry branch of recordSessionOrAddEvent delete a station's events right after closing its
 * session.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.syrifen_kernel.model.LocalAudioEvent;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes;
import com.calteto.syrifen_kernel.radio_service.AudioEventType;
import com.calteto.syrifen_kernel.utils.EventReason;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.Years;

public class AnalyticsManager {
    /**
     * Schema number sent as "version" in the session-start and listening-time bundles.
     */
    private static int CURRENT_VERSION = 3;

    private static final String TAG = "AnalyticsManager";
    private RealmManager realmManager;

    /**
     * Static and reassigned by every constructor call. logSubEvent and the token callbacks read
     * it, so an instance must have been constructed before any of them runs.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    private Context context;

    public AnalyticsManager(Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        realmManager = RealmManager.realmManager();
    }

    public void logSessionStarted(String stationId, String stationGroup) {
        // Captured at call time, so reportedAt and the stored start record carry the moment of the
        // call, not the later moment when the token callback runs.
        Date date = new Date();
        Bundle bundle = new Bundle();

        // Only a success listener is attached, so when the token request fails nothing is sent to
        // analytics and no start record is saved.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
            Log.d(TAG, "retrieve token successful");
            // split token
            String token1 = s.substring(0, Math.min(s.length(), 100));
            // The token is split at 100 characters across two parameters. A 163-character token
            // gives 100 and 63 characters, while an 80-character token puts all 80 in fcmToken_1
            // and leaves fcmToken_2 empty.
            String token2 = s.substring(token1.length());

            bundle.putString("fcmToken_1", token1);
            bundle.putString("fcmToken_2", token2);

            bundle.putInt("version", CURRENT_VERSION);
            bundle.putString("reportedAt", getISODate(date));
            bundle.putString("stationId", stationId);
            bundle.putBoolean("userLoggedIn", realmManager.isUserLoggedIn());
            bundle.putString("stationGroup", stationGroup);

            // User fields are added only when a stored user with attributes exists. Age is the
            // count of whole years between the birthday and today, so a birthday one day short of
            // 30 years yields 29.
            if (realmManager.getUser() != null && realmManager.getUser().getAttributes() != null) {
                ApiResponseActivateAttributes apiResponseActivateAttributes = realmManager.getUser().getAttributes();
                Years age = Years.yearsBetween(new LocalDate(apiResponseActivateAttributes.getBirthday()), new LocalDate());
                bundle.putString("gender", apiResponseActivateAttributes.getGender());
                bundle.putInt("age", age.getYears());
                bundle.putString("userName", apiResponseActivateAttributes.getUsername());
            }

            mFirebaseAnalytics.logEvent("app_session_started", bundle);

            // The local start record is saved only here, after the analytics event was sent, and
            // it uses the call-time date.
            addEvent(AudioEventType.start, stationId, date);
        });

    }

    /**
     * Sends the same app_session_started event as logSessionStarted but saves no local start
     * record, so the station's stored events are left as they are.
     */
    public void logSessionStartedRestart(String stationId, String stationGroup) {
        Date date = new Date();
        Bundle bundle = new Bundle();

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
            Log.d(TAG, "retrieve token successful");
            // split token
            String token1 = s.substring(0, Math.min(s.length(), 100));
            String token2 = s.substring(token1.length());

            bundle.putString("fcmToken_1", token1);
            bundle.putString("fcmToken_2", token2);

            bundle.putInt("version", CURRENT_VERSION);
            bundle.putString("reportedAt", getISODate(date));
            bundle.putString("stationId", stationId);
            bundle.putBoolean("userLoggedIn", realmManager.isUserLoggedIn());
            bundle.putString("stationGroup", stationGroup);

            if (realmManager.getUser() != null && realmManager.getUser().getAttributes() != null) {
                ApiResponseActivateAttributes apiResponseActivateAttributes = realmManager.getUser().getAttributes();
                Years age = Years.yearsBetween(new LocalDate(apiResponseActivateAttributes.getBirthday()), new LocalDate());
                bundle.putString("gender", apiResponseActivateAttributes.getGender());
                bundle.putInt("age", age.getYears());
                bundle.putString("userName", apiResponseActivateAttributes.getUsername());
            }

            mFirebaseAnalytics.logEvent("app_session_started", bundle);
        });

    }

    /**
     * Sends listening_time_for_session. When called from calculateTimeAndLogEvent, eventId and
     * reportedAt come from the session's start record, not from the current time.
     */
    public void logListeningTime(int listeningTime, String stationId, String stationGroup, long eventId, String reportedAt) {
        Bundle bundle = new Bundle();

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
            // split token
            String token1 = s.substring(0, Math.min(s.length(), 100));
            String token2 = s.substring(token1.length());

            bundle.putString("fcmToken_1", token1);
            bundle.putString("fcmToken_2", token2);
            bundle.putLong("id", eventId);
            bundle.putInt("version", CURRENT_VERSION);
            bundle.putString("reportedAt", reportedAt);
            bundle.putInt("listeningTime", listeningTime);
            bundle.putString("stationId", stationId);
            bundle.putBoolean("userLoggedIn", realmManager.isUserLoggedIn());
            bundle.putString("stationGroup", stationGroup);

            if (realmManager.getUser() != null && realmManager.getUser().getAttributes() != null) {
                ApiResponseActivateAttributes apiResponseActivateAttributes = realmManager.getUser().getAttributes();
                Years age = Years.yearsBetween(new LocalDate(apiResponseActivateAttributes.getBirthday()), new LocalDate());
                bundle.putString("gender", apiResponseActivateAttributes.getGender());
                bundle.putInt("age", age.getYears());
                bundle.putString("userName", apiResponseActivateAttributes.getUsername());
            }

            mFirebaseAnalytics.logEvent("listening_time_for_session", bundle);
        });

    }

    // If paused for > 30 minutes, end the previous session and start a new one; otherwise record a resume
    public void recordSessionOrAddEvent(String stationId, String stationGroup, boolean newSession) {
        // Nothing happens for a null station, when no event is stored, or when the last event is
        // anything other than a pause; a playing session is left untouched.
        if (stationId != null) {
            LocalAudioEvent lastAudioEvent = realmManager.getLastAudioEventByStationId(stationId);
            if (lastAudioEvent != null && lastAudioEvent.getEventType() != null && lastAudioEvent.getEventType() == AudioEventType.pause) {
                // Whole minutes since the pause, truncated. 30 minutes 59 seconds gives 30, which
                // still counts as a resume; 31 minutes or more closes the session.
                int value = new Period(new DateTime(lastAudioEvent.getTimestamp()), new DateTime()).toStandardMinutes().getMinutes();

                if (value > 30) {
                    // end the prev. session
                    calculateTimeAndLogEvent(stationId, stationGroup, EventReason.EXPIRED_AFTER_PAUSE);
                    // The old session's records are removed after its time is reported, so the
                    // start record saved next begins a fresh list.
                    realmManager.deleteEventsByStationId(stationId);

                    // start a new session
                    if (newSession) {
                        // With newSession, a start event is sent to analytics and the start record
                        // is saved once the token arrives; otherwise only the local start record
                        // is saved, immediately.
                        logSessionStarted(stationId, stationGroup);
                    } else {
                        addEvent(AudioEventType.start, stationId, new Date());
                    }
                } else {
                    // Resume
                    addEvent(AudioEventType.resume, stationId, new Date());
                }
            }
        }
    }

    /**
     * Closes a station's session. It saves an end record with the reason, replays all stored
     * records to total the paused seconds, and sends one sub-event per record, then the net
     * listening time. Played time is (end − start) − paused: with start at 0 s, pause at 60 s,
     * resume at 90 s and end at 200 s, it reports 200 − 30 = 170.
     */
    public void calculateTimeAndLogEvent(String stationId, String stationGroup, EventReason
            theEventReason) {

        Date date = new Date();
        addEventWithReason(AudioEventType.end, stationId, date, theEventReason);

        // Used for timing only when the list holds no start record; otherwise the last start
        // record found in the loop replaces it.
        LocalAudioEvent startEvent = new LocalAudioEvent();
        List<LocalAudioEvent> localAudioEvents = realmManager.getEventsByStationId(stationId);

        DateTime startPause = new DateTime();
        int nbSecondsOnPause = 0;
        int nbSecondsPlayed = 0;
        long eventId = 0;
        for (int i = 0; i < localAudioEvents.size(); i++) {
            LocalAudioEvent localAudioEvent = localAudioEvents.get(i);

            if (localAudioEvent != null && localAudioEvent.getEventType() != null) {
                switch (localAudioEvent.getEventType()) {
                    case start:
                        startEvent = localAudioEvent;
                        // The session id is the start timestamp in epoch seconds, so 12,345,678 ms
                        // gives 12,345. Sub-events read before any start record carry 0.
                        eventId = new DateTime(localAudioEvent.getTimestamp()).getMillis() / 1000L;
                        break;
                    case pause:
                        startPause = new DateTime(localAudioEvent.getTimestamp());
                        // If last event is pause
                        if (i == localAudioEvents.size() - 2) {
                            // A pause at index size − 2 is treated as still open, so its span runs
                            // to the end time date. A pause at 60 s with date at 100 s adds 40
                            // paused seconds.
                            nbSecondsPlayed = new Period(startPause, new DateTime(date)).toStandardSeconds().getSeconds();
                            nbSecondsOnPause += nbSecondsPlayed;
                        }
                        break;
                    case resume:
                        // A resume closes the span opened by the latest pause. nbSecondsPlayed
                        // only carries that span until it is added to the paused total.
                        nbSecondsPlayed = new Period(startPause, new DateTime(localAudioEvent.getTimestamp())).toStandardSeconds().getSeconds();
                        nbSecondsOnPause += nbSecondsPlayed;
                        break;
                    default:
                        break;
                }

                // Each record that is non-null and has a type is sent as a sub-event, tagged with
                // the eventId known at that point in the loop.
                logSubEvent(localAudioEvent, eventId);
            }
        }

        // Total seconds from the start record to the end time, including pauses, which are
        // subtracted below.
        int nbSeconds = new Period(new DateTime(startEvent.getTimestamp()), new DateTime(date)).toStandardSeconds().getSeconds();

        // reportedAt is the session's start time, not the time of reporting.
        logListeningTime(nbSeconds - nbSecondsOnPause, stationId, stationGroup, eventId, getISODate(startEvent.getTimestamp()));
    }

    public void addEvent(AudioEventType audioEventType, String stationId, Date date) {
        // The id is the high 64 bits of a random UUID, so ids carry no ordering.
        LocalAudioEvent localAudioEvent = new LocalAudioEvent(UUID.randomUUID().getMostSignificantBits(), stationId, audioEventType, date);

        realmManager.saveAudioEvent(localAudioEvent);
        Log.e(TAG, "eventLogged: " + audioEventType);
    }

    public void addEventWithReason(AudioEventType audioEventType, String stationId, Date date, EventReason eventReason) {
        LocalAudioEvent localAudioEvent = new LocalAudioEvent(UUID.randomUUID().getMostSignificantBits(), stationId, audioEventType, date, eventReason);

        realmManager.saveAudioEvent(localAudioEvent);
        Log.e(TAG, "eventLogged: " + audioEventType);
    }

    /**
     * Sends one listening_session_sub_event. The reason is added only for end and pause records.
     */
    private void logSubEvent(LocalAudioEvent localAudioEvent, long eventId) {
        Bundle bundle = new Bundle();

        bundle.putLong("eventId", eventId);
        bundle.putString("type", localAudioEvent.getEventType().name());
        bundle.putString("date", getISODate(localAudioEvent.getTimestamp()));

        if (localAudioEvent.getEventType() == AudioEventType.end || localAudioEvent.getEventType() == AudioEventType.pause) {
            bundle.putString("reason", localAudioEvent.getReason().name());
        }

        mFirebaseAnalytics.logEvent("listening_session_sub_event", bundle);
    }

    private String getISODate(Date date) {
        // Formats with Joda's ISO chronology in the default time zone, and the text includes the
        // zone offset.
        return new DateTime(date).toDateTimeISO().toString();
    }

    /**
     * Closes the session first and then deletes the station's records. Deleting first would leave
     * only the new end record to replay.
     */
    public void recordListeningTime(String stationId, String stationGroup, EventReason eventReason) {
        calculateTimeAndLogEvent(stationId, stationGroup, eventReason);
        realmManager.deleteEventsByStationId(stationId);
    }
}
