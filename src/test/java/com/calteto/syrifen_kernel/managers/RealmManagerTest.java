/*
 * Exercises RealmManager against the default Realm: the station list and favourites, the logged-in
 * user and session, poll and contest lists under string keys, followed events and saved podcast
 * positions. Each test writes through the RealmManager singleton and checks what its getters
 * return. setUp sets a default configuration that drops the file on schema mismatch and allows
 * writes on the main thread, where these tests write.
 */
package com.calteto.syrifen_kernel.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmManagerTest {

    /**
     * Gson builds the model objects from JSON literals, so only the fields written in each literal
     * are set.
     */
    private final Gson gson = new Gson();
    private Application app;

    @Before
    public void setUp() {
        // As SyriFenApplication.initializeRealm does.
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build());
    }

    /**
     * A minimal station whose id and stationName are both the given id, with no favourite flag in
     * the JSON.
     */
    private UsersMetadata station(String id) {
        return gson.fromJson("{\"id\":\"" + id + "\",\"type\":\"user\",\"attributes\":{\"stationName\":\"" + id + "\"}}", UsersMetadata.class);
    }

    private List<UsersMetadata> favourites() {
        // blockingFirst waits for the first list the flowable emits and returns it.
        return RealmManager.realmManager().getFavoriteUsers().blockingFirst();
    }

    @Test
    public void aFavouriteStaysThroughAStationListRefreshUntilItIsToggledOff() {
        RealmManager.realmManager().saveUsers(Arrays.asList(station("one"), station("two")));
        // The stored station is read back by id and passed to setFavorite.
        UsersMetadata one = RealmManager.realmManager().getStationById("one");

        RealmManager.realmManager().setFavorite(app, one, true);
        assertEquals(1, favourites().size());
        assertEquals("one", favourites().get(0).getId());

        // The server's copy has no favourite flag; a refresh keeps the user's choice.
        RealmManager.realmManager().saveUsers(Arrays.asList(station("one"), station("two")));
        assertEquals(1, favourites().size());

        RealmManager.realmManager().setFavorite(app, one, false);
        assertTrue(favourites().isEmpty());
        // Turning the favourite off removes no station: both saved stations are still listed.
        assertEquals(2, RealmManager.realmManager().getUnmanagedStationList().size());
    }

    @Test
    public void logoutForgetsTheSavedUserAndSession() {
        ApiResponseActivate login = gson.fromJson("{\"data\":{\"id\":\"15550100\",\"type\":\"user\","
                + "\"attributes\":{\"firstName\":\"Ana\",\"username\":\"15550100\"}},"
                + "\"meta\":{\"jwt\":\"token\",\"id\":\"15550100\"}}", ApiResponseActivate.class);
        boolean[] saved = new boolean[1];
        // The success callback records that the save completed, and errors are ignored. The
        // assertion below relies on the callback having run.
        RealmManager.realmManager().saveUser(app, login.getData(), login.getMeta(), () -> saved[0] = true, error -> { });
        // Idling the main looper runs the pending callback. Without it, saved[0] would still be
        // false at the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(saved[0]);
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
        assertEquals("Ana", RealmManager.realmManager().getUser().getAttributes().getFirstName());

        // After logout, the user, its metadata and the logged-in flag all read as absent.
        RealmManager.realmManager().logout();

        assertFalse(RealmManager.realmManager().isUserLoggedIn());
        assertNull(RealmManager.realmManager().getUser());
        assertNull(RealmManager.realmManager().getUserMeta());
    }

    @Test
    public void pollListsAreKeptApartByKeyAndReplacedUnderTheSameKey() {
        // The poll list and the contest list are stored under different keys. The contest list is
        // read back through getContestData.
        RealmManager.realmManager().savePollData(gson.fromJson("{\"data\":[{\"id\":1}]}", APIResponsePollInfo.class), "PollList");
        RealmManager.realmManager().savePollData(gson.fromJson("{\"data\":[{\"id\":7,\"type\":\"contest\"}]}", APIResponsePollInfo.class), "contestList");

        assertEquals(1, RealmManager.realmManager().getPollData("PollList").getData().get(0).getId());
        assertEquals(7, RealmManager.realmManager().getContestData("contestList").getData().get(0).getId());
        // A key that was never saved returns null rather than an empty list.
        assertNull(RealmManager.realmManager().getPollData("PollListTwo"));

        // Saving an empty list under an existing key replaces the earlier list instead of merging
        // into it.
        RealmManager.realmManager().savePollData(gson.fromJson("{\"data\":[]}", APIResponsePollInfo.class), "PollList");
        assertTrue(RealmManager.realmManager().getPollData("PollList").getData().isEmpty());
    }

    @Test
    public void followingAnEventTwiceStopsFollowingIt() {
        EventFollowing following = new EventFollowing();
        following.setEventId("42");
        following.setStationId("one");

        // toggleEventFollowing returns true when the event becomes followed. The second call below
        // returns false and removes it.
        assertTrue(RealmManager.realmManager().toggleEventFollowing(app, following));
        // The event id is set as the string "42" but looked up as the number 42.
        assertEquals("one", RealmManager.realmManager().getEventFollowing(42).getStationId());

        assertFalse(RealmManager.realmManager().toggleEventFollowing(app, following));
        assertNull(RealmManager.realmManager().getEventFollowing(42));
    }

    @Test
    public void aPodcastResumesFromItsLastSavedPosition() {
        RealmManager.realmManager().saveOrUpdateValueData("http://pod/1.mp3", 1000);
        // A second save for the same URL overwrites the first: 1000, then 65000, leaves 65000.
        RealmManager.realmManager().saveOrUpdateValueData("http://pod/1.mp3", 65000);

        assertEquals(65000, RealmManager.realmManager().getValueDataById("http://pod/1.mp3").getTime());
        // A URL never saved returns null.
        assertNull(RealmManager.realmManager().getValueDataById("http://pod/2.mp3"));
    }
}
