/*
 * Shows the events list for one genre inside the shared main layout, and answers the list's
 * callbacks by opening an event's detail screen or a reminder dialog. onCreate reads the genre and
 * title extras, builds the EventsFragment, hides the now-playing icon and search bar, and puts the
 * fragment into fragment_container. Both reminder dialogs share one flow: they format the event
 * time and show PopupUtils' dialog. The dialog's answer then either saves a reminder through
 * RealmManager and schedules it with AlarmHelper, or deletes both by the event id. Dates picked in
 * the week strip are forwarded straight to the held EventsFragment.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityMainBinding;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.EventsFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;
import com.calteto.syrifen_kernel.utils.AlarmHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BrowseEventsActivity extends BaseActivity<EventsPresenter, ActivityMainBinding> implements EventsFragment.EventsFragmentInteractionListener, WeekFragment.OnFragmentInteractionListener, EventDetailFragment.OnFragmentInteractionListener {

    /**
     * Set in onCreate and read by onDateSelected, which casts it to EventsFragment, so it must
     * hold that type.
     */
    Fragment eventsFragment;
    String genre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when an extra is absent, and that null is passed on to the
        // fragment factory or the action bar title.
        genre = getIntent().getStringExtra("genre");
        String title = getIntent().getStringExtra("title");

        eventsFragment = EventsFragment.newInstanceFromGenre(genre);
        ((LottieAnimationView) findViewById(R.id.now_playing_anim_icon)).setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true); // show back button
            ab.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
            ab.setTitle(title);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        RelativeLayout searchBar =  findViewById(R.id.search_bar_container);
        searchBar.setVisibility(View.GONE);

        // commitAllowingStateLoss lets the transaction run even after state is saved; no
        // back-stack entry is added, so back leaves the activity rather than emptying the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, eventsFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showEventDetails(EventWrapper eventWrapper, UsersMetadata stationMetadata) {
        // The station given to the detail fragment is looked up in RealmManager by the event's
        // owner id; the back-stack entry makes back return to the list.
        this.mFragmentManager.beginTransaction().replace(R.id.fragment_container, EventDetailFragment.getInstance(eventWrapper, RealmManager.realmManager().getStationById(eventWrapper.getEvent().getAttributes().getOwner())))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata stationMetadata) {
        Event eventObj = eventWrapper.getEvent();
        String title = eventObj.getAttributes().getTitle();

        // Day.month, a 12-hour clock and an AM/PM marker in the device's time zone and default
        // locale; for example 14:05 on 3 March becomes "03.03 02:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM hh:mm aa");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        String eventTime = sdf.format(eventWrapper.getEventDate().getTime());

        // The callback gets the chosen lead time and a repeat flag as numbers; a lead time of 0,
        // or an owner id with no station in RealmManager, cancels instead of scheduling.
        PopupUtils.showReminderDialog(this, title, eventTime, (reminderTime, shouldRepeat) -> {
            String currentStationId = eventWrapper.getEvent().getAttributes().getOwner();
            UsersMetadata currentStation = RealmManager.realmManager().getStationById(currentStationId);

            if ((currentStation != null) && (reminderTime != 0)) {
                GregorianCalendar eventDate = eventWrapper.getEventDate();
                // The device's time zone is set on the event calendar before the reminder is built
                // from it.
                eventDate.setTimeZone(Calendar.getInstance().getTimeZone());

                // Any non-zero shouldRepeat value counts as repeat; the station's name and id are
                // copied into the reminder.
                EventReminder eventReminder = new EventReminder.Builder().atTime(eventDate).inAdvance(reminderTime).withEvent(eventObj).shouldRepeat(shouldRepeat != 0).forStation(currentStation.getAttributes().getStationName()).setStationId(currentStation.getId()).build();

                // The reminder is stored through RealmManager and then handed to AlarmHelper to
                // schedule.
                RealmManager.realmManager().saveEventReminder(eventReminder);
                AlarmHelper.setAlarm(this, eventReminder);
            } else {
                // Cancellation keys both the stored reminder and the alarm by the event id as
                // text, so id 42 becomes "42"; this branch runs whether or not a reminder existed.
                String ticket = String.valueOf(eventObj.getId());
                RealmManager.realmManager().deleteEventReminder(ticket);
                AlarmHelper.deleteAlarm(this, ticket);
            }
        });
    }

    @Override
    public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata stationMetadata, ImageView bellIcon) {
        Event eventObj = eventWrapper.getEvent();
        String title = eventObj.getAttributes().getTitle();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM hh:mm aa");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        String eventTime = sdf.format(eventWrapper.getEventDate().getTime());

        PopupUtils.showReminderDialog(this, title, eventTime, (reminderTime, shouldRepeat) -> {
            String currentStationId = eventWrapper.getEvent().getAttributes().getOwner();
            UsersMetadata currentStation = RealmManager.realmManager().getStationById(currentStationId);

            if ((currentStation != null) && (reminderTime != 0)) {
                GregorianCalendar eventDate = eventWrapper.getEventDate();
                eventDate.setTimeZone(Calendar.getInstance().getTimeZone());

                EventReminder eventReminder = new EventReminder.Builder().atTime(eventDate).inAdvance(reminderTime).withEvent(eventObj).shouldRepeat(shouldRepeat != 0).forStation(currentStation.getAttributes().getStationName()).setStationId(currentStation.getId()).build();

                RealmManager.realmManager().saveEventReminder(eventReminder);
                AlarmHelper.setAlarm(this, eventReminder);

                bellIcon.setImageResource(R.drawable.bell_active);
            } else {
                String ticket = String.valueOf(eventObj.getId());
                RealmManager.realmManager().deleteEventReminder(ticket);
                AlarmHelper.deleteAlarm(this, ticket);

                bellIcon.setImageResource(R.drawable.bell_passive);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected EventsPresenter createPresenter() {
        return new EventsPresenter();
    }

    /**
     * Forwards the week strip's pick and its position to the events fragment through the cast
     * field.
     */
    @Override
    public void onDateSelected(GregorianCalendar calendar, int position) {
        ((EventsFragment)eventsFragment).onDateSelected(calendar, position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu click reaches the superclass; only the up arrow
        // triggers an action.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer and leaves the screen or pops the fragment
        // stack only when the drawer is already closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
