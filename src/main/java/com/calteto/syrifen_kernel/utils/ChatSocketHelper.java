/*
 * Keeps one Socket.IO connection for a single chat room, whose id is fixed at construction and
 * appended to every room event name. connect stores the two view targets and builds the socket on
 * first use, sending the logged-in user's token as a query parameter, and each connect event joins
 * the room. Incoming message events are parsed from their "data" object with Gson and passed to
 * the chat view. Poll and contest broadcasts go to the now-playing view, each only while that view
 * is non-null. setChatView and releaseView swap or drop targets without touching the socket, and
 * disconnect removes the listeners and discards the socket so a later connect builds a new one.
 */
package com.calteto.syrifen_kernel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketHelper {
    private static final String TAG = "ChatSocketHelper";

    /**
     * The chat socket's address; the system property "syrifen.chat.endpoint" replaces it.
     */
    private static final String SOCKET_ADDRESS = "https://api.chat-service.example";


    /**
     * Null until createSocketIfNeeded builds it and again after disconnect; sendMessage and the
     * connect listener check it before emitting.
     */
    private Socket socket;
    /**
     * Target for poll and contest events. connect or setChatView replace it and releaseView clears
     * it, so every listener rechecks it for null when an event arrives.
     */
    private NowPlayingView nowPlayingView;
    /**
     * Target for new messages, failed sends and authentication errors, with the same null rules as
     * nowPlayingView.
     */
    private ChatView chatView;
    /**
     * JWT read on each createSocketIfNeeded call. It stays null if the lookup throws before any
     * success, and an empty or null value sends no token query.
     */
    private String mToken;
    /**
     * Final, so the event names built in createSocketIfNeeded and disconnect always match; for
     * example roomId "42" gives "messages.send.42".
     */
    private final String roomId;

    public ChatSocketHelper(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Handles connect errors. Only a JSONObject whose message is exactly "Authentication failed"
     * goes to the chat view; other JSON errors are ignored and non-JSON errors are logged with
     * their class name. For every payload, the helper HomeFragment holds statically is
     * disconnected and cleared, and then this instance disconnects; when both are the same object,
     * the second disconnect finds socket null and returns.
     */
    private void showSocketError(Object[] args) {
        if (args != null && args.length > 0) {
            Object errorData = args[0];
            if (errorData instanceof JSONObject) {
                String message = ((JSONObject) errorData).optString("message");
                if ("Authentication failed".equals(message) && chatView != null) {
                    chatView.onSocketError(args);
                }
            } else {
                Log.e("SocketError", "Unexpected error type: " + errorData.getClass().getSimpleName());
            }
        }
        if (HomeFragment.mChatSocketHelper != null){
            HomeFragment.mChatSocketHelper.disconnect();
            HomeFragment.mChatSocketHelper = null;
        }
        disconnect();
    }

    /**
     * Sets up and establishes the connection.
     */
    public void connect(ChatView chatView,NowPlayingView nowPlayingView) throws URISyntaxException {
        // The view targets are set before createSocketIfNeeded, so they are in place by the time
        // the socket's listeners can fire.
        this.nowPlayingView = nowPlayingView;
        this.chatView = chatView;
        // When a socket already exists, this only re-reads the token; the existing connection and
        // its options are kept.
        createSocketIfNeeded();
    }

    /**
     * Swaps the event targets on a live socket without reconnecting.
     */
    public void setChatView(ChatView chatView, NowPlayingView nowPlayingView) {
        this.nowPlayingView = nowPlayingView;
        this.chatView = chatView;
    }

    /**
     * Drops a destroyed screen from the view targets, where another screen has not taken its place.
     */
    public void releaseView(Object view) {
        // Compares by identity, so a screen that a later setChatView already replaced is left in
        // place. Taking Object lets one screen that implements both views clear both slots.
        if (chatView == view) chatView = null;
        if (nowPlayingView == view) nowPlayingView = null;
    }

    public void disconnect() {
        if (socket != null) {
            // Each off names the same event string and the same listener instance used in
            // createSocketIfNeeded. The string must match exactly, spelling such as "pollStoped"
            // included, or the listener stays registered.
            socket.off(Socket.EVENT_CONNECT, onConnectListener);
            socket.off(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            socket.off("messages.send." + roomId, onNewMessageListener);

            socket.off("broadcast.pollStarted." + roomId, onPollStartedListener);
            socket.off("broadcast.pollCreated." + roomId, onPollCreatedListener);
            socket.off("broadcast.pollStoped." + roomId, onPollStoppedListener);
            // Three stop-like poll events share onPollStoppedListener, so each one must be removed
            // under its own name.
            socket.off("broadcast.pollDeleted." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollArchived." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollUpdated." + roomId, onPollUpdatedListener);
            socket.off("broadcast.pollAnswerUpdated." + roomId, onPollAnswerUpdatedListener);
            socket.off("broadcast.pollUserAnswer." + roomId, onPollUserAnsweredListener);
            socket.off("broadcast.pollEnded." + roomId, onpollEndedListener);
            socket.off("broadcast.pollAnswerCreated." + roomId, onPollAnswerCreatedListener);
            socket.off("broadcast.pollAnswerDeleted." + roomId, onPollAnswerDeletedListener);
            socket.off("broadcast.pollContestStarted." + roomId, onContestStartedListener);
            socket.off("broadcast.pollContestStoped." + roomId, onContestEndedListener);
            socket.off("broadcast.pollContestDeleted." + roomId, onContestEndedListener);
            socket.off("broadcast.pollContestArchived." + roomId, onContestEndedListener);
            socket.off("broadcast.pollContestUpdated." + roomId, onContestUpdatedListener);
            socket.off("broadcast.pollContestEnded." + roomId, onContestEndedListener);

            socket.disconnect();
            // Clearing the field lets a later connect build a fresh socket with a freshly read
            // token.
            socket = null;
        }
    }

    private void createSocketIfNeeded() throws URISyntaxException {
        try {
            // The token is re-read on every call; if the Realm lookup throws, the stack trace is
            // printed and mToken keeps its previous value.
            mToken = RealmManager.realmManager().isUserLoggedIn() ? RealmManager.realmManager().getUserMeta().getJwt() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds and registers only once per socket, so the set of listeners is fixed at this
        // point.
        if (socket == null) {
            IO.Options opts = new IO.Options();
            // WebSocket is the only transport, so the client does not start with HTTP
            // long-polling; the path is the default Socket.IO path written out.
            opts.secure = true;
            opts.transports = new String[]{
                    WebSocket.NAME,
            };
            opts.path = "/socket.io/";

            // Anonymous users connect with no query; logged-in users send token=<jwt>.
            if(!TextUtils.isEmpty(mToken)){
                opts.query = "token=" + mToken;
            }
            socket = IO.socket(System.getProperty("syrifen.chat.endpoint", SOCKET_ADDRESS), opts);
            socket.on(Socket.EVENT_CONNECT, onConnectListener);
            socket.on(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            // Disconnect events are only logged.
            socket.on(Socket.EVENT_DISCONNECT, onSocketDisconnectListener);
            socket.on("messages.send." + roomId, onNewMessageListener);

            socket.on("broadcast.pollStarted." + roomId, onPollStartedListener);
            // Both pollStarted and pollCreated end in nowPlayingView.onPollStarted.
            socket.on("broadcast.pollCreated." + roomId, onPollCreatedListener);
            socket.on("broadcast.pollStoped." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollDeleted." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollArchived." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollUpdated." + roomId, onPollUpdatedListener);
            socket.on("broadcast.pollAnswerUpdated." + roomId, onPollAnswerUpdatedListener);
            socket.on("broadcast.pollUserAnswer." + roomId, onPollUserAnsweredListener);
            socket.on("broadcast.pollEnded." + roomId, onpollEndedListener);

            socket.on("broadcast.pollAnswerCreated." + roomId, onPollAnswerCreatedListener);
            socket.on("broadcast.pollAnswerDeleted." + roomId, onPollAnswerDeletedListener);
            socket.on("broadcast.pollContestStarted." + roomId, onContestStartedListener);
            // Contest stop, delete, archive and end events all go to onContestEndedListener.
            socket.on("broadcast.pollContestStoped." + roomId, onContestEndedListener);
            socket.on("broadcast.pollContestDeleted." + roomId, onContestEndedListener);
            socket.on("broadcast.pollContestArchived." + roomId, onContestEndedListener);
            socket.on("broadcast.pollContestUpdated." + roomId, onContestUpdatedListener);
            socket.on("broadcast.pollContestEnded." + roomId, onContestEndedListener);

            if (socket != null) {
                // connect is asynchronous in the Socket.IO client; onConnectListener runs once the
                // link is up.
                socket.connect();
            }
        }
    }

    /**
     * Runs on each connect event and asks the server to join roomId with withoutChat set; the
     * acknowledgement payload is only logged as JSON.
     */
    private final Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                    JSONObject params = new JSONObject();
                    params.put("id", roomId);
                    params.put("withoutChat", true);
                    // The socket may have been cleared by disconnect between the connect event and
                    // this callback.
                    if (socket != null) {
                        // Emit the event and attach acknowledgment listener
                        socket.emit("chat.rooms.join", params, (Ack) ackArgs -> {
                            Log.e(TAG, "call: " + new Gson().toJson(ackArgs));
                        });
                    }
            } catch (Exception e) {
                Log.e(TAG, "call: " + e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Connect errors, such as a rejected token, run through showSocketError, which tears the
     * connection down.
     */
    private final Emitter.Listener onConnectErrorListener = this::showSocketError;
    private final Emitter.Listener onSocketDisconnectListener = args ->Log.e(TAG, "onSocketDisconnectListener: " + new Gson().toJson(args));
    /**
     * Expects args[0] to be a JSONObject with a "data" object that Gson maps to Message. A missing
     * "data" key is caught as JSONException and logged, and a parsed message is delivered with the
     * flag false.
     */
    private final Emitter.Listener onNewMessageListener = args -> {
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Message message = new Gson().fromJson(dataJson.toString(), Message.class);
            if (chatView != null) {
                chatView.onNewMessageReceived(message,false);
            }
        } catch (JSONException e) {
            Log.e(TAG, ": " );
            e.printStackTrace();
        }
    };

    /**
     * Poll-answer events carry a Datum_ under "data"; this one forwards it to onPollAnswerCreated.
     */
    private final Emitter.Listener onPollAnswerCreatedListener = args -> {
        Log.d(TAG, "onPollAnswerCreatedListener");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum_ message = new Gson().fromJson(dataJson.toString(), Datum_.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollAnswerCreated(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Same payload shape as the created event, forwarded to onPollAnswerDeleted.
     */
    private final Emitter.Listener onPollAnswerDeletedListener = args -> {
        Log.d(TAG, "onPollAnswerDeletedListener");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum_ message = new Gson().fromJson(dataJson.toString(), Datum_.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollAnswerDeleted(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Same payload shape again, forwarded to onPollAnswerUpdated.
     */
    private final Emitter.Listener onPollAnswerUpdatedListener = args -> {
        Log.d(TAG, "Answer Updated");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum_ message = new Gson().fromJson(dataJson.toString(), Datum_.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollAnswerUpdated(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Unlike the others, this maps the whole payload, not its "data" field, into
     * APIResponseGetMyAnswer. It also catches every Exception, so a payload that is not a
     * JSONObject is only logged.
     */
    private final Emitter.Listener onPollUserAnsweredListener = args -> {
        Log.d(TAG, "Answered");
        try {
            JSONObject object = (JSONObject) args[0];
            Log.d(TAG, object.toString());
            APIResponseGetMyAnswer message = new Gson().fromJson(object.toString(), APIResponseGetMyAnswer.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollAnswered(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Poll-level events map "data" to Datum rather than Datum_.
     */
    private final Emitter.Listener onPollUpdatedListener = args -> {
        Log.d(TAG, "Updated");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollUpdated(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Same payload shape as onPollUpdatedListener, but routed to the contest update method.
     */
    private final Emitter.Listener onContestUpdatedListener = args -> {
        Log.d(TAG, "Updated");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onContestUpdateListener(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Forwards the started poll's Datum to onPollStarted.
     */
    private final Emitter.Listener onPollStartedListener = args -> {
        Log.d(TAG, "Started");
        try {
            JSONObject object = (JSONObject) args[0];
            Log.d(TAG, "Started"+object);
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollStarted(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Mirrors onPollStartedListener but calls the contest start method.
     */
    private final Emitter.Listener onContestStartedListener = args -> {
        Log.d(TAG, "Started");
        try {
            JSONObject object = (JSONObject) args[0];
            Log.d(TAG, "Started"+object);
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onContestStartedListener(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Routed to onPollStarted, so a created poll is handled the same way as a started one.
     */
    private final Emitter.Listener onPollCreatedListener = args -> {
        Log.d(TAG, "onPollCreatedListener");
        try {
            JSONObject object = (JSONObject) args[0];
            Log.d(TAG, "onPollCreatedListener"+object);
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollStarted(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Shared by pollStoped, pollDeleted and pollArchived, so the view cannot tell which of the
     * three arrived.
     */
    private final Emitter.Listener onPollStoppedListener = args -> {
        Log.d(TAG, "Stopped");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollStopped(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Shared by four contest events: stopped, deleted, archived and ended.
     */
    private final Emitter.Listener onContestEndedListener = args -> {
        Log.d(TAG, "Stopped");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onContestEndedListener(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Registered only for pollEnded, but forwards to the same onPollStopped call as
     * onPollStoppedListener.
     */
    private final Emitter.Listener onpollEndedListener = args -> {
        Log.d(TAG, "Stopped");
        try {
            JSONObject object = (JSONObject) args[0];
            JSONObject dataJson = object.getJSONObject("data");
            Log.d(TAG, object.toString());
            Log.d(TAG, dataJson.toString());
            Datum message = new Gson().fromJson(dataJson.toString(), Datum.class);
            if(nowPlayingView != null){
                nowPlayingView.onPollStopped(message);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * type must be non-null. "audio" sends an empty text with value as the media field, and any
     * other type sends value as text. Without a socket nothing is sent and only an error is
     * logged.
     */
    public void sendMessage(String value,String type) throws JSONException {
        if (socket != null) {
        JSONObject message = new JSONObject();
        if(type.equals("audio")){
            message.put("text", "");
            message.put("media", value);
        }else {
            message.put("text", value);
        }
        // The double-brace block builds an anonymous JSONObject subclass whose initializer calls
        // put; a JSONException thrown there propagates out of sendMessage.
        socket.emit("chat.messages.send", new JSONObject() {{
            put("message", message);
            put("roomId", roomId);
        }}, (Ack) args -> {
            // Any status other than "success", compared case-insensitively, reports a failed send
            // to the chat view if one is attached; a null ack object reports nothing.
            JSONObject ackObject = (JSONObject) args[0];
            if (ackObject != null && !"success".equalsIgnoreCase(ackObject.optString("status"))){
                if(chatView!=null){
                    chatView.onFailedToSendMessage();
                }
            }
        });
        } else {
            Log.e(TAG, "Socket is null while sending message", new IllegalStateException());
        }
    }
}
