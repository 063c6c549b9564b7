/*
 * Inflates or wraps fragment_primary_station_done and exposes its LinearLayout root, a Button and
 * a TextView as final fields. Every path ends in bind, which checks that both views exist before
 * the private constructor runs, so a returned binding always has all three references set.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_primary_station_done.
 */
public final class FragmentPrimaryStationDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button primaryStationDoneButton;

  @NonNull
  public final TextView primaryStationDoneText;

  private FragmentPrimaryStationDoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button primaryStationDoneButton,
      @NonNull TextView primaryStationDoneText) {
    this.rootView = rootView;
    this.primaryStationDoneButton = primaryStationDoneButton;
    this.primaryStationDoneText = primaryStationDoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static FragmentPrimaryStationDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only shapes the root's layout params during inflation. Attaching happens
   * afterwards through addView, and a null parent with attachToParent true fails there with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentPrimaryStationDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_primary_station_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrimaryStationDoneBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to the failed lookup, so the error
    // below names it. If the button is found but the text is not, the message carries the
    // primary_station_done_text resource name.
    missingId: {
      id = R.id.primary_station_done_button;
      Button primaryStationDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryStationDoneButton == null) {
        break missingId;
      }

      id = R.id.primary_station_done_text;
      TextView primaryStationDoneText = ViewBindings.findChildViewById(rootView, id);
      if (primaryStationDoneText == null) {
        break missingId;
      }

      return new FragmentPrimaryStationDoneBinding((LinearLayout) rootView, primaryStationDoneButton, primaryStationDoneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
