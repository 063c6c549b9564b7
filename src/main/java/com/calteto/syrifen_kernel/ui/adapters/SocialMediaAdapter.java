/*
 * Shows one social feed of posts in a RecyclerView: Instagram, Twitter or Facebook, chosen by an
 * action string fixed at construction. That string picks the row layout in onCreateViewHolder, the
 * bind routine in onBindViewHolder and the list that getItemCount measures, so the three always
 * agree. Posts arrive through the set*Items methods, which append to the matching list and refresh
 * every row. Each bind routine fills the card from the post and, for Twitter and Facebook, from
 * the station metadata shared by all rows. Images load through Glide and open the caller
 * fragment's zoom on tap. Videos go through playVideo, which gives the row's PlayerView a fresh
 * ExoPlayer; Facebook shares typed as YouTube videos first resolve a stream URL in the background.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.FacebookDatum;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.ApiResponseInstagramData;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.Medium;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.TwitterDatum;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.BaseSocialItemViewHolder.ViewHolderFacebook;
import com.calteto.syrifen_kernel.ui.adapters.BaseSocialItemViewHolder.ViewHolderInstagram;
import com.calteto.syrifen_kernel.ui.adapters.BaseSocialItemViewHolder.ViewHolderTwitter;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.syrifen_kernel.utils.Utils;
import com.calteto.syrifen_kernel.utils.youtube.YouTubeUriExtractor;
import com.calteto.syrifen_kernel.utils.youtube.YtFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SocialMediaAdapter extends RecyclerView.Adapter<BaseSocialItemViewHolder.BaseCardHolder> {

    private static final String TAG = SocialMediaAdapter.class.getCanonicalName();
    /**
     * Matched as a substring with contains(), so any attachment type holding these five letters
     * takes the video branch in setupFacebook.
     */
    private static final CharSequence VIDEO = "video";
    /**
     * Compared with equalsIgnoreCase against the whole attachment type to pick the extractor path.
     */
    private static final String VIDEO_YOUTUBE = "video_share_youtube";

    /**
     * Never changes after construction; the three action strings it is compared against are the
     * only values that produce rows.
     */
    private final String viewType;
    /**
     * Position in each list equals adapter position; only the list matching viewType is read.
     */
    private List<ApiResponseInstagramData> instagrams = new ArrayList<>();
    private ArrayList<FacebookDatum> facebooks = new ArrayList<>();
    private ArrayList<TwitterDatum> twitters = new ArrayList<>();
    /**
     * Shared by every row: Twitter and Facebook cards take the logo, display name and handle from
     * it, while Instagram cards use each post's own user data.
     */
    private UsersMetadata station;
    /**
     * Receives the tapped image view so it can run its zoom animation.
     */
    private SocialMediaFragment callerFragment;

    public SocialMediaAdapter(String viewType, UsersMetadata station, SocialMediaFragment callerFragment) {
        super();
        this.viewType = viewType;
        this.station = station;
        this.callerFragment = callerFragment;
    }

    @SuppressLint("NonConstantResourceId")
    @NonNull
    @Override
    public BaseSocialItemViewHolder.BaseCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int viewType argument is ignored; getItemViewType always yields the default 0, so
        // one layout chosen by the field serves every row.
        switch (this.viewType) {
            case "com.calteto.syrifen_kernel.ACTION_INSTAGRAM":
                return new ViewHolderInstagram(LayoutInflater.from(parent.getContext()).inflate(R.layout.instagram_list_item, parent, false));
            case "com.calteto.syrifen_kernel.ACTION_TWITTER":
                return new ViewHolderTwitter(LayoutInflater.from(parent.getContext()).inflate(R.layout.twitter_list_item, parent, false));
            case "com.calteto.syrifen_kernel.ACTION_FACEBOOK":
                return new ViewHolderFacebook(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_list_item, parent, false));
            // Not reached in practice: for an unknown action string getItemCount returns 0, so no
            // holder is ever requested.
            default:
                return new ViewHolderInstagram(LayoutInflater.from(parent.getContext()).inflate(R.layout.instagram_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSocialItemViewHolder.BaseCardHolder holder, int position) {
        // No default branch is needed because an unknown action string yields zero rows and so no
        // bind calls.
        switch (viewType) {
            case "com.calteto.syrifen_kernel.ACTION_INSTAGRAM":
                setUpInstagram((ViewHolderInstagram) holder, position);
                break;
            case "com.calteto.syrifen_kernel.ACTION_TWITTER":
                setupTwitter((ViewHolderTwitter) holder, position);
                break;
            case "com.calteto.syrifen_kernel.ACTION_FACEBOOK":
                setupFacebook((ViewHolderFacebook) holder, position);
                break;
        }
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void setupTwitter(@NonNull ViewHolderTwitter holder, int position) {
        // Kept on the holder so the message formatter below and any later callbacks can read the
        // post this row shows.
        holder.item = twitters.get(position);

        // Stations with a bundled logo; everything else uses the logo URL from the station attributes
        switch (station.getId()) {
            case "EASY":
                Glide.with(holder.itemView.getContext()).load(R.drawable.easy).into(holder.stationImage);
                break;
            case "KHKA Honolulu, HI":
                Glide.with(holder.itemView.getContext()).load(R.drawable.cbs_logo).into(holder.stationImage);
                break;
            case "ROCK":
                Glide.with(holder.itemView.getContext()).load(R.drawable.rock).into(holder.stationImage);
                break;
            case "TREFFERS":
                Glide.with(holder.itemView.getContext()).load(R.drawable.funk).into(holder.stationImage);
                break;
            case "Hometown 1":
            case "Hometown 2":
            case "Hometown 3":
                // getIdentifier looks the drawable up by name at run time and returns 0 when the
                // package has no drawable of that name.
                Glide.with(holder.stationImage).load(holder.itemView.getContext().getResources().getIdentifier("small_logo" , "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            case "TDUCK":
                Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("tduck_logo", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            case "CLUB":
                Glide.with(holder.itemView.getContext()).load(R.drawable.club).into(holder.stationImage);
                break;
            case "GOLD":
                Glide.with(holder.stationImage).load(holder.itemView.getContext().getResources().getIdentifier("gold" , "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            case "Legends of Country Radio":
                Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("legends_of_country", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            case "Opry 100 Radio":
                Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("opry_logo", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            case "Route 650":
                Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("route", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                break;
            default:
                Glide.with(holder.itemView.getContext()).load(station.getAttributes().getStationLogo()).into(holder.stationImage);
                break;
        }

        holder.stationName.setText(station.getAttributes().getStationSchool());
        // The handle shown is the station's configured account, not a field of the individual
        // tweet.
        holder.stationHandle.setText(station.getAttributes().getTwitter().getUsername());
        // Matches timestamps made of weekday, month name, day, time, numeric zone offset and year;
        // Locale.ENGLISH lets the day and month names parse whatever the device language.
        SimpleDateFormat inSdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
        Date d = null;
        try {
            // If parsing fails the exception is only logged, d stays null and that null is what
            // reaches getTimeDifferenceString.
            d = inSdf.parse(holder.item.getAttributes().getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.timeSincePost.setText(Utils.getTimeDifferenceString(holder.timeSincePost.getContext(), d));

        // Builds styled text from the tweet, tinted with the station theme; a null result is shown
        // as an empty string on the next line.
        CharSequence text = Utils.prettySocialMediaMessage(holder.itemView.getContext(), holder.item, station.getAttributes().getStationTheme());

        holder.socialMessage.setText(text == null ? "" : text);
        // Without LinkMovementMethod any clickable spans in the text would not respond to taps;
        // the transparent highlight hides the colored box that normally flashes on a tapped link.
        holder.socialMessage.setMovementMethod(LinkMovementMethod.getInstance());
        holder.socialMessage.setHighlightColor(Color.TRANSPARENT);

        // Only the first attached medium is considered, and only when its type is "photo". Other
        // types hide imageFeed.
        List<Medium> media = holder.item.getAttributes().getMeta().getEntities().getMedia();
        // Reset first because holders are recycled: a row that earlier showed a photo would
        // otherwise keep its image, visibility and zoom listener.
        holder.imageFeed.setVisibility(View.GONE);
        holder.imageFeed.setOnClickListener(null);

        if (media != null && media.size() > 0) {
            Medium mediaItem = media.get(0);
            if (mediaItem.getType().equals("photo")) {
                Glide.with(holder.itemView.getContext()).load(mediaItem.getMediaUrl()).into(holder.imageFeed);
                holder.imageFeed.setVisibility(View.VISIBLE);
                // The view itself is passed so the fragment can animate from the thumbnail's
                // on-screen bounds.
                holder.imageFeed.setOnClickListener(v -> callerFragment.zoomImageFromThumb(holder.imageFeed));
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void setupFacebook(@NonNull ViewHolderFacebook holder, int position) {
        // Same binding order as Twitter: remember the post, set the logo, then counts, time, text
        // and media.
        holder.item = facebooks.get(position);

        // Stations with a bundled logo; everything else uses the logo URL from the station attributes
        if (station != null) {
            switch (station.getId()) {
                case "EASY":
                    Glide.with(holder.itemView.getContext()).load(R.drawable.easy).into(holder.stationImage);
                    break;
                case "KHKA Honolulu, HI":
                    Glide.with(holder.itemView.getContext()).load(R.drawable.cbs_logo).into(holder.stationImage);
                    break;
                case "ROCK":
                    Glide.with(holder.itemView.getContext()).load(R.drawable.rock).into(holder.stationImage);
                    break;
                case "TREFFERS":
                    Glide.with(holder.itemView.getContext()).load(R.drawable.funk).into(holder.stationImage);
                    break;
                case "Hometown 1":
                case "Hometown 2":
                case "Hometown 3":
                    Glide.with(holder.stationImage).load(holder.itemView.getContext().getResources().getIdentifier("small_logo" , "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                    break;
                case "TDUCK":
                    Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("tduck_logo", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                    break;
                case "CLUB":
                    Glide.with(holder.itemView.getContext()).load(R.drawable.club).into(holder.stationImage);
                    break;
                case "GOLD":
                    Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("gold" , "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                    break;
                case "Opry 100 Radio":
                    Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("opry_logo", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                    break;
                case "Route 650":
                    Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getIdentifier("route", "drawable", holder.itemView.getContext().getPackageName())).into(holder.stationImage);
                    break;
                default:
                    Glide.with(holder.itemView.getContext()).load(station.getAttributes().getStationLogo()).into(holder.stationImage);
                    break;
            }
        }

        // Likes and comments are counted as the size of their data lists, so a likes list of 3
        // entries formats the likes string with 3; shares use the count field from the API
        // instead.
        holder.likes.setText(String.format(holder.itemView.getContext().getString(R.string.likes), holder.item.getAttributes().getMeta().getLikes().getData().size()));
        holder.comments.setText(String.format(holder.itemView.getContext().getString(R.string.comments), holder.item.getAttributes().getMeta().getComments().getData().size()));
        holder.shares.setText(String.format(holder.itemView.getContext().getString(R.string.shares), holder.item.getAttributes().getMeta().getShares().getCount()));

        holder.stationName.setText(station.getAttributes().getStationSchool());
        // The created time is passed through as delivered, unlike the Twitter path which parses a
        // date string first.
        holder.timeSincePost.setText(Utils.getTimeDifferenceString(holder.timeSincePost.getContext(), holder.item.getAttributes().getCreatedTime(), false));

        String postMessageText = holder.item.getAttributes().getMeta().getMessage();
        // The post link is wrapped in an anchor; with message "Hi" and link L the card gets "Hi...
        // " followed by a See More anchor to L, and with a null message only the anchor.
        String seeMoreText = "<a href=\""+ holder.item.getAttributes().getMeta().getLink() +"\">See More</a>";
        
        String htmlText = seeMoreText;

        if(postMessageText != null) {
            htmlText = postMessageText + "...  " + seeMoreText;
        }

        // Html.fromHtml parses the message text as HTML as well, so markup inside a post is
        // rendered rather than shown literally.
        holder.postText.setText(Html.fromHtml(htmlText));
        holder.postText.setMovementMethod(LinkMovementMethod.getInstance());

        // With no attachments both media views are hidden and binding stops here.
        if (holder.item.getAttributes().getMeta().getAttachments() == null) {
            holder.imageFeed.setVisibility(View.GONE);
            holder.simplePlayer.setVisibility(View.GONE);
            return;
        }
        // Only the first attachment is used; any further ones are ignored.
        var url = holder.item.getAttributes().getMeta().getAttachments().getData().get(0).getUrl();
        var type = holder.item.getAttributes().getMeta().getAttachments().getData().get(0).getType();
        Log.d(TAG, "TYPE IS : "+type);
        // Example: type video_share_youtube contains "video" and equals VIDEO_YOUTUBE, so it is
        // resolved and played; any other type containing "video" shows its preview image instead.
        if (type.contains(VIDEO)) {
            if (type.equalsIgnoreCase(VIDEO_YOUTUBE)) {

                // Captured at bind time so the asynchronous callback can tell whether the holder
                // still shows this post.
                var boundItem = holder.item;
                // The anonymous subclass keeps references to the holder and its context until
                // onUrisAvailable runs.
                @SuppressLint("StaticFieldLeak") YouTubeUriExtractor ytEx = new YouTubeUriExtractor(holder.mView.getContext()) {
                    @Override
                    public void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                        // A null result, a missing format or a holder now bound to another row
                        // plays nothing, and the player view is left as it is.
                        if (ytFiles != null && ytFiles.get(22) != null && holder.item == boundItem) {
                             // Only the format entry stored under key 22 is used; its URL is
                             // handed to playVideo for this row's player.
                             String dashUrl = ytFiles.get(22).getUrl();
                            Log.d(TAG, dashUrl);
                            playVideo(holder.simplePlayer, dashUrl);
                        }
                    }
                };
                // Runs in the background; the player is shown at once below, so the row displays
                // an empty player until a URL arrives, or for good if none does.
                ytEx.execute(url);
                holder.imageFeed.setVisibility(View.GONE);
                holder.simplePlayer.setVisibility(View.VISIBLE);
            } else {
                // Non-YouTube videos are shown as a still image from the attachment's media; the
                // player stays hidden.
                Glide.with(holder.itemView.getContext()).load(holder.item.getAttributes().getMeta().getAttachments().getData().get(0).getMedia().getImage().getSrc()).into(holder.imageFeed);
                holder.imageFeed.setVisibility(View.VISIBLE);
                holder.simplePlayer.setVisibility(View.GONE);
                holder.imageFeed.setOnClickListener(v -> callerFragment.zoomImageFromThumb(holder.imageFeed));
            }
        }
        else {
            // Non-video attachments show their image only when media is present; otherwise the
            // image area is hidden.
            if (holder.item.getAttributes().getMeta().getAttachments().getData().get(0).getMedia() != null) {
                Glide.with(holder.itemView.getContext()).load(holder.item.getAttributes().getMeta().getAttachments().getData().get(0).getMedia().getImage().getSrc()).into(holder.imageFeed);
                holder.imageFeed.setVisibility(View.VISIBLE);
                holder.imageFeed.setOnClickListener(v -> callerFragment.zoomImageFromThumb(holder.imageFeed));
            } else {
                holder.imageFeed.setVisibility(View.GONE);
            }
            // Hidden in both cases so a recycled holder that last played a video does not keep its
            // player on screen.
            holder.simplePlayer.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void setUpInstagram(@NonNull ViewHolderInstagram holder, int position) {

        holder.item = instagrams.get(position);
        // Avatar and display name come from the post's own user, not from station.
        Glide.with(holder.itemView.getContext()).load(holder.item.getAttributes().getMeta().getMedia().getUser().getProfilePicture()).into(holder.stationImage);
        holder.likes.setText(String.format(holder.itemView.getContext().getString(R.string.likes), holder.item.getAttributes().getMeta().getMedia().getLikes().getCount()));

        holder.stationName.setText(holder.item.getAttributes().getUsername());
        // Counts are read from the media object; only likes are shown for Instagram.
        holder.timeSincePost.setText(Utils.getTimeDifferenceString(holder.timeSincePost.getContext(),holder.item.getAttributes().getCreatedTime(),false ));

        String seeMoreText = "<a href=\""+ holder.item.getAttributes().getMeta().getMedia().getLink() +"\">See More</a>";

        // Three outcomes: no caption object shows only the See More link; a caption with null text
        // also shows only the link; otherwise the caption text, "...  " and the link.
        var postMessageText = "";
        if(holder.item.getAttributes().getMeta().getMedia().getCaption() != null) {
            postMessageText = holder.item.getAttributes().getMeta().getMedia().getCaption().getPostText();


            if(postMessageText == null) {
                postMessageText = seeMoreText;
            } else {
                postMessageText += "...  " + seeMoreText;
            }
            // The movement method is set here so the See More anchor in the caption branch opens
            // on tap.
            holder.postText.setText(Html.fromHtml(postMessageText));
            holder.postText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (seeMoreText != null) {
            holder.postText.setText(Html.fromHtml(seeMoreText));
        } else {
            holder.postText.setVisibility(View.GONE);
        }


        // Plays the standard-resolution video when the post has one, otherwise shows the image
        if(holder.item.getAttributes().getMeta().getMedia().getVideos() != null) {
            // The standard-resolution video URL is played; the image is used only when the post
            // carries no videos object.
            var vidUri = holder.item.getAttributes().getMeta().getMedia().getVideos().getStandardResolution().getUrl();
            playVideo(holder.simplePlayer, vidUri);
            holder.imageFeed.setVisibility(View.GONE);
            holder.simplePlayer.setVisibility(View.VISIBLE);
        } else {
            Glide.with(holder.itemView.getContext()).load(holder.item.getAttributes().getMeta().getMedia().getImages().getStandardResolution().getUrl()).into(holder.imageFeed);
            holder.imageFeed.setVisibility(View.VISIBLE);
            holder.simplePlayer.setVisibility(View.GONE);
        }
    }

    //handle video playing
    private void playVideo(PlayerView playerView , String videoUrl) {

        // Builds a new ExoPlayer for each call, releases any player the view already holds, and
        // attaches the new one to the view.
        // EXTENSION_RENDERER_MODE_PREFER uses extension decoders ahead of the platform ones when
        // both are present.
        if (playerView.getPlayer() != null) {
            // Releasing the player still attached to this view frees its decoders before the new
            // one replaces it, as each bind that plays video calls this method again.
            playerView.getPlayer().release();
        }
        var trackSelector = new DefaultTrackSelector(playerView.getContext());
        var loadControl = new DefaultLoadControl();
        // The renderers factory is handed to the builder so the extension mode applies to every
        // renderer this player creates.
        var defualtRendFact = new DefaultRenderersFactory(playerView.getContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        ExoPlayer player = new ExoPlayer.Builder(playerView.getContext(),defualtRendFact)
                .setLoadControl(loadControl)
                .setTrackSelector(trackSelector)
                .build();

        // The built-in controller is enabled because playback starts paused and the user starts it
        // from there.
        playerView.setUseController(true);
        playerView.requestFocus();
        // Attaching the player lets the view render its video surface and drive the controller.
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
        var factory = new DefaultExtractorsFactory();

        // A progressive source fetches a single media file over HTTP, so both the Instagram URL
        // and the extracted stream URL are read as plain files.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory()).createMediaSource(mediaItem);
        player.prepare(mediaSource);
        // On a playback error the player is stopped, which returns it to idle, and playWhenReady
        // is set so a later prepare would start playback at once.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                player.stop();
                player.setPlayWhenReady(true);
            }
        });

        // Prepared but paused, so rows do not start playing as they scroll into view.
        player.setPlayWhenReady(false);

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default 0 for every position, which keeps all rows in one recycled pool.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts the list selected by the same action string that picked the layout, so create,
        // bind and count agree.
        switch(viewType) {
            case "com.calteto.syrifen_kernel.ACTION_INSTAGRAM":
                return instagrams.size();
            case "com.calteto.syrifen_kernel.ACTION_TWITTER":
                return twitters.size();
            case "com.calteto.syrifen_kernel.ACTION_FACEBOOK":
                return facebooks.size();
            default:
                return 0;
        }
    }

    public void setInstagramItems(List<ApiResponseInstagramData> instagrams) {
        // Appends rather than replaces, so passing the same posts twice shows them twice;
        // notifyDataSetChanged then rebinds every visible row.
        this.instagrams.addAll(instagrams);
        notifyDataSetChanged();
    }

    public void setFacebookItems(List<FacebookDatum> facebooks) {
        // Appends in the same way as setInstagramItems, followed by a full refresh.
        this.facebooks.addAll(facebooks);
        notifyDataSetChanged();
    }

    public void setTwitterItems(List<TwitterDatum> twitters) {
        // Appends in the same way as setInstagramItems, followed by a full refresh.
        this.twitters.addAll(twitters);
        notifyDataSetChanged();
    }

}
