/** Stand-in for the obfuscated copy of fastjson's JSON: hands on to the served com.alibaba.fastjson. */
package com.b.a;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * JSON entry points under their obfuscated names: parse text to objects, arrays and beans, and turn
 * objects back into JSON.
 */
public final class a_2 {

    private a_2() {
    }

    /** Parses text as a JSON object (JSON.parseObject). */
    public static e_2 a(String text) {
        return e_2.a(text);
    }

    /** Parses text into a bean of the given class (JSON.parseObject). */
    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /** Writes an object as JSON text (JSON.toJSONString). */
    public static String a(Object object) {
        return JSON.toJSONString(object);
    }

    /** Parses text as a JSON array (JSON.parseArray). */
    public static b_2 b(String text) {
        return b_2.b(text);
    }

    /** Parses text into a list of beans of the given class (JSON.parseArray). */
    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    /** Turns an object into its JSON tree, whose toString() is its JSON text (JSON.toJSON). */
    public static Object b(Object object) {
        return JSON.toJSON(object);
    }
}
