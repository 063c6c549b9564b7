/*
 * Shows a RealmList of podcast channels, one row each, loading the image through Glide and
 * reporting taps by position to the listener given at construction. The adapter keeps the list
 * reference it is handed rather than a copy. updateList swaps that reference and redraws every
 * row, and a null list shows no rows.
 */
package com.calteto.syrifen_kernel.ui.adapters.podcast;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.databinding.ItemPodcastBinding;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;

import io.realm.RealmList;

/**
 * The podcast feeds of a station, one row per channel: image, title, subtitle, description and
 * date. A tap reports the channel's position.
 */
public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder> {

    public interface OnEpisodeClickListener {
        void onEpisodeClick(int position);
    }

    private RealmList<PodcastChannel> channels;
    private final OnEpisodeClickListener listener;

    public PodcastAdapter(RealmList<PodcastChannel> channels, OnEpisodeClickListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    public void updateList(RealmList<PodcastChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PodcastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PodcastViewHolder(ItemPodcastBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PodcastViewHolder holder, int position) {
        PodcastChannel channel = channels.get(position);
        holder.binding.tvTitle.setText(channel.getTitle());
        holder.binding.tvSubtitle.setText(channel.getSubtitle());
        holder.binding.tvDescription.setText(channel.getDescription());
        holder.binding.tvPubDate.setText(channel.getPubDate());
        // Glide is tied to the row's view, and loading into the ImageView replaces any request a
        // recycled holder still had running.
        Glide.with(holder.itemView).load(channel.getImage()).into(holder.binding.podcastImage);
        // The position is read at tap time, not bind time, so it stays correct after moves; it is
        // RecyclerView.NO_POSITION, -1, while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onEpisodeClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    static class PodcastViewHolder extends RecyclerView.ViewHolder {
        final ItemPodcastBinding binding;

        PodcastViewHolder(ItemPodcastBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
