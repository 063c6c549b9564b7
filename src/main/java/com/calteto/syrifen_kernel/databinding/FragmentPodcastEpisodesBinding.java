/*
 * Binds the fragment_podcast_episodes layout, which exposes no child views: bind only checks and
 * casts the root, and getRoot returns it as a FrameLayout.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_podcast_episodes
 * resource.
 */
public final class FragmentPodcastEpisodesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentPodcastEpisodesBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastEpisodesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPodcastEpisodesBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout itself. addView performs
        // any attachment and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_podcast_episodes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastEpisodesBinding bind(@NonNull View rootView) {
        // With no child lookups, the only failure checked is a null root, reported with the
        // message rootView. A non-null root of another type fails at the FrameLayout cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentPodcastEpisodesBinding((FrameLayout) rootView);
    }
}
