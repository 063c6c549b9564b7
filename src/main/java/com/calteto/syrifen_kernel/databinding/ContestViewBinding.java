/*
 * Binds the contest_view layout's views to typed fields. inflate builds the tree and passes its
 * root to bind, bind finds each required child under that root, and the private constructor stores
 * them, after which every public field is non-null. Unlike the other lookups, contestView is not
 * searched for but taken as the root itself. So contestView and getRoot always give the same
 * LinearLayout, and a change made through one is seen through the other.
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
 * View binding for contest_view, the contest card over the player. The root is also exposed as
 * contestView; its tag holds the card's state and starts as "arrow_up" (collapsed).
 */
public final class ContestViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contestAnswersContainer;

  @NonNull
  public final TextView contestContactText;

  @NonNull
  public final ImageView contestExpand;

  @NonNull
  public final LinearLayout contestItemsAfterVote;

  @NonNull
  public final LinearLayout contestItemsPreVote;

  @NonNull
  public final TextView contestPrize;

  @NonNull
  public final TextView contestQuestion;

  /**
   * Same object as rootView, so setting the tag or visibility through this field acts on the root
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout contestView;

  @NonNull
  public final Button enterContestButton;

  @NonNull
  public final TextView enterToWin;

  @NonNull
  public final TextView goodLuckText;

  /**
   * Private; bind supplies the root twice, once as rootView and once as contestView.
   */
  private ContestViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contestAnswersContainer, @NonNull TextView contestContactText,
      @NonNull ImageView contestExpand, @NonNull LinearLayout contestItemsAfterVote,
      @NonNull LinearLayout contestItemsPreVote, @NonNull TextView contestPrize,
      @NonNull TextView contestQuestion, @NonNull LinearLayout contestView,
      @NonNull Button enterContestButton, @NonNull TextView enterToWin,
      @NonNull TextView goodLuckText) {
    this.rootView = rootView;
    this.contestAnswersContainer = contestAnswersContainer;
    this.contestContactText = contestContactText;
    this.contestExpand = contestExpand;
    this.contestItemsAfterVote = contestItemsAfterVote;
    this.contestItemsPreVote = contestItemsPreVote;
    this.contestPrize = contestPrize;
    this.contestQuestion = contestQuestion;
    this.contestView = contestView;
    this.enterContestButton = enterContestButton;
    this.enterToWin = enterToWin;
    this.goodLuckText = goodLuckText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContestViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from the inflater and takes
    // whatever the container it is later added to gives it.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ContestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contest_view, parent, false);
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
  public static ContestViewBinding bind(@NonNull View rootView) {
    // Always holds the last id tried, which is what the message after the block reports when a
    // break leaves it.
    int id;
    missingId: {
      id = R.id.contest_answers_container;
      // The first lookup; if rootView is not a ViewGroup, findChildViewById finds nothing, so this
      // lookup fails and contest_answers_container is the name reported.
      LinearLayout contestAnswersContainer = ViewBindings.findChildViewById(rootView, id);
      if (contestAnswersContainer == null) {
        break missingId;
      }

      id = R.id.contest_contact_text;
      TextView contestContactText = ViewBindings.findChildViewById(rootView, id);
      if (contestContactText == null) {
        break missingId;
      }

      id = R.id.contest_expand;
      ImageView contestExpand = ViewBindings.findChildViewById(rootView, id);
      if (contestExpand == null) {
        break missingId;
      }

      id = R.id.contest_items_after_vote;
      LinearLayout contestItemsAfterVote = ViewBindings.findChildViewById(rootView, id);
      if (contestItemsAfterVote == null) {
        break missingId;
      }

      id = R.id.contest_items_pre_vote;
      LinearLayout contestItemsPreVote = ViewBindings.findChildViewById(rootView, id);
      if (contestItemsPreVote == null) {
        break missingId;
      }

      id = R.id.contest_prize;
      TextView contestPrize = ViewBindings.findChildViewById(rootView, id);
      if (contestPrize == null) {
        break missingId;
      }

      id = R.id.contest_question;
      TextView contestQuestion = ViewBindings.findChildViewById(rootView, id);
      if (contestQuestion == null) {
        break missingId;
      }

      // contestView is the root itself, so it needs no lookup and cannot be missing.
      LinearLayout contestView = (LinearLayout) rootView;

      id = R.id.enter_contest_button;
      Button enterContestButton = ViewBindings.findChildViewById(rootView, id);
      if (enterContestButton == null) {
        break missingId;
      }

      id = R.id.enter_to_win;
      TextView enterToWin = ViewBindings.findChildViewById(rootView, id);
      if (enterToWin == null) {
        break missingId;
      }

      id = R.id.good_luck_text;
      TextView goodLuckText = ViewBindings.findChildViewById(rootView, id);
      if (goodLuckText == null) {
        break missingId;
      }

      // Both rootView and contestView are the same root cast to LinearLayout, so a root of any
      // other type has already failed with ClassCastException at the earlier cast on the
      // contestView line before reaching here.
      return new ContestViewBinding((LinearLayout) rootView, contestAnswersContainer,
          contestContactText, contestExpand, contestItemsAfterVote, contestItemsPreVote,
          contestPrize, contestQuestion, contestView, enterContestButton, enterToWin, goodLuckText);
    }
    // Only reached through a break; a missing enter_to_win, for instance, yields Missing required
    // view with ID: followed by the full package:id/enter_to_win name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
