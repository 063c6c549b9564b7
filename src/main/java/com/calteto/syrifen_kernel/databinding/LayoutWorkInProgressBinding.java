/*
 * Binds layout_work_in_progress, a LinearLayout root holding three text views. bind resolves the
 * three child ids in order, throws on the first absent one, and otherwise exposes the root both
 * through getRoot and as the workInProgress field. Both inflate methods end in bind.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

public final class LayoutWorkInProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtPageEndSoon;

  @NonNull
  public final TextView txtUpcomingUpdate;

  @NonNull
  public final TextView txtWorkInProgress;

  /**
   * Same object as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final LinearLayout workInProgress;

  private LayoutWorkInProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtPageEndSoon, @NonNull TextView txtUpcomingUpdate,
      @NonNull TextView txtWorkInProgress, @NonNull LinearLayout workInProgress) {
    this.rootView = rootView;
    this.txtPageEndSoon = txtPageEndSoon;
    this.txtUpcomingUpdate = txtUpcomingUpdate;
    this.txtWorkInProgress = txtWorkInProgress;
    this.workInProgress = workInProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its LayoutParams but never attaches here; the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_work_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkInProgressBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the exception after this block can report which view was
    // missing.
    missingId: {
      id = R.id.txtPageEndSoon;
      TextView txtPageEndSoon = ViewBindings.findChildViewById(rootView, id);
      if (txtPageEndSoon == null) {
        break missingId;
      }

      id = R.id.txtUpcomingUpdate;
      TextView txtUpcomingUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtUpcomingUpdate == null) {
        break missingId;
      }

      id = R.id.txtWorkInProgress;
      TextView txtWorkInProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtWorkInProgress == null) {
        break missingId;
      }

      // Cast rather than looked up because findChildViewById searches only below the root; a root
      // that is not a LinearLayout throws ClassCastException.
      LinearLayout workInProgress = (LinearLayout) rootView;

      return new LayoutWorkInProgressBinding((LinearLayout) rootView, txtPageEndSoon,
          txtUpcomingUpdate, txtWorkInProgress, workInProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing id by name, e.g. one ending in id/txtUpcomingUpdate when that view
    // is absent but txtPageEndSoon is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
