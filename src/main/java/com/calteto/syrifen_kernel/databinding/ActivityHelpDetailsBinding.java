/*
 * Resolves the back button, content and title views of the activity_help_details layout into final
 * fields of a binding object. The inflate overloads create the layout and pass its root to bind,
 * while bind alone serves a root inflated elsewhere. Lookups run in a fixed order; the first one
 * to come back null ends the search and is reported by name in a NullPointerException, so a
 * binding is only ever built with all three views present.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for activity_help_details: one help topic's title and text.
 */
public final class ActivityHelpDetailsBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the given root to that type before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Both content and title are found by id among the descendants of the root, not taken from the
   * root itself.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private ActivityHelpDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityHelpDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help_details, parent, false);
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
  public static ActivityHelpDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the return and lands on the throw below, with id naming the
    // view that was not found.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the LinearLayout cast is the last step that can
      // still fail.
      return new ActivityHelpDetailsBinding((LinearLayout) rootView, backButton, content, title);
    }
    // The id left from the last lookup is turned into its resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
