/*
 * Binds fragment_events' five views to typed fields. inflate builds the tree and passes its root
 * to bind, which finds each view below that root before the private constructor stores them. So
 * all five fields are non-null in any instance, and a layout lacking any of them fails in bind
 * instead.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_events: the week strip, the day's title, its list and the empty and loading views.
 */
public final class FragmentEventsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers can use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventsDay;

  @NonNull
  public final TextView eventsEmpty;

  @NonNull
  public final ProgressBar eventsProgress;

  @NonNull
  public final RecyclerView eventsRecycler;

  @NonNull
  public final FrameLayout weekContainer;

  private FragmentEventsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventsDay,
      @NonNull TextView eventsEmpty,
      @NonNull ProgressBar eventsProgress,
      @NonNull RecyclerView eventsRecycler,
      @NonNull FrameLayout weekContainer) {
    this.rootView = rootView;
    this.eventsDay = eventsDay;
    this.eventsEmpty = eventsEmpty;
    this.eventsProgress = eventsProgress;
    this.eventsRecycler = eventsRecycler;
    this.weekContainer = weekContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller adds the returned root wherever it belongs.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only to build layout params. Attaching, if requested, happens
   * afterwards through addView, which throws NullPointerException when the parent is null.
   */
  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the failed id.
    int id;
    missingId: {
      id = R.id.events_day;
      TextView eventsDay = ViewBindings.findChildViewById(rootView, id);
      if (eventsDay == null) {
        break missingId;
      }

      id = R.id.events_empty;
      TextView eventsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (eventsEmpty == null) {
        break missingId;
      }

      id = R.id.events_progress;
      ProgressBar eventsProgress = ViewBindings.findChildViewById(rootView, id);
      if (eventsProgress == null) {
        break missingId;
      }

      id = R.id.events_recycler;
      // A view with this id that is not an androidx RecyclerView throws ClassCastException at this
      // assignment.
      RecyclerView eventsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecycler == null) {
        break missingId;
      }

      id = R.id.week_container;
      FrameLayout weekContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekContainer == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type throws ClassCastException at this cast.
      return new FragmentEventsBinding((LinearLayout) rootView, eventsDay, eventsEmpty, eventsProgress, eventsRecycler, weekContainer);
    }
    // Example: a layout without week_container, with the other four views present, produces
    // Missing required view with ID: followed by its package:id/week_container name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
