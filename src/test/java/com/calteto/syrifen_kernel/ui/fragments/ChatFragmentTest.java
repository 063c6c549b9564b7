/*
 * Robolectric tests that drive the station chat end to end against the backend server, over its
 * REST API and its chat socket. Each test signs a listener in first. openChat then taps CHAT on
 * the home wheel and builds CircleMenuActionActivity from the started intent, keeping its
 * controller in circle for the hide-and-return steps. Messages are seeded into and read from
 * BackendState directly, and a second socket plays another listener in the same room. runUntil
 * polls until the asynchronous loads, sends and uploads show up in the adapter's messages.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.newListener;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.openSingleStationHome;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ComponentCallbacks2;

import com.calteto.syrifen_kernel.managers.RealmManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.google.gson.JsonElement;

import java.time.Duration;
import android.Manifest;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import android.widget.EditText;

import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.ui.adapters.ChatAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The station chat, opened from the wheel of the now-playing screen, on the chat socket and REST
 * API of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChatFragmentTest {

    /**
     * The seeded messages, the other listener's socket and the backend lookups all use this room,
     * which the chat opened from the home screen is expected to join.
     */
    private static final String ROOM = "room-kbolt";

    private Application app;
    /**
     * Set by openChat and used by hideAndReturn to pause, stop, restart and resume the chat's
     * activity.
     */
    private ActivityController<CircleMenuActionActivity> circle;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Makes bindService to RadioService fail, so the radio service is not bound while the chat
        // is tested.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /** The station's chat, from the wheel of the home screen. */
    private ChatFragment openChat() {
        HomeFragment home = openSingleStationHome();
        home.requireView().findViewById(R.id.circularMenu).findViewWithTag("CHAT").performClick();
        // nextStartedActivity gives the intent that the wheel tap started; Robolectric does not
        // launch started activities on its own, so the activity is built from that intent.
        circle = Robolectric.buildActivity(CircleMenuActionActivity.class, nextStartedActivity()).setup();
        Fragment chat = circle.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Checked first, so a wrong fragment fails here rather than as a cast error.
        assertTrue(chat instanceof ChatFragment);
        return (ChatFragment) chat;
    }

    /** The texts of the chat's rows, top to bottom. */
    private static List<String> rows(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (Message m : ((ChatAdapter) list.getAdapter()).getMessages()) {
            // Each text passes through ChatFragment.decode, so rows compare with the plain strings
            // the tests send and seed.
            texts.add(ChatFragment.decode(m.getAttributes().getText()));
        }
        return texts;
    }

    /**
     * The send button reads whatever the edit text holds, so empty or blank texts reach the
     * fragment's own checks.
     */
    private static void send(ChatFragment chat, String text) {
        ((EditText) chat.requireView().findViewById(R.id.messageEditText)).setText(text);
        chat.requireView().findViewById(R.id.sendMessageButton).performClick();
    }

    /** Another listener's app in the same room, on its own socket. */
    private static Socket otherListener(List<String> heard) throws Exception {
        IO.Options opts = new IO.Options();
        // Uses WebSocket only, at the socket.io path, with a newly created listener's JWT in the
        // query as the token.
        opts.transports = new String[]{WebSocket.NAME};
        opts.path = "/socket.io/";
        opts.query = "token=" + newListener("Dana").getMeta().getJwt();
        Socket socket = IO.socket(System.getProperty("syrifen.chat.endpoint"), opts);
        // Records the text of every message broadcast to the room, so a test can see its own send
        // arrive on the other side.
        socket.on("messages.send." + ROOM, args ->
                heard.add(((JSONObject) args[0]).optJSONObject("data").optJSONObject("attributes").optString("text")));
        // Joins the room on each connect event, since the join is only emitted once the connection
        // is up.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("chat.rooms.join", new JSONObject(Map.of("id", ROOM))));
        socket.connect();
        return socket;
    }

    @Test
    public void theChatLoadsItsHistoryPagesBackAndSendsAndReceivesLive() throws Exception {
        BackendState state = BackendServer.get().state();
        JsonObject someone = new Gson().fromJson("{\"id\": \"u-earlier\", \"firstName\": \"Earl\"}", JsonObject.class);
        List<String> earlier = new ArrayList<>();
        // Seeds 25 messages, more than one page; the first load shows 20 of them.
        for (int i = 1; i <= 25; i++) {
            earlier.add("earlier " + i);
            state.addMessage(ROOM, someone, "earlier " + i, null);
        }
        signIn("Ben");
        ChatFragment chat = openChat();

        // The newest page with the newest message at the bottom; scrolling up brings the older
        // pages, oldest at the top.
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);
        runUntil(() -> rows(chat).size() == 20);
        // The newest page ends at index 19 with the last seeded message, "earlier 25".
        assertEquals("earlier 25", rows(chat).get(19));
        // Each pass scrolls to the top, which asks for an older page, until the first row is the
        // room's oldest message.
        runUntil(() -> {
            list.scrollToPosition(0);
            return rows(chat).get(0).equals("Good morning everyone!");
        });
        List<String> shown = rows(chat);
        // The seeded messages are the newest 25 rows, in the order sent: "earlier 1" through
        // "earlier 25".
        assertEquals(earlier, shown.subList(shown.size() - 25, shown.size()));

        List<String> heard = new CopyOnWriteArrayList<>();
        Socket other = otherListener(heard);
        try {
            // The other socket must be connected before the chat sends, or it would miss the
            // broadcast.
            runUntil(other::connected);
            // An empty text must send nothing; the checks at the end find no extra row and no
            // toast.
            send(chat, "");
            send(chat, "Hello from Ben");
            // Waits for the message in both the sender's own list and the other listener's socket.
            runUntil(() -> rows(chat).contains("Hello from Ben") && heard.contains("Hello from Ben"));
            // A message sent through the other socket must appear live in the chat under test.
            other.emit("chat.messages.send", new JSONObject(Map.of("roomId", ROOM, "message", Map.of("text", "Hi Ben"))));
            runUntil(() -> rows(chat).contains("Hi Ben"));
        } finally {
            other.disconnect();
        }
        // The empty message was not sent: nothing was refused.
        assertEquals(List.of("Hello from Ben", "Hi Ben"), rows(chat).subList(rows(chat).size() - 2, rows(chat).size()));
        // No failure toast: the empty send was dropped before reaching the server.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMessageTheServerRefusesShowsTheSendFailure() {
        signIn("Cleo");
        ChatFragment chat = openChat();
        // Waits for the socket helper and the first page, so the send goes out over a live socket.
        runUntil(() -> HomeFragment.mChatSocketHelper != null && rows(chat).size() > 0);
        // Only spaces pass the emptiness check and go out as an empty text, which the room refuses.
        send(chat, "   ");
        // The refusal comes back asynchronously, so the test polls for the toast.
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.failed_to_send_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records a voice message of the given size: the microphone's dialog, the recording (the
     * recorder's output file gets the bytes a microphone would give) and its stop; the send
     * dialog is left open. Returns the file.
     */
    private static File record(ChatFragment chat, int bytes) throws Exception {
        // Granted first, so the microphone button opens the recording dialog without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.requireView().findViewById(R.id.mRecordSendMesaage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.startTv).performClick();
        // The recorder's output path is a private field, so it is read by reflection after start
        // is tapped.
        Field output = ChatFragment.class.getDeclaredField("outputFile");
        output.setAccessible(true);
        File file = new File((String) output.get(chat));
        byte[] audio = new byte[bytes];
        // The generator is seeded with the size, so the same size always gives the same bytes.
        new Random(bytes).nextBytes(audio);
        Files.write(file.toPath(), audio);
        // Stopping leaves the send dialog open; callers pick it up with getLatestDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.stopButton).performClick();
        return file;
    }

    @Test
    public void aVoiceMessageIsRecordedPreviewedUploadedAndSent() throws Exception {
        signIn("Vera");
        ChatFragment chat = openChat();
        runUntil(() -> rows(chat).size() > 0);
        // 20,000 bytes, well under the size limit checked in the next test.
        File recording = record(chat, 20_000);
        Dialog send = ShadowDialog.getLatestDialog();

        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // Here the duration is 4000 ms with no preparation delay, which the preview shows as
        // 00:04.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        send.findViewById(R.id.listneTv).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.totalTimeTV)).getText().toString());
        Button play = preview.findViewById(R.id.playPauseButton);
        play.performClick();
        // Playing turns the button's label into the pause string.
        assertEquals(app.getString(R.string.pause), play.getText().toString());
        preview.findViewById(R.id.stopButton).performClick();

        send.findViewById(R.id.sendTv).performClick();
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);
        List<Message> messages = ((ChatAdapter) list.getAdapter()).getMessages();
        // The last message gets its media only after the upload finishes and the message comes
        // back.
        runUntil(() -> !TextUtils.isEmpty(messages.get(messages.size() - 1).getAttributes().getMedia()));
        String media = messages.get(messages.size() - 1).getAttributes().getMedia();
        // The stored file is named by the media URL's last path segment, so ".../x" is read as
        // "media/x".
        byte[] uploaded = BackendServer.get().state().file("media/" + media.substring(media.lastIndexOf('/') + 1));
        // The uploaded file must equal the recorded bytes exactly.
        assertArrayEquals(Files.readAllBytes(recording.toPath()), uploaded);
    }

    @Test
    public void aRecordingOfNineMegabytesIsNotUploaded() throws Exception {
        signIn("Walt");
        ChatFragment chat = openChat();
        runUntil(() -> rows(chat).size() > 0);
        // 9 * 1024 * 1024 = 9,437,184 bytes, above the 8 MB the toast names.
        record(chat, 9 * 1024 * 1024);
        ShadowDialog.getLatestDialog().findViewById(R.id.sendTv).performClick();
        assertEquals("Max file size is 8mb. Please record a shorter clip.", ShadowToast.getTextOfLatestToast());
        // Time for an upload and its message to come back, had one been sent.
        long end = System.currentTimeMillis() + 2000;
        // Polls until 2000 ms of wall time have passed, running the looper meanwhile.
        runUntil(() -> System.currentTimeMillis() > end);
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);
        List<Message> messages = ((ChatAdapter) list.getAdapter()).getMessages();
        // The newest message still has no media, so no upload went out.
        assertTrue(TextUtils.isEmpty(messages.get(messages.size() - 1).getAttributes().getMedia()));
    }

    /** A touch at a point of the window, delivered to the list as its window would. */
    private static void touch(RecyclerView list, int action, float x, float y) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Moves the event from window coordinates into the list's own, which dispatchTouchEvent
        // expects.
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
        // Advances the looper clock 20 ms, so consecutive events are spaced in time like a real
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // A frame is drawn, as the screen does while a finger moves.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Swipes a row to the left and taps the "Flag" button that the swipe uncovers, as a finger
     * does on the screen.
     */
    private static void swipeAndTapFlag(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The vertical centre of the row, in window coordinates.
        float y = at[1] + row.getTop() + row.getHeight() / 2f;
        // 5 px inside the list's right edge, where the leftward swipe starts.
        float right = at[0] + list.getWidth() - 5;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // Ten moves of width/12 each; on a 360-px-wide list that is 30 px a step and 300 px in
        // all.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, right - step * list.getWidth() / 12f, y);
        }
        // Lifts at the last move's point, 10/12 of the width left of the start.
        touch(list, MotionEvent.ACTION_UP, right - list.getWidth() * 10 / 12f, y);
        // One second lets the swipe settle open before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tap 10 px inside the right edge, where the uncovered Flag button sits.
        touch(list, MotionEvent.ACTION_DOWN, right - 10, y);
        touch(list, MotionEvent.ACTION_UP, right - 10, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Types the reason into the latest dialog and presses the given button of that same dialog.
     */
    private static void answerWithReason(String reason, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reasonEditText)).setText(reason);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void aFlaggedMessageAndABlockedUserReachTheBackend() {
        BackendState state = BackendServer.get().state();
        // nanoTime gives the spammer an id that no other author here has, so the block covers only
        // this user.
        JsonObject spammer = new Gson().fromJson("{\"id\": \"u-spam-" + System.nanoTime() + "\", \"firstName\": \"Sam\"}", JsonObject.class);
        // The flagged message's id is kept so its attributes can be looked up in the backend
        // later.
        String flaggedId = state.addMessage(ROOM, new Gson().fromJson("{\"id\": \"u-loud\", \"firstName\": \"Lou\"}", JsonObject.class),
                "Buy cheap tickets", null).get("id").getAsString();
        state.addMessage(ROOM, spammer, "Spam again", null);
        ApiResponseActivate me = signIn("Fay");
        ChatFragment chat = openChat();
        runUntil(() -> rows(chat).contains("Spam again"));
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);

        // Flag: swipe, Flag, the reason.
        swipeAndTapFlag(list, rows(chat).indexOf("Buy cheap tickets"));
        // The dialog the swipe opens offers flag alone or flag and block; flagTv picks flag alone,
        // and the same id then confirms the reason dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.flagTv).performClick();
        answerWithReason("Selling tickets", R.id.flagTv);
        // The flag is sent asynchronously, so the test waits until the backend's message carries
        // it.
        runUntil(() -> attributesOf(state, flaggedId).has("flag"));
        assertEquals("true", attributesOf(state, flaggedId).get("flag").getAsString());
        assertEquals("Selling tickets", attributesOf(state, flaggedId).get("reason").getAsString());

        // Flag and block: the user's messages leave this listener's chat.
        RecyclerView shown = chat.requireView().findViewById(R.id.recyclerView);
        swipeAndTapFlag(shown, rows(chat).indexOf("Spam again"));
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_block).performClick();
        answerWithReason("Spam", R.id.flag_block);
        // Only the blocked user's message leaves the list; the flagged but unblocked one stays.
        runUntil(() -> !rows(chat).contains("Spam again") && rows(chat).contains("Buy cheap tickets"));
        String mine = "JWT " + me.getMeta().getJwt();
        // Asked with this listener's token, the backend leaves out the blocked user's messages.
        assertFalse(state.chatMessages(ROOM, null, mine).toString().contains("Spam again"));
        // Asked without a token, the messages are still there, so the block applies only to this
        // listener.
        assertTrue(state.chatMessages(ROOM, null, null).toString().contains("Spam again"));
    }

    /**
     * Finds a message's attributes in the room's full list, read with no token so no block hides
     * it, and fails the test if the id is absent.
     */
    private static JsonObject attributesOf(BackendState state, String messageId) {
        for (JsonElement m : state.chatMessages(ROOM, null, null).getAsJsonArray("data")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(messageId)) {
                return m.getAsJsonObject().getAsJsonObject("attributes");
            }
        }
        throw new AssertionError("no message " + messageId);
    }

    /** The app's screens go to the background and the system trims its memory; then they return. */
    private void hideAndReturn() {
        circle.pause().stop();
        // UI_HIDDEN is the level sent when all of an app's screens are hidden; the next line
        // checks that the chat socket helper is dropped then.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(HomeFragment.mChatSocketHelper);
        // Bringing the activity back must build the socket again; callers check that it is there
        // and working.
        circle.restart().resume();
    }

    @Test
    public void theSocketIsDroppedWhileHiddenAndBuiltAgainWhenTheChatReturns() throws Exception {
        signIn("Gus");
        ChatFragment chat = openChat();
        runUntil(() -> HomeFragment.mChatSocketHelper != null && rows(chat).size() > 0);
        hideAndReturn();
        // A new helper exists; the message below shows that it has joined the room again.
        assertNotNull(HomeFragment.mChatSocketHelper);

        List<String> heard = new CopyOnWriteArrayList<>();
        Socket other = otherListener(heard);
        try {
            runUntil(other::connected);
            other.emit("chat.messages.send", new JSONObject(Map.of("roomId", ROOM, "message", Map.of("text", "Welcome back"))));
            runUntil(() -> rows(chat).contains("Welcome back"));
        } finally {
            other.disconnect();
        }
    }

    @Test
    public void aSocketRefusingTheSessionSignsTheUserOut() {
        // The sign-in response is kept for its JWT, which is needed to end the session on the
        // server.
        ApiResponseActivate me = signIn("Hal");
        ChatFragment chat = openChat();
        runUntil(() -> HomeFragment.mChatSocketHelper != null && rows(chat).size() > 0);
        // The session ends on the server (signed out on another device) while the app is hidden;
        // the socket built on return is refused.
        BackendServer.get().state().logout("JWT " + me.getMeta().getJwt(), new JsonObject());
        // On return the new socket carries the ended session and is refused.
        hideAndReturn();
        // The refusal signs the user out of the app.
        runUntil(() -> !RealmManager.realmManager().isUserLoggedIn());
        // The chat still shows its rows after the sign-out.
        runUntil(() -> rows(chat).size() > 0);
        send(chat, "Still here?");
        // Sending while signed out shows a dialog with a sign-in button instead of sending the
        // message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in));
    }
}
