package com.selvalin.junhaisdk.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PostParamUtil {

    /** The map as a JSON object string. */
    public static String mapJsonString(Map map) {
        // The map's entries become the JSON object's members.
        return new JSONObject(map).toString();
    }

    /** The map as a JSON object string, URL encoded (UTF-8). */
    public static String mapJsonURLEncodeString(Map map) {
        try {
            // Spaces become "+" and symbols become %XX, e.g. {"a":"b c"} becomes
            // %7B%22a%22%3A%22b+c%22%7D.
            return URLEncoder.encode(mapJsonString(map), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this exception is only wrapped to keep the
            // signature unchecked.
            throw new IllegalStateException(e);
        }
    }
}
