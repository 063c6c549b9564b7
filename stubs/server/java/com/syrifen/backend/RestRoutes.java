/*
 * Part of the backend stand-in: the REST routes behind the app's ApiManager, the avatar CDN, the
 * iTunes-style search and the album art images, each handing the request to BackendState.
 */
package com.syrifen.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.syrifen.backend.BackendServer.Reply;
import com.syrifen.backend.BackendServer.Request;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class RestRoutes {

    private RestRoutes() {
    }

    private static String auth(Request request) {
        return request.headers().getFirst("Authorization");
    }

    private static int number(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    static void install(BackendServer server) {
        BackendState state = server.state();

        server.route("GET", "/stations", r -> Reply.json(200, state.stations(r.query("filter[stationGroup]"),
                r.query("filter[country]"), "true".equals(r.query("filter[single]")),
                number(r.query("page[cursor]"), 0), number(r.query("page[limit]"), 100))));
        server.route("POST", "/stations/{alias}/stream-alerts", r -> Reply.json(201, state.streamAlert(r.param("alias"), r.json())));

        server.route("POST", "/users", r -> Reply.json(201, state.register(r.json())));
        server.route("POST", "/users/activate", r -> Reply.json(200, state.activate(r.json())));
        server.route("POST", "/users/regenerate-token", r -> {
            state.regenerateCode(r.json());
            return Reply.json(200, new JsonObject());
        });
        server.route("POST", "/users/temp-password", r -> {
            state.tempPassword(r.json());
            // The app reads this answer as a string and wants one: an empty 204 counts as failed.
            return Reply.json(200, new JsonPrimitive("sent"));
        });
        server.route("POST", "/users/facebook", r -> Reply.json(201, state.facebook(r.json(), true)));
        server.route("GET", "/users/me", r -> Reply.json(200, state.me(auth(r))));
        server.route("PATCH", "/users/me", r -> {
            state.updateMe(auth(r), r.json());
            return Reply.empty(204);
        });
        server.route("DELETE", "/users/me", r -> {
            state.deleteMe(auth(r));
            return Reply.empty(204);
        });
        server.route("GET", "/users/{username}/followed-events", r -> Reply.json(200, state.followedEvents(r.param("username"))));

        server.route("POST", "/sessions", r -> Reply.json(200, state.login(r.json())));
        server.route("POST", "/sessions/facebook", r -> Reply.json(200, state.facebook(r.json(), false)));
        server.route("DELETE", "/sessions", r -> {
            state.logout(auth(r), r.json());
            return Reply.empty(204);
        });

        server.route("POST", "/uploads", r -> Reply.json(201, state.grantUpload(auth(r), r.json())));
        server.route("POST", "/uploads/links", r -> Reply.json(200, state.avatarLinks(auth(r), r.json())));
        server.route("PUT", "/cdn/uploads/{uploadId}/{name}", r -> {
            state.putUpload(r.param("uploadId"), r.param("name"), r.query("signature"), r.body());
            return Reply.empty(200);
        });
        server.route("GET", "/cdn/avatars/{uploadId}/{name}", r ->
                new Reply(200, "image/jpeg", state.file("avatars/" + r.param("uploadId") + "/" + r.param("name"))));

        server.route("POST", "/rooms/activate", r -> {
            state.joinRoom(r.json());
            return Reply.empty(204);
        });
        server.route("DELETE", "/rooms/{roomId}/session", r -> {
            state.leaveRoom(auth(r), r.param("roomId"));
            return Reply.empty(204);
        });
        server.route("POST", "/rooms/pinned-message", r -> Reply.json(200, state.pin(r.json().get("roomId").getAsString())));
        server.route("GET", "/rooms/{roomId}/polls", r -> Reply.json(200, state.polls(r.param("roomId"), number(r.query("filter[state]"), 1))));
        server.route("GET", "/rooms/{roomId}/contests", r -> Reply.json(200, state.contests(r.param("roomId"))));
        server.route("GET", "/rooms/{roomId}/messages", r -> Reply.json(200, state.chatMessages(r.param("roomId"), r.query("before"), auth(r))));
        server.route("POST", "/rooms/{roomId}/messages/{messageId}/flags", r -> {
            state.flag(auth(r), r.param("roomId"), r.param("messageId"), r.json());
            return Reply.empty(204);
        });
        server.route("POST", "/rooms/{roomId}/blocks", r -> {
            state.block(auth(r), r.json());
            return Reply.empty(204);
        });
        server.route("POST", "/media", r -> Reply.json(201, state.storeMedia(auth(r), filePart(r), ".m4a")));
        server.route("GET", "/media/{id}", r -> new Reply(200, "audio/mp4", state.file("media/" + r.param("id"))));

        server.route("GET", "/polls/{pollId}/answers", r -> Reply.json(200, state.myAnswers(auth(r), number(r.param("pollId"), 0))));
        server.route("POST", "/polls/{pollId}/answers/{answerId}/votes", r ->
                Reply.json(201, state.vote(auth(r), number(r.param("pollId"), 0), number(r.param("answerId"), 0))));
        server.route("POST", "/contests/{contestId}/entries", r -> Reply.json(201, state.enterContest(auth(r), number(r.param("contestId"), 0))));

        server.route("POST", "/albumart", r -> Reply.json(200, state.albumArt(r.json())));
        server.route("GET", "/search", r -> Reply.json(200, state.search(r.query("term"), number(r.query("limit"), 50))));
        server.route("GET", "/art/{name}", r -> new Reply(200, "image/png", image(r.param("name"))));

        server.route("GET", "/social/{network}/{id}", r -> Reply.json(200, state.feed(r.param("network"), r.param("id"), r.query("cursor"))));
        server.route("POST", "/push/subscriptions", r -> {
            state.subscribePush(r.json());
            return Reply.empty(201);
        });

        server.route("GET", "/events/{eventId}", r -> Reply.json(200, state.eventInfo(number(r.param("eventId"), 0))));
        server.route("POST", "/events/search", r -> Reply.json(200, state.searchEvents(r.json())));
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] filePart(Request request) throws IOException {
        String type = request.headers().getFirst("Content-Type");
        byte[] body = request.body();
        if (type == null || !type.contains("boundary=")) return body;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int end = indexOf(body, boundary, headersEnd) - 2;
        return Arrays.copyOfRange(body, headersEnd, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        throw new BackendState.Failure(400, "Bad request", "Malformed multipart body");
    }

    /** A square PNG in a colour taken from the image's name, standing in for logos and art. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
