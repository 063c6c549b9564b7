/*
 * Inflates or wraps fragment_week and returns a binding with its LinearLayout root and the nested
 * weekDays LinearLayout. Both inflate overloads end in bind, which builds the binding only when
 * week_days is found.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_week; the day cells are added in code.
 */
public final class FragmentWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout weekDays;

  private FragmentWeekBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout weekDays) {
    this.rootView = rootView;
    this.weekDays = weekDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout params and nothing is
   * attached.
   */
  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching is done by addView below,
    // which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.week_days;
      LinearLayout weekDays = ViewBindings.findChildViewById(rootView, id);
      if (weekDays == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentWeekBinding((LinearLayout) rootView, weekDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
