/*
 * Logs a signed-in user out from the drawer of each screen that has one, checking both the app's
 * local user store and the backend's session table. Each test starts from a fresh app with the
 * tutorial marked done and the radio service unbindable. It reaches its screen, then hands it to
 * logOutFromTheDrawer. That helper holds the whole logout path: tap the drawer item, confirm the
 * dialog, let queued work run, then check both sides.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.idle;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.message;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signedIn;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logout from the drawer of each screen that has one: the signed-in user is cleared here and
 * the session ends on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * The backend's state is read directly, so the end of a session is checked on the server side
     * and not only through the app's own flag.
     */
    private final BackendState backend = BackendServer.get().state();
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Playback is left out here: binding the radio service is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    private void logOutFromTheDrawer(Activity screen) {
        // The token is read before the tap, because after logout the app reports no signed-in user
        // to read it from.
        String jwt = RealmManager.realmManager().getUserMeta().getJwt();
        tap(screen, R.id.logout_menu_item);
        // A loader shown by a call still running may be the latest dialog: the logout one is picked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (screen.getString(R.string.logout_message).equals(message(dialog))) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // The logout work queued by the confirm click has to run before the local flag is checked.
        idle();
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
        // The server side can lag the local clear, so it is polled until the token, with the "JWT
        // " prefix the backend's lookups use, resolves to no user.
        runUntil(() -> backend.userOf("JWT " + jwt) == null);
    }

    @Test
    public void logoutFromTheMultiStationHomeScreen() {
        MainActivity home = signedIn(backend, "12015550191", MainActivity.class);
        logOutFromTheDrawer(home);
        // Only this screen checks a visible effect: the sign-in entry is shown again once the user
        // is logged out.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void logoutFromTheSingleStationHomeScreen() {
        // The flag is set before sign-in, so the signed-in flow opens the single-station screen
        // asked for.
        setSingleStation(true);
        SingleMainActivity home = signedIn(backend, "12015550192", SingleMainActivity.class);
        logOutFromTheDrawer(home);
    }

    @Test
    public void logoutFromTheNowPlayingScreen() {
        MainActivity home = signedIn(backend, "12015550193", MainActivity.class);
        // The station list lives inside the fragment in the container, not in the activity's own
        // layout.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment's view and the list's rows arrive asynchronously, so the wait lasts until
        // the first row has a bound holder to tap.
        runUntil(() -> {
            RecyclerView list = tabs.getView().findViewById(R.id.recyclerView);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView list = tabs.getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NowPlayingActivity playing = follow(NowPlayingActivity.class);
        logOutFromTheDrawer(playing);
    }
}
