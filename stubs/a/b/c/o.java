/**
 * Stand-in for the obfuscated JSON object type, handing the work on to Gson's JsonObject.
 */
package a.b.c;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class o extends l {

    public o() {
        this(new JsonObject());
    }

    o(JsonObject e) {
        super(e);
    }

    JsonObject obj() {
        return (JsonObject) e;
    }

    /** The member, or null when absent. */
    public l A(String key) {
        return wrap(obj().get(key));
    }

    /** The member as an array, or null when absent. */
    public i B(String key) {
        return (i) wrap(obj().getAsJsonArray(key));
    }

    /** The member as an object, or null when absent. */
    public o C(String key) {
        return (o) wrap(obj().getAsJsonObject(key));
    }

    public boolean D(String key) {
        return obj().has(key);
    }

    public void r(String key, l value) {
        obj().add(key, value.e);
    }

    public void y(String key, String value) {
        obj().addProperty(key, value);
    }

    public Set<Map.Entry<String, l>> z() {
        Set<Map.Entry<String, l>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> entry : obj().entrySet()) {
            entries.add(new AbstractMap.SimpleEntry<>(entry.getKey(), wrap(entry.getValue())));
        }
        return entries;
    }
}
