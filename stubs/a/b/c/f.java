/**
 * Stand-in for the obfuscated serializer, handing the work on to Gson.
 */
package a.b.c;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class f {
    private final Gson gson;

    f(Gson gson) {
        this.gson = gson;
    }

    public <T> T k(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T l(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String t(Object object) {
        return gson.toJson(object);
    }
}
