/*
 * Shows a week strip as a child fragment and, below it, the events of one day. The presenter loads
 * them either for a station id or for a genre, whichever argument the fragment was made with.
 * Choosing a day clears the list, shows the loader and asks the presenter. The answer comes back
 * in onEventsFetched, which keeps only start times inside that day and lists them in time order.
 * Taps go to the host activity, while follow toggling is done here through RealmManager.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentEventsBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.adapters.events.ShowsFollowingAdapter;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;
import com.calteto.syrifen_kernel.ui.views.EventsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The calendar: a week strip and the events of the chosen day, either a station's (its wheel's
 * calendar item) or those tagged with a genre (the browse screen). The host opens an event's
 * details and sets its reminders; the day comes back from the week strip through the host's
 * onDateSelected.
 */
public class EventsFragment extends BaseFragment<EventsPresenter, FragmentEventsBinding> implements EventsView {

    /**
     * Implemented by the host activity; each event is passed with the station found for its owner.
     */
    public interface EventsFragmentInteractionListener {
        void showEventDetails(EventWrapper eventWrapper, UsersMetadata stationMetadata);

        void showReminderDialog(EventWrapper eventWrapper, UsersMetadata stationMetadata, ImageView bellIcon);
    }

    /**
     * Each factory sets only one of genre or station id; the other reads as null, and both are
     * passed to the presenter.
     */
    private static final String ARG_GENRE = "com.calteto.syrifen_kernel.ARG_GENRE";
    private static final String ARG_STATION_ID = "com.calteto.syrifen_kernel.ARG_STATION_ID";
    /**
     * Not set by the factories; onDateSelected writes it and onBindViews reads it back, so the
     * chosen day survives with the arguments bundle.
     */
    private static final String ARG_DAY = "com.calteto.syrifen_kernel.ARG_DAY";
    /**
     * Start times in the events list, e.g. 20240105T183000+0000.
     */
    private static final String START_TIME_FORMAT = "yyyyMMdd'T'HHmmssZ";

    private EventsFragmentInteractionListener mListener;
    private ShowsFollowingAdapter mAdapter;
    /**
     * Position of the chosen day in the week strip, 0 when none was saved; it is given to
     * WeekFragment.newInstance and dayAt.
     */
    private int mDayPosition;

