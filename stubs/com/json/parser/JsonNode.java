/** Stand-in for the JSON library com.json.parser: JsonNode, a JSON array over fastjson's JSONArray. */
package com.json.parser;

import com.alibaba.fastjson.JSONArray;

/**
 * A JSON array read from text, such as a song's artist list whose first entry is the singer id.
 */
public class JsonNode extends JSONArray {

    JsonNode(JSONArray source) {
        super(source);
    }

    /** The first entry as text, or null when there is none. */
    public String getSingerId() {
        return isEmpty() ? null : getString(0);
    }
}
