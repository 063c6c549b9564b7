/*
 * Inflates or wraps fragment_shows_following and returns a binding holding its FrameLayout root, a
 * ProgressBar, a TextView and a RecyclerView. Both inflate overloads end in bind, so the three
 * lookups run once per binding, and a binding is built only when all three views are present. The
 * fields are final, so a binding keeps pointing at this one view tree.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for fragment_shows_following: the followed shows, the empty text and the progress
 * indicator.
 */
public final class FragmentShowsFollowingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar followingShowProgress;

  @NonNull
  public final TextView noEventFind;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentShowsFollowingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar followingShowProgress, @NonNull TextView noEventFind,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.followingShowProgress = followingShowProgress;
    this.noEventFind = noEventFind;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, inflation gives the root no parent-derived layout params.
   */
  @NonNull
  public static FragmentShowsFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static FragmentShowsFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shows_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each view up by id below rootView, in field order; the first one missing is reported
   * by its resource name.
   */
  @NonNull
  public static FragmentShowsFollowingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it runs, so after a break id holds the first id not found.
    // For example, with the progress bar present and no_event_find absent, the exception message
    // names no_event_find, and recyclerView is never looked up.
    missingId: {
      id = R.id.following_show_progress;
      ProgressBar followingShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (followingShowProgress == null) {
        break missingId;
      }

      id = R.id.no_event_find;
      TextView noEventFind = ViewBindings.findChildViewById(rootView, id);
      if (noEventFind == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views; the cast requires the
      // inflated root to be a FrameLayout.
      return new FragmentShowsFollowingBinding((FrameLayout) rootView, followingShowProgress,
          noEventFind, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
