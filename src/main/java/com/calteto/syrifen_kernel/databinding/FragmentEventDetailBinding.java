/*
 * Binds the seven views of fragment_event_detail to typed fields on a ScrollView root. inflate
 * builds the tree and passes its root to bind. bind finds each view below the root and passes them
 * to the private constructor, so every field is non-null once an instance exists.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for fragment_event_detail: an event's texts and its follow and reminder buttons.
 */
public final class FragmentEventDetailBinding implements ViewBinding {
  /**
   * A ScrollView rather than a LinearLayout, so getRoot returns that type and bind's cast needs a
   * ScrollView root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonFollow;

  @NonNull
  public final Button buttonSetAlert;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventHosts;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTags;

  @NonNull
  public final TextView eventTime;

  /**
   * Private; only bind calls it, after every lookup has returned a view.
   */
  private FragmentEventDetailBinding(@NonNull ScrollView rootView, @NonNull Button buttonFollow,
      @NonNull Button buttonSetAlert, @NonNull TextView eventDescription,
      @NonNull TextView eventHosts, @NonNull TextView eventName, @NonNull TextView eventTags,
      @NonNull TextView eventTime) {
    this.rootView = rootView;
    this.buttonFollow = buttonFollow;
    this.buttonSetAlert = buttonSetAlert;
    this.eventDescription = eventDescription;
    this.eventHosts = eventHosts;
    this.eventName = eventName;
    this.eventTags = eventTags;
    this.eventTime = eventTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no params from the inflater and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_event_detail, parent, false);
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
  public static FragmentEventDetailBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw can name the lookup that failed.
    int id;
    missingId: {
      id = R.id.button_follow;
      // The generic result is cast to Button here, so a view with this id but another type throws
      // ClassCastException rather than reaching the null check.
      Button buttonFollow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFollow == null) {
        break missingId;
      }

      id = R.id.button_set_alert;
      Button buttonSetAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAlert == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_hosts;
      TextView eventHosts = ViewBindings.findChildViewById(rootView, id);
      if (eventHosts == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_tags;
      TextView eventTags = ViewBindings.findChildViewById(rootView, id);
      if (eventTags == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new FragmentEventDetailBinding((ScrollView) rootView, buttonFollow, buttonSetAlert,
          eventDescription, eventHosts, eventName, eventTags, eventTime);
    }
    // For example, with event_tags missing, the five views before it were found, id is
    // R.id.event_tags, and the message ends with its package:id/event_tags name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
