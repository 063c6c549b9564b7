/*
 * Once the view exists, asks EventsPresenter for seven days of events with no owner or tag. The
 * answer returns through onNextWeekEventsFetched, which rebuilds the genre list that mGenres
 * shares with the adapter, and a tap reads that same list by position. The placeholder shows when
 * the week has no events or its events carry no tags.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.calteto.syrifen_kernel.databinding.FragmentBrowseBinding;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.ui.activities.BrowseEventsActivity;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;
import com.calteto.syrifen_kernel.ui.views.EventsView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;

/**
 * The "browse" tab: the genres (event tags) of the coming week's shows on all stations. A genre
 * opens BrowseEventsActivity with that genre's events.
 */
public class BrowseFragment extends BaseFragment<EventsPresenter, FragmentBrowseBinding> implements EventsView {

    /**
     * Backs the adapter directly, so it is changed in place and never replaced; a tap's position
     * indexes it.
     */
    private final List<String> mGenres = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onBindViews() {
        // The adapter holds this exact list, so later edits appear once notifyDataSetChanged is
        // called.
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, mGenres);
        binding.browseList.setAdapter(mAdapter);
        binding.browseList.setOnItemClickListener((parent, view, position, id) -> {
            String genre = mGenres.get(position);
            Intent intent = new Intent(requireContext(), BrowseEventsActivity.class);
            // The genre serves both as the filter and as the next screen's title.
            intent.putExtra("genre", genre);
            intent.putExtra("title", genre);
            startActivity(intent);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Owner and tag go as null, and the window is the seven days from WeekFragment.dayAt(0).
        getPresenter().fetchNextWeekEvents(requireContext(), null, null, WeekFragment.dayAt(0));
    }

    @Override
    public void onNextWeekEventsFetched(List<Event> events, GregorianCalendar from) {
        // Case-insensitive ordering sorts the genres and merges spellings that differ only in
        // case, keeping the first one met: tags Rock then rock give one entry, Rock.
        TreeSet<String> genres = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Event event : events) {
            // Events without attributes or tags add nothing.
            if (event.getAttributes() != null && event.getAttributes().getTags() != null) {
                genres.addAll(event.getAttributes().getTags());
            }
        }
        // Cleared before refilling, so a repeated fetch replaces the list instead of appending to
        // it.
        mGenres.clear();
        mGenres.addAll(genres);
        mAdapter.notifyDataSetChanged();
        // A week with events but no tags still ends with the placeholder shown.
        binding.browseEmpty.setVisibility(mGenres.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInitialEventsListEmpty() {
        // The presenter calls this instead of onNextWeekEventsFetched when the week has no events;
        // mGenres is left as it was.
        binding.browseEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Only fetchEvents reports here, and this screen never calls it.
     */
    @Override
    public void onEventsFetched(List<Event> events, GregorianCalendar currentEventMonth) {
    }

    /**
     * Only fetchEventsInfo reports here, and this screen never calls it.
     */
    @Override
    public void onEventInfoFetched(ApiResponseEvent response) {
    }

    @Override
    protected EventsPresenter createPresenter() {
        return new EventsPresenter();
    }

    @Override
    public FragmentBrowseBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBrowseBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
