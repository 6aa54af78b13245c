package com.platform.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Helpers for building requests and reading replies.
 */
public class StringUtil {
    /**
     * The time to the second, yyyyMMddHHmmss.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * The stream as UTF-8 text; "" for a null stream.
     */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            is.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * "?k=v&..." with URL-encoded keys and values; entries with a null value are left out, as the
     * signature leaves them out. "" when nothing is left.
     */
    @SuppressWarnings("rawtypes")
    public static String mapToUrlstr(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getValue() != null) {
                sb.append(sb.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(entry.getKey().toString(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Sets each entry as a request header; a null map sets nothing.
     */
    @SuppressWarnings("rawtypes")
    public static void setHeaderByMap(Map headMap, HttpURLConnection connection) {
        if (headMap == null) {
            return;
        }
        for (Object o : headMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            connection.setRequestProperty(entry.getKey().toString(), String.valueOf(entry.getValue()));
        }
    }
}
