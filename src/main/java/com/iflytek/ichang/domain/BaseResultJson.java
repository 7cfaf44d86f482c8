package com.iflytek.ichang.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The envelope of a server answer: a status (200 success, 201 nothing found, negative codes for
 * errors), a message and the body as JSON text (sealed when salt is set, opened by the HTTP layer).
 */
public class BaseResultJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Content was refused by the word filter. */
    public static final int STATUS_FILTERED = -509;

    public int status;
    public String message;
    public String body;
    public String salt;

    public boolean isSuccess() {
        return status == 200;
    }

    /** The server found nothing: status 201, or a success with an empty body. */
    public boolean isNotData() {
        if (status == 201) {
            return true;
        }
        if (status != 200) {
            return false;
        }
        String t = body == null ? "" : body.trim();
        return t.length() == 0 || "null".equals(t) || "[]".equals(t) || "{}".equals(t);
    }

    public boolean isFilterResult() {
        return status == STATUS_FILTERED;
    }

    /** Codes the HTTP layer answers itself (sign in again, time out, follow limit). */
    public boolean isGlobalInterceptCode() {
        return status == -1000 || status == -600 || status == -502;
    }

    private JSONObject bodyObject() {
        if (body == null) {
            return null;
        }
        try {
            Object parsed = JSON.parse(body);
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The body read as the given type; null when it is not such an object. */
    public <T> T getBody(Class<T> type) {
        try {
            return body == null ? null : JSON.parseObject(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One value of the body object read as the given type. */
    public <T> T getBody(String key, Class<T> type) {
        JSONObject json = bodyObject();
        try {
            return json == null ? null : json.getObject(key, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The body array read as a list of the given type; empty when there is none. */
    public <T> List<T> getListBody(Class<T> type) {
        try {
            String t = body == null ? "" : body.trim();
            if (t.startsWith("[")) {
                return JSON.parseArray(t, type);
            }
        } catch (RuntimeException e) {
            // not a list of that type
        }
        return new ArrayList<T>();
    }

    /** The elements of the body array, each as JSON text. */
    public List<String> getListBody() {
        List<String> list = new ArrayList<String>();
        try {
            String t = body == null ? "" : body.trim();
            if (t.startsWith("[")) {
                for (Object o : JSONArray.parseArray(t)) {
                    list.add(o == null ? null : o instanceof String ? (String) o : JSON.toJSONString(o));
                }
            }
        } catch (RuntimeException e) {
            // not an array
        }
        return list;
    }

    /** The body object with every value as text; null when the body is not an object. */
    public Map<String, String> getMapBody() {
        JSONObject json = bodyObject();
        if (json == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            map.put(e.getKey(), v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v));
        }
        return map;
    }

    public String getBodyValue(String key) {
        JSONObject json = bodyObject();
        return json == null ? null : json.getString(key);
    }

    public int getBodyInt(String key, int defaultValue) {
        JSONObject json = bodyObject();
        try {
            Integer v = json == null ? null : json.getInteger(key);
            return v == null ? defaultValue : v.intValue();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean getBodyBoolean(String key, boolean defaultValue) {
        JSONObject json = bodyObject();
        try {
            Boolean v = json == null ? null : json.getBoolean(key);
            return v == null ? defaultValue : v.booleanValue();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
