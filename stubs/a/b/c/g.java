/**
 * Stand-in for the obfuscated serializer builder, handing the work on to Gson's GsonBuilder.
 */
package a.b.c;

import com.google.gson.GsonBuilder;

public class g {
    private final GsonBuilder builder = new GsonBuilder();

    /** Creates the serializer. */
    public f b() {
        return new f(builder.create());
    }

    /** Leaves HTML characters unescaped. */
    public g c() {
        builder.disableHtmlEscaping();
        return this;
    }

    /** Pretty printing. */
    public g d() {
        builder.setPrettyPrinting();
        return this;
    }
}
