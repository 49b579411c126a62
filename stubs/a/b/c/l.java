/**
 * Stand-in for the obfuscated JSON element type: a thin wrapper that hands the work on to the
 * real Gson library's JsonElement.
 */
package a.b.c;

import com.google.gson.JsonElement;

public class l {
    final JsonElement e;

    l(JsonElement e) {
        this.e = e;
    }

    /** Wraps a Gson element in the matching stand-in type. */
    static l wrap(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            return new o(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            return new i(e.getAsJsonArray());
        }
        if (e.isJsonNull()) {
            return new n();
        }
        return new l(e);
    }

    /** As an object; throws IllegalStateException when it is not one. */
    public o j() {
        return new o(e.getAsJsonObject());
    }

    /** As an array; throws IllegalStateException when it is not one. */
    public i i() {
        return new i(e.getAsJsonArray());
    }

    /** True for JSON null. */
    public boolean o() {
        return e.isJsonNull();
    }

    public String m() {
        return e.getAsString();
    }

    public int h() {
        return e.getAsInt();
    }

    @Override
    public String toString() {
        return e.toString();
    }
}
