/*
 * Builds a one-level JSON object. Values are kept in put order in a LinkedHashMap and written out
 * by toString. Putting a key again replaces its value but keeps the key's first position, and an
 * empty object gives {}.
 */
package com.platform.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A flat JSON object, written in the order of its puts. Strings are quoted; numbers, booleans and
 * null are written as they are.
 */
public class JsonObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            sb.append(quote(entry.getKey())).append(':');
            Object value = entry.getValue();
            // Any other value, a nested JsonObject included, is written as its quoted toString, so
            // it comes out as a JSON string.
            sb.append(value == null || value instanceof Number || value instanceof Boolean
                    ? String.valueOf(value) : quote(value.toString()));
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                // Control characters become four-digit escapes: a tab, char 9, is written as
                // backslash u0009.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
