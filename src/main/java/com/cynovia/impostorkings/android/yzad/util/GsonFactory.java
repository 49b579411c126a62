/*
 * Static JSON helpers over Gson: lookups with defaults, object and array builders, parsing into
 * trees or typed collections, and serialization. getString and getInt try the whole key first and
 * then treat it as a dot-separated path, so a literal "a.b" key wins over descending into object
 * a. parseJson always falls back to an empty object, while parseJsonArray and the toBean-based
 * parsers let Gson exceptions through.
 */
package com.cynovia.impostorkings.android.yzad.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared JSON helpers, built once in the static block. gson pretty-prints,
 * and gsonCompress uses builder defaults.
 */
public class GsonFactory {
    private static Gson gson;
    private static Gson gsonCompress;
    private static JsonParser parser;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        gson = builder.create();
        gsonCompress = new GsonBuilder().create();
        parser = new JsonParser();
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson getGsonCompress() {
        return gsonCompress;
    }

    public static String getString(JsonObject jsonObject, String key) {
        return getString(jsonObject, key, null);
    }

    public static Integer getInt(JsonObject jsonObject, String key) {
        return getInt(jsonObject, key, 0);
    }

    /**
     * Example: for "ads.iad.id" with no such literal key, split gives ["ads","iad","id"] and idx
     * is 2. The loop descends into ads and then iad, and a recursive call looks up "id", first as
     * a literal key.
     */
    public static String getString(JsonObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null || key == null) {
            return defaultValue;
        }

        if (jsonObject.has(key)) {
            if (jsonObject.get(key).isJsonNull()) {
                return defaultValue;
            } else {
                // getAsString turns numbers and booleans into their text; an object value makes it
                // throw UnsupportedOperationException.
                return jsonObject.get(key).getAsString();
            }
        }

        String[] keys = key.split("\\.");
        int idx = keys.length - 1;
        // An absent plain key gives one part and idx 0, and so does "a.", because split drops the
        // trailing empty part; both return the default.
        if (idx <= 0) {
            return defaultValue;
        }

        for (int i = 0; i < idx; i++) {
            if (!jsonObject.has(keys[i])) {
                return defaultValue;
            }

            // A middle part holding a non-object value, including JSON null, makes this cast throw
            // ClassCastException, which is not caught here.
            jsonObject = jsonObject.getAsJsonObject(keys[i]);
        }

        return getString(jsonObject, keys[idx], defaultValue);
    }

    /**
     * Parses with parseJson, so malformed text yields the default instead of an exception.
     */
    public static Integer getInt(String json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        JsonObject jsonobj = GsonFactory.parseJson(json);

        return getInt(jsonobj, key, defaultValue);
    }

    public static Integer getInt(String json, String key) {
        return getInt(json, key, 0);
    }

    /**
     * Same lookup rules as getString, including the default for a found element whose isJsonNull()
     * is true.
     */
    public static Integer getInt(JsonObject jsonObject, String key, Integer defaultValue) {
        if (jsonObject == null || key == null) {
            return defaultValue;
        }

        if (jsonObject.has(key)) {
            JsonElement elem = jsonObject.get(key);
            if (elem.isJsonNull()) {
                return defaultValue;
            } else {
                // A decimal is truncated, so 2.9 gives 2. A string value goes through
                // Integer.parseInt, so "7" gives 7 and "x" throws NumberFormatException.
                return elem.getAsInt();
            }
        }

        String[] keys = key.split("\\.");
        int idx = keys.length - 1;
        if (idx <= 0) {
            return defaultValue;
        }

        for (int i = 0; i < idx; i++) {
            if (!jsonObject.has(keys[i])) {
                return defaultValue;
            }

            jsonObject =  jsonObject.getAsJsonObject(keys[i]);
        }

        return getInt(jsonObject, keys[idx], defaultValue);
    }

    /**
     * Arguments are key/value pairs. An odd count or no arguments gives an empty object, and a
     * null value skips its pair. Non-JsonElement values are stored as their toString(). Example:
     * ("a", 1, "b", null) yields only "a" with the string "1".
     */
    public static JsonObject newJsonObject(Object... args) {
        JsonObject jsonObject = new JsonObject();
        if (args != null && args.length != 0 && args.length % 2 <= 0) {
            for (int i = 0; i < args.length; i += 2) {
                // Only the value is checked for null; a null key throws NullPointerException from
                // toString().
                if (args[i + 1] == null) {
                    continue;
                }

                if (args[i+1] instanceof JsonElement) {
                    jsonObject.add(args[i].toString(), (JsonElement) args[i + 1]);

                } else {
                    jsonObject.addProperty(args[i].toString(), args[i + 1].toString());
                }
            }
        }

        return jsonObject;
    }

    /**
     * Each argument keeps its position. A null becomes JsonNull instead of being skipped,
     * and plain values are added as their toString().
     */
    public static JsonArray newJsonArray(Object... args) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                jsonArray.add(JsonNull.INSTANCE);
            } else if (args[i] instanceof JsonElement) {
                jsonArray.add((JsonElement) args[i]);
            } else {
                jsonArray.add(args[i].toString());
            }
        }

        return jsonArray;
    }

    /**
     * Never returns null and never throws: null input, JSON null, or any parse
     * error gives an empty object.
     */
    public static JsonObject parseJson(String json) {
        try {
            if (json == null) {
                return new JsonObject();
            }

            // A top-level array such as "[1]" parses fine but makes getAsJsonObject throw, which
            // the catch also turns into an empty object.
            JsonElement elem = parser.parse(json);

            if(elem == null || elem.isJsonNull()) {
                return new JsonObject();
            } else {
                return elem.getAsJsonObject();
            }
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Unlike parseJson, parse errors propagate. JSON text null parses to JsonNull, which is not
     * Java null, so getAsJsonArray throws for it, as it does for any non-array.
     */
    public static JsonArray parseJsonArray(String json) {
        if (json == null) {
            return null;
        }
        JsonElement elem = parser.parse(json);
        if(elem == null) {
            return null;
        } else {
            return elem.getAsJsonArray();
        }
    }

    /**
     * Gson gives null, not an empty map, for a null or empty string, unlike the list and set
     * parsers below.
     */
    public static Map<String, String> parseMap(String json) {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> ret = (Map<String, String>) toBean(json, type);

        return ret;
    }

    /**
     * Other input is decoded by Gson, and the JSON text null gives null rather than an empty list.
     */
    public static List<String> parseStringList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> ret = (List<String>) toBean(json, type);

        return ret;
    }

    public static Set<String> parseStringSet(String json) {
        if (json == null || json.isEmpty()) {
            return new HashSet<>();
        }

        Type type = new TypeToken<Set<String>>(){}.getType();
        Set<String> ret = (Set<String>) toBean(json, type);

        return ret;
    }

    public static <T> T toBean(String json, Class<T> t) {
        return gson.fromJson(json, t);
    }

    public static Object toBean(String json, Type pType) {
        return gson.fromJson(json, pType);
    }

    public static String toJson(Object object) {
        return toJson(object, false);
    }

    /**
     * Builds a new HTML-unescaping builder on every call instead of using the shared instances.
     */
    public static String toJsonNotUnicoded(Object object) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();

        return builder.create().toJson(object);
    }

    public static String toJson(Object object, boolean prettyFormat) {
        String ret;
        if (prettyFormat) {
            ret = gson.toJson(object);
        } else {
            ret = gsonCompress.toJson(object);
        }
        return ret;
    }
}
