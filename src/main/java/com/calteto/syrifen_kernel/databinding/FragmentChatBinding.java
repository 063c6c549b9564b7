/*
 * Gives typed access to the six views of the fragment_chat layout: an EditText, a RecyclerView, a
 * Button, an AppCompatImageView and two LinearLayout containers. inflate creates the layout and
 * passes its root to bind. bind looks each view up by id in a fixed order and throws at the first
 * one missing; otherwise it builds the binding through the private constructor. The root must be a
 * RelativeLayout.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mRecordSendMesaage;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final AppCompatImageView recordAudioButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final Button sendMessageButton;

  /**
   * Private; only bind calls it, after all six lookups have returned non-null views, so the public
   * fields are never null.
   */
  private FragmentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout mRecordSendMesaage, @NonNull EditText messageEditText,
      @NonNull AppCompatImageView recordAudioButton, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout sendContainer, @NonNull Button sendMessageButton) {
    this.rootView = rootView;
    this.mRecordSendMesaage = mRecordSendMesaage;
    this.messageEditText = messageEditText;
    this.recordAudioButton = recordAudioButton;
    this.recyclerView = recyclerView;
    this.sendContainer = sendContainer;
    this.sendMessageButton = sendMessageButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so bind gets the layout root and not the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree. It searches only the descendants of rootView, so the
   * six ids must sit below the root, not on it.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the first lookup, so a tree missing every view reports mRecordSendMesaage in the
      // error.
      id = R.id.mRecordSendMesaage;
      LinearLayout mRecordSendMesaage = ViewBindings.findChildViewById(rootView, id);
      if (mRecordSendMesaage == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.recordAudioButton;
      AppCompatImageView recordAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (recordAudioButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_container;
      LinearLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.sendMessageButton;
      Button sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      return new FragmentChatBinding((RelativeLayout) rootView, mRecordSendMesaage, messageEditText,
          recordAudioButton, recyclerView, sendContainer, sendMessageButton);
    }
    // Example: a layout without sendMessageButton passes the first five lookups and fails here,
    // with a message ending in id/sendMessageButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
