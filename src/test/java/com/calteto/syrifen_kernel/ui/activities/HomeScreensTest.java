/*
 * Robolectric tests that run the station screens of MainActivity and the drawers of both home
 * screens from the app's launch, using taps and typing. setUp gives each test a fresh app with the
 * tutorial done and notifications allowed. It also binds RadioService to a local Messenger, so any
 * command a screen sends to the service is recorded in radioCommands instead of being played. The
 * helpers walk down the view tree: shown is the fragment in the container, page is a station tab
 * of the TabsFragment chosen by its type, list is that page's RecyclerView, and row scrolls one
 * row into view and returns it. The fixed 360x800 dp screen keeps the number of rows laid out the
 * same from run to run. idle advances the main looper's clock, so the delayed work behind paging,
 * searching and dialogs runs before each check.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.AppTestSupport;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.adapters.userlist.UserListSectionedAdapter;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationConfirmationFragment;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationDoneFragment;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationShortcutDialogActivity;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.AccHomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment.StationType;
import com.syrifen.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The station jobs of the multi-station home (MainActivity) and the drawers of both home screens,
 * each run from the app's start on the backend stand-in, which serves 23 stations of the app's
 * group: taps and typing on the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeScreensTest {

    /**
     * Each test's own application from freshApp; the preference and file checks read from it.
     */
    private Application app;
    /** What the screens asked the radio service for (playback itself is the radio service's). */
    private final List<Message> radioCommands = new ArrayList<>();

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Granted up front, so any check the app makes for this permission finds it already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The message is copied because the looper recycles a handled Message, which would clear
        // the fields the tests read later.
        Messenger radio = new Messenger(new Handler(Looper.getMainLooper(), message -> radioCommands.add(Message.obtain(message))));
        // Any bind to RadioService receives this Messenger's binder, so commands sent to the
        // service land in radioCommands.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), radio.getBinder());
    }

    // ---- The screens, as a user sees them

    /** The launcher start of a returning user, to the station tabs with the home list loaded. */
    private MainActivity home() {
        launch();
        MainActivity main = follow(MainActivity.class);
        // Waits until the all-stations page has built its view and its list has laid out at least
        // one row.
        runUntil(() -> page(main, StationType.ALL_STATIONS) != null && list(page(main, StationType.ALL_STATIONS)).getChildCount() > 0);
        return main;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.viewpager);
    }

    private static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static UserListFragment page(MainActivity main, StationType type) {
        Fragment tabs = shown(main);
        if (tabs instanceof TabsFragment) {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                // Pages whose view is not yet built are skipped. The station type argument is
                // compared by identity, which works because it is an enum constant.
                if (page.getView() != null && page.requireArguments().getSerializable("station_type") == type) {
                    return (UserListFragment) page;
                }
            }
        }
        // Null means the tabs are not shown or the page has no view yet, which the runUntil waits
        // poll past.
        return null;
    }

    private static RecyclerView list(Fragment page) {
        return page == null ? null : page.requireView().findViewById(R.id.recyclerView);
    }

    /** The row at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out; without that, a row off the 800 dp screen
        // has no view holder and the next line would throw.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.station_name)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every adapter position is scrolled into view in turn, so rows below the screen are
            // read too.
            names.add(name(row(list, i)));
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(name(row(list, i)))) {
                // The row is fetched again after the match, so the returned view is the one laid
                // out at that position.
                return row(list, i);
            }
        }
        // Fails with the missing name rather than a NullPointerException in the caller.
        throw new AssertionError("no row " + name);
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.search_src_text)).setText(text);
        // Gives the screen 300 ms to apply the new query before the results are read.
        idle(300);
    }

    private static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens show either the AppCompat or the platform AlertDialog. The two classes are
        // unrelated, so each is cast on its own; the button constants come from DialogInterface
        // and are the same for both.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle(300);
    }

    private static RadioButton primaryButton(RecyclerView favourites, String name) {
        return row(favourites, name).findViewById(R.id.favorite_radio_button);
    }

    private static String primaryStation(Application app) {
        // Reads the stored choice directly; null when no primary station has been set.
        return PreferencesManager.getSharedPreferences(app).getString("primary_station", null);
    }

    // ---- Station tabs

    @Test
    public void theHomeTabShowsTheStationsTwentyAtATimeWithALoadingRowUntilAllAreShown() {
        MainActivity main = home();
        RecyclerView all = list(page(main, StationType.ALL_STATIONS));
        // The first page holds 20 of the 23 stations.
        assertEquals(20, all.getAdapter().getItemCount());
        assertEquals("Thunderbolt 101.5", name(row(all, 0)));

        // Scrolling to the end shows the "Loading" row, then the next page in its place.
        all.scrollBy(0, 100000);
        idle(100);
        // Reaching the end adds one loading row after the 20 stations, giving 21.
        assertEquals(21, all.getAdapter().getItemCount());
        assertNotNull(row(all, 20).findViewById(R.id.progressBar1));
        idle(2000);
        // The next page replaces the loading row with the remaining 3 stations: 20 + 3 = 23.
        assertEquals(23, all.getAdapter().getItemCount());
        assertEquals("Harbourside 99.2", name(row(all, 22)));

        // Every station is shown: no more loading.
        all.scrollBy(0, 100000);
        idle(2100);
        // Once all 23 are shown, scrolling to the end adds no loading row and the count stays at
        // 23.
        assertEquals(23, all.getAdapter().getItemCount());
    }

    @Test
    public void theInternationalTabShowsTheStationsInCountrySections() {
        MainActivity main = home();
        main.findViewById(R.id.international_menu_item).performClick();
        idle(300);
        // The international item moves the pager to the fourth tab, index 3.
        assertEquals(3, pager(main).getCurrentItem());
        RecyclerView international = list(page(main, StationType.INTERNATIONAL));
        runUntil(() -> international.getAdapter().getItemCount() > 0);

        UserListSectionedAdapter sections = (UserListSectionedAdapter) international.getAdapter();
        String[] countries = {"Canada", "Mexico", "United Kingdom", "United States"};
        // The sections are in alphabetical order of country, and 4 + 3 + 3 + 13 = 23 covers every
        // station.
        int[] sizes = {4, 3, 3, 13};
        assertEquals(countries.length, sections.getNumberOfSections());
        for (int section = 0; section < countries.length; section++) {
            List<UsersMetadata> stations = sections.getOriginalSections().get(section);
            assertEquals(sizes[section], stations.size());
            for (UsersMetadata station : stations) {
                assertEquals(countries[section], station.getAttributes().getStationCountry());
            }
        }
        // The header views exist only after layout. Only the first two headers are checked,
        // because later sections may be laid out off the screen.
        idle(100);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < international.getChildCount(); i++) {
            TextView header = international.getChildAt(i).findViewById(R.id.section_name);
            if (header != null) {
                headers.add(header.getText().toString());
            }
        }
        assertEquals(List.of("Canada", "Mexico"), headers.subList(0, 2));
    }

    @Test
    public void theFavouritesTabShowsTheStarredStationsAtOnceAndItsIconRemovesOne() {
        MainActivity main = home();
        View favourites = page(main, StationType.FAVORITE_STATIONS).requireView();
        // With nothing starred yet, the favourites page shows its empty view.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noStationAvailableView).getVisibility());

        // The star on the now-playing screen of a tapped station.
        row(list(page(main, StationType.ALL_STATIONS)), "Storm FM").performClick();
        // The now-playing screen is built from the intent that the row tap started, so its star
        // applies to Storm FM.
        ActivityController<NowPlayingActivity> nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class, nextStartedActivity()).setup();
        nowPlaying.get().findViewById(R.id.favoriteIcon).performClick();
        // Destroying the screen first hands control back to the home screen, whose favourites page
        // then picks up the new star.
        nowPlaying.pause().stop().destroy();
        idle(300);

        main.findViewById(R.id.favorites_menu_item).performClick();
        idle(300);
        // The favourites item moves the pager to index 1.
        assertEquals(1, pager(main).getCurrentItem());
        RecyclerView list = list(page(main, StationType.FAVORITE_STATIONS));
        assertEquals(View.GONE, favourites.findViewById(R.id.noStationAvailableView).getVisibility());
        assertEquals(List.of("Storm FM"), names(list));

        // The icon on the favourite row unstars the station: the page returns to its empty view
        // and Realm no longer marks kstorm as a favourite.
        row(list, "Storm FM").findViewById(R.id.poll_post_view).performClick();
        idle(300);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noStationAvailableView).getVisibility());
        assertFalse(RealmManager.realmManager().getStationById("kstorm").getAttributes().isFavorite());
    }

    // ---- Search

    @Test
    public void searchFiltersByStationNameOrSchoolAndClearAndCancelBringTheListsBack() {
        MainActivity main = home();
        // Focusing the search field replaces the tabs with a single list of all 23 stations.
        main.findViewById(R.id.search_src_text).requestFocus();
        idle(300);
        UserListFragment search = (UserListFragment) shown(main);
        RecyclerView results = list(search);
        assertEquals(23, results.getAdapter().getItemCount());

        // Matching ignores case, so "STORM" finds "Storm FM".
        type(main, "STORM");
        assertEquals(List.of("Storm FM"), names(results));
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear_search).getVisibility());
        // "State University Radio" is the school of "Campus Radio 89.1".
        type(main, "university");
        assertEquals(List.of("Campus Radio 89.1"), names(results));
        type(main, "no such station");
        // A query that matches nothing leaves the adapter empty.
        assertEquals(0, results.getAdapter().getItemCount());

        main.findViewById(R.id.clear_search).performClick();
        idle(300);
        // Clearing brings back all 23 stations and hides the clear button again.
        assertEquals(23, results.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.clear_search).getVisibility());

        type(main, "ola");
        main.findViewById(R.id.cancel_search).performClick();
        idle(300);
        // Cancel restores the tabs, empties the field and reloads the home list from its first
        // page of 20.
        assertTrue(shown(main) instanceof TabsFragment);
        assertEquals("", ((EditText) main.findViewById(R.id.search_src_text)).getText().toString());
        runUntil(() -> page(main, StationType.ALL_STATIONS) != null && list(page(main, StationType.ALL_STATIONS)).getAdapter().getItemCount() == 20);
    }

    // ---- A station tap

    @Test
    public void aStationTapOpensNowPlayingForThatStation() {
        MainActivity main = home();
        row(list(page(main, StationType.ALL_STATIONS)), "Ola 98").performClick();

        Intent nowPlaying = nextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), nowPlaying.getComponent().getClassName());
        assertEquals("xhola", nowPlaying.getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));
        // The default here is true, so the check fails both when the extra is missing and when it
        // is true.
        assertFalse(nowPlaying.getBooleanExtra("is_playing", true));
    }

    // ---- Primary station and its home-screen shortcut

    @Test
    public void aPrimaryStationChosenFromTheLinkIsSetAndOffersItsHomeScreenShortcut() {
        MainActivity main = home();
        // The link on the home page opens another MainActivity in which the primary station is
        // chosen.
        page(main, StationType.ALL_STATIONS).requireView().findViewById(R.id.chooseYourPrimaryStationTv).performClick();

        MainActivity choose = follow(MainActivity.class);
        RecyclerView results = list(shown(choose));
        runUntil(() -> results.getChildCount() > 0);
        type(choose, "storm");
        row(results, "Storm FM").performClick();
        idle(300);
        PrimaryStationConfirmationFragment confirmation = (PrimaryStationConfirmationFragment) shown(choose);
        assertEquals("Storm FM", ((TextView) confirmation.requireView().findViewById(R.id.station_name_tv)).getText().toString());

        confirmation.requireView().findViewById(R.id.set_as_primary_station_bt).performClick();
        idle(300);
        assertEquals("kstorm", primaryStation(app));
        // Setting a primary station also stars it as a favourite.
        assertTrue(RealmManager.realmManager().getStationById("kstorm").getAttributes().isFavorite());
        PrimaryStationDoneFragment done = (PrimaryStationDoneFragment) shown(choose);
        // The done button starts the home screen again, and follow picks that start up below.
        done.requireView().findViewById(R.id.primary_station_done_button).performClick();

        // Back home: the card shows the primary station, and the shortcut dialog is offered.
        MainActivity again = follow(MainActivity.class);
        idle(300);
        View card = page(again, StationType.ALL_STATIONS).requireView().findViewById(R.id.primaryStationCard);
        assertEquals("Storm FM", name(card));
        // The shortcut offer is a dialog fragment added under the tag "dialog".
        PrimaryStationShortcutDialogActivity dialog = (PrimaryStationShortcutDialogActivity) again.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(again.getString(R.string.select_station_text, "Storm FM"),
                ((TextView) dialog.requireView().findViewById(R.id.select_station_tv)).getText().toString());

        // A tap on the logo downloads it from the stand-in and pins a shortcut to the app's start.
        dialog.requireView().findViewById(R.id.primary_station_iv).performClick();
        // The shortcut_station preference is written at the end of the download and pin, so it
        // marks when both have finished.
        runUntil(() -> "Storm FM".equals(PreferencesManager.getSharedPreferences(app).getString("shortcut_station", null)));
        // The logo is saved in the files directory under the station's name with a .png ending.
        assertTrue(new java.io.File(app.getFilesDir(), "Storm FM.png").length() > 0);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut opens the app's start, LoadingActivity, with ACTION_MAIN.
        assertEquals(LoadingActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, pinned.get(0).getIntent().getAction());
    }

    @Test
    public void aPrimaryStationChosenInChoosePrimaryStationActivityIsSet() {
        // The app's start runs first, as in the other tests, so the stations have loaded before
        // the chooser searches them.
        home();
        // Nothing in the app starts this screen; it is opened here as the app would open it.
        ChoosePrimaryStationActivity choose = Robolectric.buildActivity(ChoosePrimaryStationActivity.class).setup().get();
        EditText search = choose.findViewById(R.id.search_src_text);
        search.requestFocus();
        idle(300);
        search.setText("sandhill");
        idle(300);
        RecyclerView results = choose.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView().findViewById(R.id.recyclerView);
        // The search matches one station only.
        assertEquals(List.of("Sandhill Country"), names(results));

        row(results, "Sandhill Country").performClick();
        idle(300);
        PrimaryStationConfirmationFragment confirmation = (PrimaryStationConfirmationFragment) choose.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        confirmation.requireView().findViewById(R.id.set_as_primary_station_bt).performClick();
        idle(300);
        assertEquals("ksand", primaryStation(app));
        assertTrue(RealmManager.realmManager().getStationById("ksand").getAttributes().isFavorite());
        // Confirming stores ksand, stars it, and moves the screen on to the done page.
        assertTrue(choose.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PrimaryStationDoneFragment);
    }

    @Test
    public void theFavouritesRadioButtonChangesThePrimaryStationOnlyWhenConfirmed() {
        RealmManager realm = RealmManager.realmManager();
        MainActivity first = home();
        // Two favourites and a primary station are set directly, and a new home screen is then
        // opened that reads them when it starts.
        realm.setFavorite(app, realm.getStationById("kbolt"), true);
        realm.setFavorite(app, realm.getStationById("kstorm"), true);
        PreferencesManager.getSharedPreferences(app).edit().putString("primary_station", "kstorm").commit();
        first.finish();

        MainActivity main = home();
        main.findViewById(R.id.favorites_menu_item).performClick();
        idle(300);
        RecyclerView favourites = list(page(main, StationType.FAVORITE_STATIONS));
        // The list is set up again as the tabs' stations arrive: each step finds the rows shown.
        assertTrue(primaryButton(favourites, "Storm FM").isChecked());

        primaryButton(favourites, "Thunderbolt 101.5").performClick();
        // Declining the confirmation leaves kstorm as the primary station and its radio button
        // checked.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("kstorm", primaryStation(app));
        assertFalse(primaryButton(favourites, "Thunderbolt 101.5").isChecked());
        assertTrue(primaryButton(favourites, "Storm FM").isChecked());

        primaryButton(favourites, "Thunderbolt 101.5").performClick();
        // Accepting the confirmation stores kbolt and moves the check to its row.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("kbolt", primaryStation(app));
        assertTrue(primaryButton(favourites, "Thunderbolt 101.5").isChecked());
        assertFalse(primaryButton(favourites, "Storm FM").isChecked());
        // The rows bound again, as when the list's refresh lands, keep the new choice.
        favourites.getAdapter().notifyDataSetChanged();
        idle(300);
        assertTrue(primaryButton(favourites, "Thunderbolt 101.5").isChecked());
        assertFalse(primaryButton(favourites, "Storm FM").isChecked());
        // The home tab's card shows the new primary station alone.
        ViewGroup card = page(main, StationType.ALL_STATIONS).requireView().findViewById(R.id.primaryStationCard);
        // The card holds exactly one child, so the old primary station is not left beside the new
        // one.
        assertEquals(1, card.getChildCount());
        assertEquals("Thunderbolt 101.5", name(card));
    }

    @Test
    public void withAutoPlayTickedTheNextStartFromTheSplashPlaysThePrimaryStation() {
        MainActivity first = home();
        CheckBox autoPlay = first.findViewById(R.id.auto_play_menu_item_cb);
        assertFalse(autoPlay.isChecked());
        // Tapping the drawer item ticks the box and saves the auto_play preference at once.
        first.findViewById(R.id.auto_play_menu_item).performClick();
        assertTrue(autoPlay.isChecked());
        assertTrue(PreferencesManager.getSharedPreferences(app).getBoolean("auto_play", false));
        PreferencesManager.getSharedPreferences(app).edit().putString("primary_station", "cfrq").commit();
        first.finish();
        // The commands sent during the first start are dropped, so only the second start's
        // commands are read below.
        radioCommands.clear();

        MainActivity main = home();
        assertTrue(((CheckBox) main.findViewById(R.id.auto_play_menu_item_cb)).isChecked());
        // The first command sent after the start is PLAY, matched by its ordinal in what; obj is a
        // map with the station's fields.
        Message play = radioCommands.get(0);
        assertEquals(RadioCommands.PLAY.ordinal(), play.what);
        Map<?, ?> station = (HashMap<?, ?>) play.obj;
        assertEquals("cfrq", station.get(RadioService.STATION_ID));
        // Example: an endpoint property of E gives the stream URL E/cfrq, the endpoint followed by
        // a slash and the station id.
        assertEquals(System.getProperty("syrifen.stream.endpoint") + "/cfrq", station.get(RadioService.STATION_URL));

        // Only a start from the splash plays: a return to the home screen does not.
        radioCommands.clear();
        // Built without the launch path, the activity gets no intent from the splash, so it must
        // send no PLAY command.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        for (Message command : radioCommands) {
            assertFalse(command.what == RadioCommands.PLAY.ordinal());
        }
    }

    // ---- The drawer

    @Test
    public void theDrawersItemsSwitchTheStationTabsAndOpenHelp() {
        MainActivity main = home();
        main.findViewById(R.id.help_menu_item).performClick();
        // Help opens as a separate activity, while the station items only switch the pager, to
        // index 1 for favourites and index 3 for international.
        assertEquals(HelpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.favorites_menu_item).performClick();
        idle(100);
        assertEquals(1, pager(main).getCurrentItem());
        main.findViewById(R.id.international_menu_item).performClick();
        idle(100);
        assertEquals(3, pager(main).getCurrentItem());

        // From a search, the items bring the tabs back on their tab.
        main.findViewById(R.id.search_src_text).requestFocus();
        idle(300);
        assertTrue(shown(main) instanceof UserListFragment);
        // During a search, a station item also puts the tabs back before switching to its tab.
        main.findViewById(R.id.favorites_menu_item).performClick();
        idle(300);
        assertTrue(shown(main) instanceof TabsFragment);
        assertEquals(1, pager(main).getCurrentItem());
    }

    @Test
    public void theLanguageItemChangesTheAppLocaleAndTheScreenComesBackInIt() {
        launch();
        // The controller is kept so that a configuration change can be applied to this same
        // activity below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.language_menu_item).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // The dialog offers two languages, with Spanish at index 1.
        assertEquals("Spanish", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog.getListView()).performItemClick(1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // The chosen language is both set as the app's locale and saved through RealmManager.
        assertEquals("es", RealmManager.realmManager().getStringValue());
        // The system answers a new app locale with a configuration change, which recreates the
        // screen.
        android.content.res.Configuration spanish = new android.content.res.Configuration(main.getResources().getConfiguration());
        spanish.setLocale(new java.util.Locale("es"));
        controller.configurationChange(spanish);
        MainActivity recreated = controller.get();
        // The configuration change replaces the activity with a new instance that shows the tabs
        // in Spanish.
        assertTrue(recreated != main);
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(shown(recreated) instanceof TabsFragment);
        recreated.findViewById(R.id.language_menu_item).performClick();
        android.app.AlertDialog again = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // On reopening, the dialog checks the language that was saved.
        assertEquals(1, again.getListView().getCheckedItemPosition());
    }

    @Test
    public void theSingleStationDrawerSwitchesAccessibilityAndOpensItsItems() {
        // Switches the app to its single-station mode, whose home screen is SingleMainActivity.
        AppTestSupport.setSingleStation(true);
        // Playback is left out (the radio service's tests cover it): the home screen's bind is
        // refused, as when the service cannot be reached.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        SingleMainActivity main = signedIn(BackendServer.get().state(), "12015550301", SingleMainActivity.class);
        runUntil(() -> shown(main) instanceof TabsFragment && shown(main).getChildFragmentManager().getFragments().size() > 0);
        // Before accessibility is turned on, the first tab is HomeFragment.
        assertTrue(shown(main).getChildFragmentManager().getFragments().get(0) instanceof HomeFragment);

        main.findViewById(R.id.accessibility_toggle_layout).performClick();
        idle(300);
        assertTrue(((CompoundButton) main.findViewById(R.id.accessibility_toggle)).isChecked());
        assertTrue(PreferencesManager.getSharedPreferences(app).getBoolean("accessibility preference", false));
        // Turning accessibility on saves its preference and swaps the first tab for
        // AccHomeFragment.
        assertTrue(shown(main).getChildFragmentManager().getFragments().get(0) instanceof AccHomeFragment);

        main.findViewById(R.id.smarttones_wallet_menu_item).performClick();
        idle(300);
        // In this drawer the wallet item moves the pager to index 2, and the follow item opens the
        // followed shows in the container.
        assertEquals(2, pager(main).getCurrentItem());
        main.findViewById(R.id.follow_menu_item).performClick();
        idle(300);
        assertTrue(shown(main) instanceof ShowsFollowingFragment);
        main.findViewById(R.id.help_menu_item).performClick();
        assertEquals(HelpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.account_settings_menu_item).performClick();
        assertEquals(AccountSettingsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.language_menu_item).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        // Choosing Spanish here sets the same app locale and the same stored value as in the
        // multi-station drawer.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals("es", RealmManager.realmManager().getStringValue());
    }
}
