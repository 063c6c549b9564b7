/*
 * Robolectric tests of push registration and delivery. Each test starts from freshApp with the
 * tutorial done and notifications allowed, so the launch goes straight home. Two tests check
 * BackendServer's pushSubscriptions after the home screen or Now Playing opens, and find an entry
 * by the device token through registration. The third test gives MyFirebaseMessagingService a
 * message intent and follows the notification's tap through LoadingActivity and MainActivity to
 * the final VIEW intent.
 */
package com.calteto.syrifen_kernel;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.syrifen.backend.BackendServer;
import com.syrifen.syrifen.BuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push: the device's token registered with the backend stand-in once, and a push message shown as
 * a notification whose tap opens the app on its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        // Marks the tutorial done so the launch goes past it.
        PreferencesManager.setCompletedTutorial(app);
        // The user has allowed notifications, so the screens ask no more.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void theHomeScreenRegistersTheTokenForTheStationGroupOnce() {
        setSingleStation(true);
        // Playback is left out here: the home screen's bind is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        startToHome();
        // The preference flag marks the end of registration; the subscription is read only after
        // it is set.
        runUntil(() -> PreferencesManager.isGlobalNotificationApiImplemented(app));
        // getResult is read without waiting, so the token task must already be complete at this
        // point.
        JsonObject registered = registration(FirebaseMessaging.getInstance().getToken().getResult());
        assertEquals(BuildConfig.stationGroup, registered.get("stationGroup").getAsString());
        assertEquals("kbolt", registered.get("stationId").getAsString());

        // A second start sends nothing: a new registration would replace the stored one.
        startToHome();
        // A time-only condition turns runUntil into a one-second pause that still drives the
        // looper, giving a second registration time to arrive.
        long end = System.currentTimeMillis() + 1000;
        runUntil(() -> System.currentTimeMillis() > end);
        // assertSame rather than assertEquals: finding the very same object shows the stored entry
        // for the token was not replaced.
        assertSame(registered, registration(registered.get("token").getAsString()));
    }

    @Test
    public void nowPlayingRegistersTheTokenForItsStation() {
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        // As on a phone, the messaging service has the token before Now Playing opens.
        FirebaseMessaging.getInstance().getToken();
        shadowOf(Looper.getMainLooper()).idle();
        launch();
        MainActivity home = follow(MainActivity.class);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits for the first row to be bound, because the click needs its view holder.
        runUntil(() -> {
            RecyclerView list = tabs.getView().findViewById(R.id.recyclerView);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) tabs.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        NowPlayingActivity playing = follow(NowPlayingActivity.class);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        runUntil(() -> BackendServer.get().state().pushSubscriptions().stream()
                .anyMatch(s -> s.get("token").getAsString().equals(token)));
        // The station in the screen's intent must be the one the subscription names.
        assertEquals(playing.getIntent().getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"),
                registration(token).get("stationId").getAsString());
    }

    @Test
    public void aPushMessageTappedOpensTheAppOnItsLink() {
        String link = AppTestSupport.BASE + "/events/1";
        // The gcm.n extras are the notification keys Firebase Messaging reads from a delivered
        // message.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.n.title", "Tonight on Thunderbolt").putExtra("gcm.n.body", "The late show starts at ten.")
                .putExtra(MyFirebaseMessagingService.DEEPLINK, link);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as when a message
        // arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if the service posted no notification.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Tonight on Thunderbolt", notification.extras.getString(Notification.EXTRA_TITLE));
        try {
            // send() fires the PendingIntent, and Robolectric records the activity start that
            // follow then picks up.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        follow(LoadingActivity.class);
        // LoadingActivity must pass the link on to MainActivity in the "DeepLink" extra.
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(link, home.getStringExtra("DeepLink"));

        // MainActivity is built from that very intent, so its handling of DeepLink must start a
        // VIEW intent for the same URI.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
    }

    private void startToHome() {
        launch();
        SingleMainActivity home = follow(SingleMainActivity.class);
        // Home is reached once any top fragment has a HomeFragment among its children.
        runUntil(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getChildFragmentManager().getFragments().stream().anyMatch(c -> c instanceof HomeFragment)));
    }

    /**
     * Returns the first subscription with this token, or fails the test; that first match is the
     * object assertSame compares.
     */
    private static JsonObject registration(String token) {
        for (JsonObject subscription : BackendServer.get().state().pushSubscriptions()) {
            if (subscription.get("token").getAsString().equals(token)) return subscription;
        }
        throw new AssertionError("no registration for " + token);
    }
}
