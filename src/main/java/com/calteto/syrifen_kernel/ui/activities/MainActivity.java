/*
 * Runs the app's main screen: it hosts either a tabs fragment or a station search fragment in
 * fragment_container, drives a side navigation drawer, and reacts to radio playback callbacks from
 * its base activity. onCreate reads intent extras to choose between a primary-station picker mode,
 * with a back arrow, search shown at once and no drawer, and normal mode, with the drawer and tabs
 * opened at index 0. The fields mTabsFragment and mSearchFragment record which fragment is on
 * screen, and drawer clicks and search cancels use them to choose between replacing the container
 * and selecting a tab. A local broadcast switches the current station, and the reminder dialog
 * saves or deletes event reminders in Realm together with their alarms.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityMainBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationConfirmationFragment;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationShortcutDialogActivity;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.MainActivityPresenter;
import com.calteto.syrifen_kernel.utils.AlarmHelper;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Also acts as the callback target for the user list, following and event detail fragments, so
 * those fragments reach playback, navigation and reminders through the overridden methods below.
 */
public class MainActivity extends RadioInteractorActivity<MainActivityPresenter, ActivityMainBinding>
        implements UserListFragment.FragmentInteractionListener, ShowsFollowingFragment.FollowingEventsFragmentInteractionListener,
        EventDetailFragment.OnFragmentInteractionListener {
    /**
     * Intent extra key; when true at creation, autoPlay may start the stored primary station. The
     * extra is removed once it has been read.
     */
    public static final String FROM_LOADING_SCREEN = "from_loading_screen";
    private static final int PLAY_SERVICES_REQUEST = 1000;
    private static final int MY_PERMISSIONS_REQUEST_SCHEDULE_EXACT_ALARM = 1002;
    private static final String PROMOTION_BANNER_URL = "http://www.promotion.example";
    /**
     * Set once from the choosePrimaryStation extra and read for the whole lifetime; it changes how
     * play, the options menu, cancelSearch and handleSearch behave.
     */
    boolean mIsChoosePrimaryStation;
    public static String userCountry = "";
    /**
     * Checked and cleared in onResume alongside the primary_station_set extra; either one shows
     * the shortcut dialog a single time.
     */
    private static boolean SHOULD_SHOW = false;
    /**
     * Non-null while the search fragment is the shown content; typed text is forwarded to it, and
     * it is set to null when search is cancelled.
     */
    private UserListFragment mSearchFragment;
    /**
     * Last tabs fragment shown. Drawer items select a tab in it when it exists; language and
     * follow clicks set it to null, so the next tab item builds a new one through
     * showTabsFragment.
     */
    private TabsFragment mTabsFragment;
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    boolean mIsFromLoadingScreen = false;
    /**
     * Index into the filtered language arrays, seeded from the saved language and updated as the
     * user taps choices.
     */
    private int selectedItems = 0;
    private UsersMetadata mPrimaryStation;
    /**
     * Set by autoPlay when playback must wait for the radio service; onBindRadioService consumes
     * it and plays mPrimaryStation.
     */
    private boolean mIsNeedPlayStation;
    /**
     * Reads updated_station_id, looks the station up in Realm, makes it current and reruns
     * onResume to refresh the drawer header and the dialog check. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stationId = intent.getStringExtra("updated_station_id");
            setStation(RealmManager.realmManager().getStationById(stationId));
            onResume();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before checkPrimaryStation, whose setupMenuDrawer reads
        // mGlobalAppToggle.
        DaggerCore.getComponent().inject(this);

        if (RealmManager.realmManager().isUserLoggedIn()) {
            AnalyticsHelper.trackUserActivate();
        }
        // The permission prompt applies only on Android 13 and later, where posting notifications
        // needs a runtime grant.
        request_notification_permission();
        mIsChoosePrimaryStation = getIntent().getBooleanExtra("choosePrimaryStation", false);
        // The toolbar must become the action bar before checkPrimaryStation and setupToolBar call
        // getSupportActionBar; otherwise the requireNonNull calls there would throw.
        setSupportActionBar(binding.appBarLayoutHome.toolbar);
        autoPlay();
        checkPrimaryStation();
        handleSearch();
        // Reflects the stored auto_play preference, which defaults to false.
        binding.navHeader.autoPlayMenuItemCb.setChecked(PreferencesManager.getSharedPreferences(MainActivity.this).getBoolean("auto_play", false));
        setupToolBar();

        IntentFilter filter = new IntentFilter();
        filter.addAction("station_change_action");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(this, stationChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        onclickLisner();
    }

    private void setupToolBar() {
        // requireNonNull throws if no action bar exists, which depends on setSupportActionBar
        // having run in onCreate.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white);
        binding.navHeader.userName.setVisibility(View.GONE);
    }

    private void request_notification_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        // The presenter comes from a shared instance rather than a new object for each activity.
        return MainActivityPresenter.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleUser();
        // The extra is removed and the flag cleared before the dialog opens, so one trigger shows
        // it once instead of on every later resume.
        if (getIntent().hasExtra("primary_station_set") || SHOULD_SHOW) {
            getIntent().removeExtra("primary_station_set");
            SHOULD_SHOW = false;
            showIconDialog();
        }
    }

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stationChangeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes act only on RESULT_OK and only when the app is not in single-station
        // mode; 717 opens the following list and 718 opens tabs at index 2.
        if (requestCode == 717 && resultCode == RESULT_OK && !mGlobalAppToggle.isSingleStation()) {
            NavigationManager.getInstance().sendToShowsFollowing(this);
        }
        if (requestCode == 718 && resultCode == RESULT_OK && !mGlobalAppToggle.isSingleStation()) {
            NavigationManager.getInstance().showTabsFragment(mFragmentManager, 2);
        }
    }

    @Override
    protected void onBindRadioService() {
        // The flag is cleared before playing, so a later rebind does not start the primary station
        // again.
        if (mIsNeedPlayStation) {
            mIsNeedPlayStation = false;
            playStation(mPrimaryStation);
        }
        updateState();
    }

    @Override
    protected void onPlaybackResume() {
    }

    @Override
    protected void onPlaybackStarted() {
        // Makes the icon visible, since picker mode hides it, and starts the animation; pause and
        // error only stop the animation and leave the icon visible.
        binding.appBarLayoutHome.nowPlayingAnimIcon.setVisibility(View.VISIBLE);
        binding.appBarLayoutHome.nowPlayingAnimIcon.playAnimation();
    }

    @Override
    protected void onSongInfoUpdated(String song) {
        // Keeps the latest song text in the static Utils.songInfo.
        Utils.songInfo = song;
    }

    @Override
    protected void onSongAlbumArtUpdated(String albumArt) {

    }

    @Override
    protected void onPlaybackPaused() {
        binding.appBarLayoutHome.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onPlaybackError() {
        binding.appBarLayoutHome.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(this);
    }


    @Override
    public void play(UsersMetadata station) {
        // The station is made current and started in both modes. In picker mode the confirmation
        // fragment replaces the container, committed with state loss allowed so it does not throw
        // after state is saved. Otherwise NowPlayingActivity opens and receives this intent's data
        // URI.
        setStation(station);
        startRadio();
        if (mIsChoosePrimaryStation) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PrimaryStationConfirmationFragment.newInstance(station.getId())).commitAllowingStateLoss();
        } else {
            Utils.setSocketAndOtherApiCallNull();
            Intent callingIntent = NowPlayingActivity.getCallingIntent(this, station.getId(), false);
            callingIntent.setData(getIntent().getData());
            startActivity(callingIntent);

        }
    }

    @Override
    public void onListItemIconClicked(UsersMetadata station) {
        playStation(station);
        // startActivities places the chat action activity on top of now playing, so backing out of
        // chat lands on the now playing screen.
        startActivities(new Intent[]{NowPlayingActivity.getCallingIntent(this, station.getId(), true), CircleMenuActionActivity.getCallingIntentWithIconClick(this, "com.calteto.syrifen_kernel.ACTION_CHAT", station.getId())});
    }

    @Override
    public void sendToPromotionUrl() {
        Utils.sendToBrowser(this, PROMOTION_BANNER_URL);
    }

    @Override
    public void showEventDetails(EventWrapper event, UsersMetadata station) {
        // Added to the back stack, so Back returns to the fragment that was shown before.
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, EventDetailFragment.getInstance(event, station)).addToBackStack(null).commit();
    }

    private void playStation(UsersMetadata station) {
        playOrPauseRadio(station);
    }

    @Override
    public void showReminderDialog(EventWrapper event, UsersMetadata station) {
        final Event eventData = event.getEvent();
        String title = eventData.getAttributes().getTitle();
        // Formats as day.month with a 12-hour clock and an AM/PM marker, for example 05.03 07:30
        // PM, in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM hh:mm aa", Locale.getDefault());
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        String time = sdf.format(event.getEventDate().getTime());

        // inAdvance of 0 removes any existing reminder and alarm for the event; any other value
        // saves a reminder and arms an alarm. shouldRepeat is an int treated as true when
        // non-zero.
        PopupUtils.showReminderDialog(this, title, time, (inAdvance, shouldRepeat) -> {
            UsersMetadata eventStation = station;
            if (inAdvance != 0) {
                // When no station is passed, the event owner's id is looked up; if that also
                // fails, the name falls back to "No" and the station id to null.
                if (eventStation == null) {
                    eventStation = RealmManager.realmManager().getStationById(eventData.getAttributes().getOwner());
                }
                String stationName = (eventStation != null ? eventStation.getAttributes().getStationName() : "No");
                GregorianCalendar scheduleTime = event.getEventDate();
                // The time zone is set to the device's default before the calendar is handed to
                // the reminder builder.
                scheduleTime.setTimeZone(Calendar.getInstance().getTimeZone());
                EventReminder eventReminder = new EventReminder.Builder().atTime(scheduleTime).inAdvance(inAdvance).withEvent(eventData)
                        .shouldRepeat(shouldRepeat != 0).forStation(stationName).setStationId(eventStation != null ? eventStation.getId() : null).build();

                // The reminder is saved in Realm before the alarm is set from it. The delete
                // branch uses the event id as a string for both stores.
                RealmManager.realmManager().saveEventReminder(eventReminder);

                AlarmHelper.setAlarm(MainActivity.this, eventReminder);
            } else {
                String eventId = String.valueOf(eventData.getId());
                RealmManager.realmManager().deleteEventReminder(eventId);
                AlarmHelper.deleteAlarm(this, eventId);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In picker mode every item is consumed and only Home acts, as Back; in normal mode false
        // leaves the item to other handlers.
        if (mIsChoosePrimaryStation) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
            return true;
        } else {
            return false;
        }
    }

    public void hideSearchBar(boolean hide) {
        // GONE, rather than INVISIBLE, so the hidden bar takes no layout space.
        binding.appBarLayoutHome.searchBarContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void onclickLisner() {
        binding.navHeader.languageMenuItem.setOnClickListener(v1 -> languageMenuClicked());
        binding.navHeader.internationalMenuItem.setOnClickListener(v1 -> internationalClick());
        binding.appBarLayoutHome.cancelSearch.setOnClickListener(v -> cancelSearch());
        binding.appBarLayoutHome.nowPlayingAnimIcon.setOnClickListener(v -> nowPlayingAnimOnClick());
        binding.navHeader.helpMenuItem.setOnClickListener(v -> helpClick());
        findViewById(R.id.get_social_menu_item).setOnClickListener(view -> getSocialClick());
        binding.appBarLayoutHome.clearSearch.setOnClickListener(v -> clearSearch());
        binding.appBarLayoutHome.cancelSearch.setOnClickListener(view -> cancelSearch());
        binding.navHeader.signIn.setOnClickListener(view -> signInClick());
        binding.navHeader.signUp.setOnClickListener(view -> signUpClick());
        binding.navHeader.logoutMenuItem.setOnClickListener(view -> logoutClick());
        binding.navHeader.smarttonesWalletMenuItem.setOnClickListener(view -> walletClick());
        binding.navHeader.accountSettingsMenuItem.setOnClickListener(view -> settingsClick());
        binding.navHeader.favoritesMenuItem.setOnClickListener(view -> favoritesClick());
        binding.navHeader.autoPlayMenuItem.setOnClickListener(view -> autoPlayClick());
        binding.navHeader.followMenuItem.setOnClickListener(view -> followClick());
    }

    private void languageMenuClicked() {
        // Clearing the tabs reference makes the next tab item build a fresh tabs fragment instead
        // of selecting into one that may be stale after the locale changes.
        mTabsFragment = null;
        showLanguageDialog();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * There are three cases: with no tabs fragment, tabs open at index 3; while searching,
     * cancelSearch(3) restores tabs at that index; otherwise tab 3 is selected only if the
     * fragment is still added. favoritesClick (1) and walletClick (4) follow the same pattern.
     */
    private void internationalClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 3);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(3);
            } else {
                if (mTabsFragment.isAdded()) {
                    mTabsFragment.selectTab(3);
                }
            }
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Same reset as cancelSearch(), but it returns to the given tab index and never finishes the
     * activity.
     */
    private void cancelSearch(int i) {
        binding.appBarLayoutHome.cancelSearch.setVisibility(View.GONE);
        binding.appBarLayoutHome.searchSrcText.setText("");
        binding.appBarLayoutHome.searchSrcText.clearFocus();
        Utils.hideKeyboard(binding.appBarLayoutHome.searchSrcText);
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, i);
        mSearchFragment = null;
    }

    private void followClick() {
        // Navigation leaves the tabs, so the reference is dropped and the next tab item rebuilds
        // them.
        mTabsFragment = null;
        NavigationManager.getInstance().sendToShowsFollowing(this);
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void autoPlayClick() {
        // The checkbox is flipped first and the stored value is read back from it, so the
        // preference and the checkbox always match.
        binding.navHeader.autoPlayMenuItemCb.setChecked(!binding.navHeader.autoPlayMenuItemCb.isChecked());
        PreferencesManager.getSharedPreferences(MainActivity.this).edit().putBoolean("auto_play", binding.navHeader.autoPlayMenuItemCb.isChecked()).apply();
    }

    private void favoritesClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 1);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(1);
            } else {
                if (mTabsFragment.isAdded()) {
                    mTabsFragment.selectTab(1);
                }
            }
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }


    private void walletClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 4);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(4);
            } else {
                if (mTabsFragment.isAdded()) {
                    mTabsFragment.selectTab(4);
                }
            }
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void logoutClick() {
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message), (dialog, which) -> {
            // The token is read before the local logout so it can still be passed to the
            // presenter; handleUser then switches the drawer to its signed-out layout.
            String jwt = RealmManager.realmManager().getUserMeta().getJwt();
            RealmManager.realmManager().logout();
            AnalyticsHelper.trackUserLogOut();
            getPresenter().logout(MainActivity.this, jwt);
            handleUser();
        });
    }

    private void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(this);
    }


    private void nowPlayingAnimOnClick() {
        startPlayingActivity();
    }


    private void helpClick() {
        NavigationManager.getInstance().sendToHelp(this);
    }

    private void getSocialClick() {
        NavigationManager.getInstance().sendToGetSocial(this);
    }

    private void clearSearch() {
        binding.appBarLayoutHome.searchSrcText.setText("");
    }

    private void signInClick() {
        // Passes the four-character string "null", not a null reference.
        NavigationManager.getInstance().sendToSignIn(this, "null");
    }

    private void cancelSearch() {
        // In picker mode, cancelling means leaving the screen; the reset steps below still run on
        // the finishing activity.
        if (mIsChoosePrimaryStation) {
            finish();
        }
        binding.appBarLayoutHome.cancelSearch.setVisibility(View.GONE);
        binding.appBarLayoutHome.searchSrcText.setText("");
        binding.appBarLayoutHome.searchSrcText.clearFocus();
        Utils.hideKeyboard(binding.appBarLayoutHome.searchSrcText);
        // A normal cancel always returns to the first tab.
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        mSearchFragment = null;
    }

    private void checkPrimaryStation() {
        // Picker mode hides the now-playing icon, shows a back arrow and opens search with its
        // cancel button visible. Normal mode builds the drawer and opens tabs at index 0.
        if (mIsChoosePrimaryStation) {
            binding.appBarLayoutHome.nowPlayingAnimIcon.setVisibility(View.GONE);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
            }
            mSearchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager, mIsChoosePrimaryStation);
            binding.appBarLayoutHome.cancelSearch.setVisibility(View.VISIBLE);

        } else {
            setupMenuDrawer();
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("DeepLink")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("DeepLink"))));
            // Opened once: a recreated screen keeps its intent.
            intent.removeExtra("DeepLink");
        }
    }

    private void showLanguageDialog() {
        // Display names and language tags are parallel arrays and must stay index-aligned, so each
        // removal is applied to both lists at the same positions.
        final String[] langArray = getResources().getStringArray(R.array.language_array);
        final String[] langValueActual = getResources().getStringArray(R.array.language_value);
        List<String> langList = new ArrayList<>(Arrays.asList(langArray));
        List<String> langValueFinal = new ArrayList<>(Arrays.asList(langValueActual));
        String[] langFinalArray = langArray;
        // The package name decides which build variant is running and so which languages are
        // offered.
        boolean isCHAKApp = getApplicationContext().getPackageName().equals("com.syrifen.cfak");
        boolean isKradio = getApplicationContext().getPackageName().equals("com.syrifen.am1660kradio");
        String[] langValue;
        // Each app variant offers only a subset of the available languages
        if (isCHAKApp) {
            // The higher index is removed first so the lower one still points at the original
            // item; for example, remove(3) then remove(2) drops original items 2 and 3, whereas
            // the reverse order would drop 2 and then the original item 4.
            langList.remove(3);
            langList.remove(2);
            langValueFinal.remove(3);
            langValueFinal.remove(2);
            langValue = langValueFinal.toArray(new String[0]);
            langFinalArray = langList.toArray(new String[0]);
        } else if (isKradio) {
            langList.remove(2);
            langList.remove(1);
            langValueFinal.remove(2);
            langValueFinal.remove(1);
            langValue = langValueFinal.toArray(new String[0]);
            langFinalArray = langList.toArray(new String[0]);
        } else {
            langList.remove(3);
            langList.remove(1);
            langValueFinal.remove(3);
            langValueFinal.remove(1);
            langValue = langValueFinal.toArray(new String[0]);
            langFinalArray = langList.toArray(new String[0]);
        }
        // Preselects the entry whose tag equals the saved language; if none matches, selectedItems
        // keeps its previous value, which is 0 at first.
        for (int i = 0; i < langValue.length; i++) {
            if (langValue[i].equals(RealmManager.realmManager().getStringValue())) {
                selectedItems = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Copies into effectively final locals so the dialog lambdas can capture them.
        String[] finalLangValue = langValue;
        String[] finalLangFinalArray = langFinalArray;
        builder.setTitle(R.string.language)
                .setPositiveButton(getString(R.string.save), (dialog1, which) -> {
                    // The tag is persisted first, then applied as the app locale through
                    // AppCompatDelegate, which can recreate running activities.
                    RealmManager.realmManager().saveLanguage(finalLangValue[selectedItems]);
                    LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(finalLangValue[selectedItems]);
                    runOnUiThread(() -> AppCompatDelegate.setApplicationLocales(appLocale));
                    dialog1.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss())
                .setSingleChoiceItems(finalLangFinalArray, selectedItems, (dialog13, which) -> selectedItems = which);
        builder.create().show();
    }

    private void autoPlay() {
        mIsFromLoadingScreen = getIntent().getBooleanExtra(MainActivity.FROM_LOADING_SCREEN, false);
        // Auto-play needs three things: this extra, the auto_play preference being true, and a
        // stored primary station id that Realm can resolve.
        if (mIsFromLoadingScreen) {
            String primaryStation = PreferencesManager.getSharedPreferences(MainActivity.this).getString("primary_station", null);
            if (PreferencesManager.getSharedPreferences(MainActivity.this).getBoolean("auto_play", false) && primaryStation != null) {
                mPrimaryStation = RealmManager.realmManager().getStationById(primaryStation);
                if (mPrimaryStation != null) {
                    setStation(mPrimaryStation);
                    startRadio();
                    // Playback is deferred to onBindRadioService, which plays the station once the
                    // service callback arrives.
                    mIsNeedPlayStation = true;
                }
            }

        }
        // Removed even when unused, so a recreated activity does not auto-play again.
        getIntent().removeExtra(MainActivity.FROM_LOADING_SCREEN);
    }

    private void handleSearch() {
        // In picker mode the search fragment is already shown, so focusing the field has nothing
        // to open.
        if (!mIsChoosePrimaryStation) {
            binding.appBarLayoutHome.searchSrcText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    mSearchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager, mIsChoosePrimaryStation);
                    binding.appBarLayoutHome.cancelSearch.setVisibility(View.VISIBLE);
                }
            });
        }
        binding.appBarLayoutHome.searchSrcText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (s.toString().isEmpty()) {
                    binding.appBarLayoutHome.clearSearch.setVisibility(View.GONE);
                } else {
                    binding.appBarLayoutHome.clearSearch.setVisibility(View.VISIBLE);
                }
                // Text goes to the search fragment only while it is attached; before the field
                // gains focus, typing only toggles the clear button.
                if (mSearchFragment != null && mSearchFragment.isAdded()) {
                    mSearchFragment.executeSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void handleUser() {
        // Signed in shows the name, avatar, settings and logout and hides sign-in; signed out
        // shows the reverse. The name joins the first and last name, each passed through
        // capitalizeFirstLetter, with one space between them.
        if (RealmManager.realmManager().isUserLoggedIn()) {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.VISIBLE);
            ApiResponseActivateData user = RealmManager.realmManager().getUser();
            String userName = Utils.capitalizeFirstLetter(user.getAttributes().getFirstName()) + " " + Utils.capitalizeFirstLetter(user.getAttributes().getLastName());
            binding.navHeader.userName.setText(userName);
            binding.navHeader.userName.setVisibility(View.VISIBLE);
            binding.navHeader.userImage.setVisibility(View.VISIBLE);
            binding.navHeader.logoutMenuItem.setVisibility(View.VISIBLE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.GONE);
            Glide.with(this).load(user.getAttributes().getAvatar()).into(binding.navHeader.userImage);
        } else {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.GONE);
            binding.navHeader.logoutMenuItem.setVisibility(View.GONE);
            binding.navHeader.userName.setVisibility(View.GONE);
            binding.navHeader.userImage.setVisibility(View.GONE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.VISIBLE);
        }
    }

    private void showIconDialog() {
        // Any existing fragment tagged "dialog" is removed in the same transaction, so at most one
        // shortcut dialog is shown, and the back stack entry lets Back dismiss it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = new PrimaryStationShortcutDialogActivity();
        newFragment.show(ft, "dialog");
    }

    private void setupMenuDrawer() {
        // Each disabled toggle hides its matching drawer item.
        if (!mGlobalAppToggle.isFavTabEnabled()) {
            findViewById(R.id.favorites_menu_item).setVisibility(View.GONE);

        }
        if (!mGlobalAppToggle.isInternationallyTabEnabled()) {
            findViewById(R.id.international_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isAutoPlayMenuItemEnabled()) {
            findViewById(R.id.auto_play_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isFollowMenuItemEnabled()) {
            findViewById(R.id.follow_menu_item).setVisibility(View.GONE);
        }
        // The get-social item is this screen's alone (the drawer is shared with now playing), so it
        // is shown here rather than hidden.
        if (mGlobalAppToggle.isSocialMenuItemEnabled()) {
            findViewById(R.id.get_social_menu_item).setVisibility(View.VISIBLE);
        }
        // Links the drawer to the toolbar's menu button and hides the keyboard when the drawer
        // opens, and also while the slide offset is between 0.5 and 0.6 on the way.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarLayoutHome.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(drawerView);
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (slideOffset > 0.5 && slideOffset < 0.6) {
                    Utils.hideKeyboard(drawerView);

                }
            }
        };
        binding.drawerLayout.setDrawerListener(toggle);
        // Items are left unchecked and the drawer is closed; returning false keeps the item from
        // being shown as selected.
        binding.navView.setNavigationItemSelectedListener(menuItem -> {
            menuItem.setChecked(false);
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        });
        // Brings the toolbar indicator in line with the drawer's current open or closed state.
        toggle.syncState();
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
    }
}
