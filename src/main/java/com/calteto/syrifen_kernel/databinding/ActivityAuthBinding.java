/*
 * Wraps the auth layout's root view in a binding. bind needs no lookups, because the only bound
 * view is the root, so it can never fail for a missing child.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for activity_auth, whose root is the container the sign-in fragments go into. The
 * root is also exposed as fragmentContainer.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityAuthBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout has no child with an id, so only the root itself is checked.
   */
  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently, so without this check a null root from Java code would yield
    // a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentContainer is the root itself.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    // Throws ClassCastException if the view is not a FrameLayout; otherwise both fields refer to
    // the same object.
    return new ActivityAuthBinding((FrameLayout) rootView, fragmentContainer);
  }
}
