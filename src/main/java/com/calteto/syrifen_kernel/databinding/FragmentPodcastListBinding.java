/*
 * Binds the fragment_podcast_list layout. inflate creates its LinearLayout tree and optionally
 * adds it to a parent, and bind finds the single RecyclerView by id and keeps it with the root.
 * Callers reach the list through recyclerViewPodcast and the whole tree through getRoot.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_podcast_list
 * resource.
 */
public final class FragmentPodcastListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Never null once constructed, because bind throws before construction if the RecyclerView is
     * absent.
     */
    @NonNull
    public final RecyclerView recyclerViewPodcast;

    private FragmentPodcastListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerViewPodcast) {
        this.rootView = rootView;
        this.recyclerViewPodcast = recyclerViewPodcast;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPodcastListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind always gets the inflated LinearLayout, never the
        // parent.
        View root = inflater.inflate(R.layout.fragment_podcast_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With one lookup, the block either returns a binding or breaks with id set to
        // recyclerViewPodcast, whose resource name then goes into the exception.
        missingId: {
            id = R.id.recyclerViewPodcast;
            RecyclerView recyclerViewPodcast = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewPodcast == null) {
                break missingId;
            }

            return new FragmentPodcastListBinding((LinearLayout) rootView, recyclerViewPodcast);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
