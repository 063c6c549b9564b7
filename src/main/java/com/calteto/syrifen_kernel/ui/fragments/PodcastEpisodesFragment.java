/*
 * Lists the episodes of one podcast channel and hands a tapped episode back to the screen below.
 * The channel is found by its position in RealmManager's channel results, read from the argument
 * stored under ARG_STATION. Its episode list backs a RecyclerView that is built in code and added
 * into the inflated root. A tap writes the episode's position into TempDataHolder's shared int
 * pair, clears the podcast play/pause preference and finishes the whole activity. The same shared
 * pair is therefore how the choice reaches whichever screen resumes next.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.databinding.FragmentPodcastEpisodesBinding;
import com.calteto.syrifen_kernel.databinding.ItemPodcastBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * The episodes of the podcast channel chosen in PodcastListFragment. A tap on an episode records
 * it next to the channel in TempDataHolder and closes the page; the now-playing (or home) screen
 * it returns to then plays that episode through the radio service, from where it was left.
 */
public class PodcastEpisodesFragment extends Fragment {
    /**
     * PodcastListFragment puts the channel's position under the station key.
     */
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";

    /**
     * Kept as a field, though only onCreateView uses it.
     */
    private FragmentPodcastEpisodesBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPodcastEpisodesBinding.inflate(inflater, container, false);
        // -1 stands for a missing argument; it fails the range check below, leaving an empty list.
        int channelPosition = requireArguments().getInt(ARG_STATION, -1);
        // Starts as an empty list so that a missing channel list or an out-of-range position shows
        // an empty page instead of failing.
        RealmList<PodcastEpisode> episodes = new RealmList<>();
        RealmResults<PodcastChannel> channels = RealmManager.realmManager().getAllPodcastChannels();
        if (channels != null && channelPosition >= 0 && channelPosition < channels.size()) {
            episodes = channels.get(channelPosition).getEpisodes();
        }
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new EpisodeAdapter(episodes));
        // The root must be a ViewGroup to accept the list; the list fills it in both directions.
        binding.getRoot().addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return binding.getRoot();
    }

    private void onEpisodeClick(int position) {
        // Only the pair's second value is written here; the first is left as it was.
        TempDataHolder.getInstance().getIntPair().setSecond(position);
        // Cleared so the screen behind plays the episode rather than the live stream.
        PreferencesManager.setPodcastPlayPause(requireContext(), false);
        // Finishes the hosting activity, not just this fragment, so control returns to whatever
        // activity lies below.
        requireActivity().finish();
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
        private final RealmList<PodcastEpisode> episodes;

        EpisodeAdapter(RealmList<PodcastEpisode> episodes) {
            this.episodes = episodes;
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EpisodeViewHolder(ItemPodcastBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
            PodcastEpisode episode = episodes.get(position);
            holder.binding.tvTitle.setText(episode.getTitle());
            holder.binding.tvSubtitle.setText(episode.getSubtitle());
            holder.binding.tvDescription.setText(episode.getDescription());
            holder.binding.tvPubDate.setText(episode.getPubDate());
            // Glide ties the load to the item view. A recycled holder's earlier load is replaced
            // by this one, so a late image does not land on a reused row.
            Glide.with(holder.itemView).load(episode.getImage()).into(holder.binding.podcastImage);
            // The position is read when the tap happens, not at bind time, so it follows any moves
            // since binding. While a change is pending it can be NO_POSITION (-1), and that value
            // would be stored as it is.
            holder.itemView.setOnClickListener(v -> onEpisodeClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    private static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        final ItemPodcastBinding binding;

        EpisodeViewHolder(ItemPodcastBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
