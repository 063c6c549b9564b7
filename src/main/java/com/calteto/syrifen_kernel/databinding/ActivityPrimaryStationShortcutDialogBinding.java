/*
 * Gives typed access to the views of the activity_primary_station_shortcut_dialog layout: two
 * selector rows with their icons, the station image, the prompt text and a "not now" button. Both
 * inflate overloads end in bind, which is also usable on a root inflated elsewhere. bind looks up
 * the seven views in alphabetical field order, stops at the first absent one and throws a
 * NullPointerException with its resource name; only when all seven are found does the private
 * constructor build the binding.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for activity_primary_station_shortcut_dialog: the question, the two choices (the
 * app icon and the primary station's logo) with their selection marks, and "not now".
 */
public final class ActivityPrimaryStationShortcutDialogBinding implements ViewBinding {
  /**
   * The root bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The left and right icons are separate views, each with its own id and field.
   */
  @NonNull
  public final ImageView currentHsIconLeft;

  @NonNull
  public final ImageView currentHsIconRight;

  /**
   * leftSelector and rightSelector are the row containers, held apart from the icons they hold,
   * which have their own fields.
   */
  @NonNull
  public final LinearLayout leftSelector;

  @NonNull
  public final Button notNowButton;

  @NonNull
  public final ImageView primaryStationIv;

  @NonNull
  public final LinearLayout rightSelector;

  @NonNull
  public final TextView selectStationTv;

  /**
   * Private, with one parameter per looked-up view in the same order bind finds them.
   */
  private ActivityPrimaryStationShortcutDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView currentHsIconLeft, @NonNull ImageView currentHsIconRight,
      @NonNull LinearLayout leftSelector, @NonNull Button notNowButton,
      @NonNull ImageView primaryStationIv, @NonNull LinearLayout rightSelector,
      @NonNull TextView selectStationTv) {
    this.rootView = rootView;
    this.currentHsIconLeft = currentHsIconLeft;
    this.currentHsIconRight = currentHsIconRight;
    this.leftSelector = leftSelector;
    this.notNowButton = notNowButton;
    this.primaryStationIv = primaryStationIv;
    this.rightSelector = rightSelector;
    this.selectStationTv = selectStationTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrimaryStationShortcutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityPrimaryStationShortcutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_primary_station_shortcut_dialog, parent, false);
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
  public static ActivityPrimaryStationShortcutDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups below decides which id is reported when more than one is absent:
    // with both not_now_button and select_station_tv missing, the loop of checks stops at
    // not_now_button, so that id is the one named.
    missingId: {
      // Each assignment to id comes before its lookup, so a break carries the id that failed.
      id = R.id.current_hs_icon_left;
      ImageView currentHsIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (currentHsIconLeft == null) {
        break missingId;
      }

      id = R.id.current_hs_icon_right;
      ImageView currentHsIconRight = ViewBindings.findChildViewById(rootView, id);
      if (currentHsIconRight == null) {
        break missingId;
      }

      id = R.id.left_selector;
      LinearLayout leftSelector = ViewBindings.findChildViewById(rootView, id);
      if (leftSelector == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      Button notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.primary_station_iv;
      ImageView primaryStationIv = ViewBindings.findChildViewById(rootView, id);
      if (primaryStationIv == null) {
        break missingId;
      }

      id = R.id.right_selector;
      LinearLayout rightSelector = ViewBindings.findChildViewById(rootView, id);
      if (rightSelector == null) {
        break missingId;
      }

      id = R.id.select_station_tv;
      TextView selectStationTv = ViewBindings.findChildViewById(rootView, id);
      if (selectStationTv == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all seven lookups, so a root of another type is
      // reported only once every view has been found.
      return new ActivityPrimaryStationShortcutDialogBinding((LinearLayout) rootView,
          currentHsIconLeft, currentHsIconRight, leftSelector, notNowButton, primaryStationIv,
          rightSelector, selectStationTv);
    }
    // getResourceName gives the missing id's full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
