/*
 * Wraps the poll_view layout with typed access to its question text, two icons, the answers
 * container and the pre-vote and after-vote item lists. Both inflate overloads inflate the layout
 * and delegate to bind. bind looks up six children by id and fails on the first missing one; the
 * root itself becomes both rootView and pollView.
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

public final class PollViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answersContainer;

  @NonNull
  public final ImageView pollExpand;

  @NonNull
  public final ImageView pollIcon;

  @NonNull
  public final LinearLayout pollItemsAfterVote;

  @NonNull
  public final LinearLayout pollItemsPreVote;

  @NonNull
  public final TextView pollQuestion;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root cast rather than
   * from a lookup.
   */
  @NonNull
  public final LinearLayout pollView;

  private PollViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answersContainer,
      @NonNull ImageView pollExpand, @NonNull ImageView pollIcon,
      @NonNull LinearLayout pollItemsAfterVote, @NonNull LinearLayout pollItemsPreVote,
      @NonNull TextView pollQuestion, @NonNull LinearLayout pollView) {
    this.rootView = rootView;
    this.answersContainer = answersContainer;
    this.pollExpand = pollExpand;
    this.pollIcon = pollIcon;
    this.pollItemsAfterVote = pollItemsAfterVote;
    this.pollItemsPreVote = pollItemsPreVote;
    this.pollQuestion = pollQuestion;
    this.pollView = pollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left unattached and gets no LayoutParams from a container.
   */
  @NonNull
  public static PollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root, not the parent; a null parent with
    // attachToParent true throws at addView below.
    View root = inflater.inflate(R.layout.poll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Six lookups run in field order, so with both poll_icon and poll_question missing, the error
    // names poll_icon.
    missingId: {
      id = R.id.answers_container;
      LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
      if (answersContainer == null) {
        break missingId;
      }

      id = R.id.poll_expand;
      ImageView pollExpand = ViewBindings.findChildViewById(rootView, id);
      if (pollExpand == null) {
        break missingId;
      }

      id = R.id.poll_icon;
      ImageView pollIcon = ViewBindings.findChildViewById(rootView, id);
      if (pollIcon == null) {
        break missingId;
      }

      id = R.id.poll_items_after_vote;
      LinearLayout pollItemsAfterVote = ViewBindings.findChildViewById(rootView, id);
      if (pollItemsAfterVote == null) {
        break missingId;
      }

      id = R.id.poll_items_pre_vote;
      LinearLayout pollItemsPreVote = ViewBindings.findChildViewById(rootView, id);
      if (pollItemsPreVote == null) {
        break missingId;
      }

      id = R.id.poll_question;
      TextView pollQuestion = ViewBindings.findChildViewById(rootView, id);
      if (pollQuestion == null) {
        break missingId;
      }

      // pollView is the root itself, taken by cast rather than looked up, so it has no missing
      // check; only a root of another type can fail here, with ClassCastException.
      LinearLayout pollView = (LinearLayout) rootView;

      return new PollViewBinding((LinearLayout) rootView, answersContainer, pollExpand, pollIcon,
          pollItemsAfterVote, pollItemsPreVote, pollQuestion, pollView);
    }
    // Reports the full resource name of the failing id, for example one ending in id/poll_icon, as
    // a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
