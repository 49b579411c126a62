/**
 * Stand-in for the obfuscated JSON null element, Gson's JsonNull.
 */
package a.b.c;

import com.google.gson.JsonNull;

public class n extends l {
    public n() {
        super(JsonNull.INSTANCE);
    }
}
