package com.pelviza.live.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's own back-end server (the one ApiProvider talks to). It answers each
 * api path from the state it keeps ({@link StubState}, seeded from seed.json), changes that state
 * when the app acts, and replies as the server does: {"code":0,"msg":"...","data":...}, or a
 * non-zero code and its message.
 *
 * A path is one entry of {@link #PATHS}: the paths of one area are registered by one class
 * (UserPaths, ...), each as path -> handler.
 */
public final class StubServer {

    /** One api path: reads the call, returns the reply's data, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A reply with a non-zero code. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: its JSON body, the state and the caller (known by the userToken header). */
    public static final class Call {
        public final StubState state;
        public final JsonObject body;
        private final String token;
        /** Where this server answers (for the file URLs it hands out). */
        public final String baseUrl;

        Call(StubState state, JsonObject body, String token, String baseUrl) {
            this.state = state;
            this.body = body;
            this.token = token;
            this.baseUrl = baseUrl;
        }

        /** The signed-in caller; code 401 when the token is unknown or empty (no sign-in, a cancelled account). */
        public JsonObject user() {
            JsonObject user = token == null || token.isEmpty() ? null : state.find("users", "token", token);
            if (user == null) throw new Fail(401, "登录已失效，请重新登录");
            return user;
        }

        /** A body value as a String, "" when absent. */
        public String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** A required body value; code 1000 when it is absent or empty. */
        public String need(String key) {
            String value = str(key);
            if (value.isEmpty()) throw new Fail(1000, "缺少参数" + key);
            return value;
        }
    }

    static final Map<String, Handler> PATHS = new HashMap<>();

    static {
        UserPaths.register(PATHS);
        MinePaths.register(PATHS);
        WalletPaths.register(PATHS);
        HomePaths.register(PATHS);
        PostPaths.register(PATHS);
        ChatPaths.register(PATHS);
        RoomPaths.register(PATHS);
        InvitePaths.register(PATHS);
        RelationPaths.register(PATHS);
        SongPaths.register(PATHS);
        CallPaths.register(PATHS);
        ThreeRoomPaths.register(PATHS);
        PkPaths.register(PATHS);
    }

    private static final Gson GSON = new Gson();

    public final StubState state = StubState.seed();
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server with fresh seed state on a free port of 127.0.0.1. */
    public static StubServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            StubServer server = new StubServer(http);
            http.createContext("/", server::answer);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("lrc/")) {
            String lyric;
            synchronized (state) {
                lyric = SongPaths.lyric(state, path.substring(4));
            }
            reply(exchange, lyric == null ? 404 : 200, lyric == null ? "" : lyric);
            return;
        }
        Handler handler = PATHS.get(path);
        if (handler == null) {
            reply(exchange, 404, "{}");
            return;
        }
        JsonObject reply = new JsonObject();
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            Call call = new Call(state, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                    exchange.getRequestHeaders().getFirst("userToken"), baseUrl());
            Object data;
            synchronized (state) {
                data = handler.handle(call);
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "success");
            reply.add("data", GSON.toJsonTree(data == null ? new JsonObject() : data));
        } catch (Fail fail) {
            reply.addProperty("code", fail.code);
            reply.addProperty("msg", fail.getMessage());
        }
        reply(exchange, 200, reply.toString());
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
