/*
 * Turns a start day into a window of one day or seven, formats both ends as UTC strings in
 * buildRequest, and sends them with optional owner and tag filters. Answers reach the view on the
 * main thread. Empty lists go to onInitialEventsListEmpty, so the list callbacks only ever get a
 * non-empty list. When the presenter is built for the following list, a failed detail request
 * reaches the view as null instead of as an error. One CompositeDisposable holds all requests, and
 * terminate clears it.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestEventsList;
import com.calteto.syrifen_kernel.ui.views.EventsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the event lists: the events of a day (or of the coming week) for a station or a
 * genre, through RequestEventsList, and one event's details.
 */
public class EventsPresenter extends BasePresenter<EventsView> {

    /**
     * Times sent in RequestEventsList, in UTC, as the backend writes them.
     */
    private static final String REQUEST_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * The followed shows fetch their events' details one after another: a failed one must still
     * reach the view (as null) so that the next is asked.
     */
    private final boolean mIsFollowingList;

    /**
     * The default, in which detail failures are shown as errors.
     */
    public EventsPresenter() {
        this(false);
    }

    public EventsPresenter(boolean isFollowingList) {
        this.mIsFollowingList = isFollowingList;
    }

    @Override
    void init() {
    }

    @Override
    void terminate() {
        mCompositeDisposable.clear();
    }

    /**
     * The events of the day that starts at the given time; owner and tag may each be null.
     */
    public void fetchEvents(Context context, String owner, String tag, GregorianCalendar day) {
        // Cloned so the caller's calendar does not move; day is also handed back to the view
        // unchanged.
        GregorianCalendar end = (GregorianCalendar) day.clone();
        // Adding a day keeps the wall-clock time across month ends and clock changes, so a local
        // midnight ends at the next local midnight, which may be 23 or 25 hours later.
        end.add(Calendar.DAY_OF_MONTH, 1);
        mCompositeDisposable.add(ApiManager.getEventsList(context, buildRequest(owner, tag, day, end))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (!isResponseSuccessful(response)) {
                        // The day fetch hides the loader on failure; the week fetch below does
                        // not.
                        getView().hideLoader();
                        getView().showError(response);
                    } else if (response.body().getEvents() == null || response.body().getEvents().isEmpty()) {
                        getView().onInitialEventsListEmpty();
                    } else {
                        // Copied into a new ArrayList, so the view gets its own list rather than
                        // the response's.
                        getView().onEventsFetched(new ArrayList<>(response.body().getEvents()), day);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().hideLoader();
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    /**
     * The events of the seven days from the given one; owner and tag may each be null.
     */
    public void fetchNextWeekEvents(Context context, String owner, String tag, GregorianCalendar from) {
        GregorianCalendar end = (GregorianCalendar) from.clone();
        // Seven calendar days on, for example from a local midnight to the same wall-clock time a
        // week later.
        end.add(Calendar.DAY_OF_MONTH, 7);
        mCompositeDisposable.add(ApiManager.getEventsList(context, buildRequest(owner, tag, from, end))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (!isResponseSuccessful(response)) {
                        getView().showError(response);
                    } else if (response.body().getEvents() == null || response.body().getEvents().isEmpty()) {
                        getView().onInitialEventsListEmpty();
                    } else {
                        // from goes back as the view's currentEventMonth argument.
                        getView().onNextWeekEventsFetched(new ArrayList<>(response.body().getEvents()), from);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    public void fetchEventsInfo(Context context, int eventId) {
        mCompositeDisposable.add(ApiManager.getEventInfo(context, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (isResponseSuccessful(response)) {
                        getView().onEventInfoFetched(response.body());
                    } else if (mIsFollowingList) {
                        getView().onEventInfoFetched(null);
                    } else {
                        getView().showError(response);
                    }
                }, error -> {
                    if (!hasView()) {
                        return;
                    }
                    if (mIsFollowingList) {
                        getView().onEventInfoFetched(null);
                    } else {
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    private RequestEventsList buildRequest(String owner, String tag, GregorianCalendar from, GregorianCalendar to) {
        // A new formatter per request, because SimpleDateFormat keeps mutable state; Locale.US
        // keeps the digits ASCII under any device locale.
        SimpleDateFormat format = new SimpleDateFormat(REQUEST_TIME_FORMAT, Locale.US);
        // Local times become UTC: in a zone two hours ahead of UTC, a local midnight is written as
        // 22:00 of the previous day, ending in Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> meta = new HashMap<>();
        meta.put("limit", 100);
        return new RequestEventsList(meta, owner, tag, format.format(from.getTime()), format.format(to.getTime()));
    }
}
