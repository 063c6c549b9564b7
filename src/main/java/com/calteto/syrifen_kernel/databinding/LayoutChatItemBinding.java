/*
 * Binds the layout_chat_item layout, whose RelativeLayout root holds an image and three text views
 * for one chat entry. bind looks up the four child ids in order and stops at the first that is
 * missing. The root is exposed twice, through getRoot and as rlChatItem. Both inflate methods
 * delegate to bind after optional attachment to a parent.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

public final class LayoutChatItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final TextView chatTime;

  /**
   * Same object as rootView; bind fills it by casting the root, not by lookup.
   */
  @NonNull
  public final RelativeLayout rlChatItem;

  private LayoutChatItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chatImage,
      @NonNull TextView chatMessage, @NonNull TextView chatName, @NonNull TextView chatTime,
      @NonNull RelativeLayout rlChatItem) {
    this.rootView = rootView;
    this.chatImage = chatImage;
    this.chatMessage = chatMessage;
    this.chatName = chatName;
    this.chatTime = chatTime;
    this.rlChatItem = rlChatItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the LayoutParams here; the explicit addView below is the one place
    // attachment happens, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the exception after this block can name the one that
    // failed.
    missingId: {
      id = R.id.chat_image;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.chat_message;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.chat_name;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.chat_time;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so this field is taken by casting;
      // because the cast follows the four lookups, a missing child is reported before a wrong root
      // type.
      RelativeLayout rlChatItem = (RelativeLayout) rootView;

      return new LayoutChatItemBinding((RelativeLayout) rootView, chatImage, chatMessage, chatName,
          chatTime, rlChatItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without chat_time yields a message ending in id/chat_time, after the
    // image, message and name views were already found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