    public static EventsFragment newInstanceFromGenre(String genre) {
        Bundle args = new Bundle();
        args.putString(ARG_GENRE, genre);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static EventsFragment newInstance(String stationId) {
        Bundle args = new Bundle();
        args.putString(ARG_STATION_ID, stationId);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof EventsFragmentInteractionListener) {
            mListener = (EventsFragmentInteractionListener) context;
        } else {
            // Fails at attach rather than on the first tap when the host lacks the listener.
            throw new RuntimeException(context + " must implement EventsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    protected void onBindViews() {
        // Restores the day saved by onDateSelected; 0 on first creation.
        mDayPosition = requireArguments().getInt(ARG_DAY, 0);
        binding.eventsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShowsFollowingAdapter(getContext());
        mAdapter.setEventClickListener(new ShowsFollowingAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(EventWrapper event) {
                mListener.showEventDetails(event, stationOf(event));
            }

            @Override
            public void onReminderBellClicked(EventWrapper event) {
                // The one-argument form goes through the two-argument one with no bell view.
                onReminderBellClicked(event, null);
            }

            @Override
            public void onReminderBellClicked(EventWrapper event, ImageView bell) {
                // As in the followed shows: only a coming occurrence takes a reminder.
                if (event.getEventDate().before(new GregorianCalendar())) {
                    // The event's date is compared with the current moment, so one that began
                    // earlier today counts as passed.
                    Toast.makeText(getContext(), "Event already passed.", Toast.LENGTH_SHORT).show();
                } else {
                    mListener.showReminderDialog(event, stationOf(event), bell);
                }
            }

            // Returns what toggleEventFollowing returns only when a user is logged in and the
            // owner station is found. Otherwise it returns false, and the sign-in prompt appears
            // only for a logged-out user, so a logged-in tap on an event with no station found
            // does nothing.
            @Override
            public boolean onFollowClicked(EventWrapper event) {
                UsersMetadata station = stationOf(event);
                if (RealmManager.realmManager().isUserLoggedIn() && station != null) {
                    EventFollowing eventFollowing = new EventFollowing.Builder()
                            .withEvent(event.getEvent())
                            .forStation(station)
                            .build();
                    return RealmManager.realmManager().toggleEventFollowing(getContext(), eventFollowing);
                }
                if (!RealmManager.realmManager().isUserLoggedIn()) {
                    new AlertDialog.Builder(requireActivity())
                            .setMessage(R.string.sign_in_to_shows_following)
                            .setPositiveButton(R.string.sign_in, (dialog, id) -> NavigationManager.getInstance().sendToSignIn(getContext(), "events"))
                            .setNegativeButton(R.string.sign_up, (dialog, id) -> NavigationManager.getInstance().sendToSignUp(getContext()))
                            .show();
                }
                return false;
            }
        });
        binding.eventsRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child manager restores the week strip itself, so the strip is added
        // only when absent; commitNow runs the transaction before this method goes on.
        if (getChildFragmentManager().findFragmentById(R.id.week_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.week_container, WeekFragment.newInstance(mDayPosition))
                    .commitNow();
        }
        // Loads the restored or default day right away, without waiting for a tap on the strip.
        onDateSelected(WeekFragment.dayAt(mDayPosition), mDayPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Follow and reminder states may have changed on the details screen.
        mAdapter.notifyDataSetChanged();
    }

    private UsersMetadata stationOf(EventWrapper event) {
        // Looks the station up by the event's owner attribute; onFollowClicked treats a null
        // result as no station.
        return RealmManager.realmManager().getStationById(event.getEvent().getAttributes().getOwner());
    }

    /**
     * Asks for the events of the given day; called by the host when a day of the strip is tapped.
     */
    public void onDateSelected(GregorianCalendar calendar, int position) {
        // Kept both in the field and in the arguments, so the choice outlives a recreated view or
        // fragment.
        mDayPosition = position;
        requireArguments().putInt(ARG_DAY, position);
        binding.eventsDay.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(calendar.getTime()));
        binding.eventsProgress.setVisibility(View.VISIBLE);
        binding.eventsEmpty.setVisibility(View.GONE);
        // The previous day's rows are dropped before the request, so they never appear under the
        // new day's label.
        mAdapter.clearEventWrappers();
        Bundle args = requireArguments();
        getPresenter().fetchEvents(requireContext(), args.getString(ARG_STATION_ID), args.getString(ARG_GENRE), calendar);
    }

    @Override
    public void onInitialEventsListEmpty() {
        binding.eventsProgress.setVisibility(View.GONE);
        binding.eventsEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * One row per start time of an event that falls on the asked day.
     */
    @Override
    public void onEventsFetched(List<Event> events, GregorianCalendar day) {
        binding.eventsProgress.setVisibility(View.GONE);
        // The window runs from day up to, but not including, day plus one day. With day at
        // midnight, a start at 18:30 that day is kept, but one at 00:00 the next day belongs to
        // the next day.
        GregorianCalendar dayEnd = (GregorianCalendar) day.clone();
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US parses the digits and the literal T the same way in any device language; Z
        // reads offsets such as +0000, so each start time becomes an instant compared with the
        // window.
        SimpleDateFormat format = new SimpleDateFormat(START_TIME_FORMAT, Locale.US);
        List<EventWrapper> wrappers = new ArrayList<>();
        for (Event event : events) {
            // Events without attributes or start times add no rows.
            if (event.getAttributes() == null || event.getAttributes().getStartTimes() == null) {
                continue;
            }
            for (String startTime : event.getAttributes().getStartTimes()) {
                // A start time that fails to parse is skipped, and the event's other times are
                // still tried.
                try {
                    Date date = format.parse(startTime);
                    if (date != null && !date.before(day.getTime()) && date.before(dayEnd.getTime())) {
                        GregorianCalendar eventDate = new GregorianCalendar();
                        eventDate.setTime(date);
                        // One row per matching start time, so an event starting twice that day
                        // shows twice.
                        wrappers.add(new EventWrapper(eventDate, event));
                    }
                } catch (ParseException ignored) {
                }
            }
        }
        // Rows are built event by event, so they are sorted by start time across all events here.
        wrappers.sort((a, b) -> a.getEventDate().compareTo(b.getEventDate()));
        mAdapter.setEventWrappers(wrappers);
        // The empty view covers both a list with no events and events with no start time on this
        // day.
        binding.eventsEmpty.setVisibility(wrappers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventInfoFetched(ApiResponseEvent response) {
    }

    @Override
    public void onNextWeekEventsFetched(List<Event> events, GregorianCalendar currentEventMonth) {
    }

    @Override
    public void hideLoader() {
        // Hides this fragment's own progress bar, then whatever loader the base class shows.
        binding.eventsProgress.setVisibility(View.GONE);
        super.hideLoader();
    }

    @Override
    protected EventsPresenter createPresenter() {
        return new EventsPresenter();
    }

    @Override
    public FragmentEventsBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentEventsBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
