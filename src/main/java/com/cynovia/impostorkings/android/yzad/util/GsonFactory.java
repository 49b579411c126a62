package com.cynovia.impostorkings.android.yzad.util;

import a.b.c.a0.a_2;
import a.b.c.f;
import a.b.c.g;
import a.b.c.i;
import a.b.c.l;
import a.b.c.n;
import a.b.c.o;
import a.b.c.q;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared JSON helpers, built once in the static block. gson comes from a builder with d() called,
 * and gsonCompress uses builder defaults.
 */
public class GsonFactory {
    private static f gson;
    private static f gsonCompress;
    private static q parser;

    static {
        g builder = new g();
        builder.d();
        gson = builder.b();
        gsonCompress = new g().b();
        parser = new q();
    }

    public static f getGson() {
        return gson;
    }

    public static f getGsonCompress() {
        return gsonCompress;
    }

    public static String getString(o jsonObject, String key) {
        return getString(jsonObject, key, null);
    }

    public static Integer getInt(o jsonObject, String key) {
        return getInt(jsonObject, key, 0);
    }

    /**
     * The exact key is looked up first, so a key that itself contains dots wins over a nested
     * path. Otherwise "a.b.c" splits into ["a","b","c"]: "a" and "b" are walked as nested objects
     * and "c" is read from the last one. A missing dotless key, or a key like "a." (split drops
     * trailing empty parts), returns defaultValue.
     */
    public static String getString(o jsonObject, String key, String defaultValue) {
        if (jsonObject == null || key == null) {
            return defaultValue;
        }

        if (jsonObject.D(key)) {
            if (jsonObject.A(key).o()) {
                return defaultValue;
            } else {
                return jsonObject.A(key).m();
            }
        }

        String[] keys = key.split("\\.");
        int idx = keys.length - 1;
        if (idx <= 0) {
            return defaultValue;
        }

        for (int i = 0; i < idx; i++) {
            if (!jsonObject.D(keys[i])) {
                return defaultValue;
            }

            jsonObject = jsonObject.C(keys[i]);
        }

        return getString(jsonObject, keys[idx], defaultValue);
    }

    /**
     * Parses first. Invalid JSON becomes an empty object, so the default comes back rather than an
     * exception.
     */
    public static Integer getInt(String json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        o jsonobj = GsonFactory.parseJson(json);

        return getInt(jsonobj, key, defaultValue);
    }

    public static Integer getInt(String json, String key) {
        return getInt(json, key, 0);
    }

    /**
     * Same lookup rules as getString, including returning the default when the found element's o()
     * is true.
     */
    public static Integer getInt(o jsonObject, String key, Integer defaultValue) {
        if (jsonObject == null || key == null) {
            return defaultValue;
        }

        if (jsonObject.D(key)) {
            l elem = jsonObject.A(key);
            if (elem.o()) {
                return defaultValue;
            } else {
                return elem.h();
            }
        }

        String[] keys = key.split("\\.");
        int idx = keys.length - 1;
        if (idx <= 0) {
            return defaultValue;
        }

        for (int i = 0; i < idx; i++) {
            if (!jsonObject.D(keys[i])) {
                return defaultValue;
            }

            jsonObject =  jsonObject.C(keys[i]);
        }

        return getInt(jsonObject, keys[idx], defaultValue);
    }

    /**
     * Arguments are key/value pairs. An odd count or no arguments gives an empty object, and a
     * null value skips its pair. Values that are not l are stored as their toString(). Example:
     * ("a", 1, "b", null) yields only "a" with the string "1".
     */
    public static o newJsonObject(Object... args) {
        o jsonObject = new o();
        if (args != null && args.length != 0 && args.length % 2 <= 0) {
            for (int i = 0; i < args.length; i += 2) {
                if (args[i + 1] == null) {
                    continue;
                }

                if (args[i+1] instanceof l) {
                    jsonObject.r(args[i].toString(), (l) args[i + 1]);

                } else {
                    jsonObject.y(args[i].toString(), args[i + 1].toString());
                }
            }
        }

        return jsonObject;
    }

    /**
     * Each argument keeps its position. A null becomes an n() element instead of being skipped,
     * and plain values are added as their toString().
     */
    public static i newJsonArray(Object... args) {
        i jsonArray = new i();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                jsonArray.r(new n());
            } else if (args[i] instanceof l) {
                jsonArray.r((l)args[i]);
            } else {
                jsonArray.s(args[i].toString());
            }
        }

        return jsonArray;
    }

    /**
     * Never returns null and never throws: null input, an element with o() true, or any parse
     * error gives an empty object.
     */
    public static o parseJson(String json) {
        try {
            if (json == null) {
                return new o();
            }

            l elem = parser.a(json);

            if(elem == null || elem.o()) {
                return new o();
            } else {
                return elem.j();
            }
        } catch (Exception e) {
            return new o();
        }
    }

    /**
     * Unlike parseJson, this can return null and lets parse errors propagate.
     */
    public static i parseJsonArray(String json) {
        if (json == null) {
            return null;
        }
        l elem = parser.a(json);
        if(elem == null) {
            return null;
        } else {
            return elem.i();
        }
    }

    public static Map<String, String> parseMap(String json) {
        Type type = new a_2<Map<String, String>>(){}.e();
        Map<String, String> ret = (Map<String, String>) toBean(json, type);

        return ret;
    }

    /**
     * Null or empty input gives an empty collection without parsing. The same holds for
     * parseStringSet.
     */
    public static List<String> parseStringList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        Type type = new a_2<List<String>>(){}.e();
        List<String> ret = (List<String>) toBean(json, type);

        return ret;
    }

    public static Set<String> parseStringSet(String json) {
        if (json == null || json.isEmpty()) {
            return new HashSet<>();
        }

        Type type = new a_2<Set<String>>(){}.e();
        Set<String> ret = (Set<String>) toBean(json, type);

        return ret;
    }

    public static <T> T toBean(String json, Class<T> t) {
        return (T) gson.k(json, t);
    }

    public static Object toBean(String json, Type pType) {
        return gson.l(json, pType);
    }

    public static String toJson(Object object) {
        return toJson(object, false);
    }

    /**
     * Builds a new builder with c() on every call instead of using the shared instances.
     */
    public static String toJsonNotUnicoded(Object object) {
        g builder = new g();
        builder.c();

        return builder.b().t(object);
    }

    /**
     * prettyFormat selects gson; otherwise gsonCompress is used.
     */
    public static String toJson(Object object, boolean prettyFormat) {
        String ret;
        if (prettyFormat) {
            ret = gson.t(object);
        } else {
            ret = gsonCompress.t(object);
        }
        return ret;
    }
}
