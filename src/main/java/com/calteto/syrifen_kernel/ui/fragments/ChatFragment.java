/*
 * Runs one station's chat screen. Messages come from RealmManager or the ChatPresenter into a
 * RecyclerView, and older pages are requested as the list nears its top. Text and uploaded audio
 * paths go out through the socket helper kept in the static field HomeFragment.mChatSocketHelper,
 * which onResume creates or rebinds. A voice clip moves through a fixed chain: start dialog,
 * startRecording, a 30 second countdown dialog, then the send dialog, with an optional listen
 * dialog, and finally upload and getAudioResponse. mStation is resolved before super.onCreate, and
 * outputFile and mediaRecorder carry the clip from step to step.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentChatBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.ResponseMedia;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.adapters.ChatAdapter;
import com.calteto.syrifen_kernel.ui.adapters.DividerItemDecoration;
import com.calteto.syrifen_kernel.ui.adapters.SwipeHelper;
import com.calteto.syrifen_kernel.ui.callbacks.PlayPause;
import com.calteto.syrifen_kernel.ui.customviews.bubbleshowcase.BubbleShowCase;
import com.calteto.syrifen_kernel.ui.customviews.bubbleshowcase.BubbleShowCaseBuilder;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.presenters.ChatPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.AndroidLoggingHandler;
import com.calteto.syrifen_kernel.utils.ChatSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;

/**
 * Receives chat callbacks as a ChatView and the audio upload result through
 * ChatPresenter.GetAudiFile. Sending, recording and flagging each recheck the login state first
 * and hand logged-out users to the host's auth dialog.
 */
public class ChatFragment extends BaseFragment<ChatPresenter, FragmentChatBinding> implements ChatView, ChatPresenter.GetAudiFile {

    /**
     * Captured when the fragment is constructed; every gated action overwrites it with a fresh
     * RealmManager check before reading it.
     */
    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

    /**
     * Bundle key under which newInstance stores the station id and handleArgs reads it back.
     */
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    private LinearLayoutManager mLayoutManager;
    private ChatAdapter mAdapter;
    private Handler mHandler;
    /**
     * Every chat id used here comes from mStation.getAttributes().getStationChatId(), so it must
     * be set before onBindViews, onViewCreated or onResume run.
     */
    private UsersMetadata mStation;
    private NowPlayingView mNowPlayingView;
    private Dialog dialog;
    private Dialog dialog1;
    private Dialog dialog2;
    /**
     * The host activity, cast in onCreate; host playback is paused while recording and played
     * again when a clip is sent or the send dialog is cancelled.
     */
    PlayPause playPause;
    private OnFragmentInteractionListener mListener;
    String mUserID;
    private ApiResponseActivateMeta mUserMeta;
    /**
     * Absolute path of the latest clip. startRecording writes it, and openRecordDialog, uploadFile
     * and openListneDialog read it, so none of them can run before a recording has started.
     */
    private String outputFile;
    /**
     * Non-null from startRecording until releaseMediaRecorder stops and clears it; the countdown
     * dialog's pause and resume buttons call it directly.
     */
    private MediaRecorder mediaRecorder;


