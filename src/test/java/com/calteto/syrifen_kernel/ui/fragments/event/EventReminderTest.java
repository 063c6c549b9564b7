/*
 * Builds an EventReminder from an Event that Gson parses out of a JSON literal with id 303 and a
 * given RRULE, then checks what the builder derives: the id as a string, the UNTIL value as end
 * date, the BYDAY codes as trigger days, and an alarm time equal to the start minus the advance in
 * minutes.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calteto.syrifen_kernel.model.RealmString;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The reminder that an event's RRULE and the chosen advance make.
 */
public class EventReminderTest {

    private static EventReminder reminder(String rrule, GregorianCalendar start, int advance) {
        // The rrule is spliced into the JSON text unescaped, so it must contain no double quote or
        // backslash.
        Event event = new Gson().fromJson("{\"id\": 303, \"attributes\": {\"title\": \"Rock Block\", \"rrule\": \"" + rrule + "\"}}", Event.class);
        return new EventReminder.Builder().atTime(start).inAdvance(advance).withEvent(event).build();
    }

    @Test
    public void theRuleGivesTheEndDateAndDaysAndTheAlarmComesTheAdvanceBeforeTheStart() {
        GregorianCalendar start = new GregorianCalendar(2030, Calendar.MARCH, 4, 12, 0);
        EventReminder weekly = reminder("FREQ=WEEKLY;BYDAY=MO,WE,FR;UNTIL=20301231T000000Z", start, 15);
        assertEquals("303", weekly.getEventId());
        assertEquals("20301231T000000Z", weekly.getEndDate());
        assertEquals(List.of("MO", "WE", "FR"), weekly.getTriggerDays().stream().map(RealmString::getValue).collect(Collectors.toList()));
        // An advance of 15 gives 15 × 60 000 = 900 000 ms before the start, while getActualTime
        // keeps the start itself.
        assertEquals(start.getTimeInMillis() - 15 * 60_000, weekly.getTime());
        assertEquals(start.getTimeInMillis(), weekly.getActualTime());

        EventReminder once = reminder("FREQ=DAILY;COUNT=1", start, 60);
        // A rule with neither UNTIL nor BYDAY yields a null end date and an empty day list.
        assertNull(once.getEndDate());
        assertTrue(once.getTriggerDays().isEmpty());
        assertEquals(start.getTimeInMillis() - 60 * 60_000, once.getTime());
    }
}
