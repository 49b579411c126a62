/**
 * Stand-in for the obfuscated type token: an anonymous subclass captures its type argument,
 * which Gson reads through e().
 */
package a.b.c.a0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    protected a_2() {
    }

    public Type e() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
