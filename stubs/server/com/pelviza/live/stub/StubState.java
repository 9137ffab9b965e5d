package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server's data (part of the back-end stand-in): the lists of seed.json (users, ...)
 * as JSON objects, changed in place as the app acts; each seed room is live from the moment it loads.
 */
public final class StubState {

    public final JsonObject data;

    private StubState(JsonObject data) {
        this.data = data;
    }

    static StubState seed() {
        try (Reader in = new InputStreamReader(StubState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            StubState state = new StubState(JsonParser.parseReader(in).getAsJsonObject());
            long now = System.currentTimeMillis(); // the seed rooms are live from the moment they load
            for (JsonElement room : state.list("rooms")) room.getAsJsonObject().addProperty("liveStart", now);
            return state;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first object of list [name] whose [key] equals [value], or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement element : list(name)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && value.equals(item.get(key).getAsString())) return item;
        }
        return null;
    }

    /** The next id of a counter such as "nextUserId". */
    public String nextId(String counter) {
        int id = data.get(counter).getAsInt();
        data.addProperty(counter, id + 1);
        return String.valueOf(id);
    }
}
