/*
 * Binds a list of event wrappers to rows and routes taps on a row, its bell and its follow button
 * to one listener, which may be absent. Each bind reads the follow state and the reminders from
 * RealmManager, so a row reflects the database at the moment it is bound. The adapter's own list
 * changes only through the set, add and clear methods, each of which redraws every row.
 */
package com.calteto.syrifen_kernel.ui.adapters.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ItemEventBinding;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of an events list (followed shows, a day of the calendar): title, date, station, the
 * follow button and the reminder bell, lit when a reminder is set for the event.
 */
public class ShowsFollowingAdapter extends RecyclerView.Adapter<ShowsFollowingAdapter.EventViewHolder> {

    public interface OnEventClickListener {
        void onEventClick(EventWrapper event);

        void onReminderBellClicked(EventWrapper event);

        /**
         * With the row's bell, for a host that relights it once the reminder is chosen.
         */
        default void onReminderBellClicked(EventWrapper event, ImageView bell) {
            // A host that does not override this gets the one-argument callback, and the bell is
            // ignored.
            onReminderBellClicked(event);
        }

        /**
         * @return whether the event is followed after the click
         */
        boolean onFollowClicked(EventWrapper event);
    }

    private final Context mContext;
    /**
     * The adapter's own list; callers' lists are copied into it rather than kept.
     */
    private final List<EventWrapper> mEventWrappers = new ArrayList<>();
    private OnEventClickListener mListener;

    public ShowsFollowingAdapter(Context context) {
        this.mContext = context;
    }

    public void setEventClickListener(OnEventClickListener listener) {
        this.mListener = listener;
    }

    public void setEventWrappers(List<EventWrapper> eventWrappers) {
        mEventWrappers.clear();
        mEventWrappers.addAll(eventWrappers);
        notifyDataSetChanged();
    }

    public void addEventWrappers(List<EventWrapper> eventWrappers) {
        // Appends after the rows already shown, and still redraws the whole list.
        mEventWrappers.addAll(eventWrappers);
        notifyDataSetChanged();
    }

    public void clearEventWrappers() {
        mEventWrappers.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventViewHolder(ItemEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        EventWrapper wrapper = mEventWrappers.get(position);
        ItemEventBinding binding = holder.binding;
        binding.eventTitle.setText(wrapper.getEvent().getAttributes().getTitle());
        if (wrapper.getEventDate() != null) {
            // Formats in the occurrence's own time zone, with a 12-hour clock and AM/PM marker, in
            // the device's locale.
            SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM, hh:mm aa", Locale.getDefault());
            format.setTimeZone(wrapper.getEventDate().getTimeZone());
            binding.eventDate.setText(format.format(wrapper.getEventDate().getTime()));
        } else {
            // Cleared explicitly because a recycled holder may still show the previous row's date.
            binding.eventDate.setText("");
        }
        UsersMetadata station = RealmManager.realmManager().getStationById(wrapper.getEvent().getAttributes().getOwner());
        // The lists name the station by its id, an event's details by its e-mail.
        if (station == null) station = RealmManager.realmManager().getStationByEmail(wrapper.getEvent().getAttributes().getOwner());
        binding.eventStation.setText(station != null ? station.getAttributes().getStationName() : "");

        // A row counts as followed when RealmManager holds a following record for the event's id.
        boolean following = RealmManager.realmManager().getEventFollowing(wrapper.getEvent().getId()) != null;
        binding.eventFollow.setText(following ? R.string.stop_following : R.string.follow_show);
        binding.eventBell.setImageResource(hasReminder(wrapper) ? R.drawable.bell_active : R.drawable.bell_passive);

        // Listeners are set again on every bind so they capture this row's wrapper and binding;
        // each checks for a listener only when tapped.
        binding.getRoot().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEventClick(wrapper);
            }
        });
        binding.eventBell.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReminderBellClicked(wrapper, binding.eventBell);
            }
        });
        binding.eventFollow.setOnClickListener(v -> {
            if (mListener != null) {
                // The label takes whatever state the listener reports after the click; nothing is
                // stored here, and the next bind reads Realm again.
                binding.eventFollow.setText(mListener.onFollowClicked(wrapper) ? R.string.stop_following : R.string.follow_show);
            }
        });
    }

    private boolean hasReminder(EventWrapper wrapper) {
        // The id is turned into a string to compare with each reminder's id. The scan stops at the
        // first match and returns false when there are no reminders.
        String eventId = String.valueOf(wrapper.getEvent().getId());
        for (EventReminder reminder : RealmManager.realmManager().getAllEventReminders()) {
            if (eventId.equals(reminder.getEventId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mEventWrappers.size();
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final ItemEventBinding binding;

        EventViewHolder(ItemEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
