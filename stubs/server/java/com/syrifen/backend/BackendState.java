/*
 * Part of the backend stand-in: everything the server knows, seeded from seed.json, and the work
 * done on what the app sends (registrations and codes, sessions, profiles, votes, contest entries,
 * chat messages, uploads, push registrations...). Methods answer in the JSON:API shapes the app's
 * models read, or throw Failure with the HTTP status to answer.
 */
package com.syrifen.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendState {

    /**
     * Told of what happens in a room that its listeners hear live (the chat socket): the event
     * name without the room suffix, e.g. "broadcast.pollStarted", and its payload.
     */
    public interface RoomListener {
        void roomEvent(String roomId, String event, JsonObject payload);
    }

    /** An answer other than success: the HTTP status and the JSON:API error. */
    public static class Failure extends RuntimeException {
        final int status;
        final String title;

        Failure(int status, String title, String detail) {
            super(detail);
            this.status = status;
            this.title = title;
        }
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssZ");

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonArray stations;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Long>> codesSent = new HashMap<>();
    private final List<JsonObject> polls = new ArrayList<>();
    private final Map<Integer, Map<String, Integer>> votes = new HashMap<>();
    private final List<JsonObject> contests = new ArrayList<>();
    private final JsonObject pins;
    private final JsonObject messages;
    private final Map<String, Set<String>> blocks = new HashMap<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final JsonObject followed;
    private final JsonObject social;
    private final JsonArray songs;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private final List<JsonObject> pushSubscriptions = new ArrayList<>();
    private final List<JsonObject> streamAlerts = new ArrayList<>();
    private final List<RoomListener> roomListeners = new CopyOnWriteArrayList<>();

    BackendState(BackendServer server) {
        this.server = server;
        JsonObject seed;
        try (InputStream in = BackendState.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", server.baseUrl());
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json is not on the class path", e);
        }
        stations = seed.getAsJsonArray("stations");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "id"), user.getAsJsonObject());
        }
        for (JsonElement poll : seed.getAsJsonArray("polls")) {
            polls.add(poll.getAsJsonObject());
            votes.put(poll.getAsJsonObject().get("id").getAsInt(), new HashMap<>());
        }
        for (JsonElement contest : seed.getAsJsonArray("contests")) contests.add(contest.getAsJsonObject());
        for (JsonElement event : seed.getAsJsonArray("events")) events.add(event.getAsJsonObject());
        pins = seed.getAsJsonObject("pins");
        messages = seed.getAsJsonObject("messages");
        followed = seed.getAsJsonObject("followed");
        social = seed.getAsJsonObject("social");
        songs = seed.getAsJsonArray("songs");
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) pairs[i], (Boolean) v);
            else if (v != null) o.addProperty((String) pairs[i], v.toString());
        }
        return o;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private static String digits(String s) {
        if (s == null) throw new Failure(400, "Invalid phone", "A phone number is required.");
        return s.replaceAll("[^0-9]", "");
    }

    private String streamBase() {
        return System.getProperty(BackendServer.STREAM_PROPERTY, server.baseUrl() + "/stream");
    }

    // ---- Stations

    /**
     * A page of the group's stations from the cursor: meta has the page, the page count and the
     * cursor of the next page.
     */
    public synchronized JsonObject stations(String group, String country, boolean single, int cursor, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : stations) {
            JsonObject station = e.getAsJsonObject();
            JsonObject a = station.getAsJsonObject("attributes");
            if (group != null && !group.equals(str(station, "group"))) continue;
            if (country != null && !country.equals(str(a, "country"))) continue;
            found.add(station);
            if (single) break;
        }
        int size = Math.max(limit, 1);
        List<JsonObject> page = new ArrayList<>();
        for (int i = cursor; i < Math.min(found.size(), cursor + size); i++) {
            JsonObject station = found.get(i).deepCopy();
            station.remove("group");
            page.add(JsonParser.parseString(station.toString().replace("{stream}", streamBase())).getAsJsonObject());
        }
        int pages = Math.max(1, (found.size() + size - 1) / size);
        return obj("data", array(page), "meta", obj("page", cursor / size + 1, "pages", pages,
                "cursor", cursor + size, "count", page.size()));
    }

    private JsonObject stationByAlias(String alias) {
        for (JsonElement e : stations) {
            if (alias.equals(str(e.getAsJsonObject().getAsJsonObject("attributes"), "alias"))) return e.getAsJsonObject();
        }
        throw new Failure(404, "Not found", "No station " + alias);
    }

    // ---- Registration, activation, sessions

    /** The last code sent to a phone (activation code or temporary password). */
    public synchronized String lastCode(String phone) {
        return codes.get(digits(phone));
    }

    /**
     * Sends a code. As a rate limit, a fourth code in ten minutes is refused while none of the
     * codes sent has been used.
     */
    private String sendCode(String phone) {
        List<Long> sent = codesSent.computeIfAbsent(phone, p -> new ArrayList<>());
        long now = System.currentTimeMillis();
        sent.removeIf(time -> now - time > 600_000);
        if (sent.size() >= 3) throw new Failure(429, "Too many requests", "Too many codes were sent to this phone number.");
        sent.add(now);
        String code = code();
        codes.put(phone, code);
        System.out.println("[backend stand-in] code for " + phone + ": " + code);
        return code;
    }

    /** Registers a new user by phone; the user is inactive until the code sent is given back. */
    public synchronized JsonObject register(JsonObject request) {
        JsonObject a = request.getAsJsonObject("data").getAsJsonObject("attributes");
        String phone = digits(str(a, "phone"));
        if (phone.length() < 7) throw new Failure(400, "Invalid phone", "The phone number is not valid.");
        JsonObject user = users.get(phone);
        if (user != null && user.get("active").getAsBoolean()) {
            throw new Failure(409, "Already registered", "This phone number is already registered.");
        }
        sendCode(phone);
        user = obj("id", phone, "phone", phone, "username", phone, "firstName", str(a, "firstName"),
                "lastName", str(a, "lastName"), "birthday", str(a, "birthday"), "gender", str(a, "gender"),
                "email", str(a, "email"), "zipCode", str(a, "zipCode"), "active", false);
        users.put(phone, user);
        return obj("meta", obj("uid", phone));
    }

    public synchronized void regenerateCode(JsonObject request) {
        String uid = digits(str(request.getAsJsonObject("data").getAsJsonObject("attributes"), "uid"));
        if (!users.containsKey(uid)) throw new Failure(404, "Not found", "No registration for this id.");
        sendCode(uid);
    }

    /** Activates a registration with its code and opens a session. */
    public synchronized JsonObject activate(JsonObject request) {
        JsonObject a = request.getAsJsonObject("data").getAsJsonObject("attributes");
        String phone = digits(str(a, "id"));
        JsonObject user = users.get(phone);
        if (user == null || !str(a, "token").equals(codes.get(phone))) {
            throw new Failure(400, "Invalid code", "The code is not valid for this phone number.");
        }
        codes.remove(phone);
        codesSent.remove(phone);
        user.addProperty("active", true);
        return session(user);
    }

    /** Sends a temporary password to a registered phone. */
    public synchronized void tempPassword(JsonObject request) {
        String phone = digits(str(request.getAsJsonObject("data"), "id"));
        JsonObject user = users.get(phone);
        if (user == null || !user.get("active").getAsBoolean()) {
            throw new Failure(400, "Unknown user", "No user is registered with this phone number.");
        }
        sendCode(phone);
    }

    /** Signs in with the temporary password last sent to the phone. */
    public synchronized JsonObject login(JsonObject request) {
        JsonObject data = request.getAsJsonObject("data");
        String phone = digits(str(data, "id"));
        String password = str(data.getAsJsonObject("attributes"), "password");
        JsonObject user = users.get(phone);
        if (user == null || password == null || !password.equals(codes.get(phone))) {
            throw new Failure(401, "Invalid credentials", "The password is not valid.");
        }
        codes.remove(phone);
        codesSent.remove(phone);
        return session(user);
    }

    /**
     * Signs in with a Facebook token, registering the user on first use; register asks for a new
     * account only.
     */
    public synchronized JsonObject facebook(JsonObject request, boolean register) {
        String token = str(request, "token");
        if (token == null || token.isEmpty()) throw new Failure(400, "Invalid token", "A Facebook token is required.");
        for (JsonObject user : users.values()) {
            if (token.equals(str(user, "facebookToken"))) {
                if (register) throw new Failure(409, "Already registered", "This Facebook account is already registered.");
                return session(user);
            }
        }
        String id = "fb_" + Integer.toHexString(token.hashCode());
        JsonObject user = obj("id", id, "username", id, "firstName", str(request, "firstName"),
                "lastName", str(request, "lastName"), "facebookToken", token, "active", true);
        users.put(id, user);
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        String jwt = UUID.randomUUID().toString().replace("-", "");
        sessions.put(jwt, str(user, "id"));
        return obj("data", userJson(user), "meta", obj("jwt", jwt, "id", str(user, "id")));
    }

    private static JsonObject userJson(JsonObject user) {
        return obj("id", str(user, "id"), "type", "user", "attributes", obj("firstName", str(user, "firstName"),
                "lastName", str(user, "lastName"), "avatar", str(user, "avatar"), "birthday", str(user, "birthday"),
                "gender", str(user, "gender"), "username", str(user, "username")));
    }

    /** The user of an "Authorization: JWT token" header value, or null. */
    public synchronized JsonObject userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("JWT ")) return null;
        String id = sessions.get(authorization.substring(4).trim());
        return id == null ? null : users.get(id);
    }

    private JsonObject requireUser(String authorization) {
        JsonObject user = userOf(authorization);
        if (user == null) throw new Failure(401, "Unauthorized", "A valid session token is required.");
        return user;
    }

    public synchronized void logout(String authorization, JsonObject request) {
        requireUser(authorization);
        sessions.remove(authorization.substring(4).trim());
        String token = str(request, "fcmToken");
        pushSubscriptions.removeIf(s -> token != null && token.equals(str(s, "token")));
    }

    public synchronized JsonObject me(String authorization) {
        JsonObject user = requireUser(authorization);
        return obj("data", userJson(user), "meta", obj("id", str(user, "id")));
    }

    public synchronized void updateMe(String authorization, JsonObject request) {
        JsonObject user = requireUser(authorization);
        JsonObject a = request.getAsJsonObject("data").getAsJsonObject("attributes");
        for (String field : new String[]{"firstName", "lastName", "birthday", "avatar"}) {
            if (a.has(field)) user.addProperty(field, str(a, field));
        }
    }

    public synchronized void deleteMe(String authorization) {
        JsonObject user = requireUser(authorization);
        users.remove(str(user, "id"));
        sessions.values().removeIf(id -> id.equals(str(user, "id")));
    }

    // ---- Avatar uploads and the CDN

    /** Grants an upload: one signed CDN link per file described. */
    public synchronized JsonObject grantUpload(String authorization, JsonObject request) {
        JsonObject user = requireUser(authorization);
        String uploadId = UUID.randomUUID().toString();
        String cdn = System.getProperty(BackendServer.CDN_PROPERTY, server.baseUrl() + "/cdn");
        JsonArray links = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement file : request.getAsJsonObject("data").getAsJsonObject("attributes").getAsJsonArray("files")) {
            String name = str(file.getAsJsonObject(), "name");
            names.add(name);
            links.add(cdn + "/uploads/" + uploadId + "/" + name + "?signature=" + Integer.toHexString((uploadId + name).hashCode()));
        }
        uploads.put(uploadId, obj("userId", str(user, "id"), "files", names));
        return obj("data", obj("id", uploadId, "type", "uploads", "attributes", obj("uploadId", uploadId), "links", links));
    }

    /** Stores the bytes put to a signed link. */
    public synchronized void putUpload(String uploadId, String name, String signature, byte[] bytes) {
        if (!uploads.containsKey(uploadId) || !Integer.toHexString((uploadId + name).hashCode()).equals(signature)) {
            throw new Failure(403, "Forbidden", "The upload link is not valid.");
        }
        files.put("avatars/" + uploadId + "/" + name, bytes);
    }

    /** The download links of an upload's stored files, the cropped one first. */
    public synchronized JsonObject avatarLinks(String authorization, JsonObject request) {
        requireUser(authorization);
        String uploadId = str(request.getAsJsonObject("data").getAsJsonObject("attributes"), "uploadId");
        JsonObject upload = uploads.get(uploadId);
        if (upload == null) throw new Failure(404, "Not found", "No upload " + uploadId);
        String cdn = System.getProperty(BackendServer.CDN_PROPERTY, server.baseUrl() + "/cdn");
        List<String> links = new ArrayList<>();
        for (JsonElement name : upload.getAsJsonArray("files")) {
            String key = "avatars/" + uploadId + "/" + name.getAsString();
            if (!files.containsKey(key)) throw new Failure(409, "Upload incomplete", name.getAsString() + " was not uploaded.");
            String link = cdn + "/" + key;
            if (name.getAsString().equals("cropped")) links.add(0, link); else links.add(link);
        }
        return obj("data", obj("id", uploadId, "type", "avatar-links", "attributes",
                obj("avatarLinks", new Gson().toJsonTree(links))));
    }

    public synchronized byte[] file(String key) {
        byte[] bytes = files.get(key);
        if (bytes == null) throw new Failure(404, "Not found", "No file " + key);
        return bytes;
    }

    /** Keeps an uploaded chat audio file; the answer's path is where it can be fetched. */
    public synchronized JsonObject storeMedia(String authorization, byte[] bytes, String extension) {
        requireUser(authorization);
        String id = UUID.randomUUID() + extension;
        files.put("media/" + id, bytes);
        return obj("data", obj("id", id, "type", "media", "path", server.baseUrl() + "/media/" + id));
    }

    // ---- Chat rooms, pins, polls and contests

    public synchronized void joinRoom(JsonObject request) {
        JsonObject user = requireUser("JWT " + str(request, "jwt"));
        roomMembers.computeIfAbsent(str(request, "roomId"), r -> new HashSet<>()).add(str(user, "id"));
    }

    public synchronized void leaveRoom(String authorization, String roomId) {
        JsonObject user = requireUser(authorization);
        roomMembers.getOrDefault(roomId, new HashSet<>()).remove(str(user, "id"));
    }

    public synchronized JsonObject pin(String roomId) {
        JsonObject pin = pins.getAsJsonObject(roomId);
        if (pin == null) throw new Failure(404, "Not found", "No pinned message in " + roomId);
        return obj("data", obj("id", str(pin, "id"), "type", "pin", "attributes", pin));
    }

    /**
     * A page of a room's chat history (20 messages, newest first), the latest or those before a
     * message id, without the messages of users the signed-in user blocked; meta.last is the
     * oldest message's id, to ask for the page before it.
     */
    public synchronized JsonObject chatMessages(String roomId, String before, String authorization) {
        JsonArray all = messages.has(roomId) ? messages.getAsJsonArray(roomId) : new JsonArray();
        JsonObject user = userOf(authorization);
        Set<String> blocked = user == null ? Set.of() : blocks.getOrDefault(str(user, "id"), Set.of());
        int end = all.size();
        if (before != null) {
            for (int i = 0; i < all.size(); i++) {
                if (before.equals(str(all.get(i).getAsJsonObject(), "id"))) end = i;
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < 20; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (blocked.contains(str(m.getAsJsonObject("user"), "id"))) continue;
            page.add(messageJson(roomId, m));
        }
        String last = page.isEmpty() ? null : str(page.get(page.size() - 1), "id");
        return obj("data", array(page), "meta", obj("count", page.size(), "last", last));
    }

    /** A stored message as the app reads it: {id, type "message", attributes}. */
    public static JsonObject messageJson(String roomId, JsonObject m) {
        JsonObject attributes = m.deepCopy();
        attributes.remove("id");
        attributes.addProperty("roomId", roomId);
        attributes.addProperty("userId", str(m.getAsJsonObject("user"), "id"));
        if (!attributes.has("sanitizedText")) attributes.addProperty("sanitizedText", str(m, "text"));
        return obj("id", str(m, "id"), "type", "message", "attributes", attributes);
    }

    /** Adds a message to a room's history, as the chat socket does when one is sent. */
    public synchronized JsonObject addMessage(String roomId, JsonObject user, String text, String media) {
        JsonObject message = obj("id", "m-" + UUID.randomUUID(), "text", text, "media", media,
                "user", obj("id", str(user, "id"), "name", (str(user, "firstName") + " " + str(user, "lastName")).trim()),
                "createdAt", ISO.format(ZonedDateTime.now(ZoneOffset.UTC)));
        if (!messages.has(roomId)) messages.add(roomId, new JsonArray());
        messages.getAsJsonArray(roomId).add(message);
        return message;
    }

    public synchronized void flag(String authorization, String roomId, String messageId, JsonObject request) {
        requireUser(authorization);
        JsonArray all = messages.has(roomId) ? messages.getAsJsonArray(roomId) : new JsonArray();
        for (JsonElement m : all) {
            if (messageId.equals(str(m.getAsJsonObject(), "id"))) {
                boolean flag = !request.has("flag") || request.get("flag").getAsBoolean();
                m.getAsJsonObject().addProperty("flag", String.valueOf(flag));
                m.getAsJsonObject().addProperty("reason", flag ? str(request, "reason") : null);
                return;
            }
        }
        throw new Failure(404, "Not found", "No message " + messageId);
    }

    public synchronized void block(String authorization, JsonObject request) {
        JsonObject user = requireUser(authorization);
        blocks.computeIfAbsent(str(user, "id"), u -> new HashSet<>()).add(str(request, "userId"));
    }

    private JsonObject poll(int id) {
        for (JsonObject poll : polls) if (poll.get("id").getAsInt() == id) return poll;
        throw new Failure(404, "Not found", "No poll " + id);
    }

    private int votesFor(JsonObject poll, JsonObject answer) {
        int count = answer.get("votes").getAsInt();
        for (int chosen : votes.get(poll.get("id").getAsInt()).values()) {
            if (chosen == answer.get("id").getAsInt()) count++;
        }
        return count;
    }

    private JsonArray answersOf(JsonObject poll) {
        JsonArray answers = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            answers.add(answerDatum(poll, a));
        }
        return answers;
    }

    private static JsonObject answerDatum(JsonObject poll, JsonObject answer) {
        return obj("id", answer.get("id").getAsInt(), "type", "answer",
                "attributes", obj("pollId", poll.get("id").getAsInt(), "title", str(answer, "title")));
    }

    /** The vote counts of a poll's answers, with the given user's choice marked. */
    private List<JsonObject> counts(JsonObject poll, String userId) {
        Integer chosen = userId == null ? null : votes.get(poll.get("id").getAsInt()).get(userId);
        List<JsonObject> counts = new ArrayList<>();
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            counts.add(obj("id", a.get("id").getAsInt(), "votesCount", votesFor(poll, a),
                    "userAnswered", chosen != null && chosen == a.get("id").getAsInt()));
        }
        return counts;
    }

    private JsonObject pollDatum(JsonObject poll) {
        return obj("id", poll.get("id").getAsInt(), "type", "poll", "attributes", obj("title", str(poll, "title"),
                "state", poll.get("state").getAsInt(), "contestId", poll.get("contestId"), "hasQuestions", true),
                "relations", obj("answers", obj("data", answersOf(poll))));
    }

    /** The room's plain polls in one state, with their vote counts. */
    public synchronized JsonObject polls(String roomId, int state) {
        List<JsonObject> data = new ArrayList<>();
        List<JsonObject> counts = new ArrayList<>();
        for (JsonObject poll : polls) {
            if (roomId.equals(str(poll, "roomId")) && poll.get("state").getAsInt() == state && !poll.has("contestId")) {
                data.add(pollDatum(poll));
                counts.addAll(counts(poll, null));
            }
        }
        return obj("data", array(data), "meta", obj("answers", array(counts)));
    }

    /** The room's running contests, each with its question poll and the usernames that entered. */
    public synchronized JsonObject contests(String roomId) {
        List<JsonObject> data = new ArrayList<>();
        List<JsonObject> counts = new ArrayList<>();
        for (JsonObject contest : contests) {
            if (!roomId.equals(str(contest, "roomId")) || contest.get("state").getAsInt() != 1) continue;
            if (contest.has("pollId")) counts.addAll(counts(poll(contest.get("pollId").getAsInt()), null));
            data.add(contestDatum(contest));
        }
        return obj("data", array(data), "meta", obj("answers", array(counts)));
    }

    private JsonObject contestDatum(JsonObject contest) {
        boolean questions = contest.has("pollId");
        JsonObject relations = obj("users", obj("data", contest.getAsJsonArray("entrants")));
        if (questions) {
            JsonObject poll = poll(contest.get("pollId").getAsInt());
            relations.add("poll", obj("data", pollDatum(poll)));
            relations.add("answers", obj("data", answersOf(poll)));
        }
        return obj("id", contest.get("id").getAsInt(), "type", "contest", "attributes", obj("title", str(contest, "title"),
                "state", contest.get("state").getAsInt(), "prize", str(contest, "prize"), "contestId", contest.get("id").getAsInt(),
                "hasQuestions", questions), "relations", relations);
    }

    public void addRoomListener(RoomListener listener) {
        roomListeners.add(listener);
    }

    private void broadcast(String roomId, String event, JsonObject payload) {
        for (RoomListener listener : roomListeners) listener.roomEvent(roomId, event, payload);
    }

    /**
     * Opens a poll for votes (state 1) or ends it (state 2, its results still shown), and tells
     * the room, as a station's staff does from its console.
     */
    public synchronized void setPollState(int pollId, boolean open) {
        JsonObject poll = poll(pollId);
        poll.addProperty("state", open ? 1 : 2);
        broadcast(str(poll, "roomId"), open ? "broadcast.pollStarted" : "broadcast.pollEnded", obj("data", pollDatum(poll)));
    }

    /** Starts (state 1) or ends (state 2) a contest, and tells the room. */
    public synchronized void setContestState(int contestId, boolean running) {
        for (JsonObject contest : contests) {
            if (contest.get("id").getAsInt() == contestId) {
                contest.addProperty("state", running ? 1 : 2);
                broadcast(str(contest, "roomId"), running ? "broadcast.pollContestStarted" : "broadcast.pollContestEnded",
                        obj("data", contestDatum(contest)));
                return;
            }
        }
        throw new Failure(404, "Not found", "No contest " + contestId);
    }

    /** Renames one of a poll's answers, and tells the room, as a station's staff does. */
    public synchronized void renameAnswer(int pollId, int answerId, String title) {
        JsonObject poll = poll(pollId);
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == answerId) {
                e.getAsJsonObject().addProperty("title", title);
                broadcast(str(poll, "roomId"), "broadcast.pollAnswerUpdated", obj("data", answerDatum(poll, e.getAsJsonObject())));
                return;
            }
        }
        throw new Failure(404, "Not found", "No answer " + answerId + " in poll " + pollId);
    }

    /** A poll's answers and vote counts as the signed-in user sees them. */
    public synchronized JsonObject myAnswers(String authorization, int pollId) {
        JsonObject user = requireUser(authorization);
        JsonObject poll = poll(pollId);
        return obj("data", answersOf(poll), "meta", obj("answers", array(counts(poll, str(user, "id")))));
    }

    /** Records the user's vote (a new vote replaces the user's earlier one) on an open poll. */
    public synchronized JsonObject vote(String authorization, int pollId, int answerId) {
        JsonObject user = requireUser(authorization);
        JsonObject poll = poll(pollId);
        if (poll.get("state").getAsInt() != 1) throw new Failure(409, "Poll closed", "This poll no longer takes votes.");
        boolean known = false;
        for (JsonElement a : poll.getAsJsonArray("answers")) known |= a.getAsJsonObject().get("id").getAsInt() == answerId;
        if (!known) throw new Failure(404, "Not found", "No answer " + answerId + " in poll " + pollId);
        votes.get(pollId).put(str(user, "id"), answerId);
        broadcast(str(poll, "roomId"), "broadcast.pollUserAnswer", obj("data", answersOf(poll), "meta", obj("answers", array(counts(poll, null)))));
        return myAnswers(authorization, pollId);
    }

    public synchronized JsonObject enterContest(String authorization, int contestId) {
        JsonObject user = requireUser(authorization);
        for (JsonObject contest : contests) {
            if (contest.get("id").getAsInt() == contestId) {
                JsonArray entrants = contest.getAsJsonArray("entrants");
                if (!entrants.contains(new JsonPrimitive(str(user, "username")))) {
                    entrants.add(str(user, "username"));
                }
                return obj("id", contestId, "key", "contest-" + contestId + "-" + str(user, "username"));
            }
        }
        throw new Failure(404, "Not found", "No contest " + contestId);
    }

    // ---- Streams, album art, search, social feeds, push

    public synchronized JsonObject streamAlert(String alias, JsonObject request) {
        stationByAlias(alias);
        JsonObject alert = obj("alias", alias, "platform", str(request, "platform"), "userAgent", str(request, "userAgent"),
                "time", ISO.format(ZonedDateTime.now(ZoneOffset.UTC)));
        streamAlerts.add(alert);
        return obj("data", obj("id", streamAlerts.size(), "type", "stream-alert", "attributes", alert));
    }

    public synchronized List<JsonObject> streamAlerts() {
        return new ArrayList<>(streamAlerts);
    }

    private String art(String title) {
        return server.baseUrl() + "/art/" + title.toLowerCase().replaceAll("[^a-z0-9]+", "-") + ".png";
    }

    /**
     * The art of the song playing ("title - artist"): the station's own art when it has some,
     * else the artwork of the first search result the app sent along, else none.
     */
    public synchronized JsonObject albumArt(JsonObject request) {
        String song = str(request, "song");
        String found = null;
        for (JsonElement e : songs) {
            JsonObject s = e.getAsJsonObject();
            if (song != null && song.equalsIgnoreCase(str(s, "title") + " - " + str(s, "artist")) && s.get("stationArt").getAsBoolean()) {
                found = art(str(s, "title"));
            }
        }
        String itunes = str(request, "itunes");
        if (found == null && itunes != null) {
            JsonArray results = JsonParser.parseString(itunes).getAsJsonObject().getAsJsonArray("results");
            if (results != null && results.size() > 0) found = str(results.get(0).getAsJsonObject(), "artworkUrl100");
        }
        return obj("data", obj("playing", obj("song", song, "albumArt", found)));
    }

    /**
     * An iTunes-style search of the song catalogue by words of the title or artist; words are
     * split at any character that is not a letter or digit ("+" included, as the search API takes it).
     */
    public synchronized JsonObject search(String term, int limit) {
        List<JsonObject> results = new ArrayList<>();
        String[] words = term == null ? new String[0] : term.toLowerCase().split("[^\\p{L}\\p{N}]+");
        for (JsonElement e : songs) {
            JsonObject s = e.getAsJsonObject();
            String text = (str(s, "title") + " " + str(s, "artist")).toLowerCase();
            boolean match = words.length > 0;
            for (String word : words) match &= text.contains(word);
            if (match && results.size() < limit) {
                // Each result has only artistName, trackName, collectionName and artworkUrl100,
                // and the artwork link points at this server's /art/ path; the public iTunes
                // Search API returns many more fields per result (track and collection ids,
                // preview and store links, prices, release date and so on) and serves its artwork
                // from Apple's own image host.
                results.add(obj("artistName", str(s, "artist"), "trackName", str(s, "title"),
                        "collectionName", str(s, "album"), "artworkUrl100", art(str(s, "title"))));
            }
        }
        return obj("resultCount", results.size(), "results", array(results));
    }

    /** A page of 10 posts of a feed from the cursor; an empty page has count 0. */
    public synchronized JsonObject feed(String network, String id, String cursor) {
        JsonArray posts = social.getAsJsonObject(network).has(id) ? social.getAsJsonObject(network).getAsJsonArray(id) : new JsonArray();
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(posts.size(), from + 10); i++) page.add(posts.get(i).getAsJsonObject());
        return obj("data", array(page), "meta", obj("cursor", String.valueOf(from + page.size()), "count", page.size()));
    }

    public synchronized void subscribePush(JsonObject request) {
        if (str(request, "token") == null || str(request, "stationId") == null) {
            throw new Failure(400, "Invalid subscription", "A token and a station are required.");
        }
        pushSubscriptions.removeIf(s -> str(s, "token").equals(str(request, "token")) && str(s, "stationId").equals(str(request, "stationId")));
        pushSubscriptions.add(request);
    }

    public synchronized List<JsonObject> pushSubscriptions() {
        return new ArrayList<>(pushSubscriptions);
    }

    // ---- Events

    private static Set<DayOfWeek> days(JsonObject event) {
        Set<DayOfWeek> days = new HashSet<>();
        for (String d : str(event, "days").split(",")) {
            for (DayOfWeek day : DayOfWeek.values()) {
                if (day.name().startsWith(d)) days.add(day);
            }
        }
        return days;
    }

    /**
     * The event's starts from one day to another, in UTC. A special (no "days") airs once,
     * "in_days" days from today.
     */
    private static List<ZonedDateTime> starts(JsonObject event, LocalDate from, LocalDate to) {
        List<ZonedDateTime> starts = new ArrayList<>();
        LocalTime time = LocalTime.parse(str(event, "time"));
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            boolean airs = event.has("days") ? days(event).contains(day.getDayOfWeek())
                    : day.equals(LocalDate.now(ZoneOffset.UTC).plusDays(event.get("in_days").getAsInt()));
            if (airs) starts.add(ZonedDateTime.of(day, time, ZoneOffset.UTC));
        }
        return starts;
    }

    /** owner: the lists name the station by its id, an event's details by its e-mail. */
    private static JsonObject eventJson(JsonObject event, List<String> startTimes, String owner) {
        JsonArray times = new JsonArray();
        startTimes.forEach(times::add);
        String rrule = event.has("days") ? "FREQ=WEEKLY;BYDAY=" + str(event, "days") + ";UNTIL=" + str(event, "until") : "FREQ=DAILY;COUNT=1";
        JsonObject attributes = obj("title", str(event, "title"), "description", str(event, "description"), "rrule", rrule,
                "duration", event.get("duration").getAsInt(), "tags", event.get("tags"), "hosts", event.get("hosts"),
                "start_time", times, "owner", owner, "tz", "UTC");
        return obj("id", event.get("id").getAsInt(), "type", "event", "title", str(event, "title"),
                "owner", owner, "attributes", attributes);
    }

    private JsonObject event(int id) {
        for (JsonObject event : events) if (event.get("id").getAsInt() == id) return event;
        throw new Failure(404, "Not found", "No event " + id);
    }

    /** An event with its last start and the starts of the coming week ("yyyy-MM-ddTHH:mm:ss.000Z"). */
    public synchronized JsonObject eventInfo(int id) {
        JsonObject event = event(id);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<String> times = new ArrayList<>();
        for (ZonedDateTime start : starts(event, today.minusDays(7), today.plusDays(7))) {
            if (start.isBefore(ZonedDateTime.now(ZoneOffset.UTC))) times.clear();
            times.add(ISO.format(start));
        }
        return obj("data", eventJson(event, times, str(stationByAlias(str(event, "owner")).getAsJsonObject("attributes"), "stationEmail")));
    }

    private JsonObject eventsList(List<JsonObject> found, LocalDate from, LocalDate to) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject event : found) {
            List<String> times = new ArrayList<>();
            for (ZonedDateTime start : starts(event, from, to)) times.add(COMPACT.format(start));
            data.add(eventJson(event, times, str(event, "owner")));
        }
        return obj("data", array(data), "meta", obj("count", data.size(), "cursor", 0));
    }

    /** The events the user follows, with their starts in the coming week. */
    public synchronized JsonObject followedEvents(String username) {
        List<JsonObject> found = new ArrayList<>();
        if (followed.has(username)) {
            for (JsonElement id : followed.getAsJsonArray(username)) found.add(event(id.getAsInt()));
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        return eventsList(found, today, today.plusDays(7));
    }

    /** The events of a station (owner: its id) and tag with starts between two times. */
    public synchronized JsonObject searchEvents(JsonObject request) {
        LocalDate from = date(str(request, "startTime"), LocalDate.now(ZoneOffset.UTC));
        LocalDate to = date(str(request, "endTime"), from.plusDays(7));
        String owner = str(request, "owner");
        JsonArray tags = request.has("tags") ? request.getAsJsonArray("tags") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            if (owner != null && !owner.equals(str(event, "owner"))) continue;
            if (tags != null && tags.size() > 0 && !event.getAsJsonArray("tags").contains(tags.get(0))) continue;
            if (!starts(event, from, to).isEmpty()) found.add(event);
        }
        return eventsList(found, from, to);
    }

    private static LocalDate date(String text, LocalDate fallback) {
        if (text == null) return fallback;
        try {
            return Instant.parse(text).atZone(ZoneOffset.UTC).toLocalDate();
        } catch (RuntimeException e) {
            return ZonedDateTime.parse(text, COMPACT).withZoneSameInstant(ZoneOffset.UTC).toLocalDate();
        }
    }
}
