/*
 * Drives RadioService through a bound Messenger with PLAY, PAUSE and RESUME commands. It checks
 * the audio events RealmManager stores per station while a session is open, and the analytics
 * events logged once that session is reported. A session ends on a station change, on service
 * destroy, or after a long pause; its stored events are then removed and logged as sub-events
 * sharing the session id. Time is moved with Joda's DateTimeUtils offset, which tearDown resets.
 */
package com.calteto.syrifen_kernel.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.calteto.syrifen_kernel.AppTestSupport;
import com.calteto.syrifen_kernel.model.LocalAudioEvent;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.RadioInteractorActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrifen.backend.BackendServer;
import com.syrifen.syrifen.BuildConfig;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listening sessions as RadioService drives AnalyticsManager: the audio events kept in Realm per
 * station, and the session, sub-event and listening-time events the analytics stand-in receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /**
     * One minute in milliseconds, used to set the Joda clock offset.
     */
    private static final long MINUTE = 60_000L;

    private Application app;
    private ServiceController<RadioService> controller;
    private Messenger messenger;

    @Before
    public void setUp() {
        app = AppTestSupport.freshApp();
        Intent bind = new Intent(app, RadioService.class);
        controller = Robolectric.buildService(RadioService.class, bind).create();
        // The Messenger wraps the binder from onBind, so commands reach the service's handler the
        // way a bound client's messages would.
        messenger = new Messenger(controller.get().onBind(bind));
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        // The controller is null when a test has already destroyed the service itself, so it is
        // not destroyed twice.
        if (controller != null) controller.destroy();
    }

    @Test
    public void aSessionIsKeptThroughPauseAndResumeAndReportedOnStationChangeAndClose() throws Exception {
        send(RadioCommands.PLAY, station("kbolt"));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        send(RadioCommands.PAUSE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);
        send(RadioCommands.RESUME, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_RESUME);
        // While the session is open, each command leaves one stored event for the station, in
        // order.
        assertEquals("[start, pause, resume]", types(RealmManager.realmManager().getEventsByStationId("kbolt")));

        send(RadioCommands.PLAY, station("kstorm"));
        // Playing another station closes the kbolt session. Its listening_time_for_session event
        // is logged, and the next line checks that its stored events are gone.
        Bundle kbolt = awaitEvent("listening_time_for_session", "kbolt");
        assertTrue(RealmManager.realmManager().getEventsByStationId("kbolt").isEmpty());
        assertEquals("[start, pause MAIN_PAUSE_BUTTON, resume, end CHANGED_STATION]", subEvents(kbolt.getLong("id")));
        assertEquals(BuildConfig.stationGroup, kbolt.getString("stationGroup"));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The token is split across two parameters. Only their concatenation has to equal the full
        // messaging token.
        assertEquals(token, kbolt.getString("fcmToken_1") + kbolt.getString("fcmToken_2"));
        awaitEvent("app_session_started", "kstorm");

        // Destroying the service ends the open kstorm session with APP_WAS_CLOSED. Nulling the
        // controller stops tearDown from destroying it again.
        controller.destroy();
        controller = null;
        assertEquals("[start, end APP_WAS_CLOSED]", subEvents(awaitEvent("listening_time_for_session", "kstorm").getLong("id")));
    }

    @Test
    public void aPauseOfMoreThanThirtyMinutesClosesTheSession() throws Exception {
        send(RadioCommands.PLAY, station("kbolt"));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        send(RadioCommands.PAUSE, null);
        // setCurrentMillisOffset replaces the offset rather than adding to it. The Joda clock
        // reads 30 minutes ahead here and 31 minutes ahead later. A resume at 30 minutes stays in
        // the open session, while the one at 31 minutes ends it.
        DateTimeUtils.setCurrentMillisOffset(30 * MINUTE);
        send(RadioCommands.RESUME, null);
        assertEquals("[start, pause, resume]", types(RealmManager.realmManager().getEventsByStationId("kbolt")));
        // The listener pauses again after the resume: the events are ordered by their time.
        long resumed = RealmManager.realmManager().getLastAudioEventByStationId("kbolt").getTimestamp().getTime();
        // Waits until the system clock passes the stored resume time, so the second pause gets a
        // strictly later timestamp and sorts after the resume.
        AppTestSupport.runUntil(() -> System.currentTimeMillis() > resumed);

        // The second pause is the one the 31-minute resume measures against, so it appears in the
        // reported session before its end.
        send(RadioCommands.PAUSE, null);
        DateTimeUtils.setCurrentMillisOffset(31 * MINUTE);
        send(RadioCommands.RESUME, null);
        assertEquals("[start, pause MAIN_PAUSE_BUTTON, resume, pause MAIN_PAUSE_BUTTON, end EXPIRED_AFTER_PAUSE]",
                subEvents(awaitEvent("listening_time_for_session", "kbolt").getLong("id")));
        // The resumed listening is a new session.
        assertEquals("[start]", types(RealmManager.realmManager().getEventsByStationId("kbolt")));
    }

    private List<FirebaseAnalytics.Event> events() {
        // Read afresh on each call, so a poll in awaitEvent sees events logged after the wait
        // began.
        return FirebaseAnalytics.getInstance(app).getLoggedEvents();
    }

    /** The first event of that name for the station, once it has been logged. */
    private Bundle awaitEvent(String name, String stationId) {
        // runUntil only reports when the condition holds, so the event is looked up once more to
        // return its parameters.
        AppTestSupport.runUntil(() -> find(name, stationId) != null);
        return find(name, stationId);
    }

    private Bundle find(String name, String stationId) {
        for (FirebaseAnalytics.Event event : events()) {
            // Calling equals on the stationId argument keeps events that carry no stationId from
            // throwing; they simply do not match.
            if (event.name.equals(name) && stationId.equals(event.params.getString("stationId"))) return event.params;
        }
        return null;
    }

    /**
     * The sub-events of the last session reported with that id (the start second, which two
     * sessions can share), in order, with the reason of pauses and ends.
     */
    private String subEvents(long sessionId) {
        // Sub-events with the id are grouped, and every end closes a group and starts a new one.
        // For example, [start, end] followed by [start, pause, end] under one id returns the
        // second group. If no end was seen, last stays null and the method returns the string
        // "null".
        List<String> session = new ArrayList<>();
        List<String> last = null;
        for (FirebaseAnalytics.Event event : events()) {
            if (event.name.equals("listening_session_sub_event") && event.params.getLong("eventId") == sessionId) {
                String reason = event.params.getString("reason");
                // A sub-event without a reason contributes its type alone, such as "start". One
                // with a reason appends it after a space, such as "end CHANGED_STATION".
                session.add(event.params.getString("type") + (reason == null ? "" : " " + reason));
                if (event.params.getString("type").equals("end")) {
                    last = session;
                    session = new ArrayList<>();
                }
            }
        }
        return String.valueOf(last);
    }

    /**
     * Lists the enum names in the order the stored events come back, such as [start, pause,
     * resume].
     */
    private static String types(List<LocalAudioEvent> events) {
        List<String> list = new ArrayList<>();
        for (LocalAudioEvent event : events) list.add(event.getEventType().name());
        return list.toString();
    }

    private Map<String, String> station(String id) {
        Map<String, String> station = new HashMap<>();
        // Each station id gets its own stream path under the stream base URL, so two stations play
        // different streams.
        station.put(RadioService.STATION_URL, System.getProperty(BackendServer.STREAM_PROPERTY) + "/" + id);
        station.put(RadioService.STATION_NAME, id);
        station.put(RadioService.STATION_SCHOOL, "Thunderbolt Radio");
        // The string BackendServer.start() returns is used as the base URL for the logo.
        station.put(RadioService.STATION_LOGO, BackendServer.start() + "/art/logo-" + id + ".png");
        station.put(RadioService.STATION_ID, id);
        station.put(RadioService.STATION_GROUP, BuildConfig.stationGroup);
        return station;
    }

    private void send(RadioCommands command, Object obj) throws Exception {
        // Clearing the recorded broadcasts first means await matches only broadcasts that followed
        // this command.
        shadowOf(app).clearBroadcastIntents();
        // The command's ordinal is the message's what field, and obj carries the station map, or
        // null for commands that need none.
        messenger.send(Message.obtain(null, command.ordinal(), 0, 0, obj));
        // Idling the main looper makes the service's handler process the message before send
        // returns.
        ShadowLooper.idleMainLooper();
    }

    private void await(String action) {
        AppTestSupport.runUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
    }
}
