/** Stand-in for the JSON library com.json.core: JsonObject over fastjson's JSONObject. */
package com.json.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A JSON object read from text.
 */
public class JsonObject extends JSONObject {

    private JsonObject(JSONObject source) {
        super(source);
    }

    /**
     * Parses JSON object text; fails with a runtime exception on other text.
     */
    public static JsonObject parse(String text) {
        return new JsonObject(JSON.parseObject(text));
    }
}
