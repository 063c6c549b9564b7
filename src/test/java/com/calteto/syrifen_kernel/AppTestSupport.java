/*
 * Helpers shared by the Robolectric tests that drive the app as a user would, against
 * BackendServer, whose URL is fixed once when this class first loads. A test calls freshApp first
 * to reset preferences, static player state and the network. It then calls launch and follow or
 * followScreen to move screen by screen, and each controller they build is kept in OPENED so
 * closeApp can destroy them newest first. runUntil is the one waiting step: nextStartedActivity,
 * browse, homePage and signIn all wait through it. newListener and signIn set up a listener by
 * calling BackendState directly, with no request from the app.
 */
package com.calteto.syrifen_kernel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests that run the app as a user does share: the backend stand-in, a fresh install,
 * the launcher start, and running the main looper while network answers arrive.
 */
public final class AppTestSupport {

    /**
     * Started when the class is first used, so every test in the process shares one server and
     * this URL; freshApp compares it with LibCore's endpoint.
     */
    public static final String BASE = BackendServer.start();

    /**
     * Never reset, so phone numbers from newListener never repeat within the process.
     */
    private static final AtomicInteger listeners = new AtomicInteger();
    /**
     * Controllers built by launch and followScreen, in opening order, so closeApp can destroy them
     * last first; freshApp clears the list without destroying them.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * A fresh install on the stand-in: the process-wide preferences are cleared, and the app is
     * pointed at the stand-in when an earlier test loaded BuildConfig before the stand-in ran.
     */
    public static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The screens an earlier test opened belong to its own application.
        OPENED.clear();
        // Done on every call, because each test gets a new Application that has no providers yet.
        createProviders(app);
        // commit rather than apply, so the cleared preferences are written before the launch that
        // follows reads them.
        PreferencesManager.getSharedPreferences(app).edit().clear().commit();
        // The poll, chat and contest flags, and the song playing, live in static fields for the
        // whole process.
        Utils.setSocketAndOtherApiCallNull();
        Utils.songInfo = null;
        Utils.songAlbumArt = null;
        // The phone is on Wi-Fi. Robolectric's default network is a slow mobile one (EDGE), on
        // which a player's stall (its audio is used up at once here) reads as no internet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // LibCore is set up again only when its endpoint differs, so in most tests the existing
        // core is left untouched.
        if (!BASE.equals(LibCore.getCore().getApiEndPoint())) {
            pointAppAt(BASE);
        }
        return app;
    }

    /**
     * Android creates the manifest's content providers as the process starts (Picasso's gives it
     * its context); Robolectric leaves that to the test.
     */
    @SuppressWarnings("unchecked")
    private static void createProviders(Application app) {
        try {
            // GET_PROVIDERS fills info.providers from the manifest; a missing package or provider
            // class becomes a test failure.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // androidx.startup's starts WorkManager, which starts once per process: the download
                // test, the one that needs it, creates it.
                if (provider.name.equals(InitializationProvider.class.getName())) continue;
                // Each provider is created from its class name and attached under its manifest
                // authority.
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether a service the app binds is created and bound as Android does it: onBind once for
     * each distinct intent, the service destroyed when its last client unbinds. A test that turns
     * it on closes its screens after, so that no stream outlives it.
     */
    public static void bindRealServices(boolean real) {
        if (real) {
            // A JVM-wide property, so it stays in force for later tests until this is called with
            // false.
            System.setProperty("robolectric.bindRealServices", "true");
        } else {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    public static void pointAppAt(String url) {
        LibCore core = LibCore.getCore();
        // Every argument except the URL is read back from the current core, so only the endpoint
        // changes.
        LibCore.initCore(core.getGlobalAppToggle(), core.getAppName(), core.getShareLink(), url,
                core.getStationGroup(), core.getAppId());
    }

    /** The launcher start: LoadingActivity with the MAIN/LAUNCHER intent. */
    public static ActivityController<LoadingActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LoadingActivity.class);
        // setup() takes the screen through create, start, resume and visible before it is recorded
        // for closeApp.
        return opened(Robolectric.buildActivity(LoadingActivity.class, launcher).setup());
    }

    /** Builds and shows the activity that the app asked to start next. */
    public static <T extends Activity> T follow(Class<T> type) {
        return followScreen(type).get();
    }

    /** As follow, with the controller that takes the screen through its lifecycle. */
    public static <T extends Activity> ActivityController<T> followScreen(Class<T> type) {
        // The intent is taken off Robolectric's list, so the next call looks at the start after
        // this one.
        Intent next = nextStartedActivity();
        // An intent with no component, such as a link, or one for another class fails the test and
        // prints the intent instead of building the wrong screen.
        if (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        // The screen is built from the app's own intent, so it receives the extras the app put
        // there.
        return opened(Robolectric.buildActivity(type, next).setup());
    }

    private static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        OPENED.add(screen);
        return screen;
    }

    /**
     * The user leaves the app: every screen opened by launch() and follow() is destroyed, last
     * first, so the services they bound are unbound and end (the radio stops its stream).
     */
    public static void closeApp() {
        // Work already queued runs while the screens are still alive.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            // A screen the app already destroyed is skipped.
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).destroy();
            }
        }
        OPENED.clear();
        // Android drops a broadcast whose receiver was unregistered before its delivery; Robolectric
        // still delivers it, to screens already gone, and what they throw then is dropped here.
        for (int tries = 0; tries < 100; tries++) {
            try {
                // Each throw stops idle() after one delivery, and the next call goes on with what
                // is left; after 100 failures closeApp returns without failing.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException deliveredToAClosedScreen) {
                // the next delivery
            }
        }
    }

    public static Intent nextStartedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in place while waiting; getNextStartedActivity then removes it.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs the main looper, with its clock, until the condition holds; the network answers
     * arrive from other threads meanwhile.
     */
    public static void runUntil(BooleanSupplier condition) {
        // A deadline of 20 s of real time, separate from the looper's clock, which idleFor moves
        // forward 100 ms each round.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moving the clock forward runs delayed posts such as timers; idling alone would never
            // reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real sleep gives the other threads time to post their answers before the
                // next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A car's media browser: it connects to the service and subscribes to its root, and the media
     * ids listed there are added to the list; returned, still connected, once some are.
     */
    public static MediaBrowserCompat browse(ComponentName service, List<String> listed) {
        // A one-element array lets the callback reach the browser, which is not yet assigned when
        // the callback is created.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(RuntimeEnvironment.getApplication(), service, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                // The root exists only once the browser is connected, so the subscription is made
                // from onConnected.
                browser[0].subscribe(browser[0].getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                        // Each load appends without clearing, so a repeated load adds the same ids
                        // again.
                        for (MediaBrowserCompat.MediaItem item : children) listed.add(item.getMediaId());
                    }
                });
            }
        }, null);
        // connect returns at once; the wait below drives the looper until at least one id is
        // listed, or fails after 20 s.
        browser[0].connect();
        runUntil(() -> !listed.isEmpty());
        // Still connected; disconnecting is left to the caller.
        return browser[0];
    }

    /**
     * The single-station mode's home page from the launcher start: SingleMainActivity, its tabs,
     * and the first page once its view is made (HomeFragment, or AccHomeFragment when the
     * accessibility preference is set).
     */
    public static <T extends Fragment> T openSingleStationHome() {
        // The mode is set before the launch, and follow then fails if the app started any screen
        // other than SingleMainActivity.
        setSingleStation(true);
        launch();
        return homePage(follow(SingleMainActivity.class));
    }

    /** The first page of the single-station mode's tabs, once its view is made. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T homePage(SingleMainActivity main) {
        // Two waits: first for TabsFragment in the container, then for the tabs' first child to
        // exist and have a view.
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabsFragment);
        TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        runUntil(() -> !tabs.getChildFragmentManager().getFragments().isEmpty()
                && tabs.getChildFragmentManager().getFragments().get(0).getView() != null);
        // The unchecked cast is checked at the caller's assignment, so expecting HomeFragment
        // while AccHomeFragment is shown throws ClassCastException there.
        return (T) tabs.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * No dialog shows: Now Playing's loader, not cancelable, shows while its poll, contest or
     * answer requests are out, and an answer that comes after a vote draws the poll again.
     */
    public static boolean noDialogShows() {
        // Dialogs stay in ShadowDialog's list after they close; only those still showing count.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /**
     * The screen's poll and contest requests have their answers: a poll or contest tapped while
     * one is in flight is dropped (one request of each at a time).
     */
    public static boolean pollsAnswered(Object screen) {
        // Reads the presenter's private flags by reflection; if getPresenter or either field is
        // missing, ReflectionHelpers throws.
        Object presenter = ReflectionHelpers.callInstanceMethod(screen, "getPresenter");
        return !(boolean) ReflectionHelpers.getField(presenter, "loadingPoll")
                && !(boolean) ReflectionHelpers.getField(presenter, "loadingContest");
    }

    /**
     * The user's answer to the permission the activity asked for last, delivered as Android
     * delivers it.
     */
    public static void answerPermissionRequest(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so a granted answer needs no
        // fill.
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            // Also granting on the application makes later permission checks agree with the
            // answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // As Android delivers the answer, the request is no longer pending: the activity may ask again.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs whatever the activity posted in reply, such as another request or a screen start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Where an intent the app started leads, in short: a screen of CircleMenuActionActivity as
     * "ACTION station [url]", another screen by its class, or "action data" for a system intent.
     */
    public static String target(Intent intent) {
        if (intent.getComponent() == null) {
            // For example, action android.intent.action.DIAL with data tel:1 gives "DIAL tel:1".
            return intent.getAction().replace("android.intent.action.", "") + " " + intent.getData();
        }
        if (!CircleMenuActionActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // getShortClassName drops the package when it matches the component's package.
            return intent.getComponent().getShortClassName();
        }
        String url = intent.getStringExtra(CircleMenuActionActivity.ARG_URL);
        // For example, an action ending in ACTION_X with station kbolt and no URL gives "X kbolt";
        // a URL, when present, follows after a space.
        return intent.getAction().replace("com.calteto.syrifen_kernel.ACTION_", "") + " "
                + intent.getStringExtra(CircleMenuActionActivity.ARG_STATION) + (url == null ? "" : " " + url);
    }

    /** The mode comes from res/raw/global_toggle; the shared instance has no setter for it. */
    public static void setSingleStation(boolean single) {
        try {
            // The field is set in place on the shared toggle, so the mode lasts for the rest of
            // the process; neither freshApp nor pointAppAt resets it.
            Field field = GlobalAppToggle.class.getDeclaredField("mIsSingleStation");
            field.setAccessible(true);
            field.setBoolean(LibCore.getCore().getGlobalAppToggle(), single);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a new listener in the way the sign-in screens end: the session of newListener is
     * saved with RealmManager.saveUser.
     */
    public static ApiResponseActivate signIn(String firstName) {
        ApiResponseActivate session = newListener(firstName);
        // An array so the lambda can set it; runUntil drives the looper until the save callback
        // has run.
        boolean[] saved = {false};
        RealmManager.realmManager().saveUser(RuntimeEnvironment.getApplication(), session.getData(), session.getMeta(),
                () -> saved[0] = true, error -> {
                    // An error from the save fails the test at the point where the callback is
                    // called.
                    throw new AssertionError(error);
                });
        runUntil(() -> saved[0]);
        return session;
    }

    /** A new listener's session: the stand-in registers and activates a new phone number. */
    public static ApiResponseActivate newListener(String firstName) {
        BackendState state = BackendServer.get().state();
        // For example, the first call in a process makes the counter 1, which gives 3000001 and
        // "15553000001"; the second call gives "15553000002".
        String phone = "1555" + (3000000 + listeners.incrementAndGet());
        JsonObject attributes = new JsonObject();
        attributes.addProperty("phone", phone);
        attributes.addProperty("firstName", firstName);
        attributes.addProperty("lastName", "Tester");
        state.register(request(attributes));
        JsonObject code = new JsonObject();
        code.addProperty("id", phone);
        // The code the server recorded for that phone is read back from its state, as a user would
        // type it.
        code.addProperty("token", state.lastCode(phone));
        // Gson maps activate's answer onto ApiResponseActivate.
        return new Gson().fromJson(state.activate(request(code)), ApiResponseActivate.class);
    }

    /**
     * Wraps the attributes as {"data":{"attributes":…}}, the shape register and activate are
     * given.
     */
    private static JsonObject request(JsonObject attributes) {
        JsonObject data = new JsonObject();
        data.add("attributes", attributes);
        JsonObject request = new JsonObject();
        request.add("data", data);
        return request;
    }
}
