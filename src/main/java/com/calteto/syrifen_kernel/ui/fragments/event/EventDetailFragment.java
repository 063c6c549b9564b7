/*
 * Shows the details of one event passed in as a parcelled EventWrapper, and lets the user set a
 * reminder or follow the event's station. The host activity must implement
 * OnFragmentInteractionListener, which is checked in onAttach. onCreate reads the arguments and
 * looks up the station in Realm. onCreateView inflates the binding, onViewCreated wires the two
 * buttons, and onActivityCreated fills the views, so the binding already exists by then. Reminder
 * clicks are passed to the host, while follow clicks toggle a stored EventFollowing record or
 * prompt the user to sign in.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentEventDetailBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Use the {@link EventDetailFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class EventDetailFragment extends Fragment {
    private static final String TAG = "EventDetailFragment";

    // the fragment initialization parameters
    public static final String ARG_EVENT = "com.calteto.syrifen_kernel.ARG_EVENT";
    public static final String ARG_STATION_ID = "com.calteto.syrifen_kernel.ARG_STATION_ID";
    /**
     * Holds the station id string that getInstance writes and handleArgs reads.
     */
    public static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";

    /**
     * Set in handleArgs before any view is built; every later method reads the event from here.
     */
    private EventWrapper eventWrapper;

    /**
     * Can be null after the Realm lookup; onFollowClick then returns without doing anything.
     */
    private UsersMetadata station;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Assigned in onCreateView; setUpData and clicks both run after that.
     */
    FragmentEventDetailBinding binding;

    /**
     * The stored follow record for this event, or null if none exists; it only decides the follow
     * button's first label.
     */
    EventFollowing eventFollowing;

    public EventDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EventDetailFragment.
     */
    public static Fragment getInstance(EventWrapper eventWrapper, UsersMetadata user) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, eventWrapper);

        // A null user is stored as an empty id string rather than leaving the key out, so
        // handleArgs can always read a string.
        String stationId = "";
        if (user != null)
            stationId = user.getId();

        args.putString(ARG_STATION, stationId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments first, so eventWrapper and station are set before any later
        // lifecycle callback uses them.
        handleArgs();
        super.onCreate(savedInstanceState);
    }

    private void handleArgs() {
        Bundle args = getArguments();

        // The event is required; without it the fragment cannot render, so creation fails at once.
        if (args.containsKey(ARG_EVENT)) {
            eventWrapper = args.getParcelable(ARG_EVENT);
        } else {
            throw new IllegalStateException("No Event available");
        }

        RealmManager manager = RealmManager.realmManager();
        station = manager.getStationById(args.getString(ARG_STATION));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentEventDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clicks();
    }

    private void clicks() {
        binding.buttonSetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlert();
            }
        });

        binding.buttonFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the binding's views already exist when they are filled.
        setUpData();
    }

    private void setUpData() {
        Event event = eventWrapper.getEvent();
        binding.eventName.setText(event.getAttributes().getTitle());
        // A null list leaves the time view unchanged, while an empty list shows the no-events
        // text.
        if (event.getAttributes().getStartTimes() != null) {
            if (event.getAttributes().getStartTimes().isEmpty())
                binding.eventTime.setText(R.string.no_events_planned);
            else {
                // The ".000Z" suffix is matched as literal text, not as a zone. The timestamp is
                // therefore read in UTC, and times without exactly that suffix fail to
                // parse.
                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.'000Z'", Locale.getDefault());
                serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Start times are shown in the device's time zone; for example, 18:30 UTC appears
                // as 19:30 in a zone one hour ahead.
                SimpleDateFormat appFormat = new SimpleDateFormat("HH:mm - EE(MMM/dd)", Locale.getDefault());
                appFormat.setTimeZone(Calendar.getInstance().getTimeZone());
                Date date;
                StringBuilder sb = new StringBuilder();
                // Each start time becomes one line. An entry that fails to parse is shown as its
                // raw text, so one bad value does not hide the others.
                for (String time : event.getAttributes().getStartTimes()) {
                    Log.d(TAG, "Time: " + time);
                    try {
                        date = serverFormat.parse(time);
                        sb.append(appFormat.format(date)).append("\n");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sb.append(time).append("\n");
                    }
                }

                binding.eventTime.setText(sb.toString());
            }
        }
        binding.eventDescription.setText(event.getAttributes().getDescription());
        // Turns web addresses in the description into tappable links, after the text has been set.
        Linkify.addLinks(binding.eventDescription, Linkify.WEB_URLS);
        binding.eventTags.setText(Utils.join("     ", event.getAttributes().getTags()));
        binding.eventHosts.setText(TextUtils.join("  ", event.getAttributes().getHosts()));
        eventFollowing = RealmManager.realmManager().getEventFollowing(eventWrapper.getEvent().getId());
        // No stored record means the event is not followed yet, so the button offers to follow it.
        binding.buttonFollow.setText(eventFollowing == null ? R.string.follow_show : R.string.stop_following);
    }

    /**
     * Returns a two-element array holding the start-end time range and the weekday name, e.g. a
     * 7:00 PM start with a 90-minute duration gives "07:00 PM - 08:30 PM" and "Friday"; eventDate
     * must be non-null.
     */
    private String[] getEventDayInfo() {
        GregorianCalendar eventDate = eventWrapper.getEventDate();
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
        formatter.setTimeZone(Calendar.getInstance().getTimeZone());
        String sTime = formatter.format(eventDate.getTime());
        GregorianCalendar endDate = new GregorianCalendar();
        endDate.setTime(eventDate.getTime());
        endDate.add(Calendar.MINUTE, eventWrapper.getEvent().getAttributes().getDuration());
        sTime += " - " + formatter.format(endDate.getTime());
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE");
        String sDay = dayFormatter.format(eventDate.getTime());
        return new String[]{sTime, sDay};
    }

    public void onClickAlert() {
        GregorianCalendar now = new GregorianCalendar();
        // An unknown event date is treated like a past one, so the reminder dialog only opens for
        // a known future date.
        if (eventWrapper.getEventDate() == null || eventWrapper.getEventDate().before(now)) {
            Toast.makeText(getContext(), "Event already passed.", Toast.LENGTH_SHORT).show();
        } else {
            // The host activity shows the dialog; no station data is passed from this screen.
            listener.showReminderDialog(eventWrapper, null);
        }
    }

    private void onFollowClick() {
        // Following needs a signed-in user; otherwise a dialog offers sign-in or sign-up.
        if (RealmManager.realmManager().isUserLoggedIn()) {
            if (station == null) {
                return;
            }
            // The returned flag decides the new label: true shows the stop-following text, and
            // false shows the follow text again.
            boolean result = RealmManager.realmManager().toggleEventFollowing(getContext(), new EventFollowing.Builder()
                    .withEvent(eventWrapper.getEvent())
                    .forStation(station)
                    .build());
            binding.buttonFollow.setText(result ? R.string.stop_following : R.string.follow_show);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sign_in_to_shows_following).setMessage(getActivity().getString(R.string.sign_in_to_shows_following))
                    .setPositiveButton(R.string.sign_in, (dialogInterface, i) -> NavigationManager.getInstance().sendToSignIn(getContext(), "null"))
                    .setNegativeButton(R.string.sign_up, (dialogInterface, i) -> NavigationManager.getInstance().sendToSignUp(getContext()));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host cannot receive reminder requests, rather than failing later on a
        // null listener.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the event whose reminder should be configured; stationData may be null.
         */
        void showReminderDialog(EventWrapper eventWrapper, UsersMetadata stationData);
    }
}
