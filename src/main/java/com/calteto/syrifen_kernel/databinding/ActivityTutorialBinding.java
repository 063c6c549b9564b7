/*
 * Binds the activity_tutorial layout's ViewPager and next Button to typed fields. Both inflate
 * overloads end in bind, which finds each view by id and throws a NullPointerException naming the
 * first one absent.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for activity_tutorial: the page pager and the next button.
 */
public final class ActivityTutorialBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button tutorialNextButton;

  @NonNull
  public final ViewPager tutorialPager;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private ActivityTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull Button tutorialNextButton,
      @NonNull ViewPager tutorialPager) {
    this.rootView = rootView;
    this.tutorialNextButton = tutorialNextButton;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root comes back detached.
   */
  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout params, and
    // addView attaches below, throwing a NullPointerException when attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    // A break from either lookup skips the return, leaving id at the view that was not found; the
    // button is sought before the pager, so with both absent the button's id is reported.
    missingId: {
      id = R.id.tutorial_next_button;
      Button tutorialNextButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNextButton == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      ViewPager tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last and throws ClassCastException for a root of another
      // type.
      return new ActivityTutorialBinding((RelativeLayout) rootView, tutorialNextButton, tutorialPager);
    }
    // getResourceName resolves the id left from the failed lookup into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
