/*
 * Checks GsonFactory's dotted-path getters with their defaults and its helpers that build, parse
 * and serialize JSON, including how each treats null and malformed input.
 */
package com.cynovia.impostorkings.android.yzad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class GsonFactoryTest {

    @Test
    public void dottedPathsAndDefaults() {
        JsonObject obj = GsonFactory.parseJson("{\"a\":{\"b\":{\"c\":\"deep\",\"i\":3}},\"n\":null,\"x\":{\"y\":\"nested\"},\"x.y\":\"dot\"}");
        assertEquals("deep", GsonFactory.getString(obj, "a.b.c"));
        assertEquals(3, (int) GsonFactory.getInt(obj, "a.b.i", 0));
        // A literal key "x.y" is expected to win over the nested path x then y, which holds
        // "nested".
        assertEquals("dot", GsonFactory.getString(obj, "x.y"));
        // A missing segment anywhere in the path gives the default, as does a missing top-level
        // key.
        assertEquals("d", GsonFactory.getString(obj, "a.q.c", "d"));
        assertEquals("d", GsonFactory.getString(obj, "zz", "d"));
        // A JSON null counts as missing and gives the default.
        assertEquals("d", GsonFactory.getString(obj, "n", "d"));
        assertEquals(5, (int) GsonFactory.getInt(obj, "n", 5));
        assertEquals(6, (int) GsonFactory.getInt(obj, "a.b.zz", 6));
        // Unparseable text gives the default instead of throwing.
        assertEquals(7, (int) GsonFactory.getInt("{oops", "a", 7));
    }

    @Test
    public void buildParseAndSerialize() {
        // Arguments are key/value pairs: a null value drops its key, and the number 1 is stored as
        // the string "1".
        assertEquals("{\"a\":\"1\",\"o\":{}}", GsonFactory.newJsonObject("a", 1, "b", null, "o", new JsonObject()).toString());
        // An odd argument count gives an empty object, not one holding "a".
        assertEquals("{}", GsonFactory.newJsonObject("a", 1, "b").toString());
        // Arrays keep null elements and store numbers as strings.
        assertEquals("[\"x\",null,\"2\"]", GsonFactory.newJsonArray("x", null, 2).toString());
        // Input that is not a JSON object, whether malformed, an array, the literal null or a null
        // reference, parses to an empty object.
        for (String bad : new String[] {"{oops", "[1]", "null", null}) {
            assertEquals("{}", GsonFactory.parseJson(bad).toString());
        }
        assertEquals(Collections.singletonMap("k", "v"), GsonFactory.parseMap("{\"k\":\"v\"}"));
        // Lists keep order and duplicates, an empty string gives an empty list, and the set form
        // drops duplicates.
        assertEquals(Arrays.asList("a", "b", "a"), GsonFactory.parseStringList("[\"a\",\"b\",\"a\"]"));
        assertTrue(GsonFactory.parseStringList("").isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), GsonFactory.parseStringSet("[\"a\",\"b\",\"a\"]"));
        assertEquals("{\"k\":\"v\"}", GsonFactory.toJson(Collections.singletonMap("k", "v")));
    }
}
