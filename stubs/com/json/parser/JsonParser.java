/** Stand-in for the JSON library com.json.parser: JsonParser over fastjson. */
package com.json.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * Reads JSON text.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /** Parses JSON array text; null for text that is no JSON array. */
    public static JsonNode parse(String text) {
        try {
            JSONArray array = JSON.parseArray(text);
            return array == null ? null : new JsonNode(array);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reads JSON text into an object of the given class. */
    public static <T> T fromJson(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }
}
