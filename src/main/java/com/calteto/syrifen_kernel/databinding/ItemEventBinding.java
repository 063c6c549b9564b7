/*
 * Inflates or wraps item_event and returns a binding holding its RelativeLayout root, an ImageView
 * and four TextViews. Both inflate overloads end in bind, which checks all five views in field
 * order before the private constructor runs, so a returned binding never has a null field.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for item_event, one row of an events list.
 */
public final class ItemEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView eventBell;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventFollow;

  @NonNull
  public final TextView eventStation;

  @NonNull
  public final TextView eventTitle;

  private ItemEventBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView eventBell,
      @NonNull TextView eventDate,
      @NonNull TextView eventFollow,
      @NonNull TextView eventStation,
      @NonNull TextView eventTitle) {
    this.rootView = rootView;
    this.eventBell = eventBell;
    this.eventDate = eventDate;
    this.eventFollow = eventFollow;
    this.eventStation = eventStation;
    this.eventTitle = eventTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent shapes the root's layout params without attaching it. Attaching is done
   * afterwards by addView, which throws a NullPointerException for a null parent with
   * attachToParent true.
   */
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first view not found. With event_bell and event_date present but
    // event_follow absent, the message names event_follow and the last two lookups never run.
    missingId: {
      id = R.id.event_bell;
      ImageView eventBell = ViewBindings.findChildViewById(rootView, id);
      if (eventBell == null) {
        break missingId;
      }

      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_follow;
      TextView eventFollow = ViewBindings.findChildViewById(rootView, id);
      if (eventFollow == null) {
        break missingId;
      }

      id = R.id.event_station;
      TextView eventStation = ViewBindings.findChildViewById(rootView, id);
      if (eventStation == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new ItemEventBinding((RelativeLayout) rootView, eventBell, eventDate, eventFollow, eventStation, eventTitle);
    }
    // The resource name, not the integer id, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
