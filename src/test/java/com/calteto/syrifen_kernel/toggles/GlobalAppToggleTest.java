/*
 * Builds GlobalAppToggle from the app's raw global_toggle resource under Robolectric and checks
 * the flags it parses from that file: chat, podcasts, the favourites tab and album art are on, and
 * single-station mode is off.
 */
package com.calteto.syrifen_kernel.toggles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import com.syrifen.syrifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalAppToggleTest {

    @Test
    public void readsTheFlagsThatTheFeatureFileSets() {
        GlobalAppToggle toggle = new GlobalAppToggle(
                RuntimeEnvironment.getApplication(), R.raw.global_toggle);

        assertTrue(toggle.isChatEnabled());
        assertTrue(toggle.isPodcastsEnabled());
        assertTrue(toggle.isFavTabEnabled());
        assertTrue(toggle.ismIsAlbumArtToggle());
        // Single-station mode is off in the file itself; other tests turn it on through
        // AppTestSupport.setSingleStation.
        assertFalse(toggle.isSingleStation());
    }
}
