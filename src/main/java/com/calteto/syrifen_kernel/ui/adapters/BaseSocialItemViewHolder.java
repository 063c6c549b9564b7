/*
 * Groups the social-feed view holders as static nested classes; the outer class keeps no state.
 * BaseCardHolder finds the four views that every card has. Each network's subclass adds the
 * lookups for its own row and a public item field for the post it shows. Every view is looked up
 * once, in the constructor, so binding code reads the fields instead of searching the row again.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.FacebookDatum;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.ApiResponseInstagramData;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.TwitterDatum;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * View holders of the social feed rows (SocialMediaAdapter): a common card with the station's
 * picture and name, the post's age and its image, and one subclass per network for the rest of
 * its row layout (facebook_list_item, instagram_list_item, twitter_list_item).
 */
public class BaseSocialItemViewHolder {

    /**
     * Every row layout built on this must contain all four ids; findViewById returns null for an
     * id that is missing, and that field then stays null.
     */
    public static class BaseCardHolder extends RecyclerView.ViewHolder {
        public final ImageView stationImage;
        public final TextView stationName;
        public final TextView timeSincePost;
        public final ImageView imageFeed;

        public BaseCardHolder(@NonNull View itemView) {
            super(itemView);
            stationImage = itemView.findViewById(R.id.station_image);
            stationName = itemView.findViewById(R.id.station_name);
            timeSincePost = itemView.findViewById(R.id.time_since_post);
            imageFeed = itemView.findViewById(R.id.image_feed);
        }
    }

    public static class ViewHolderFacebook extends BaseCardHolder {
        /**
         * Neither final nor set here; the code that binds the row assigns the post it shows, and
         * the value changes as the holder is reused.
         */
        public FacebookDatum item;
        /**
         * The row's root view, the same object as itemView; only the Facebook holder keeps it.
         */
        public final View mView;
        public final TextView likes;
        public final TextView comments;
        public final TextView shares;
        public final TextView postText;
        /**
         * The player view for video posts; this class only finds it and attaches no player.
         */
        public final PlayerView simplePlayer;

        public ViewHolderFacebook(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            likes = itemView.findViewById(R.id.likes);
            comments = itemView.findViewById(R.id.comments);
            shares = itemView.findViewById(R.id.shares);
            postText = itemView.findViewById(R.id.post_text);
            simplePlayer = itemView.findViewById(R.id.simple_player);
        }
    }

    public static class ViewHolderInstagram extends BaseCardHolder {
        /**
         * Like the Facebook holder's item, it is left for the binding code to fill and is replaced
         * when the holder is reused.
         */
        public ApiResponseInstagramData item;
        public final TextView likes;
        public final TextView postText;
        public final PlayerView simplePlayer;

        public ViewHolderInstagram(@NonNull View itemView) {
            super(itemView);
            likes = itemView.findViewById(R.id.likes);
            postText = itemView.findViewById(R.id.post_text);
            simplePlayer = itemView.findViewById(R.id.simple_player);
        }
    }

    public static class ViewHolderTwitter extends BaseCardHolder {
        /**
         * Twitter rows have no player and no counts; they add only the handle and the message
         * text.
         */
        public TwitterDatum item;
        public final TextView stationHandle;
        public final TextView socialMessage;

        public ViewHolderTwitter(@NonNull View itemView) {
            super(itemView);
            stationHandle = itemView.findViewById(R.id.station_handle);
            socialMessage = itemView.findViewById(R.id.social_message);
        }
    }
}
