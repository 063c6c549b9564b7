/*
 * Binds the activity_now_playing_acc layout to typed public fields. The layout has a
 * RelativeLayout root whose descendants include buttons, text and image views, linear and frame
 * layouts, and a nested poll view. inflate produces the tree and hands it to bind, which looks up
 * each required descendant by ID in a fixed order. bind stops at the first absent view and reports
 * it through a NullPointerException. One field, contestPoll, is the root itself rather than a
 * looked-up child, and the poll view is wrapped in its own PollViewBinding.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Each field is a final reference captured at bind time and is never re-queried, so views removed
 * or replaced in the tree later are not reflected here.
 */
public final class ActivityNowPlayingAccBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button calendarButtonAcc;

  @NonNull
  public final Button callButtonAcc;

  @NonNull
  public final Button chatButtonAcc;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final LinearLayout contestAnswersContainer;

  @NonNull
  public final TextView contestContactText;

  @NonNull
  public final ImageView contestExpand;

  @NonNull
  public final ImageView contestIcon;

  @NonNull
  public final LinearLayout contestItemsAfterVote;

  @NonNull
  public final LinearLayout contestItemsPreVote;

  @NonNull
  public final LinearLayout contestLayout;

  @NonNull
  public final RelativeLayout contestPoll;

  @NonNull
  public final TextView contestPrize;

  @NonNull
  public final TextView contestQuestion;

  @NonNull
  public final View contestSeparator;

  @NonNull
  public final LinearLayout contestView;

  @NonNull
  public final Button decreaseVolumeButton;

  @NonNull
  public final Button enterContestButton;

  @NonNull
  public final TextView enterToWin;

  @NonNull
  public final LinearLayout enterToWinLl;

  @NonNull
  public final ImageView goLiveLayout;

  @NonNull
  public final TextView goodLuckText;

  @NonNull
  public final Button increaseVolumeButton;

  @NonNull
  public final Button infoButtonAcc;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final FrameLayout playerControlView;

  @NonNull
  public final LinearLayout playerView;

  /**
   * Unlike the other fields this holds a binding object, not a view; the poll view's children are
   * reached through its fields.
   */
  @NonNull
  public final PollViewBinding pollViewLayout;

  @NonNull
  public final ImageView rulesButton;

  @NonNull
  public final RelativeLayout stationLogoContainer;

  /**
   * Private, so instances come only from bind, where every argument has already passed its null
   * check. The argument order must match the call in bind: many parameters share a type, and a
   * swap would still compile.
   */
  private ActivityNowPlayingAccBinding(@NonNull RelativeLayout rootView,
      @NonNull Button calendarButtonAcc, @NonNull Button callButtonAcc,
      @NonNull Button chatButtonAcc, @NonNull FrameLayout containerView,
      @NonNull LinearLayout contestAnswersContainer, @NonNull TextView contestContactText,
      @NonNull ImageView contestExpand, @NonNull ImageView contestIcon,
      @NonNull LinearLayout contestItemsAfterVote, @NonNull LinearLayout contestItemsPreVote,
      @NonNull LinearLayout contestLayout, @NonNull RelativeLayout contestPoll,
      @NonNull TextView contestPrize, @NonNull TextView contestQuestion,
      @NonNull View contestSeparator, @NonNull LinearLayout contestView,
      @NonNull Button decreaseVolumeButton, @NonNull Button enterContestButton,
      @NonNull TextView enterToWin, @NonNull LinearLayout enterToWinLl,
      @NonNull ImageView goLiveLayout, @NonNull TextView goodLuckText,
      @NonNull Button increaseVolumeButton, @NonNull Button infoButtonAcc,
      @NonNull ImageView playPauseButton, @NonNull FrameLayout playerControlView,
      @NonNull LinearLayout playerView, @NonNull PollViewBinding pollViewLayout,
      @NonNull ImageView rulesButton, @NonNull RelativeLayout stationLogoContainer) {
    this.rootView = rootView;
    this.calendarButtonAcc = calendarButtonAcc;
    this.callButtonAcc = callButtonAcc;
    this.chatButtonAcc = chatButtonAcc;
    this.containerView = containerView;
    this.contestAnswersContainer = contestAnswersContainer;
    this.contestContactText = contestContactText;
    this.contestExpand = contestExpand;
    this.contestIcon = contestIcon;
    this.contestItemsAfterVote = contestItemsAfterVote;
    this.contestItemsPreVote = contestItemsPreVote;
    this.contestLayout = contestLayout;
    this.contestPoll = contestPoll;
    this.contestPrize = contestPrize;
    this.contestQuestion = contestQuestion;
    this.contestSeparator = contestSeparator;
    this.contestView = contestView;
    this.decreaseVolumeButton = decreaseVolumeButton;
    this.enterContestButton = enterContestButton;
    this.enterToWin = enterToWin;
    this.enterToWinLl = enterToWinLl;
    this.goLiveLayout = goLiveLayout;
    this.goodLuckText = goodLuckText;
    this.increaseVolumeButton = increaseVolumeButton;
    this.infoButtonAcc = infoButtonAcc;
    this.playPauseButton = playPauseButton;
    this.playerControlView = playerControlView;
    this.playerView = playerView;
    this.pollViewLayout = pollViewLayout;
    this.rulesButton = rulesButton;
    this.stationLogoContainer = stationLogoContainer;
  }

  /**
   * Returns the RelativeLayout root, which is the same object held in contestPoll.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNowPlayingAccBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNowPlayingAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand afterwards, so
    // attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_now_playing_acc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNowPlayingAccBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; a break out of the labelled block leaves it on the missing
    // ID, which the code after the block turns into a resource name for the error message.
    int id;
    missingId: {
      id = R.id.calendar_button_acc;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches. Because the lookups run in this fixed order, only the first missing
      // view in the sequence is named when several are absent.
      Button calendarButtonAcc = ViewBindings.findChildViewById(rootView, id);
      if (calendarButtonAcc == null) {
        break missingId;
      }

      id = R.id.call_button_acc;
      Button callButtonAcc = ViewBindings.findChildViewById(rootView, id);
      if (callButtonAcc == null) {
        break missingId;
      }

      id = R.id.chat_button_acc;
      Button chatButtonAcc = ViewBindings.findChildViewById(rootView, id);
      if (chatButtonAcc == null) {
        break missingId;
      }

      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.contest_answers_container;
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

      id = R.id.contest_icon;
      ImageView contestIcon = ViewBindings.findChildViewById(rootView, id);
      if (contestIcon == null) {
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

      id = R.id.contestLayout;
      LinearLayout contestLayout = ViewBindings.findChildViewById(rootView, id);
      if (contestLayout == null) {
        break missingId;
      }

      // No lookup happens here: contestPoll is simply the root cast to RelativeLayout, since the
      // descendant search used for every other field would never return the root. id is left
      // unchanged, so this step can never be the one reported missing.
      RelativeLayout contestPoll = (RelativeLayout) rootView;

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

      id = R.id.contest_separator;
      // Declared as plain View, so a view of any type with this ID satisfies the lookup and no
      // type mismatch can arise on assignment.
      View contestSeparator = ViewBindings.findChildViewById(rootView, id);
      if (contestSeparator == null) {
        break missingId;
      }

      id = R.id.contest_view;
      LinearLayout contestView = ViewBindings.findChildViewById(rootView, id);
      if (contestView == null) {
        break missingId;
      }

      id = R.id.decrease_volume_button;
      Button decreaseVolumeButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseVolumeButton == null) {
        break missingId;
      }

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

      id = R.id.enter_to_win_ll;
      LinearLayout enterToWinLl = ViewBindings.findChildViewById(rootView, id);
      if (enterToWinLl == null) {
        break missingId;
      }

      id = R.id.goLiveLayout;
      ImageView goLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (goLiveLayout == null) {
        break missingId;
      }

      id = R.id.good_luck_text;
      TextView goodLuckText = ViewBindings.findChildViewById(rootView, id);
      if (goodLuckText == null) {
        break missingId;
      }

      id = R.id.increase_volume_button;
      Button increaseVolumeButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseVolumeButton == null) {
        break missingId;
      }

      id = R.id.info_button_acc;
      Button infoButtonAcc = ViewBindings.findChildViewById(rootView, id);
      if (infoButtonAcc == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.playerControlView;
      FrameLayout playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      id = R.id.playerView;
      LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.pollViewLayout;
      // Found as a plain View first, so a missing poll view takes the shared missing-ID path
      // before the nested binding is built.
      View pollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollViewLayout == null) {
        break missingId;
      }
      // Delegates the poll view's inner lookups to PollViewBinding.bind; nothing here catches
      // exceptions, so anything it throws propagates out of this method unchanged.
      PollViewBinding binding__pollViewLayout = PollViewBinding.bind(pollViewLayout);

      id = R.id.rules_button;
      ImageView rulesButton = ViewBindings.findChildViewById(rootView, id);
      if (rulesButton == null) {
        break missingId;
      }

      id = R.id.station_logo_container;
      RelativeLayout stationLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationLogoContainer == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root cast repeats the one made for
      // contestPoll, so getRoot and contestPoll return the same object.
      return new ActivityNowPlayingAccBinding((RelativeLayout) rootView, calendarButtonAcc,
          callButtonAcc, chatButtonAcc, containerView, contestAnswersContainer, contestContactText,
          contestExpand, contestIcon, contestItemsAfterVote, contestItemsPreVote, contestLayout,
          contestPoll, contestPrize, contestQuestion, contestSeparator, contestView,
          decreaseVolumeButton, enterContestButton, enterToWin, enterToWinLl, goLiveLayout,
          goodLuckText, increaseVolumeButton, infoButtonAcc, playPauseButton, playerControlView,
          playerView, binding__pollViewLayout, rulesButton, stationLogoContainer);
    }
    // Only the break path reaches here. getResourceName turns the numeric ID into its
    // package:type/entry form; for example, an absent rules_button gives a message ending in
    // id/rules_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
