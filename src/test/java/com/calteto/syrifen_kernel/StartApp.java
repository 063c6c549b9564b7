/*
 * Walks the app through up to MAX_SCREENS screens per start. run launches the app, settle waits
 * for the next activity the app starts, save draws the screen and any dialog it owns, and the next
 * screen is built from that intent. Every line goes through say, which also fills report; report
 * is written to screens.txt in a finally block, so a failed run still leaves its log. Preferences
 * and the single-station toggle carry over between the three runs, and that is what makes the
 * later starts differ.
 */
package com.calteto.syrifen_kernel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the app started under Robolectric as a user starts it, on the
 * backend stand-in. It launches the launcher activity, follows the activities the app starts,
 * saves a PNG of each screen it reaches under target/screens/ and prints the screen's visible
 * texts (also written to target/screens/screens.txt). It starts the app three times: a first
 * start (fresh install) and a later start (tutorial done) in the mode res/raw/global_toggle
 * picks, then a start in the other mode. At the end it prints the analytics events the runs
 * logged. Left out of the plain test run (pom: surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    /**
     * Relative to the directory the test runs in.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Caps each run, so a screen that keeps starting another still ends the run.
     */
    private static final int MAX_SCREENS = 6;

    private Application app;
    /**
     * Everything said so far, in order, for screens.txt.
     */
    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws IOException {
        app = AppTestSupport.freshApp();
        say("Backend stand-in: " + AppTestSupport.BASE);
        // What Android does for a process (freshApp created the manifest's providers): a bind
        // creates the service and hands it the bind's intent.
        System.setProperty("robolectric.bindRealServices", "true");
        // The result is ignored; mkdirs returns false when the directory already exists.
        SCREENS.mkdirs();
        try {
            startThreeTimes();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            Files.write(new File(SCREENS, "screens.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Prints a line, and keeps it for target/screens/screens.txt. */
    private void say(String line) {
        System.out.println(line);
        report.append(line).append('\n');
    }

    private void startThreeTimes() throws IOException {
        run("first-start");
        // Set only if the first start did not already complete the tutorial.
        if (!PreferencesManager.isTutorialCompleted(app)) {
            // The user has gone through the tutorial; the app is started again.
            PreferencesManager.setCompletedTutorial(app);
        }
        run("later-start");
        // The other mode, as tests reach it: the shared toggle set to single station.
        AppTestSupport.setSingleStation(!LibCore.getCore().getGlobalAppToggle().isSingleStation());
        run(LibCore.getCore().getGlobalAppToggle().isSingleStation() ? "single-station-start" : "multi-station-start");

        say("");
        say("Analytics events logged (FirebaseAnalytics stand-in):");
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            say("  " + event.name + " " + event.params);
        }
    }

    private void run(String name) throws IOException {
        say("");
        say("=== " + name + " ===");
        Activity screen = AppTestSupport.launch().get();
        // Stops when settle finds no start, or after the sixth screen; the files are named
        // first-start-1-…, first-start-2-… and so on.
        for (int n = 1; screen != null && n <= MAX_SCREENS; n++) {
            String file = name + "-" + n + "-" + screen.getClass().getSimpleName();
            say("--- " + file + ".png");
            // settle runs before save, so the picture shows the screen after its answers have
            // arrived.
            Intent next = settle();
            save(screen, file);
            // Earlier screens are not destroyed; they stay alive behind the next one.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    /**
     * Runs the main looper, with its clock, until the screen starts one of the app's activities,
     * or for four seconds while network answers arrive. Other intents (a permission prompt, a
     * link) are printed and left to the user.
     */
    private Intent settle() {
        // Four seconds of real time, driven in 100 ms looper steps.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                // The loop sleeps only when nothing started, so queued intents are taken without
                // delay.
                sleep();
            } else if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                return started;
            } else {
                // An intent with no component or for another package is logged, and the wait goes
                // on, so one screen can print several.
                say("  (asks the system: " + started + ")");
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The caller passes only intents whose component is in the app's package.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void save(Activity activity, String name) throws IOException {
        draw(activity.getWindow().getDecorView(), name);
        // Only the latest dialog is looked at, and only if it is still showing and belongs to this
        // activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            say("--- " + name + "-dialog.png");
            draw(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void draw(View view, String name) throws IOException {
        List<String> texts = new ArrayList<>();
        visibleTexts(view, texts);
        for (String text : texts) say("  " + text);
        // Texts are printed even for a view with no size, which cannot be drawn.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            say("  (not laid out; no picture)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Filled white first, so areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts on screen: shown, and not on a page or row scrolled out of sight. */
    private void visibleTexts(View view, List<String> texts) {
        // Returning here also skips every child of a hidden or clipped group.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text is trimmed and line breaks become spaces, so each entry prints on one line.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, in child order, so texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), texts);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
