/*
 * Keeps its own copy of the chat in mMessages and binds each message to a LayoutChatItemBinding
 * row. setMessages replaces the whole list, addMessages puts an older batch on top and
 * addNewMessage appends one at the bottom on the UI thread, each with its matching RecyclerView
 * notification. When the user, name, time or media is missing, binding falls back to initials,
 * empty text or a plain text row. Voice messages play through a single MediaPlayer; a tap while
 * one exists stops it instead of starting another.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.LayoutChatItemBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseMessage.User;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.utils.TextDrawable;
import com.calteto.syrifen_kernel.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;

/**
 * Rows of the station chat, oldest first: the sender's picture (or initials), name, how long ago,
 * and the text as the profanity setting asks. A voice message shows "play" and plays on a tap.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    /**
     * Used for Glide, the time text and the profanity preference, and held for as long as the
     * adapter lives.
     */
    private final Activity mActivity;
    private final List<Message> mMessages = new ArrayList<>();
    private MediaPlayer mMediaPlayer;

    public ChatAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must notify the adapter itself.
     */
    public List<Message> getMessages() {
        return mMessages;
    }

    public void setMessages(List<Message> messages) {
        // Messages are copied into mMessages, so later changes to the caller's list do not touch
        // the rows.
        mMessages.clear();
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * An older page, already in display order, goes above the rows shown.
     */
    public void addMessages(RealmList<Message> messages) {
        // Example: with 10 rows shown and 5 older messages, the new ones take positions 0 to 4 and
        // the old rows move to 5 to 14.
        mMessages.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * A message that just arrived goes at the bottom; it may come from the socket's thread.
     */
    public void addNewMessage(Message message, Activity activity) {
        // The append and its notification both run on the UI thread, so RecyclerView never sees
        // the list change apart from its notification.
        activity.runOnUiThread(() -> {
            mMessages.add(message);
            notifyItemInserted(mMessages.size() - 1);
        });
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        Message message = mMessages.get(position);
        LayoutChatItemBinding binding = holder.binding;
        User user = message.getAttributes().getUser();
        // A missing user or name gives an empty name, which then falls back to the "?"
        // placeholder.
        String name = user != null && user.getName() != null ? user.getName() : "";
        binding.chatName.setText(name);

        // The name is upper-cased before its initials are taken; a null result also falls back to
        // "?".
        String initials = name.isEmpty() ? null : Utils.getInitialsText(name.toUpperCase());
        // The same round drawable serves as Glide's placeholder and as the image when there is no
        // picture.
        TextDrawable placeholder = TextDrawable.builder().buildRound(initials != null ? initials : "?", Color.parseColor("#AAAAAA"));
        if (user != null && user.getProfilePicture() != null && !user.getProfilePicture().isEmpty()) {
            // circleCropTransform makes the picture round like the placeholder; Glide cancels an
            // earlier load into the same ImageView when a row is reused.
            Glide.with(mActivity).load(user.getProfilePicture()).apply(RequestOptions.circleCropTransform())
                    .placeholder(placeholder).into(binding.chatImage);
        } else {
            binding.chatImage.setImageDrawable(placeholder);
        }

        String createdAt = message.getAttributes().getCreatedAt();
        // With no creation time the time field is left blank.
        binding.chatTime.setText(createdAt != null ? Utils.getTimeDifferenceString(mActivity, createdAt, false) : "");

        String media = message.getAttributes().getMedia();
        // A non-empty media URL marks a voice message: its text is not shown, and a tap on the row
        // plays it.
        if (media != null && !media.isEmpty()) {
            binding.chatMessage.setText(R.string.play);
            binding.rlChatItem.setOnClickListener(v -> playAudio(media));
        } else {
            // With the filter on, the sanitized text is shown if the message has one; otherwise
            // the raw text is shown, filter or not.
            String text = PreferencesManager.isProfanityFilterSet(mActivity) && message.getAttributes().getSanitizedText() != null
                    ? message.getAttributes().getSanitizedText() : message.getAttributes().getText();
            // ChatFragment.decode is applied to whichever text was chosen.
            binding.chatMessage.setText(text != null ? ChatFragment.decode(text) : "");
            // Clears a play listener left over when a holder used for a voice message is reused
            // for a text row.
            binding.rlChatItem.setOnClickListener(null);
        }
    }

    /**
     * A second tap on a playing message stops it.
     */
    private void playAudio(String url) {
        // Any current player, whether playing or still preparing, is released and the tap ends
        // there, so a tap on a different voice message also just stops the current one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        try {
            mMediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback begins in this prepared callback.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Releasing on completion also clears the field, so the next tap starts a new player.
            mMediaPlayer.setOnCompletionListener(mp -> {
                mp.release();
                mMediaPlayer = null;
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final LayoutChatItemBinding binding;

        ChatViewHolder(LayoutChatItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
