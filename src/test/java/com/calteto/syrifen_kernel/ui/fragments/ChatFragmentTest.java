package com.calteto.syrifen_kernel.ui.fragments;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.newListener;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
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
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The station chat, opened from the wheel of the now-playing screen, on the chat socket and REST
 * API of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private static final String ROOM = "room-kbolt";

    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /** The single-station home from the app's start. */
    static HomeFragment openHome() {
        setSingleStation(true);
        launch();
        SingleMainActivity main = follow(SingleMainActivity.class);
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabsFragment);
        TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        runUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.getView() != null));
        return (HomeFragment) tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** The station's chat, from the wheel of the home screen. */
    private ChatFragment openChat() {
        HomeFragment home = openHome();
        home.requireView().findViewById(R.id.circularMenu).findViewWithTag("CHAT").performClick();
        CircleMenuActionActivity circle = follow(CircleMenuActionActivity.class);
        Fragment chat = circle.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(chat instanceof ChatFragment);
        return (ChatFragment) chat;
    }

    /** The texts of the chat's rows, top to bottom. */
    private static List<String> rows(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (Message m : ((ChatAdapter) list.getAdapter()).getMessages()) {
            texts.add(ChatFragment.decode(m.getAttributes().getText()));
        }
        return texts;
    }

    private static void send(ChatFragment chat, String text) {
        ((EditText) chat.requireView().findViewById(R.id.messageEditText)).setText(text);
        chat.requireView().findViewById(R.id.sendMessageButton).performClick();
    }

    /** Another listener's app in the same room, on its own socket. */
    private static Socket otherListener(List<String> heard) throws Exception {
        IO.Options opts = new IO.Options();
        opts.transports = new String[]{WebSocket.NAME};
        opts.path = "/socket.io/";
        opts.query = "token=" + newListener("Dana").getMeta().getJwt();
        Socket socket = IO.socket(System.getProperty("syrifen.chat.endpoint"), opts);
        socket.on("messages.send." + ROOM, args ->
                heard.add(((JSONObject) args[0]).optJSONObject("data").optJSONObject("attributes").optString("text")));
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("chat.rooms.join", new JSONObject(Map.of("id", ROOM))));
        socket.connect();
        return socket;
    }

    @Test
    public void theChatLoadsItsHistoryPagesBackAndSendsAndReceivesLive() throws Exception {
        BackendState state = BackendServer.get().state();
        JsonObject someone = new Gson().fromJson("{\"id\": \"u-earlier\", \"firstName\": \"Earl\"}", JsonObject.class);
        List<String> earlier = new ArrayList<>();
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
        assertEquals("earlier 25", rows(chat).get(19));
        runUntil(() -> {
            list.scrollToPosition(0);
            return rows(chat).get(0).equals("Good morning everyone!");
        });
        List<String> shown = rows(chat);
        assertEquals(earlier, shown.subList(shown.size() - 25, shown.size()));

        List<String> heard = new CopyOnWriteArrayList<>();
        Socket other = otherListener(heard);
        try {
            runUntil(other::connected);
            send(chat, "");
            send(chat, "Hello from Ben");
            runUntil(() -> rows(chat).contains("Hello from Ben") && heard.contains("Hello from Ben"));
            other.emit("chat.messages.send", new JSONObject(Map.of("roomId", ROOM, "message", Map.of("text", "Hi Ben"))));
            runUntil(() -> rows(chat).contains("Hi Ben"));
        } finally {
            other.disconnect();
        }
        // The empty message was not sent: nothing was refused.
        assertEquals(List.of("Hello from Ben", "Hi Ben"), rows(chat).subList(rows(chat).size() - 2, rows(chat).size()));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMessageTheServerRefusesShowsTheSendFailure() {
        signIn("Cleo");
        ChatFragment chat = openChat();
        runUntil(() -> HomeFragment.mChatSocketHelper != null && rows(chat).size() > 0);
        // Only spaces pass the emptiness check and go out as an empty text, which the room refuses.
        send(chat, "   ");
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.failed_to_send_message), ShadowToast.getTextOfLatestToast());
    }
}
