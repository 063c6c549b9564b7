/*
 * Inflates every generated view binding in BINDINGS through its static inflate(LayoutInflater)
 * method under the app theme. Each failure's innermost cause is collected, so one run reports
 * every broken layout at once. A second test checks that the bindings of included layouts hold the
 * same view objects the host layout's tree holds, and that the poll and contest cards carry their
 * starting tags.
 */
package com.calteto.syrifen_kernel.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;

import com.calteto.syrifen_kernel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every binding inflates its own layout and finds each view it binds there, with the type it
 * casts to; a missing id or a wrong view class fails here instead of on a screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /**
     * Each class must declare a public static inflate(LayoutInflater) returning a ViewBinding. A
     * class without one makes getMethod throw NoSuchMethodException, which is not caught, so the
     * test stops there instead of collecting it. A layout is checked only when its binding is
     * listed here.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityAccountSettingsBinding.class, ActivityAuthBinding.class,
            ActivityBaseWithAdBinding.class, ActivityHelpBinding.class,
            ActivityHelpDetailsBinding.class, ActivityLoadingBinding.class,
            ActivityMainBinding.class, ActivityNowPlayingAccBinding.class,
            ActivityNowPlayingBinding.class, ActivityPrimaryStationShortcutDialogBinding.class,
            ActivitySocialBinding.class, ActivityStwebviewBinding.class, AdsViewBinding.class,
            AppBarHomePageBinding.class, ContestViewBinding.class, DialogCustomLayoutBinding.class,
            FragmentBirthdayBinding.class, FragmentChatBinding.class, FragmentEmailBinding.class,
            FragmentEventDetailBinding.class, FragmentLinkBinding.class,
            FragmentPhoneBinding.class, FragmentPhoneVerifyBinding.class,
            FragmentPodcastEpisodesBinding.class, FragmentPodcastListBinding.class,
            FragmentRegistrationBinding.class, FragmentShowsFollowingBinding.class,
            FragmentSocialBinding.class, FragmentTabsBinding.class, FragmentTrendingBinding.class,
            HomeFragmentBinding.class, ItemPodcastBinding.class, LayoutChatFixedItemBinding.class,
            LayoutChatItemBinding.class, LayoutDialogRecordAudioTimerBinding.class,
            LayoutWorkInProgressBinding.class, LoadingIndicatorViewBinding.class,
            NavHeaderHomePageBinding.class, PollViewBinding.class,
            TutorialPageFragmentBinding.class, WebpageviewplayerBinding.class,
    };

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ContextThemeWrapper gives the inflater the app theme, so theme attributes that the
        // layouts reference can resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        StringBuilder failures = new StringBuilder();
        for (Class<?> binding : BINDINGS) {
            try {
                // The static method is invoked with a null receiver. Reflection wraps any
                // exception thrown inside inflate, such as a missing id or a bad cast, in
                // InvocationTargetException, which is the only exception collected.
                ViewBinding inflated = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, inflater);
                assertNotNull(binding.getSimpleName(), inflated.getRoot());
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Inflation errors are often nested, for example an inflation exception around the
                // exception a view's constructor threw. Walking to the innermost cause reports the
                // real error. The loop relies on the first cause being non-null, which an
                // InvocationTargetException from invoke has.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.append(binding.getSimpleName()).append(": ").append(cause).append('\n');
            }
        }
        // Comparing with the empty string means a failure message lists every failing binding with
        // its cause, one per line.
        assertEquals("", failures.toString());
    }

    @Test
    public void includesAreBoundToTheViewsInTheirHost() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityNowPlayingBinding nowPlaying = ActivityNowPlayingBinding.inflate(inflater);
        // assertSame rather than assertEquals: the include's binding must hold the very view found
        // in the host's tree, not a second copy.
        assertSame(nowPlaying.getRoot().findViewById(R.id.navHeader), nowPlaying.navHeader.getRoot());
        // findViewById on pollViewLayout must return the pollView field itself, so that id has to
        // sit on the included layout's root view.
        assertSame(nowPlaying.getRoot().findViewById(R.id.pollViewLayout),
                nowPlaying.pollViewLayout.pollView);
        // The poll and contest cards start collapsed: their click handlers read these tags.
        assertEquals("arrow_up", nowPlaying.pollViewLayout.pollView.getTag());
        assertEquals("arrow_up", nowPlaying.contestViewLayout.contestView.getTag());
    }
}
