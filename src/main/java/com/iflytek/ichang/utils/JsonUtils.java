package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** JSON parsing with fastjson; null for null or unparsable input. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return parseList(json, type);
    }

    /** The JSON object text as a JSONObject. */
    public static JSONObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}
