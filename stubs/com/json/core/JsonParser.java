/** Stand-in for the JSON library com.json.core: JsonParser over fastjson. */
package com.json.core;

import com.alibaba.fastjson.JSON;

/**
 * Turns objects into JSON trees.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /**
     * The JSON tree of a map, list, array or bean; its toString() is the JSON text.
     */
    public static Object toJson(Object value) {
        return JSON.toJSON(value);
    }
}
