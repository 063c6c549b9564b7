/*
 * Lists the shows (events) the signed-in user follows, with a bell for reminders and a follow
 * toggle on each row. When the view is created, the followed events come either from an AsyncTask
 * that asks ApiManager for them or from the list already saved in Realm. Either way they are
 * stored as EventFollowing records, and all stored followings are read back to rebuild the
 * event-to-station map and the list of event ids. A chained fetch then runs: each
 * onEventInfoFetched reply adds one row and requests the next id, until the id list is used up.
 * Row clicks go to the host activity's listener, and Realm reminder changes redraw the rows
 * between onStart and onStop.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentShowsFollowingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.adapters.DividerItemDecoration;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.adapters.events.ShowsFollowingAdapter;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;
import com.calteto.syrifen_kernel.ui.views.EventsView;
import com.calteto.syrifen_kernel.utils.Utils;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

public class ShowsFollowingFragment extends BaseFragment<EventsPresenter, FragmentShowsFollowingBinding> implements EventsView {
    /**
     * Set once any reply matches a known station; at the end of the chain, false means the empty
     * view is shown.
     */
    private boolean isInitialListFetched = false;
    private static final String TAG = "ShowsFollowingFragment";
    private ShowsFollowingAdapter showsFollowingAdapter;
    private UsersMetadata mStation;
    private CountDownTimer mTimer;
    List<Banner> banners;
    List<UsersMetadata> stationList = new ArrayList<>();
    /**
     * Distinct followed event ids in first-seen order; the chained fetch walks this list.
     */
    List<Integer> eventList = new ArrayList<>();
    /**
     * Maps an event id to its station; the entry's value may be null when no station matched, and
     * rows click through with that value.
     */
    Map<Integer, UsersMetadata> eventStationMap = new HashMap<>();
    /**
     * Index of the next id in eventList to request; it is incremented as each request is sent.
     */
    private int counter = 0;

    private RealmResults<EventFollowing> eventFollowings;
    private RealmChangeListener<RealmResults<EventReminder>> eventRemindersChangeListener;
    private RealmResults<EventReminder> eventReminders;

    private FollowingEventsFragmentInteractionListener listener;
    /**
     * Redraws every row whenever the back stack changes, such as on a return from a pushed screen,
     * so bell and follow state can be re-read.
     */
    private final FragmentManager.OnBackStackChangedListener backStackChangedListener = () -> showsFollowingAdapter.notifyDataSetChanged();
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static Fragment newInstance() {
        Fragment fragment = new ShowsFollowingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        setUpEventsRecyclerView();
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
        getFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
    }

    @Override
    public void onDestroy() {
        getFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpEventsRecyclerView();
    }

    /**
     * Each call builds a new adapter and sets it on the list, and each call also adds one more
     * divider decoration.
     */
    private void setUpEventsRecyclerView() {
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        dividerDrawable.setColorFilter(Color.parseColor("#444655"), PorterDuff.Mode.SRC_IN);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Log.e(TAG, "setUp  binding.recyclerView: " + eventStationMap.size());

        showsFollowingAdapter = new ShowsFollowingAdapter(getContext());
        showsFollowingAdapter.setEventClickListener(new ShowsFollowingAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(EventWrapper event) {
                // The station is looked up by event id and passed along with the row; it is null
                // when the id has no entry in the map.
                listener.showEventDetails(event, eventStationMap.get(event.getEvent().getId()));
            }

            @Override
            public void onReminderBellClicked(EventWrapper event) {
                Calendar today = new GregorianCalendar();
                // before compares instants, so an event whose start is earlier than now, or that
                // has no parsed date, cannot take a reminder.
                if (event.getEventDate() == null || event.getEventDate().before(today)) {
                    Toast.makeText(getContext(), "Event already passed.", Toast.LENGTH_SHORT).show();
                } else {
                    listener.showReminderDialog(event, eventStationMap.get(event.getEvent().getId()));
                }
            }

            @Override
            public boolean onFollowClicked(EventWrapper event) {
                // check for authentication
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    EventFollowing eventFollowing = new EventFollowing.Builder()
                        .withEvent(event.getEvent())
                        .forStation(eventStationMap.get(event.getEvent().getId()))
                        .build();
                    boolean isFollowing = RealmManager.realmManager().toggleEventFollowing(ShowsFollowingFragment.this.getContext(), eventFollowing);
                    return isFollowing;
                } else {
                    // show sign in dialog
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.sign_in_to_shows_following)
                        .setMessage(getActivity().getString(R.string.sign_in_to_shows_following))
                        .setPositiveButton(R.string.sign_in, (dialog, id) -> NavigationManager.getInstance().sendToSignIn(getContext(), "show_following"))
                        .setNegativeButton(R.string.sign_up, (dialog, id) -> NavigationManager.getInstance().sendToSignUp(getContext()));

                    AlertDialog alert11 = builder.create();
                    alert11.setMessage("asd");
                    alert11.show();
                }
                return false;
            }
        });
        binding.recyclerView.setAdapter(showsFollowingAdapter);
    }

    @Override
    public void onInitialEventsListEmpty() {

    }

    @Override
    public void onEventsFetched(List<Event> events, GregorianCalendar currentEventMonth) {
        // Only start times for ids already in eventStationMap become rows, so an empty map gives
        // an empty list.
        List<EventWrapper> list = parseEvents(events);
        showsFollowingAdapter.setEventWrappers(list);
    }

    @Override
    public void onEventInfoFetched(ApiResponseEvent response) {
        if (response != null) {
            String owner = response.getData().getAttr().getOwner();
            UsersMetadata metadata = RealmManager.realmManager().getStationByEmail(owner);
            if (metadata != null) {
                // The first matched reply flips the screen from the empty view to the list.
                if(binding.recyclerView.getVisibility()!=View.VISIBLE){
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.noEventFind.setVisibility(View.GONE);
                }
                if (binding.followingShowProgress.isShown()) {
                    binding.followingShowProgress.setVisibility(View.GONE);
                }
                isInitialListFetched = true;

                Event event;
                EventWrapper eventWrapper;
                GregorianCalendar eventDate;

                List<String> startTimes = response.getData().getAttr().getStartTimes();
                if (startTimes != null && !startTimes.isEmpty()) {
                    // Takes the second entry as the upcoming start time, or the only one.
                    String upcomingStartTime = startTimes.get(Math.min(1, startTimes.size() - 1));
                    // This pattern has no zone field; the server's times are in UTC, so the text is
                    // read in UTC.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


                    eventDate = null;
                    if (!TextUtils.isEmpty(upcomingStartTime)) {
                        // On a parse failure eventDate stays null, the row is still added, and its
                        // bell then shows the passed-event toast.
                        try {
                            Date date = dateFormat.parse(upcomingStartTime);
                            eventDate = new GregorianCalendar();
                            eventDate.setTime(date);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    event = new Event(response);
                    List<EventWrapper> eventWrapperList = new ArrayList<>();
                    eventWrapper = new EventWrapper(eventDate, event);
                    eventWrapperList.add(eventWrapper);
                    // Every matched reply is appended to the rows of the earlier ones.
                    showsFollowingAdapter.addEventWrappers(eventWrapperList);
                } else {
                    event = new Event(response);
                    List<EventWrapper> eventWrapperList = new ArrayList<>();
                    // With no start times the row has no date.
                    eventWrapper = new EventWrapper(null, event);
                    eventWrapperList.add(eventWrapper);
                    showsFollowingAdapter.addEventWrappers(eventWrapperList);
                }
            }
        }

        // Runs after every reply, matched or not, so one request is sent per id in eventList.
        if (counter < eventList.size()) {
            getPresenter().fetchEventsInfo(getContext(), eventList.get(counter++));
        } else if (!isInitialListFetched) {
            if(binding.followingShowProgress.isShown()){
                binding.followingShowProgress.setVisibility(View.GONE);
            }
            binding.recyclerView.setVisibility(View.GONE);
            binding.noEventFind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each start time of each event becomes its own row, so an event with three parseable times
     * yields three rows. The pattern's Z needs a numeric offset such as +0000 in the text; a time
     * without one throws ParseException and is skipped, while the other times of that event still
     * produce rows.
     */
    private List<EventWrapper> parseEvents(List<Event> events) {
        List<EventWrapper> eventWrappers = new ArrayList<>();
        EventWrapper eventWrapper;
        List<String> eventTimeStrings;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmssZ");
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        Date eventDate;
        int eventsetEventTimesSize;
        int eventsize = events.size();
        for (int currentEvent = 0; currentEvent < eventsize; currentEvent++) {
            Event event = events.get(currentEvent);
            eventTimeStrings = event.getAttributes().getStartTimes();
            eventsetEventTimesSize = eventTimeStrings.size();
            for (int currentEventTimes = 0; currentEventTimes < eventsetEventTimesSize; currentEventTimes++) {
                try {
                    eventDate = dateFormat.parse(eventTimeStrings.get(currentEventTimes));
                    GregorianCalendar gc = new GregorianCalendar();
                    gc.setTime(eventDate);
                    // Events whose id is not a key in the map are dropped even when their times
                    // parse.
                    if (eventStationMap.keySet().contains(event.getId())) {
                        eventWrapper = new EventWrapper(gc, event);
                        eventWrappers.add(eventWrapper);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        return eventWrappers;
    }

    @Override
    protected EventsPresenter createPresenter() {
        return new EventsPresenter(true);
    }

    @Override
    public FragmentShowsFollowingBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentShowsFollowingBinding.inflate(inflater, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The reminder query is live, so any change to stored reminders redraws every row; the
        // null check covers a callback that arrives before the adapter is built.
        eventRemindersChangeListener = eventRemindersResults -> {
            Log.d(TAG, "eventRemindersChangeListener fired did the bell change??");
            if (showsFollowingAdapter != null) {
                showsFollowingAdapter.notifyDataSetChanged();
            }
        };
        eventReminders = RealmManager.realmManager().getAllEventReminders();
        eventReminders.addChangeListener(eventRemindersChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // eventReminders is set in the same onStart that sets the listener, so it is non-null
        // whenever this branch runs.
        if (eventRemindersChangeListener != null) {
            eventReminders.removeChangeListener(eventRemindersChangeListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no stored user, nothing is loaded.
        if (RealmManager.realmManager().getUser() != null) {
            String mUsername = RealmManager.realmManager().getUser().getAttributes().getUsername();
            // The static flag is set only after a non-empty server reply, so later views reuse the
            // saved list instead of fetching again; while it is false, the saved list is deleted
            // and fetched anew.
            if(!Utils.isEventsApiImplemented) {
                RealmManager.realmManager().deleteEventsList();
                new ShowsFollowingTask(requireContext(), mUsername).execute();
            }else{
                setEventsFromLocalData();
            }
        }
    }

    /**
     * Same rebuild as the task's success path, but from the saved list and without saving that
     * list again. The saved list is read without a null check.
     */
    private void setEventsFromLocalData(){
        ApiResponseEventsList responseEventsList = RealmManager.realmManager().getEventsList();
        RealmManager realmManager = RealmManager.realmManager();
        for (Event event : responseEventsList.getEvents()) {
            EventFollowing eventFollowing = new EventFollowing();
            eventFollowing.setEventId(String.valueOf(event.getId()));
            eventFollowing.setEventName(event.getEventName());
            eventFollowing.setStationId(event.getOwner());
            realmManager.saveEventFollowing(eventFollowing);
        }
        // Closes the instance used for the batch of saves; the reads below each go through a new
        // RealmManager.realmManager() call.
        realmManager.close();

        // Reads back all stored followings, not only the ones just saved, so earlier followings
        // still in Realm also get rows.
        eventFollowings = RealmManager.realmManager().getAllEventFollowings();

        Iterator<EventFollowing> iterator = eventFollowings.iterator();

        // Fresh collections replace the old ones, and the adapter is cleared, so a rerun does not
        // keep or duplicate earlier rows.
        eventStationMap = new HashMap<>();
        stationList = new ArrayList<>();
        eventList = new ArrayList<>();
        showsFollowingAdapter.clearEventWrappers();
        while (iterator.hasNext()) {
            EventFollowing eventFollowing = iterator.next();

            // The station id is tried as an id first, then as an email; if both fail, null is
            // stored for this event.
            UsersMetadata metadata = RealmManager.realmManager().getStationById(eventFollowing.getStationId());
            if (metadata == null && eventFollowing.getStationId() != null)
                metadata = RealmManager.realmManager().getStationByEmail(eventFollowing.getStationId());

            // parseInt throws NumberFormatException for a non-numeric id. If an id repeats, the
            // map keeps the station of the last one seen.
            eventStationMap.put(Integer.parseInt(eventFollowing.getEventId()), metadata);
            // contains works on null too, so at most one null entry enters stationList.
            if (!stationList.contains(metadata)) {
                stationList.add(metadata);
            }

            // Keeps each id once, in first-seen order, so the chain requests each event only once.
            if (!eventList.contains(Integer.parseInt(eventFollowing.getEventId()))) {
                eventList.add(Integer.parseInt(eventFollowing.getEventId()));
            }
        }

        // Starts the chained fetch from the first event, as the fetch from the server does.
        counter = 0;
        if (!eventList.isEmpty()) {
            getPresenter().fetchEventsInfo(getContext(), eventList.get(counter++));
        }
    }

    @Override
    public void onNextWeekEventsFetched(List<Event> events, GregorianCalendar currentEventMonth) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The search bar is hidden while this list is on screen inside MainActivity.
        if(requireActivity() instanceof MainActivity) {
            requireActivity().findViewById(R.id.search_bar_container).setVisibility(View.GONE);
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(),
                    mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other context fails at attach with a
        // RuntimeException.
        if (context instanceof FollowingEventsFragmentInteractionListener)
            listener = (FollowingEventsFragmentInteractionListener) context;
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callbacks the host activity gets for row taps; the station may be null.
     */
    public interface FollowingEventsFragmentInteractionListener {
        void showEventDetails(EventWrapper event, UsersMetadata station);

        void showReminderDialog(EventWrapper event, UsersMetadata station);
    }

    /**
     * An inner class, so it holds the fragment and writes its fields (counter, maps, lists)
     * directly. doInBackground runs off the main thread; onPreExecute and onPostExecute run on it.
     */
    private class ShowsFollowingTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private String mUsername;
        private ApiResponseEventsList responseEventsList;
        private String jwt;

        public ShowsFollowingTask(Context context, String username) {
            mContext = context;
            mUsername = username;
        }

        @Override
        protected void onPreExecute() {
            // Resets the chain index before any reply can arrive.
            counter = 0;
            ApiResponseActivateMeta apiResponseMeta = RealmManager.realmManager().getUserMeta();
            // Stored followings are cleared before the request, so after an empty or failed reply
            // none remain.
            RealmManager.realmManager().clearEventFollowing();
            if (apiResponseMeta != null) {
                // Without stored user meta, jwt stays null and is passed to the request as is.
                jwt = apiResponseMeta.getJwt();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
                // Only the network call runs here, and the result is kept in a field for
                // onPostExecute.
                responseEventsList = ApiManager.retrieveFollowedEvents(mContext, jwt, mUsername);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // A null reply, a null events list and an empty list are all handled alike by the else
            // branch, and the static flag stays false.
            if (responseEventsList != null && responseEventsList.getEvents() != null && !responseEventsList.getEvents().isEmpty()) {
                Utils.isEventsApiImplemented = true;
                // The list is saved so that a later view with the flag set can rebuild from it in
                // setEventsFromLocalData.
                RealmManager.realmManager().saveEventsList(responseEventsList);
                RealmManager realmManager = RealmManager.realmManager();
                for (Event event : responseEventsList.getEvents()) {
                    EventFollowing eventFollowing = new EventFollowing();
                    eventFollowing.setEventId(String.valueOf(event.getId()));
                    eventFollowing.setEventName(event.getEventName());
                    eventFollowing.setStationId(event.getOwner());
                    realmManager.saveEventFollowing(eventFollowing);
                }
                realmManager.close();

                // After the clear in onPreExecute, these are the followings saved just above, plus
                // any that other code stored meanwhile.
                eventFollowings = RealmManager.realmManager().getAllEventFollowings();

                Iterator<EventFollowing> iterator = eventFollowings.iterator();

                eventStationMap = new HashMap<>();
                stationList = new ArrayList<>();
                eventList = new ArrayList<>();
                showsFollowingAdapter.clearEventWrappers();
                while (iterator.hasNext()) {
                    EventFollowing eventFollowing = iterator.next();

                    UsersMetadata metadata = RealmManager.realmManager().getStationById(eventFollowing.getStationId());
                    if (metadata == null && eventFollowing.getStationId() != null)
                        metadata = RealmManager.realmManager().getStationByEmail(eventFollowing.getStationId());

                    eventStationMap.put(Integer.parseInt(eventFollowing.getEventId()), metadata);
                    if (!stationList.contains(metadata)) {
                        stationList.add(metadata);
                    }

                    if (!eventList.contains(Integer.parseInt(eventFollowing.getEventId()))) {
                        eventList.add(Integer.parseInt(eventFollowing.getEventId()));
                    }
                }

                // counter is 0 from onPreExecute, so the chain starts at the first id.
                if (eventList.size() > 0) {
                    getPresenter().fetchEventsInfo(getContext(), eventList.get(counter++));
                }
            } else {
                // With nothing to fetch, the progress bar is hidden and the no-events view is
                // shown right away.
                if (binding.followingShowProgress.isShown()) {
                    binding.followingShowProgress.setVisibility(View.GONE);
                }
                binding.recyclerView.setVisibility(View.GONE);
                binding.noEventFind.setVisibility(View.VISIBLE);
            }
        }


    }
}
