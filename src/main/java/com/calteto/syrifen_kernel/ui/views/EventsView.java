package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * A screen that lists events (EventsFragment, ShowsFollowingFragment).
 */
public interface EventsView extends BaseView {

    /**
     * The first request came back without events.
     */
    void onInitialEventsListEmpty();

    /**
     * Events of the asked day.
     */
    void onEventsFetched(List<Event> events, GregorianCalendar currentEventMonth);

    /**
     * One event's details.
     */
    void onEventInfoFetched(ApiResponseEvent response);

    /**
     * Events of the week after the asked day.
     */
    void onNextWeekEventsFetched(List<Event> events, GregorianCalendar currentEventMonth);
}
