/*
 * Part of the backend stand-in: the chat socket the app's ChatSocketHelper talks to (socket.io on
 * netty-socketio, websocket transport, path /socket.io/, the session token in the query). A
 * client joins a room with "chat.rooms.join"; "chat.messages.send" stores the message in
 * BackendState and sends it to the room as "messages.send.<room>"; what BackendState tells of a
 * room (votes, polls and contests started or ended) goes to the room as "<event>.<room>". A token
 * the server does not know is refused with the "Authentication failed" connect error.
 */
package com.syrifen.backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

final class ChatSocket {

    /** The socket address the app reads in ChatSocketHelper. */
    static final String CHAT_PROPERTY = "syrifen.chat.endpoint";

    private static final ObjectMapper JSON = new ObjectMapper();

    private ChatSocket() {
    }

    static void install(BackendServer server) {
        BackendState state = server.state();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        SocketIOServer io = new SocketIOServer(config);

        io.addConnectListener(client -> {
            String token = client.getHandshakeData().getSingleUrlParam("token");
            // The refusal is only this error packet and the connection stays open, unlike a
            // socket.io server refusing in its middleware, which leaves the socket unconnected. A
            // connection with no token at all gets no packet, and its join events are still taken.
            // send looks the token up again and answers with an error when no user is found.
            if (token != null && state.userOf("JWT " + token) == null) {
                Packet refused = new Packet(PacketType.MESSAGE, client.getEngineIOVersion());
                refused.setSubType(PacketType.ERROR);
                refused.setNsp("");
                refused.setData(Map.of("message", "Authentication failed"));
                client.send(refused);
            }
        });
        // withoutChat asks the server not to replay the room's history on joining (the app reads
        // it over REST); new messages still come.
        io.addEventListener("chat.rooms.join", Map.class, (client, data, ack) -> {
            client.joinRoom(String.valueOf(data.get("id")));
            answer(ack, "success", null);
        });
        io.addEventListener("chat.messages.send", Map.class, (client, data, ack) -> send(io, state, client, data, ack));

        state.addRoomListener((roomId, event, payload) ->
                io.getRoomOperations(roomId).sendEvent(event + "." + roomId, tree(payload)));
        io.start();
        System.setProperty(CHAT_PROPERTY, "http://127.0.0.1:" + config.getPort());
    }

    /** A message from a signed-in user, with text or a media path, is kept and sent to the room. */
    private static void send(SocketIOServer io, BackendState state, SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        JsonObject user = state.userOf("JWT " + client.getHandshakeData().getSingleUrlParam("token"));
        String roomId = (String) data.get("roomId");
        Map<?, ?> message = data.get("message") instanceof Map ? (Map<?, ?>) data.get("message") : Map.of();
        String text = message.get("text") == null ? "" : message.get("text").toString();
        String media = message.get("media") == null ? null : message.get("media").toString();
        if (user == null) {
            answer(ack, "error", "Sign in to send messages.");
        } else if (roomId == null || (text.trim().isEmpty() && (media == null || media.isEmpty()))) {
            answer(ack, "error", "A message needs a room and a text or a media file.");
        } else {
            JsonObject stored = state.addMessage(roomId, user, text, media);
            answer(ack, "success", null);
            JsonObject event = new JsonObject();
            event.add("data", BackendState.messageJson(roomId, stored));
            io.getRoomOperations(roomId).sendEvent("messages.send." + roomId, tree(event));
        }
    }

    private static void answer(AckRequest ack, String status, String message) {
        if (ack.isAckRequested()) {
            ack.sendAckData(message == null ? Map.of("status", status) : Map.of("status", status, "message", message));
        }
    }

    private static JsonNode tree(JsonObject json) {
        try {
            return JSON.readTree(json.toString());
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** netty-socketio does not report the port it picked for port 0, so one is picked first. */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("No free loopback port for the chat socket", e);
        }
    }
}
