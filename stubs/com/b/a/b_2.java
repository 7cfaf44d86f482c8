/** Stand-in for the obfuscated copy of fastjson's JSONArray: extends the served com.alibaba.fastjson one. */
package com.b.a;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A JSON array with fastjson's typed getters under their obfuscated names.
 */
public class b_2 extends JSONArray {

    public b_2(List<Object> list) {
        super(list);
    }

    /** Parses text as a JSON array; null for empty text. */
    public static b_2 b(String text) {
        JSONArray array = JSON.parseArray(text);
        return array == null ? null : new b_2(array);
    }

    /** The object at index as a JSON object. */
    public e_2 a(int index) {
        JSONObject object = getJSONObject(index);
        return object == null ? null : new e_2(object.getInnerMap());
    }

    /** The first element as a string. */
    public String d() {
        return getString(0);
    }
}
