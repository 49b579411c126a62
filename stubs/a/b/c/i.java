/**
 * Stand-in for the obfuscated JSON array type, handing the work on to Gson's JsonArray.
 */
package a.b.c;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class i extends l implements Iterable<l> {

    public i() {
        this(new JsonArray());
    }

    i(JsonArray e) {
        super(e);
    }

    JsonArray arr() {
        return (JsonArray) e;
    }

    public int size() {
        return arr().size();
    }

    public void r(l element) {
        arr().add(element.e);
    }

    public void s(String value) {
        arr().add(value);
    }

    @Override
    public Iterator<l> iterator() {
        List<l> elements = new ArrayList<>();
        for (JsonElement element : arr()) {
            elements.add(wrap(element));
        }
        return elements.iterator();
    }
}
