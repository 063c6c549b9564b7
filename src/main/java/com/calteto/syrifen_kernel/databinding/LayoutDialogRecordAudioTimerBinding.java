/*
 * Binds layout_dialog_record_audio_timer: a LinearLayout root containing two buttons, a seek bar
 * and a total-time text view, each exposed as a non-null field. Callers inflate through either
 * overload or bind an existing root. Every path checks the four ids in the order playPauseButton,
 * seekBar, stopButton, totalTimeTV and throws on the first missing one.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

public final class LayoutDialogRecordAudioTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, while HomeFragmentBinding binds the same id as an ImageView; each binding's
   * cast holds only for its own layout.
   */
  @NonNull
  public final Button playPauseButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView totalTimeTV;

  private LayoutDialogRecordAudioTimerBinding(@NonNull LinearLayout rootView,
      @NonNull Button playPauseButton, @NonNull SeekBar seekBar, @NonNull Button stopButton,
      @NonNull TextView totalTimeTV) {
    this.rootView = rootView;
    this.playPauseButton = playPauseButton;
    this.seekBar = seekBar;
    this.stopButton = stopButton;
    this.totalTimeTV = totalTimeTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRecordAudioTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, so use the three-argument
    // form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRecordAudioTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_record_audio_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRecordAudioTimerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, which the exception then
    // names.
    missingId: {
      id = R.id.playPauseButton;
      Button playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.totalTimeTV;
      TextView totalTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTV == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException, but only
      // after all four lookups pass.
      return new LayoutDialogRecordAudioTimerBinding((LinearLayout) rootView, playPauseButton,
          seekBar, stopButton, totalTimeTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking stopButton produces a message ending in id/stopButton, after
    // playPauseButton and seekBar were already found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
