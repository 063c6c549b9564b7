/*
 * Hosts one station page chosen by the intent action, and also serves as host for the fragments it
 * can show. onCreate injects, looks up the station from the ARG_STATION id, themes the toolbar,
 * starts the radio and, on a first creation only, puts the action's fragment into R.id.container.
 * Fragments call back through the listener interfaces: chat pause and play, auth and error
 * dialogs, favourites navigation, event details and reminders, and date picks. mIsPlaying follows
 * the radio callbacks, and mPausedForChat records whether the chat's pause actually stopped
 * playback.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityCircleMenuActionBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.callbacks.PlayPause;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.fragments.LinkFragment;
import com.calteto.syrifen_kernel.ui.fragments.PodcastListFragment;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.syrifen_kernel.ui.fragments.StationInfoFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.EventsFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.AlarmHelper;
import com.calteto.syrifen_kernel.utils.TextDrawable;
import com.calteto.syrifen_kernel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Screen opened from the wheel of the now-playing and home screens (and from their drawers): the
 * intent's action says which page of the station to show, each in its fragment: chat, calendar,
 * station info, social pages, podcasts, a web link, favourites and followed shows. It binds the
 * radio service so the chat can pause the station while a voice message is recorded.
 */
public class CircleMenuActionActivity extends RadioInteractorActivity<BasePresenter, ActivityCircleMenuActionBinding>
        implements PlayPause, ChatFragment.OnFragmentInteractionListener, UserListFragment.FragmentInteractionListener,
        ShowsFollowingFragment.FollowingEventsFragmentInteractionListener, EventDetailFragment.OnFragmentInteractionListener,
        EventsFragment.EventsFragmentInteractionListener, WeekFragment.OnFragmentInteractionListener {

    /**
     * Action values; any other action goes to SocialMediaFragment as the page key.
     */
    public static final String ACTION_CHAT = "com.calteto.syrifen_kernel.ACTION_CHAT";
    public static final String ACTION_SHOW_CALENDAR = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
    public static final String ACTION_SHOW_INFO = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
    public static final String ACTION_PODCAST_LINK = "com.calteto.syrifen_kernel.ACTION_PODCAST_LINK";
    public static final String ACTION_LINK = "com.calteto.syrifen_kernel.ACTION_LINK";
    public static final String ACTION_FAV_SCREEN = "com.calteto.syrifen_kernel.ACTION_FAV_SCREEN";
    public static final String ACTION_FOLLOW_SCREEN = "com.calteto.syrifen_kernel.ACTION_FOLLOW_SCREEN";

    /**
     * Extra keys; ARG_STATION is the same key the now-playing screen reads.
     */
    public static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    public static final String ARG_POLL_ID = "com.calteto.syrifen_kernel.ARG_POLL_ID";
    public static final String ARG_URL = "com.calteto.syrifen_kernel.ARG_URL";
    /**
     * Boolean extra, set to true only by getCallingIntentWithIconClick.
     */
    public static final String ARG_ICON_CLICK = "com.calteto.syrifen_kernel.ARG_ICON_CLICK";

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Null when the intent carried no station id or the lookup found none; the toolbar then keeps
     * its default look and the radio is not started.
     */
    private UsersMetadata mStation;
    /**
     * Whether the station was playing when the chat asked to pause it, so play() starts it again
     * only in that case.
     */
    private boolean mIsPlaying;
    /**
     * Copied from mIsPlaying by pause(), so play() restarts only a station that the pause actually
     * stopped; play clears it once used.
     */
    private boolean mPausedForChat;

    /**
     * Every other factory builds on this one: an explicit intent to this screen carrying the
     * action and the station id under ARG_STATION.
     */
    public static Intent getCallingIntent(Context context, String action, String stationId) {
        Intent intent = new Intent(context, CircleMenuActionActivity.class);
        intent.setAction(action);
        intent.putExtra(ARG_STATION, stationId);
        return intent;
    }

    /**
     * Opened by a tap on a station's icon in a list rather than on the wheel.
     */
    public static Intent getCallingIntentWithIconClick(Context context, String action, String stationId) {
        Intent intent = getCallingIntent(context, action, stationId);
        intent.putExtra(ARG_ICON_CLICK, true);
        return intent;
    }

    public static Intent getCallingIntentWithPoll(Context context, String action, String stationId, String pollId) {
        Intent intent = getCallingIntent(context, action, stationId);
        intent.putExtra(ARG_POLL_ID, pollId);
        return intent;
    }

    /**
     * ARG_URL is what ACTION_LINK reads to open LinkFragment.
     */
    public static Intent getCallingIntentForWebView(Context context, String action, String url, String stationId) {
        Intent intent = getCallingIntent(context, action, stationId);
        intent.putExtra(ARG_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only after super.onCreate returns, so mGlobalAppToggle is still null
        // throughout the base classes' onCreate.
        DaggerCore.getComponent().inject(this);

        String stationId = getIntent().getStringExtra(ARG_STATION);
        // A missing id skips the Realm lookup and leaves the station null.
        mStation = stationId != null ? RealmManager.realmManager().getStationById(stationId) : null;
        // Must follow the lookup, since the title and colours come from mStation.
        setUpToolbar();
        // Close hides only the pinned-message panel; the expanded image closes on its own tap.
        binding.fixedItemLayout.close.setOnClickListener(v -> binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.GONE));
        binding.expandedImage.setOnClickListener(v -> binding.expandedImage.setVisibility(View.GONE));

        if (mStation != null) {
            setStation(mStation);
            startRadio();
        }
        // After a recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // The fragment receives the raw id even when the station lookup failed.
            Fragment fragment = getFragmentForAction(getIntent().getAction(), stationId);
            if (fragment != null) {
                // commit is asynchronous, so the page is attached after onCreate returns.
                mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
        }
    }

    private Fragment getFragmentForAction(String action, String stationId) {
        // An intent without an action shows no page, only the toolbar.
        if (action == null) {
            return null;
        }
        switch (action) {
            case ACTION_CHAT:
                return ChatFragment.newInstance(stationId);
            case ACTION_SHOW_CALENDAR:
                return EventsFragment.newInstance(stationId);
            case ACTION_SHOW_INFO:
                return StationInfoFragment.newInstance(stationId);
            // Reads the feed URL from mStation, so this action needs a station that was found and
            // has a podcast.
            case ACTION_PODCAST_LINK:
                // The wheel offers this item for a station with podcasts: the feed is the one its
                // record names (the podcast_link string is the web page ACTION_PODCAST shows).
                return PodcastListFragment.newInstance(mStation.getAttributes().getPodcast().getUrl(), stationId);
            case ACTION_LINK:
                // Null when the intent was not built by getCallingIntentForWebView.
                return LinkFragment.newInstance(getIntent().getStringExtra(ARG_URL));
            case ACTION_FAV_SCREEN:
                return UserListFragment.getInstanceTabsFragment(TabsFragment.StationType.FAVORITE_STATIONS, false);
            case ACTION_FOLLOW_SCREEN:
                return ShowsFollowingFragment.newInstance();
            // Every other action, unknown ones included, opens SocialMediaFragment keyed by the
            // action string itself.
            default:
                // Facebook, Twitter, Instagram, LinkedIn, podcast page, donation, sports, globe,
                // stream and the station-specific pages.
                return SocialMediaFragment.newInstance(stationId, action);
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Up shows the app's back arrow and is handled in onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        binding.toolbar.setTitleTextColor(Color.WHITE);
        if (mStation != null && mStation.getAttributes() != null) {
            setTitle(mStation.getAttributes().getStationName());
            String theme = mStation.getAttributes().getStationTheme();
            if (theme != null && !theme.isEmpty()) {
                // The theme must be a string that Color.parseColor accepts, such as #RRGGBB;
                // otherwise this throws IllegalArgumentException.
                int color = Color.parseColor(theme);
                binding.toolbar.setBackgroundColor(color);
                // The toolbar takes the theme colour itself and the status bar its darker variant,
                // so the two stay distinct.
                changeStatusBarColor(getDarkVariant(color));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, so it too closes an expanded image before leaving.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A zoomed image is closed first.
        if (binding.expandedImage.getVisibility() == View.VISIBLE) {
            binding.expandedImage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter for this screen; its logic lives in the fragments and in the callbacks
        // below.
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Fallback only: getViewBinding never returns null here, so the layout always comes
        // through the binding.
        return R.layout.activity_circle_menu_action;
    }

    @Override
    public ActivityCircleMenuActionBinding getViewBinding() {
        return ActivityCircleMenuActionBinding.inflate(getLayoutInflater());
    }

    /**
     * The pinned message of the station's chat, above the page.
     */
    public void setUpPinMessage(PinMessageResponse pinnedMessage) {
        // The panel is filled only when data, attributes and message are all present; otherwise it
        // keeps its state. The message's user and name are assumed present.
        if (pinnedMessage.getData() != null && pinnedMessage.getData().getAttributes() != null && pinnedMessage.getData().getAttributes().getMessage() != null) {
            String name = pinnedMessage.getData().getAttributes().getMessage().getUser().getName();
            // Initials come from the upper-cased name; when there are none, the image keeps
            // whatever it showed.
            String initials = Utils.getInitialsText(name.toUpperCase());
            if (initials != null) {
                binding.fixedItemLayout.fixedChatImage.setImageDrawable(TextDrawable.builder().buildRound(initials, Color.parseColor("#AAAAAA")));
            }
            binding.fixedItemLayout.fixedChatName.setText(name);
            // With the profanity filter on, the sanitized text is shown; either text goes through
            // ChatFragment.decode first.
            binding.fixedItemLayout.fixedChatMessage.setText(PreferencesManager.isProfanityFilterSet(this)
                    ? ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getSanitizedText())
                    : ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getText()));
            binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a social post's picture over the whole screen; a tap or Back closes it.
     */
    public void zoomImageFromThumb(ImageView thumbView) {
        binding.expandedImage.setImageDrawable(thumbView.getDrawable());
        binding.expandedImage.setVisibility(View.VISIBLE);
    }

    /**
     * PlayPause: the chat pauses the station while the microphone records and starts it again
     * afterwards, when it was playing.
     */
    @Override
    public void pause() {
        // Trace: while playing, pause stores true and stops the audio, and play then clears the
        // flag and calls playOrPauseRadio for the station. While not playing, pause stores false
        // and play does nothing.
        mPausedForChat = mIsPlaying;
        if (mIsPlaying) {
            pauseAudio();
        }
    }

    @Override
    public void play() {
        if (mPausedForChat) {
            mPausedForChat = false;
            playOrPauseRadio(mStation);
        }
    }

    @Override
    protected void onBindRadioService() {
        updateState();
    }

    @Override
    protected void onPlaybackStarted() {
        // Start and resume both count as playing; these flags feed pause().
        mIsPlaying = true;
    }

    @Override
    protected void onPlaybackResume() {
        mIsPlaying = true;
    }

    @Override
    protected void onPlaybackPaused() {
        mIsPlaying = false;
    }

    @Override
    protected void onPlaybackError() {
        mIsPlaying = false;
    }

    /**
     * Network warnings, song text and artwork are not shown on this screen.
     */
    @Override
    protected void onSlowOrLowInternet() {
    }

    @Override
    protected void onSongInfoUpdated(String metadata) {
    }

    @Override
    protected void onSongAlbumArtUpdated(String metaDataAlbumArt) {
    }

    /**
     * ChatFragment's host.
     */
    @Override
    public void showGenericError() {
        PopupUtils.showGenericError(this);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAuthDialog(boolean mUserLoginAuthenticat, Context context) {
        // The dialog is shown on the context passed in, but both buttons navigate from this
        // activity; sign-in is given "show_chat".
        PopupUtils.showChatAuthDialog(context, new PopupUtils.ChatAuthDialogActionListener() {
            @Override
            public void onSignUpClicked() {
                NavigationManager.getInstance().sendToSignUp(CircleMenuActionActivity.this);
            }

            @Override
            public void onSignInClicked() {
                NavigationManager.getInstance().sendToSignIn(CircleMenuActionActivity.this, "show_chat");
            }
        });
    }

    @Override
    public void showNoNetworkError() {
        PopupUtils.showNoNetworkError(this);
    }

    /**
     * The favourites list's host: a station opens its now-playing screen, its icon its chat.
     */
    @Override
    public void play(UsersMetadata usersMetadata) {
        // finish removes this screen, so Back from now-playing does not return to the favourites.
        startActivity(NowPlayingActivity.getCallingIntent(this, usersMetadata.getId(), false));
        finish();
    }

    @Override
    public void onListItemIconClicked(UsersMetadata usersMetadata) {
        // Opens the station's chat in a new instance of this screen, flagged as an icon click.
        startActivity(getCallingIntentWithIconClick(this, ACTION_CHAT, usersMetadata.getId()));
    }

    @Override
    public void sendToPromotionUrl() {
        // The favourites list has no promotion row.
    }

    /**
     * Events: details over the list, reminders through the reminder dialog.
     */
    @Override
    public void showEventDetails(EventWrapper event, UsersMetadata station) {
        // A null station is resolved from the event's owner id in Realm.
        UsersMetadata owner = station != null ? station
                : RealmManager.realmManager().getStationById(event.getEvent().getAttributes().getOwner());
        // Added to the back stack, so Back returns to the list instead of closing the screen.
        mFragmentManager.beginTransaction()
                .replace(R.id.container, EventDetailFragment.getInstance(event, owner))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showReminderDialog(EventWrapper event, UsersMetadata station) {
        showReminderDialog(event, station, null);
    }

    @Override
    public void showReminderDialog(EventWrapper event, UsersMetadata station, ImageView bellIcon) {
        Event eventData = event.getEvent();
        // Formats day.month and 12-hour time with an AM/PM marker, in the device locale and time
        // zone, for the dialog text only.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM hh:mm aa", Locale.getDefault());
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        String time = sdf.format(event.getEventDate().getTime());

        // As on the other screens: zero minutes in advance removes the reminder and its alarm.
        PopupUtils.showReminderDialog(this, eventData.getAttributes().getTitle(), time, (inAdvance, shouldRepeat) -> {
            // Resolved inside the callback, so the Realm lookup runs only once the user has
            // confirmed.
            UsersMetadata eventStation = station != null ? station
                    : RealmManager.realmManager().getStationById(eventData.getAttributes().getOwner());
            // inAdvance is the number of minutes chosen; any non-zero value saves a reminder and
            // sets its alarm. shouldRepeat arrives as an int and means repeat when non-zero.
            if (inAdvance != 0) {
                GregorianCalendar scheduleTime = event.getEventDate();
                // setTimeZone acts on the calendar returned by getEventDate, which is the time the
                // reminder is scheduled at.
                scheduleTime.setTimeZone(Calendar.getInstance().getTimeZone());
                // Without a station, the name "No" is used and setStationId is skipped.
                EventReminder.Builder builder = new EventReminder.Builder().atTime(scheduleTime).inAdvance(inAdvance).withEvent(eventData)
                        .shouldRepeat(shouldRepeat != 0)
                        .forStation(eventStation != null ? eventStation.getAttributes().getStationName() : "No");
                if (eventStation != null) {
                    builder.setStationId(eventStation.getId());
                }
                EventReminder eventReminder = builder.build();
                RealmManager.realmManager().saveEventReminder(eventReminder);
                AlarmHelper.setAlarm(this, eventReminder);
                if (bellIcon != null) {
                    // The bell passed in shows the new state; the two-argument overload passes
                    // null, so no icon changes.
                    bellIcon.setImageResource(R.drawable.bell_active);
                }
            } else {
                // Reminder and alarm are both removed using the event id as a string.
                String eventId = String.valueOf(eventData.getId());
                RealmManager.realmManager().deleteEventReminder(eventId);
                AlarmHelper.deleteAlarm(this, eventId);
                if (bellIcon != null) {
                    bellIcon.setImageResource(R.drawable.bell_passive);
                }
            }
        });
    }

    @Override
    public void onDateSelected(GregorianCalendar calendar, int position) {
        // A date pick is forwarded only when the page in the container is the events list;
        // otherwise it is dropped.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof EventsFragment) {
            ((EventsFragment) fragment).onDateSelected(calendar, position);
        }
    }
}
