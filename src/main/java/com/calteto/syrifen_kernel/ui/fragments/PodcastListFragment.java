/*
 * Downloads a podcast RSS feed from the URL in the fragment arguments and parses it into channels
 * with their episodes. It shows the channels in a RecyclerView and saves them through
 * RealmManager. Each view creation runs onBindViews, which sets up the list with an empty adapter
 * and starts fetchPodcastFeed. That method parses on a background thread, then posts to the main
 * thread to update the adapter and call onComplete, which persists the channels. Clicking an entry
 * opens a PodcastEpisodesFragment for that position and station.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPodcastListBinding;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;
import com.calteto.syrifen_kernel.rest.OnParsingCompleteListener;
import com.calteto.syrifen_kernel.ui.adapters.podcast.PodcastAdapter;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import io.realm.RealmList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;

public class PodcastListFragment extends BaseFragment<BasePresenter, FragmentPodcastListBinding> implements PodcastAdapter.OnEpisodeClickListener, OnParsingCompleteListener {
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    private static final String ARG_STATION_ID = "com.calteto.syrifen_kernel.ARG_STATION_ID";
    private String podcastUrl;
    private PodcastAdapter adapter;
    private RealmList<PodcastChannel> episodeList = new RealmList<>();
    private String stationId;
    /**
     * Set to the same list the latest fetch fills, so it holds the parsed channels once that fetch
     * has finished.
     */
    RealmList<PodcastChannel> channels;

    @Override
    protected void onBindViews() {
        super.onBindViews();

        binding.recyclerViewPodcast.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PodcastAdapter(episodeList, this);
        binding.recyclerViewPodcast.setAdapter(adapter);
        fetchPodcastFeed(this);
    }

    public static Fragment newInstance(String url, String stationId) {
        // Clears the stored podcast list through RealmManager each time a new instance is made,
        // before the new feed is fetched and saved.
        RealmManager.realmManager().deletePodcastList();
        PodcastListFragment fragment = new PodcastListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATION, url);
        args.putString(ARG_STATION_ID, stationId);
        fragment.setArguments(args);
        return fragment;
    }

    private void fetchPodcastFeed(OnParsingCompleteListener listener) {
        // Arguments are read here, on each fetch, so podcastUrl and stationId are set before the
        // background task reads podcastUrl.
        handleArgs();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The local list shadows the field and is what the background task fills and later posts
        // to the adapter; a new executor and a new list are made on every call.
        RealmList<PodcastChannel> channels = new RealmList<>();
        this.channels = channels;
        executor.execute(() -> {
            // A null or malformed podcastUrl, a network error or bad XML throws into the catch
            // below, leaving channels with whatever was parsed before the failure, possibly
            // nothing.
            try {
                URL url = new URL(podcastUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                InputStream inputStream = connection.getInputStream();

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, null);

                PodcastChannel channel = null;
                PodcastEpisode item = null;
                // text keeps the most recent TEXT event and is not cleared between elements; each
                // END_TAG uses it as that element's value, so <title>Episode 1</title> gives TEXT
                // "Episode 1" and then setTitle("Episode 1").
                String text = "";
                boolean insideItem = false;
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName() is null for TEXT events, so every tag test is written as a
                    // constant calling equalsIgnoreCase(tagName), which simply returns false on
                    // null.
                    String tagName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("channel".equalsIgnoreCase(tagName)) {
                                channel = new PodcastChannel(); // Start of a new channel
                            } else if ("item".equalsIgnoreCase(tagName)) {
                                insideItem = true;
                                item = new PodcastEpisode(); // Start of a new item
                            } else if ("enclosure".equalsIgnoreCase(tagName) && insideItem) {
                                if (item != null) {
                                    item.setAudioUrl(parser.getAttributeValue(null, "url")); // Get podcast audio URL
                                    item.setLength(parser.getAttributeValue(null, "length")); // Get podcast length
                                }
                            } else if ("image".equalsIgnoreCase(tagName)) {
                                String url_logo = parser.getAttributeValue(null, "href"); // Get the href attribute
                                // An image tag inside an item sets the episode image, otherwise
                                // the current channel image; outside any channel it is ignored.
                                if (insideItem && item != null) {
                                    item.setImage(url_logo); // Get item image URL
                                } else if (!insideItem && channel != null) {
                                    channel.setImage(url_logo); // Get the channel image URL
                                }
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            // Fields closed inside an item go to the episode and fields closed
                            // outside go to the channel, so a channel title comes only from a
                            // title tag closed outside any item.
                            if (insideItem && item != null) {
                                if ("title".equalsIgnoreCase(tagName)) {
                                    item.setTitle(text);
                                } else if ("description".equalsIgnoreCase(tagName)) {
                                    item.setDescription(text);
                                } else if ("pubDate".equalsIgnoreCase(tagName)) {
                                    item.setPubDate(text);
                                } else if("subtitle".equalsIgnoreCase(tagName)){
                                    item.setSubtitle(text);
                                } else if ("item".equalsIgnoreCase(tagName)) {
                                    // An item closed while no channel is open is dropped.
                                    if (channel != null) {
                                        channel.getEpisodes().add(item); // Add the item to the channel's episodes
                                    }
                                    insideItem = false;
                                }
                            } else if (!insideItem && channel != null) {
                                if ("title".equalsIgnoreCase(tagName)) {
                                    channel.setTitle(text);
                                } else if ("description".equalsIgnoreCase(tagName)) {
                                    channel.setDescription(text);
                                } else if("subtitle".equalsIgnoreCase(tagName)){
                                    channel.setSubtitle(text);
                                }else if ("pubDate".equalsIgnoreCase(tagName)) {
                                    channel.setPubDate(text);
                                } else if ("channel".equalsIgnoreCase(tagName)) {
                                    // A channel joins the result only at its closing tag, so a
                                    // feed cut off partway through a channel gives no entry for
                                    // that channel.
                                    channels.add(channel);
                                    channel = null; // Reset channel as we finish parsing it
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }

                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted to the main thread also after a caught exception, so the adapter gets the
            // list, possibly empty, and onComplete saves it.
            handler.post(() -> {
                adapter.updateList(channels);
                listener.onComplete(channels);
            });
        });
    }


    private void handleArgs() {
        Bundle args = getArguments();
        // getArguments() is expected to be non-null, as newInstance sets it.
        podcastUrl = args.getString(ARG_STATION);
        stationId = args.getString(ARG_STATION_ID);
    }

    @Override
    public FragmentPodcastListBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPodcastListBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onEpisodeClick(int position) {
        // The clicked position is kept both in TempDataHolder and in the new fragment's arguments,
        // where it goes under the ARG_STATION key as an int.
        TempDataHolder.getInstance().getIntPair().setFirst(position);
        PodcastEpisodesFragment fragment = new PodcastEpisodesFragment();

        Bundle args=new Bundle();
        args.putInt(ARG_STATION,position);
        args.putString(ARG_STATION_ID,stationId);

        fragment.setArguments(args);

        // The list is replaced without a back-stack entry.
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,fragment)
                .commit();
    }

    /**
     * Save channels data for later user.
     *
     */
    @Override
    public void onComplete(RealmList<PodcastChannel> channels) {
        // Runs on the main thread, posted from the fetch task right after the adapter update.
        RealmManager.realmManager().savePodcastChannels(channels);
    }
}
