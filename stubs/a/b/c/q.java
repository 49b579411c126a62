/**
 * Stand-in for the obfuscated JSON parser, handing the work on to Gson's JsonParser.
 */
package a.b.c;

import com.google.gson.JsonParser;

public class q {
    /** Parses the text; malformed JSON throws Gson's JsonParseException. */
    public l a(String json) {
        return l.wrap(JsonParser.parseString(json));
    }
}
