/*
 * Inflates or wraps fragment_social and returns a binding with its FrameLayout root, a
 * RecyclerView, a WebView and a nested LayoutWorkInProgressBinding for the included layout. Both
 * inflate overloads end in bind, which looks the views up in field order. bind builds the nested
 * binding from the include's view before it makes the outer one, so the outer binding exists only
 * if both succeed.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for fragment_social: the station's feed list over the social page's WebView, and
 * the work-in-progress notice (an include, held as its binding).
 */
public final class FragmentSocialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView socialFeed;

  @NonNull
  public final WebView socialView;

  /**
   * Held as a binding, not a View; its own root is the view found under the work id.
   */
  @NonNull
  public final LayoutWorkInProgressBinding work;

  private FragmentSocialBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView socialFeed,
      @NonNull WebView socialView, @NonNull LayoutWorkInProgressBinding work) {
    this.rootView = rootView;
    this.socialFeed = socialFeed;
    this.socialView = socialView;
    this.work = work;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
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
  public static FragmentSocialBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the failed lookup. For instance, with social_feed present but
    // social_view absent, the message names social_view and the include is never looked up.
    missingId: {
      id = R.id.social_feed;
      RecyclerView socialFeed = ViewBindings.findChildViewById(rootView, id);
      if (socialFeed == null) {
        break missingId;
      }

      id = R.id.social_view;
      WebView socialView = ViewBindings.findChildViewById(rootView, id);
      if (socialView == null) {
        break missingId;
      }

      id = R.id.work;
      // An include is found as a plain View carrying the include's id, then bound on its own.
      View work = ViewBindings.findChildViewById(rootView, id);
      if (work == null) {
        break missingId;
      }
      // Runs only after the include's view is found. Nothing here catches an exception from this
      // nested bind, so it propagates out of FragmentSocialBinding.bind unchanged.
      LayoutWorkInProgressBinding binding_work = LayoutWorkInProgressBinding.bind(work);

      // The cast requires the inflated root to be a FrameLayout.
      return new FragmentSocialBinding((FrameLayout) rootView, socialFeed, socialView, binding_work);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
