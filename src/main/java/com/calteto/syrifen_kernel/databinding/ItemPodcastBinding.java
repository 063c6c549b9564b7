/*
 * Binds the item_podcast layout: a circular image and four text views under a ConstraintLayout
 * root, each exposed as a non-null field. Both inflate paths end in bind, which looks up the five
 * ids in order and throws naming the first one not found, so a returned object always has every
 * field set.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.R;

public final class ItemPodcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView podcastImage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPubDate;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; reached only from bind once all five views are known to be present.
   */
  private ItemPodcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView podcastImage, @NonNull TextView tvDescription,
      @NonNull TextView tvPubDate, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.podcastImage = podcastImage;
    this.tvDescription = tvDescription;
    this.tvPubDate = tvPubDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; LayoutParams come from parent when one is given, and
    // attaching happens just below only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception, with id still holding the id that was being
    // looked up.
    missingId: {
      id = R.id.podcastImage;
      // A view with this id that is not a CircularImageView fails with ClassCastException on
      // assignment rather than a break.
      CircularImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPubDate;
      TextView tvPubDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPubDate == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all five lookups succeed.
      return new ItemPodcastBinding((ConstraintLayout) rootView, podcastImage, tvDescription,
          tvPubDate, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if tvPubDate is absent, the message ends with the resource name id/tvPubDate, and
    // tvSubtitle and tvTitle are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
