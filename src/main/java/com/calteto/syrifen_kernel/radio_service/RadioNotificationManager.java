/*
 * Builds the one media-style notification for a RadioService and turns its Play and Pause button
 * taps back into calls on that service. The constructor prepares two broadcast PendingIntents for
 * the buttons and one activity PendingIntent for tapping the notification, then clears the app's
 * existing notifications. updateNotification rebuilds the notification from a RadioStatus and
 * posts it under a fixed id, but only when called on the main thread. Station logos load
 * asynchronously through Picasso into the same builder. On Android O and later,
 * createNotificationChannels creates the default channel that every notification built here is
 * posted to.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calteto.syrifen_kernel.MyFirebaseMessagingService;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.utils.EventReason;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BroadcastReceiver so that, when registered for ACTION_PLAY and ACTION_PAUSE, the button
 * broadcasts reach onReceive and are forwarded to the service given to the constructor.
 */
public class RadioNotificationManager extends BroadcastReceiver {
    /**
     * All three PendingIntents share this request code. Play and pause still stay distinct because
     * their intents carry different actions.
     */
    private static final int REQUEST_CODE = 211;
    /**
     * Every notify uses this one id, so each update replaces the shown notification instead of
     * adding a new one.
     */
    private static final int NOTIFICATION_ID = 27;
    public static final String ACTION_PLAY = "com.example.radiostream.play";
    public static final String ACTION_PAUSE = "com.example.radiostream.pause";

    /**
     * These are string resource ids, not channel id strings. Each is resolved with getString
     * before it is handed to the notification APIs.
     */
    public static final int DEFAULT_CHANNEL_ID = R.string.default_notification_channel_id;
    private static final int SMARTTONES_CHANNEL_ID = R.string.smarttones_channel_name;
    private static final int[] notificationChannels = new int[] {
            DEFAULT_CHANNEL_ID,
            SMARTTONES_CHANNEL_ID
    };

    private final PendingIntent playIntent;
    private final PendingIntent pauseIntent;

    private final PendingIntent contentIntent;

    private RadioService mRadioService;
    private NotificationManagerCompat notificationManager;