    /**
     * The only place the station id argument is set; a fragment built any other way has no
     * arguments, and handleArgs fails in onCreate.
     */
    public static Fragment newInstance(String stationId) {
        ChatFragment chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STATION, stationId);
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an empty or missing station id throws before injection or
        // any other setup.
        handleArgs();
        super.onCreate(savedInstanceState);
        // Fills mGlobalAppToggle, which onResume reads to configure ads.
        DaggerCore.getComponent().inject(this);
        AndroidLoggingHandler.reset(new AndroidLoggingHandler());
        // Raises this class's java.util.logging logger to FINEST after installing the Android
        // handler.
        java.util.logging.Logger.getLogger(ChatFragment.class.getName()).setLevel(Level.FINEST);
        java.util.logging.Logger.getLogger(ChatFragment.class.getName()).setLevel(Level.FINEST);
        java.util.logging.Logger.getLogger(ChatFragment.class.getName()).setLevel(Level.FINEST);
        // The cast throws if the host is not a CircleMenuActionActivity, so this fragment works
        // only inside that activity.
        playPause = (CircleMenuActionActivity) requireActivity();
        // Created in onCreate on the main thread, so everything posted to mHandler later runs on
        // the main looper, whichever thread posts it.
        mHandler = new Handler();
    }

    private void handleArgs() {
        // Reads the id stored by newInstance; TextUtils.isEmpty treats null and "" alike, and both
        // throw below.
        String id = getArguments().getString(ARG_STATION);
        if (TextUtils.isEmpty(id)) {
            throw new IllegalStateException("No mStation id provided in Chat Fragment");
        }
        mStation = RealmManager.realmManager().getStationById(id);
    }

    @Override
    protected void onBindViews() {
        // The RecyclerView and adapter are set up before the click listeners, so no listener can
        // reach a null mAdapter.
        super.onBindViews();
        setUpRecyclerView();
        clickListener();
    }

    /**
     * One socket helper is shared through a static field. The first resume creates it with this
     * station's chat id and connects. Later resumes only swap in this view and the now-playing
     * target, and the helper keeps whatever chat id it was built with.
     */
    private void setViewForSocket() {
        if (HomeFragment.mChatSocketHelper == null) {
            HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
            try {
                HomeFragment.mChatSocketHelper.connect(this, mNowPlayingView);
            } catch (URISyntaxException e) {
                // A malformed socket URI is rethrown unchecked, which ends onResume with an
                // exception.
                throw new RuntimeException(e);
            }
        } else {
            HomeFragment.mChatSocketHelper.setChatView(this, mNowPlayingView);
        }
    }


    private void clickListener() {
        binding.mRecordSendMesaage.setOnClickListener(v -> recordAudioClicked());
        // Fires on focus gain and on focus loss, so a logged-out user who taps the field or leaves
        // it is shown the auth dialog.
        binding.messageEditText.setOnFocusChangeListener((view, b) -> {
            isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
            if (!isUserLoggedIn)
                mListener.showAuthDialog(true, requireContext());
        });
        binding.sendMessageButton.setOnClickListener(view -> sendMessageClick());
    }


    /**
     * Shows the countdown while mediaRecorder is recording. It ends the recording on timeout, on
     * the stop button or on cancel, and only timeout and stop continue to the send dialog.
     */
    private void openRecordingDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_dialog_record_audio_timer);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Button playPauseButton = dialog.findViewById(R.id.playPauseButton);
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        TextView totalTimeTV = dialog.findViewById(R.id.totalTimeTV);
        Button stopButton = dialog.findViewById(R.id.stopButton);

        // One-element arrays let the anonymous Runnable and the lambdas update these counters,
        // because captured locals must be effectively final.
        int[] i = {1};
        // Thirty seconds, counted down by 1000 ms per tick. After the first tick the label reads
        // 00:29, after the thirtieth it reads 00:00, and the thirty-first tick takes the else
        // branch, about 31 seconds after start.
        final long[] remainingTimeInMillis = {30000};
        // Created on the main thread, so each tick updates the dialog's views on the UI thread.
        Handler handler = new Handler();
        Runnable stopAudioRunnable = new Runnable() {
            @Override
            public void run() {
                // Decrement remaining time by 1 second
                if (remainingTimeInMillis[0] > 0) {
                    // Only runs while time is left, so the value never goes below zero.
                    remainingTimeInMillis[0] -= 1000;
                    // Update UI with remaining time
                    long remainingTimeInSeconds = remainingTimeInMillis[0] / 1000;
                    long minutes = remainingTimeInSeconds / 60;
                    long seconds = remainingTimeInSeconds % 60;
                    // Example: 29000 ms gives 29 seconds, which is 0 minutes and 29 seconds and
                    // shows as "00:29"; Locale.US keeps the digits ASCII.
                    totalTimeTV.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));

                    // Counts ticks from 1, so the first tick sets progress 2. Once i passes 30,
                    // the SeekBar clamps progress to its max of 30.
                    i[0] = i[0] + 1;
                    // Progress is in seconds elapsed, matching the max of 30 set before the dialog
                    // is shown.
                    seekBar.setProgress(i[0]);

                    // Schedule the next execution after 1 second
                    handler.postDelayed(this, 1000);
                } else {

                    // The recorder is stopped before openRecordDialog reads the file, so the size
                    // it measures is that of the finished clip.
                    releaseMediaRecorder();
                    openRecordDialog();
                    dialog.dismiss();
                }
            }
        };

        // The first tick is scheduled one second after the dialog opens; each tick then schedules
        // the next.
        handler.postDelayed(stopAudioRunnable, 1000);

        stopButton.setOnClickListener(view -> {

            // Removing the pending tick keeps it from firing into a dismissed dialog or releasing
            // the recorder twice.
            handler.removeCallbacks(stopAudioRunnable);

            releaseMediaRecorder();
            openRecordDialog();
            dialog.dismiss();
        });


        playPauseButton.setOnClickListener(view -> {
            // Tag 0 marks a paused recording. Tapping it resumes the recorder and the countdown
            // and pauses host playback; tapping with any other tag pauses both and lets host
            // playback play.
            if (playPauseButton.getTag().equals(0)) {
                playPauseButton.setTag(1);
                playPauseButton.setText(getString(R.string.pause));

                // Resuming posts one new tick, because pausing removed the pending one, so only
                // one countdown chain is ever queued.
                handler.postDelayed(stopAudioRunnable, 1000);
                mediaRecorder.resume();
                playPause.pause();

            } else {
                playPauseButton.setTag(0);
                playPauseButton.setText(getString(R.string.resume));
                handler.removeCallbacks(stopAudioRunnable);
                mediaRecorder.pause();
                playPause.play();
            }
        });


        // Cancelling by back press or an outside tap releases the recorder without opening the
        // send dialog; playPause is not called on this path.
        dialog.setOnCancelListener(d -> {
            handler.removeCallbacks(stopAudioRunnable);
            releaseMediaRecorder();
        });

        // Set up SeekBar max value to 30 seconds
        seekBar.setMax(30);

        // The SeekBar max is set before the dialog shows, so the first tick's progress is measured
        // against 30.
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad views are toggled only when the host is a BaseActivity, using the injected toggle
        // flags and this station.
        if (requireActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mStation,
                    mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }
        // Runs on every resume, so a returning fragment is attached to the shared socket again.
        setViewForSocket();
        PreferencesManager.setChatFragment(requireContext(), false);
        // Caches the user id that onNewMessageReceived matches against; it stays null while no
        // user is stored.
        if (RealmManager.realmManager().getUser() != null) {
            mUserID = RealmManager.realmManager().getUser().getId();
        }
    }


    @Override
    public void onSocketDisconnect() {

    }


    /**
     * Loads the first page. With Utils.isChatApiImplemented false, the stored chat is deleted and
     * always refetched. With it true, stored messages for this chat id are shown directly, and the
     * presenter is asked only when none are stored.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-enables paging before any fetch starts; onStart and onResetChat set the same flag.
        getPresenter().setShouldFetchNextPage(true);
        if (!Utils.isChatApiImplemented) {
            RealmManager.realmManager().deleteChat();
            getPresenter().getMessages(requireContext(), mStation.getAttributes().getStationChatId());
        } else {
            if (RealmManager.realmManager().getChatMessages(mStation.getAttributes().getStationChatId()) == null) {
                getPresenter().getMessages(requireContext(), mStation.getAttributes().getStationChatId());
            } else {
                onMessagesFetched(RealmManager.realmManager().getChatMessages(mStation.getAttributes().getStationChatId()));
            }
        }


        // The pinned message is looked up under the station's chat id, the key it is saved under,
        // and shown by the hosting activity only when it exists.
        PinMessageResponse data = RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId());

        if (data != null) {
            ((CircleMenuActionActivity) requireActivity()).setUpPinMessage(data);
        }

    }


    /**
     * Builds the options dialog for the message at adapter position pos and keeps it in the field
     * so the swipe callback can show it. Flag opens dialog1, flag-and-block opens dialog2, and
     * each call replaces the previous instances.
     */
    private void createDialog(int pos) {
        dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_dialog_options);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView flagTv = dialog.findViewById(R.id.flagTv);
        TextView flagBlock = dialog.findViewById(R.id.flag_block);
        TextView cancelTv = dialog.findViewById(R.id.cancelTv);

        flagTv.setOnClickListener(view -> {
            createDialog1(pos);
            dialog1.show();
            dialog.dismiss();
        });
        flagBlock.setOnClickListener(view -> {
            createDialog2(pos);
            dialog2.show();
            dialog.dismiss();
        });

        cancelTv.setOnClickListener(view -> {
            // Cancelling shows a toast with the cancel text and closes the dialog without flagging
            // anything.
            Toast.makeText(requireContext(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

    }


    private void setUpRecyclerView() {
        Drawable deviderDrawable = ContextCompat.getDrawable(Objects.requireNonNull(requireActivity()), R.drawable.divider);
        // SRC_IN tints the divider drawable with a single fixed colour while keeping its shape.
        deviderDrawable.setColorFilter(Color.parseColor("#444655"), PorterDuff.Mode.SRC_IN);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(deviderDrawable));
        // Kept in a field so the scroll listener and the fetch callbacks can read positions and
        // scroll to the last row.
        mLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also runs for layout-driven scrolls, so while the top rows stay in
                // view the same cursor can be requested more than once.
                int topPosition = mLayoutManager.findFirstVisibleItemPosition();

                // When the top two rows are visible, older messages are requested, using the id of
                // the first adapter message as the cursor; an empty adapter list requests nothing.
                if (topPosition < 2 && !mAdapter.getMessages().isEmpty()) {
                    Message message = mAdapter.getMessages().get(0);
                    // Passes the id of the oldest loaded message as the cursor; the page that
                    // comes back reaches onNewMessagesFetched.
                    getPresenter().getMessages(getContext(), mStation.getAttributes().getStationChatId(), message.getId());

                }
            }

        });
        // The adapter is assigned after the scroll listener is added; the listener reads mAdapter
        // only when a scroll happens, and onResetChat may replace it later.
        mAdapter = new ChatAdapter(requireActivity());
        binding.recyclerView.setAdapter(mAdapter);


        // Adds one grey "Flag" underlay button to each swiped row; the position it reports is used
        // as an index into the adapter's message list.
        SwipeHelper swipeHelper = new SwipeHelper(requireContext()) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> list) {

                list.add(new UnderlayButton("Flag", 0, Color.parseColor("#C7C7CB"), pos -> {
                    // Logged-out users get the auth dialog instead of the options dialog.
                    if (!RealmManager.realmManager().isUserLoggedIn()) {
                        mListener.showAuthDialog(true, requireContext());
                        return;
                    }
                    createDialog(pos);
                    dialog.show();
                }));


            }
        };

        swipeHelper.attachToRecyclerView(binding.recyclerView);

    }

    /**
     * Flag dialog, which can't be dismissed by back or an outside tap. Room id and message id are
     * read from the adapter list when Flag is tapped, so pos has to still point at the same
     * message then.
     */
    private void createDialog1(int pos) {
        dialog1 = new Dialog(requireContext());
        dialog1.setContentView(R.layout.layout_dialog_flag);
        if (dialog1.getWindow() != null) {
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog1.setCancelable(false);
        EditText reasonEditText = dialog1.findViewById(R.id.reasonEditText);
        TextView flagTv = dialog1.findViewById(R.id.flagTv);
        TextView cancelTv = dialog1.findViewById(R.id.cancelTv);


        flagTv.setOnClickListener(view -> {
            // There is no trim, so a reason made only of spaces passes this check.
            if (reasonEditText.getText().toString().isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.enter_reason), Toast.LENGTH_SHORT).show();
            } else {
                String reason = reasonEditText.getText().toString();
                String roomid = mAdapter.getMessages().get(pos).getAttributes().getRoomId();
                String id = mAdapter.getMessages().get(pos).getId();
                Log.d("myData", roomid + "--" + id + "--" + mAdapter.getMessages().get(pos).getAttributes().getText());
                // Requires stored user meta; login was checked when the swipe button was tapped.
                String tag = RealmManager.realmManager().getUserMeta().getJwt();
                // Sends the message's room id and its own id with the reason and the user's JWT.
                getPresenter().flagMessages(getContext(), tag, roomid, reason, id, true);
                dialog1.dismiss();


            }

        });
        cancelTv.setOnClickListener(view -> {
            dialog1.dismiss();
        });

    }

    /**
     * Flag-and-block dialog. Unlike createDialog1, it sends the author's user id instead of the
     * message id and then resets the chat.
     */
    private void createDialog2(int pos) {
        dialog2 = new Dialog(requireContext());
        dialog2.setContentView(R.layout.layout_dialog_flagblock);
        if (dialog2.getWindow() != null) {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog2.setCancelable(false);
        EditText reasonEditText = dialog2.findViewById(R.id.reasonEditText);
        TextView flagBlock = dialog2.findViewById(R.id.flag_block);
        TextView cancelTv = dialog2.findViewById(R.id.cancelTv);


        flagBlock.setOnClickListener(view -> {

            if (reasonEditText.getText().toString().isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.enter_reason), Toast.LENGTH_SHORT).show();
            } else {
                String reason = reasonEditText.getText().toString();
                String roomid = mAdapter.getMessages().get(pos).getAttributes().getRoomId();
                String userid = mAdapter.getMessages().get(pos).getAttributes().getUserId();
                Log.d("myData", roomid + "--" + userid + "--" + mAdapter.getMessages().get(pos).getAttributes().getText());
                String tag = RealmManager.realmManager().getUserMeta().getJwt();
                getPresenter().blockMessages(getContext(), tag, roomid, reason, userid);
                // Called right after blockMessages returns; onResetChat posts its reload to
                // mHandler, so it runs after this click handler finishes.
                onResetChat();
                dialog2.dismiss();


            }

        });
        cancelTv.setOnClickListener(view -> {
            dialog2.dismiss();
        });

    }

    /**
     * Needed on API 29 and below, where recording to public Downloads also needs the storage
     * permission.
     */
    private final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Above API 29 only the microphone permission is checked and requested.
     */
    private final String[] permissionsAudio = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Returns false at the first permission not granted; which array is checked depends on the
     * same SDK test that requestPermissions uses.
     */
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT > 29) {
            for (String permission : permissionsAudio) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT > 29) {
            requestPermissionLauncher.launch(permissionsAudio);
        } else {
            requestPermissionLauncher.launch(permissions);

        }
    }

    /**
     * Registered in a field initializer, so it exists before the fragment reaches STARTED, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                // A grant re-enters recordAudioClicked, which now passes hasPermissions and shows
                // the start dialog. A denial with no rationale to show leads to the settings
                // dialog. Any other outcome, including an empty result map where get returns null,
                // shows the "can't record" toast.
                if (isGranted != null) {
                    if (Build.VERSION.SDK_INT > 29) {
                        if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.RECORD_AUDIO))) {
                            recordAudioClicked();

                        } else if (Boolean.FALSE.equals(isGranted.get(Manifest.permission.RECORD_AUDIO))
                                && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            openAllowPermissionDialog(getString(R.string.microphone_acess));
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.cant_record_audio), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.RECORD_AUDIO)) &&
                                Boolean.TRUE.equals(isGranted.get(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            recordAudioClicked();

                        } else if (Boolean.FALSE.equals(isGranted.get(Manifest.permission.RECORD_AUDIO)) && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            openAllowPermissionDialog(getString(R.string.microphone_acess));
                        } else if (Boolean.FALSE.equals(isGranted.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // On API 29 and below a storage denial also uses the microphone access
                            // heading.
                            openAllowPermissionDialog(getString(R.string.microphone_acess));
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.cant_record_audio), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

    /**
     * Entry point for the mic button and for a granted permission result. It checks login, then
     * permissions, then shows a confirm dialog whose start button begins recording.
     */
    public void recordAudioClicked() {
        isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
        // The auth dialog is shown only while attached, because onDetach clears mListener.
        if (!isUserLoggedIn && !isDetached()) {
            mListener.showAuthDialog(true, requireContext());
            return;
        }
        if (!hasPermissions()) {
            requestPermissions();
        } else {
            Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(R.layout.layout_dialog_record_audio);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(true);
            dialog.show();
            TextView startTv = dialog.findViewById(R.id.startTv);
            TextView cancelTv = dialog.findViewById(R.id.cancelTv);
            startTv.setOnClickListener(view -> {
                dialog.dismiss();
                // The confirm dialog is dismissed first, so the countdown dialog opened by
                // startRecording is the only one showing.
                startRecording();


            });
            cancelTv.setOnClickListener(view -> dialog.dismiss());
        }


    }

    /**
     * Pauses host playback and records the microphone into Downloads/<app name>/<current
     * millis>.mp3 in public external storage, then opens the countdown dialog.
     */
    private void startRecording() throws SecurityException {
        playPause.pause();
        mediaRecorder = new MediaRecorder();

        File recordingsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + LibCore.getCore().getAppName());
        if (!recordingsDir.exists()) {
            // Creates the app's folder, and any missing parents, on the first recording.
            recordingsDir.mkdirs();
        }

        // Define the output file path

        outputFile = recordingsDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3";

        // Set up MediaRecorder configurations
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the audio source set before the output format, and the format before
        // the output file and encoder; prepare and then start must follow in that order.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(outputFile);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare is rethrown unchecked, and the countdown dialog is never opened.
            throw new RuntimeException(e);
        }

        // Start recording
        mediaRecorder.start();
        // Opened after start, so the countdown tracks a recorder that is already running.
        openRecordingDialog();

    }


    /**
     * Send dialog for the finished clip. It shows the file name and offers send, listen and
     * cancel; back still cancels it, because only outside touches are disabled.
     */
    private void openRecordDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_dialog_send_audio);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView sendtv = dialog.findViewById(R.id.sendTv);
        TextView file_name_txt = dialog.findViewById(R.id.reasonTxt);
        TextView listentv = dialog.findViewById(R.id.listneTv);
        TextView cancelTv = dialog.findViewById(R.id.cancelTv);

        File file = new File(outputFile);

        file_name_txt.setText(file.getName());
        // Integer division floors to whole MiB. 9,332,326 bytes gives 9113 KiB, then 8 MiB, which
        // is allowed; 9,437,184 bytes gives exactly 9 and is rejected. The size is measured once,
        // when the dialog opens.
        long sizeInMb = file.length() / 1024 / 1024;

        sendtv.setOnClickListener(view -> {
            if (sizeInMb > 8) {
                Toast.makeText(requireContext(), "Max file size is 8mb. Please record a shorter clip.", Toast.LENGTH_SHORT).show();
            } else {
                uploadFile();
                playPause.play();
            }
            // Runs on both branches, so an oversized clip's dialog closes after the toast without
            // calling playPause.
            dialog.dismiss();

        });
        listentv.setOnClickListener(view -> {

            // The listen dialog opens over this one, which stays open for send or cancel
            // afterwards.
            openListneDialog();
        });
        cancelTv.setOnClickListener(view -> {
            dialog.dismiss();
            playPause.play();
        });

    }

    /**
     * Uploads outputFile as the multipart field "file" with the stored JWT; this fragment is
     * passed as the callback, so a success arrives in getAudioResponse.
     */
    private void uploadFile() {

        mUserMeta = RealmManager.realmManager().getUserMeta();
        getPresenter().addAudioFile(requireContext(), mUserMeta.getJwt(), imageToMultiPart("file", outputFile), this);


    }

    /**
     * Resets the mic button to its idle icon and tag "0" and shows the send button again. The null
     * check makes a second call skip the recorder, and nulling the field marks it finished.
     */
    private void releaseMediaRecorder() {
        binding.recordAudioButton.setImageResource(R.drawable.ic_mic);
        binding.recordAudioButton.setTag("0");
        binding.sendMessageButton.setVisibility(View.VISIBLE);

        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * The clip player shared by the listen dialog, its controls and the updateSeekBar loop;
     * nulling it is what ends that loop.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Releases any earlier player, then prepares outputFile synchronously, so getDuration is valid
     * for setting up the dialog below.
     */
    private void openListneDialog() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(outputFile);
            mediaPlayer.prepare();
        } catch (IOException e) {
            // An unreadable file is rethrown unchecked, before the dialog is built.
            throw new RuntimeException(e);
        }

        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_dialog_play_pause_audio);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(d -> {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Button playPauseButton = dialog.findViewById(R.id.playPauseButton);
        TextView currentTimeTV = dialog.findViewById(R.id.currentTimeTV);
        SeekBar timeSeekBar = dialog.findViewById(R.id.seekBar);
        TextView totalTimeTV = dialog.findViewById(R.id.totalTimeTV);
        Button stopButton = dialog.findViewById(R.id.stopButton);
        // Set up SeekBar
        timeSeekBar.setMax(mediaPlayer.getDuration());
        // The max is the duration in milliseconds, so progress equals the player's position; a
        // 12500 ms clip shows "00:12".
        totalTimeTV.setText(convertSeconds(mediaPlayer.getDuration()));

        playPauseButton.setOnClickListener(view -> {
            // The mode is chosen by comparing the button's label, ignoring case, with the play
            // string; the label is flipped on each tap.
            if (playPauseButton.getText().toString().equalsIgnoreCase(getString(R.string.play))) {
                mediaPlayer.start();
                playPauseButton.setText(ContextCompat.getString(requireContext(), R.string.pause));

            } else {
                // If the media is playing, pause it
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setText(ContextCompat.getString(requireContext(), R.string.play));

                } else {
                    mediaPlayer.reset();

                }
            }
        });

        // The dialog is dismissed, then the player is stopped and released; nulling the field ends
        // updateSeekBar at its next tick.
        stopButton.setOnClickListener(view -> {
            dialog.dismiss();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            timeSeekBar.setMax(mediaPlayer.getDuration());

            // Start updating seek bar progress
            updateSeekBar(timeSeekBar, currentTimeTV);

        });

        // Handle completion of media
        mediaPlayer.setOnCompletionListener(mp -> {
            // Set progress to 0
            timeSeekBar.setProgress(0);
            // Rewinding and restoring the play label lets the next tap start the clip from the
            // beginning.
            mp.seekTo(0);
            playPauseButton.setText(ContextCompat.getString(requireContext(), R.string.play));

        });

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // If the progress was changed by the user, update the media player position
                if (fromUser) {
                    // Only touches by the user seek the player; the updater's own setProgress
                    // calls arrive with fromUser false and are ignored.
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Called when user starts touching the seek bar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Called when user stops touching the seek bar
            }
        });
        dialog.show();
    }

    // Formats milliseconds as mm:ss
    private String convertSeconds(int milliseconds) {
        // Integer division truncates: 75999 ms becomes 75 seconds, which is 1 minute 15 seconds,
        // "01:15".
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }


    /**
     * Copies the player's position to the bar and the label, then schedules itself one second
     * later on a new main-thread Handler; the chain ends when mediaPlayer is null.
     */
    private void updateSeekBar(SeekBar timeSeekBar, TextView currentTimeTV) {
        if (mediaPlayer != null) {
            // Update current progress
            timeSeekBar.setProgress(mediaPlayer.getCurrentPosition());

            // Update current time display
            currentTimeTV.setText(convertSeconds(mediaPlayer.getCurrentPosition()));

            // Loop back to update again after 1 second
            new Handler().postDelayed(() -> updateSeekBar(timeSeekBar, currentTimeTV), 1000);
        }
    }


    /**
     * Sends the typed text as a "text" socket message and records analytics. When no socket helper
     * exists, the text is kept in the field and an error is logged.
     */
    public void sendMessageClick() {
        isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
        if (!isUserLoggedIn) {
            mListener.showAuthDialog(true, requireContext());
            return;
        }

        String string = binding.messageEditText.getText().toString();

        // The check runs before trim, so spaces-only input passes and is sent as an empty string.
        if (!TextUtils.isEmpty(string)) {
            String transformed = string.trim();

            if (HomeFragment.mChatSocketHelper != null) {
                try {
                    HomeFragment.mChatSocketHelper.sendMessage(ChatFragment.encode(transformed), "text");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners",
                        "Posted On",
                        mStation.getAttributes().getStationName());

                AnalyticsHelper.formEvent("Total Messages");
                AnalyticsHelper.formEventTotalActvity("Total Activity", "Messages count");
                AnalyticsHelper.trackChatSendMessage(mStation.getId());
                // The field is cleared only after the socket send returns without throwing.
                binding.messageEditText.setText("");
            } else Log.e("sendMessageClick", "sendMessageClick: ");
        }

    }


    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter();

    }

    @Override
    public FragmentChatBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentChatBinding.inflate(inflater, container, false);
    }


    /**
     * Reloads on the main thread with the same source choice as onViewCreated but without deleting
     * the stored chat. A runnable that onMessagesFetched posts from here runs after this one, so
     * it fills the new adapter set below.
     */
    @Override
    public void onResetChat() {
        mHandler.post(() -> {
            getPresenter().setShouldFetchNextPage(true);
            if (!Utils.isChatApiImplemented) {
                getPresenter().getMessages(requireContext(), mStation.getAttributes().getStationChatId());
            } else {
                if (RealmManager.realmManager().getChatMessages(mStation.getAttributes().getStationChatId()) == null) {
                    getPresenter().getMessages(requireContext(), mStation.getAttributes().getStationChatId());
                } else {
                    onMessagesFetched(RealmManager.realmManager().getChatMessages(mStation.getAttributes().getStationChatId()));
                }
            }
            // A new adapter is set on every reset.
            mAdapter = new ChatAdapter(requireActivity());
            binding.recyclerView.setAdapter(mAdapter);
        });
    }

    /**
     * Ignored when the fragment isn't added. With a count above zero it drops a trailing pin,
     * filters, reverses and shows the messages scrolled to the last row; the input bar, the list
     * and the one-time microphone bubble are shown even when the count is 0.
     */
    @Override
    public void onMessagesFetched(ApiResponseMessages response) {
        if (isAdded()) {
            if (response.getMeta().getCount() > 0) {
                List<Message> messages = response.getMessages();
                Message lastMessage = messages.get(messages.size() - 1);
                // Only the final element is checked for type "pin"; a pin anywhere else in the
                // list stays.
                Message message = lastMessage.getType().equals("pin") ? lastMessage : null;
                if (message != null) {
                    // Removes the pin from the response's own list, which is then filtered into a
                    // new list.
                    messages.remove(message);
                }
                List<Message> mMessages = removeAudioMessages(messages);

                // The order is reversed, so the response's last element becomes the first row and
                // the first element ends up at the bottom, where the view scrolls.
                Collections.reverse(mMessages);
                mHandler.post(() -> {
                    mAdapter.setMessages(mMessages);
                    mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                });
            }
            mHandler.post(() -> {
                binding.sendContainer.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                // showOnce with the key "MicroPhone" means the bubble pointing at the record
                // button appears once rather than on every fetch.
                new BubbleShowCaseBuilder(requireActivity())
                        .description("You can now send a voice message to the station. Just press the microphone icon and follow the directions")
                        .backgroundColor(Color.WHITE)
                        .arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM)
                        .showOnce("MicroPhone")
                        .textColor(Color.RED)
                        .descriptionTextSize(15)
                        .closeActionImageResourceId("Got it")
                        .closeActionImage("Got it")
                        .targetView(binding.recordAudioButton).show();
            });

        }
    }

    /**
     * An older page is reversed the same way as the first page and passed to the adapter's
     * addMessages.
     */
    @Override
    public void onNewMessagesFetched(ApiResponseMessages response) {
        RealmList<Message> messages = response.getMessages();
        Collections.reverse(messages);
        mAdapter.addMessages(messages);
    }

    /**
     * Returns a new list with the messages shouldShowMessage accepts; the input list is not
     * modified.
     */
    public List<Message> removeAudioMessages(List<Message> list) {
        List<Message> messages = new ArrayList<>();
        for (Message post : list) {
            if (shouldShowMessage(post)) {
                messages.add(post);
            }
        }
        return messages;
    }

    private boolean shouldShowMessage(Message post) {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            // For a logged-in user, a message is kept if it has no media or if its media is the
            // user's own; other users' audio is hidden.
            return post.getAttributes().getMedia() == null || post.getAttributes().getMedia().isEmpty() || post.getAttributes().getUser().getId().equals(RealmManager.realmManager().getUser().getId());
        } else {
            // For a logged-out user, only messages with non-empty text are kept, with or without
            // media.
            return !post.getAttributes().getText().isEmpty();
        }
    }


    /**
     * Treats a socket error as a session problem. On the main thread, if attached and logged in
     * with stored meta, it logs out locally and tells the presenter.
     */
    @Override
    public void onSocketError(Object[] args) {
        mHandler.post(() -> {

            isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

            if (isAdded() && isUserLoggedIn && RealmManager.realmManager().getUserMeta() != null) {
                // The JWT is read before the local logout so it can be passed to the presenter's
                // logout.
                String temp = RealmManager.realmManager().getUserMeta().getJwt();
                RealmManager.realmManager().logout();
                AnalyticsHelper.trackUserLogOut();
                getPresenter().logout(requireContext(), temp, mStation.getId());

            }

        });
    }


    /**
     * Only type "message" is handled. A message with media is added only when its author id equals
     * mUserID, so with no cached user no media message is added; a message without media is always
     * added and saved under this chat id.
     */
    @Override
    public void onNewMessageReceived(Message message, boolean isDelete) {
        if (message.getType().equals("message")) {
            if (isAdded()) {
                if (message.getAttributes().getMedia() != null && !message.getAttributes().getMedia().isEmpty()) {
                    if (mUserID != null && message.getAttributes().getUser().getId().equals(mUserID)) {
                        mAdapter.addNewMessage(message, requireActivity());
                        requireActivity().runOnUiThread(() -> RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId()));
                    }
                } else {
                    mAdapter.addNewMessage(message, requireActivity());
                    requireActivity().runOnUiThread(() -> RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId()));
                }
                // The scroll is posted so it runs after the adapter has taken the new row.
                mHandler.post(() -> mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1));

            }
        }
    }


    @Override
    public void onFailedToSendMessage() {
        // The socket's ack arrives on its own thread; the toast is shown from the main thread.
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.showToast(getString(R.string.failed_to_send_message));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables paging each time the fragment starts.
        getPresenter().setShouldFetchNextPage(true);
    }

    public void updateMargin(int margin) {
        // Sets only the top padding; left, right and bottom are set to zero.
        binding.recyclerView.setPadding(0, margin, 0, 0);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both host interfaces are optional here, but every mListener call except the one in
        // onFailedToSendMessage assumes the host implements OnFragmentInteractionListener.
        if (context instanceof NowPlayingView) {
            mNowPlayingView = (NowPlayingView) context;
        }
        if (context instanceof ChatFragment.OnFragmentInteractionListener) {
            mListener = (ChatFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, onFailedToSendMessage skips its toast because it checks for null.
        mListener = null;
    }



    /**
     * Implemented by the host activity to show errors, toasts and the auth dialog for this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void showGenericError();

        void showToast(String message);

        void showAuthDialog(boolean mUserLoginAuthenticat, Context context);

        void showNoNetworkError();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Upload callback: sends the returned media path as an "audio" socket message with the same
     * analytics as a text send; with no socket helper, nothing is sent.
     */
    @Override
    public void getAudioResponse(ResponseMedia media) {
        if (HomeFragment.mChatSocketHelper != null) {
            try {
                HomeFragment.mChatSocketHelper.sendMessage(media.getData().getPath(), "audio");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners",
                    "Posted On",
                    mStation.getAttributes().getStationName());

            AnalyticsHelper.formEvent("Total Messages");
            AnalyticsHelper.formEventTotalActvity("Total Activity", "Messages count");
            AnalyticsHelper.trackChatSendMessage(mStation.getId());
            binding.messageEditText.setText("");
        }
    }

    public static String encode(String str) {
        // Paired with decode, which reverses this escaping.
        return StringEscapeUtils.escapeJava(str);
    }

    public static String decode(String str) {
        return StringEscapeUtils.unescapeJava(str);
    }

    /**
     * Explains a permanently denied permission with the given heading. OK opens this app's system
     * settings screen, and "no thank you" shows a toast and closes.
     */
    private void openAllowPermissionDialog(String string) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_chat_ban_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_dialog));
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout mCloseDialog = dialog.findViewById(R.id.close_container);
        TextView mTextHeading = dialog.findViewById(R.id.textHeading);
        TextView mOkClick = dialog.findViewById(R.id.ok);
        TextView mDispute = dialog.findViewById(R.id.dispute);
        mTextHeading.setText(string);
        mDispute.setText(getString(R.string.no_thank_you));
        mCloseDialog.setOnClickListener(v -> dialog.dismiss());
        mOkClick.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // A "package:" URI with the app's package name makes the details-settings action open
            // this app's own page.
            intent.setData(Uri.parse("package:" + FacebookSdk.getApplicationContext().getPackageName()));
            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open settings in its own task, which
            // is left out of the back stack and recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);

        });
        mDispute.setOnClickListener(v -> {
            Toast.makeText(requireContext(), getString(R.string.allow_permission_first), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Builds a multipart part under the form field named by the first argument. For a non-empty
     * path, the body is the file with MIME audio/mp3 and the file's own name, such as "12345.mp3";
     * for an empty path, both the body and the file name are empty.
     */
    public static MultipartBody.Part imageToMultiPart(String imageUri, String fileLocation) {
        MultipartBody.Part part;
        if (!fileLocation.equalsIgnoreCase("")) {
            File file = new File(fileLocation);
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(file, MediaType.parse(
                    "audio/mp3"));

            part = MultipartBody.Part.createFormData(imageUri, file.getName(), requestFile);
        } else {

            RequestBody requestFile = RequestBody.create("", MediaType.parse("audio/mp3"));
            part = MultipartBody.Part.createFormData(imageUri, "", requestFile);
        }
        return part;
    }
}
