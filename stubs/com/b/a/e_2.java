/** Stand-in for the obfuscated copy of fastjson's JSONObject: extends the served com.alibaba.fastjson one. */
package com.b.a;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A JSON object with fastjson's typed getters under their obfuscated names.
 */
public class e_2 extends JSONObject {

    public e_2() {
    }

    public e_2(Map<String, Object> map) {
        super(map);
    }

    /** Parses text as a JSON object; null for empty text. */
    public static e_2 a(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new e_2(object.getInnerMap());
    }

    /** getBooleanValue: false when absent. */
    public boolean c(String key) {
        return getBooleanValue(key);
    }

    /** getBooleanValue: false when absent. */
    public boolean d(String key) {
        return getBooleanValue(key);
    }

    /** getIntValue: 0 when absent. */
    public int f(String key) {
        return getIntValue(key);
    }

    /** getString: null when absent. */
    public String g(String key) {
        return getString(key);
    }
}