    public RadioNotificationManager(RadioService radioService, boolean isSingletonActivity) {
        super();
        notificationManager = NotificationManagerCompat.from(radioService);
        String packageName = radioService.getPackageName();
        // setPackage limits the broadcast to receivers inside this app's package.
        playIntent = PendingIntent.getBroadcast(radioService, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(packageName),
                MyFirebaseMessagingService.getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT));
        pauseIntent = PendingIntent.getBroadcast(radioService, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(packageName),
                MyFirebaseMessagingService.getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT));

        Intent startMainActivity;
        if (isSingletonActivity) {
            startMainActivity = new Intent(radioService, SingleMainActivity.class);
        } else {
            startMainActivity = new Intent(radioService, MainActivity.class);
        }
        // With CLEAR_TOP and SINGLE_TOP, tapping the notification brings an existing activity
        // instance to the front instead of stacking a new copy.
        startMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        contentIntent = PendingIntent.getActivity(radioService, REQUEST_CODE,
                startMainActivity, MyFirebaseMessagingService.getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT));

        mRadioService = radioService;
        // Clears every notification this app has posted, including any left from an earlier
        // RadioService, so the fixed-id notification starts alone.
        notificationManager.cancelAll();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than the two button actions is ignored.
        switch (intent.getAction()) {
            case ACTION_PAUSE:
                mRadioService.pause(EventReason.NOTIFICATION_BUTTON);
                break;
            case ACTION_PLAY:
                mRadioService.resume(true);
                break;
            default:
                break;
        }
    }

    public static void createNotificationChannels(Context context) {
        // Notification channels only exist from API 26, so older versions return without doing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        List<NotificationChannel> notificationChannelList = new ArrayList<>();
        for (int channelId : notificationChannels) {
            // The resolved string serves as the channel id, and the branches below also reuse it
            // as the channel's visible name.
            String channel = context.getString(channelId);
            String name = "";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String description = "";
            boolean isVibrating = false;
            int lightColor = Color.WHITE;
            // For example, the smarttones channel gets default importance, vibration and a white
            // light. The default channel gets low importance, no vibration and a blue light.
            if (channelId == SMARTTONES_CHANNEL_ID) {
                name = context.getString(channelId);
                description = context.getString(R.string.smarttones_channel_description);
                importance = NotificationManager.IMPORTANCE_DEFAULT;
                isVibrating = true;
            } else if (channelId == DEFAULT_CHANNEL_ID) {
                name = context.getString(channelId);
                description = context.getString(R.string.default_notification_channel_description);
                importance = NotificationManager.IMPORTANCE_LOW;
                isVibrating = false;
                lightColor = Color.BLUE;
            }
            NotificationChannel notificationChannel =
                    new NotificationChannel(channel, name,importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(lightColor);
            // This second enableVibration call replaces the unconditional one above, so only
            // isVibrating decides vibration.
            notificationChannel.enableVibration(isVibrating);
            notificationChannelList.add(notificationChannel);
        }
        // Android ignores later importance changes when a channel already exists, so rerunning
        // this only refreshes names and descriptions.
        notificationManager.createNotificationChannels(notificationChannelList);
    }

    public Notification createNotification(RadioService radioService, RadioStatus radioStatus,
                                           String stationName, String stationSchool, String stationLogo) {
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(radioService);
        notificationBuilder.setContentTitle(stationName)
                .setContentText(stationSchool)
                .setGroup("SyriFen");
        // The logo is set on the builder whenever Picasso delivers it. build() below snapshots the
        // builder at that moment, so a bitmap that arrives later does not change the returned
        // Notification.
        fetchStationImageAsync(stationLogo, notificationBuilder);

        switch (radioStatus) {
            case CONNECTING :
                // Connecting shows no button and stays ongoing, so the user cannot swipe it away.
                notificationBuilder.setSubText("Connecting...")
                        .setOngoing(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
                break;

            case PLAYING :
            case RESUME:
                notificationBuilder.addAction(R.drawable.ic_pause, "Pause", pauseIntent)
                        .setOngoing(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0));
                break;

            case PAUSED:
                // A paused notification offers Play and is not ongoing, so the user can dismiss
                // it.
                notificationBuilder.addAction(R.drawable.ic_play, "Play", playIntent)
                        .setOngoing(false)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0));
                break;

            case ERROR:
                notificationBuilder.setSubText("Error while playing stream")
                        .setOngoing(false)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
                break;

            // Any other status gets only the title, text and icons, with no action, subtext or
            // style.
            default:
                break;
        }

        // Whatever the status, the notification goes to the default channel, the low-importance
        // one without vibration.
        notificationBuilder.setChannelId(radioService.getApplicationContext().getString(DEFAULT_CHANNEL_ID));

        return notificationBuilder.build();
    }

    public NotificationCompat.Builder getNotificationBuilder(RadioService radioService) {
        // The launcher icon is decoded on every call and serves as the large icon until a station
        // logo replaces it.
        Bitmap largeIcon = BitmapFactory.decodeResource(radioService.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(radioService);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.DKGRAY)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon);

        return builder;
    }

    public void updateNotification(RadioService radioService, RadioStatus radioStatus,
                                   String stationName, String stationSchool, String stationLogo) {
        // Calls from other threads do nothing at all, so the shown notification keeps its previous
        // state.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Notification notification = createNotification(radioService, radioStatus,
                    stationName, stationSchool, stationLogo);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void fetchStationImageAsync(String stationImgUrl, final NotificationCompat.Builder builder) {
        // Picasso is only started on the main thread and with a non-empty URL. A null or empty
        // logo leaves the launcher icon in place.
        boolean canLoadBitmap = (Looper.myLooper() == Looper.getMainLooper()) && !TextUtils.isEmpty(stationImgUrl);
        if (canLoadBitmap) {
            Picasso.get().load(stationImgUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Only a non-null bitmap replaces the icon. Failed loads and the placeholder
                    // stage leave the builder unchanged.
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {}
            });
        }
    }

    /**
     * Cancels every notification this app has posted, not only the one under NOTIFICATION_ID.
     */
    public void hideNotification() {
        notificationManager.cancelAll();
    }

    /**
     * Gives other code the same fixed id this class posts under.
     */
    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }
}
