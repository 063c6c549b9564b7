/*
 * Robolectric tests that drive the event screens with taps, starting from the app's launch and
 * checking the results against the data the BackendServer serves. setUp prepares a fresh app,
 * refuses the radio binding and moves the device into UTC; tearDown puts the zone and the spinner
 * property back. The helpers chain together: browse opens the home screen's Browse tab and a
 * genre, day taps a day of the week strip, and row waits for a laid-out row. remind fills in and
 * confirms whichever reminder dialog was shown last. Each test then checks Realm, the alarm and
 * notification shadows, and the shown views.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.idle;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.shownDialogText;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signIn;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signedIn;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.google.android.material.tabs.TabLayout;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The event jobs from the app's start on the backend stand-in: a genre's events by day, an
 * event's details with follow, a reminder with its alarm and notification, and the followed
 * shows of the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The state of the shared server, which signedIn needs so that it can sign in with one of the
     * server's accounts.
     */
    private final BackendState backend = BackendServer.get().state();
    private Application app;
    /**
     * The default zone as it was before setUp, so tearDown can restore it and later tests in the
     * same JVM do not run in UTC.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Playback is left out here: binding the radio service is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        // The device keeps the stand-in's zone (UTC), so today's midnight news has passed.
        zone = TimeZone.getDefault();
        // WeekFragment.dayAt and the reminder times are computed in the default zone, so the
        // expected noon and 19:00 starts in these tests hold only in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A spinner tells its listener of a selection when it lays the selection out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The user taps: in touch mode a removed screen hands its focus to no field.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // The property is global to the JVM and would otherwise carry over into other test
        // classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The home screen's Browse tab lists the week's genres; one opens its events of today. */
    private static BrowseEventsActivity browse(MainActivity home, String genre) {
        // Clearing the earlier starts means the activity that follow picks up afterwards is the
        // one started by the genre tap, not one left over from the launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their upper-case label; if none matches, nothing is selected and
            // the wait below never succeeds.
            if ("BROWSE".equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The genre list is filled after the tab is shown, so the wait lasts until the list exists
        // and has rows.
        runUntil(() -> home.findViewById(R.id.browse_list) != null && ((ListView) home.findViewById(R.id.browse_list)).getCount() > 0);
        ListView genres = home.findViewById(R.id.browse_list);
        for (int i = 0; i < genres.getCount(); i++) {
            // The view is null and the id equals the position; every row whose item equals the
            // genre name gets clicked.
            if (genre.equals(genres.getItemAtPosition(i))) genres.performItemClick(null, i, i);
        }
        BrowseEventsActivity browse = follow(BrowseEventsActivity.class);
        // The progress view is hidden once the day's events have loaded, so it marks when the list
        // can be read.
        runUntil(() -> browse.findViewById(R.id.events_progress).getVisibility() == View.GONE);
        return browse;
    }

    /** Taps a day of the week strip and waits for its events. */
    private static RecyclerView day(BrowseEventsActivity browse, int position) {
        ((LinearLayout) browse.findViewById(R.id.week_days)).getChildAt(position).performClick();
        runUntil(() -> browse.findViewById(R.id.events_progress).getVisibility() == View.GONE);
        return browse.findViewById(R.id.events_recycler);
    }

    /**
     * Rock Block airs on Mondays, Wednesdays and Fridays. Going through dayAt maps a strip
     * position to the same calendar day the strip shows; for example, if position 1 is a
     * Wednesday, rockAirs(1) is true.
     */
    private static boolean rockAirs(int position) {
        int weekday = WeekFragment.dayAt(position).get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.MONDAY || weekday == Calendar.WEDNESDAY || weekday == Calendar.FRIDAY;
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only after the list lays the row out, so the wait comes before
        // reading it.
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The reminder dialog: the advance (0 none, 5, 15, 60 minutes) and once or weekly, then Set. */
    private static void remind(int advancePosition, int frequencyPosition) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog finish showing, so its spinners have their adapters before anything is
        // selected.
        idle();
        ((Spinner) dialog.findViewById(R.id.time_spinner)).setSelection(advancePosition);
        ((Spinner) dialog.findViewById(R.id.frequency_spinner)).setSelection(frequencyPosition);
        // With the real spinner selection turned on in setUp, the listener is told of the
        // selection only when layout runs, so some time must pass before Set reads the chosen
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.findViewById(R.id.set).performClick();
        // Runs the work queued by Set, such as saving the reminder and scheduling its alarm,
        // before the caller checks them.
        idle();
    }

    @Test
    public void aGenreListsTheEventsOfTheChosenDayAndAnEmptyDaySaysSo() {
        launch();
        BrowseEventsActivity browse = browse(follow(MainActivity.class), "rock");
        // Covers every day of the strip: a day on which rock airs has exactly one row, and any
        // other day shows the empty view instead of rows.
        for (int position = 0; position < WeekFragment.DAYS; position++) {
            RecyclerView events = day(browse, position);
            boolean airs = rockAirs(position);
            assertEquals(airs ? 1 : 0, events.getAdapter().getItemCount());
            assertEquals(airs ? View.GONE : View.VISIBLE, browse.findViewById(R.id.events_empty).getVisibility());
            if (airs) assertEquals("Rock Block", text(row(events, 0), R.id.event_title));
        }
    }

    @Test
    public void anEventsDetailsAreFollowedAndUnfollowedAndAPastOneTakesNoReminder() {
        // Row 0 of the news genre is Midnight News, event 305 on station kstorm.
        BrowseEventsActivity browse = browse(signedIn(backend, "12015550171", MainActivity.class), "news");
        row(browse.findViewById(R.id.events_recycler), 0).performClick();
        idle();
        View details = browse.findViewById(R.id.fragment_container);
        assertEquals("Midnight News", text(details, R.id.event_name));
        assertEquals("The day's news.", text(details, R.id.event_description));
        assertEquals("NEWS", text(details, R.id.event_tags));
        assertEquals("Ray Dunn", text(details, R.id.event_hosts));

        tap(browse, R.id.button_follow);
        assertEquals(app.getString(R.string.stop_following), text(details, R.id.button_follow));
        // Following stores a record keyed by the event id that carries the event's station.
        assertEquals("kstorm", RealmManager.realmManager().getEventFollowing(305).getStationId());
        tap(browse, R.id.button_follow);
        assertEquals(app.getString(R.string.follow_show), text(details, R.id.button_follow));
        // Unfollowing deletes that record, so the lookup returns null.
        assertNull(RealmManager.realmManager().getEventFollowing(305));

        // The dialog count is taken first because a passed event gets a toast and no dialog; an
        // unchanged count shows that no reminder dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(browse, R.id.button_set_alert);
        assertEquals("Event already passed.", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aReminderSetsAnAlarmThatPostsItsNotificationAndDeletingItCancelsTheAlarm() {
        // Lets the app schedule an exact alarm, whose trigger time is checked below.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        launch();
        BrowseEventsActivity browse = browse(follow(MainActivity.class), "rock");
        // Searching starts past the first day, so the chosen rock day's noon start lies ahead of
        // the clock and the reminder is not refused as passed.
        int position = 1;
        while (!rockAirs(position)) position++;
        row(day(browse, position), 0).performClick();
        idle();

        tap(browse, R.id.button_set_alert);
        // Advance 60 minutes, repeating weekly.
        remind(3, 1);
        EventReminder reminder = RealmManager.realmManager().getAllEventReminders().get(0);
        GregorianCalendar start = WeekFragment.dayAt(position);
        start.set(Calendar.HOUR_OF_DAY, 12);
        // Example: the event starts at 12:00 UTC on that day, so the reminder falls 3,600,000 ms
        // earlier, at 11:00.
        assertEquals(start.getTimeInMillis() - 60 * 60_000, reminder.getTime());
        assertTrue(reminder.isRepeating());
        assertEquals(reminder.getTime(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        tap(browse, R.id.button_set_alert);
        // An advance of "none" deletes the reminder and cancels its alarm instead of saving
        // anything.
        remind(0, 0);
        assertTrue(RealmManager.realmManager().getAllEventReminders().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        tap(browse, R.id.button_set_alert);
        // 5 minutes ahead, once; firing that alarm by hand must post the notification.
        remind(1, 0);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Rock Block starts soon.", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Storm FM", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theFollowedShowsListEachFollowedEventWhoseBellSetsAReminder() {
        // This account follows three shows. The wait for kbolt ensures its station is stored
        // before the list is read.
        MainActivity home = signIn(backend, "12015550101", MainActivity.class);
        runUntil(() -> RealmManager.realmManager().getStationById("kbolt") != null);
        tap(home, R.id.follow_menu_item);
        RecyclerView shows = home.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        // Rows arrive after the list is shown, so the wait lasts until all three are present.
        runUntil(() -> shows.getAdapter().getItemCount() == 3);
        assertEquals("The Morning Bolt", text(row(shows, 0), R.id.event_title));
        assertEquals("Rock Block", text(row(shows, 1), R.id.event_title));
        // The special airs once: its only start is the coming one.
        View special = row(shows, 2);
        assertEquals("Summer Concert Special", text(special, R.id.event_title));
        assertEquals("Thunderbolt 101.5", text(special, R.id.event_station));

        special.findViewById(R.id.event_bell).performClick();
        idle();
        // Advance of 15 minutes, once.
        remind(2, 0);
        EventReminder reminder = RealmManager.realmManager().getAllEventReminders().get(0);
        assertEquals("304", reminder.getEventId());
        assertEquals("kbolt", reminder.getStationId());
        // The row is looked up again on each poll because it is rebound with the active bell after
        // the reminder is saved.
        runUntil(() -> shadowOf(((ImageView) row(shows, 2).findViewById(R.id.event_bell)).getDrawable()).getCreatedFromResId() == R.drawable.bell_active);

        row(shows, 2).performClick();
        idle();
        View details = home.findViewById(R.id.fragment_container);
        // Only the start of the time text is fixed: 19:00 in UTC.
        assertTrue(text(details, R.id.event_time).startsWith("19:00 - "));
        assertEquals("CONCERT", text(details, R.id.event_tags));
        // The hosts are joined by two spaces.
        assertEquals("DJ Mike  DJ Lena", text(details, R.id.event_hosts));
        home.onBackPressed();
        // Going back re-creates the list fragment, so its RecyclerView is looked up afresh and may
        // have no adapter at first.
        RecyclerView again = home.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        runUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
    }

    @Test
    public void signedOutTheFollowItemOffersSignIn() {
        launch();
        Activity home = follow(MainActivity.class);
        tap(home, R.id.follow_menu_item);
        // The item shows this sign-in text in a dialog instead of opening the followed shows.
        assertEquals(app.getString(R.string.sign_in_to_shows_following), shownDialogText());
    }
}
