package com.iflytek.ichang.domain.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One packet of the IM socket: a namespace (auth, chat, push), a module (auth, message, confirm,
 * offline ...), an id, a status and a body of string values (objects travel as JSON text).
 */
public class IMSessionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String namespace;
    public String module;
    public long id;
    /** 200 for success in answers. */
    public int status;
    public Map<String, String> body;

    public IMSessionEntity() {
    }

    /** A packet to send, carrying the fields of data as its body. */
    public IMSessionEntity(String namespace, String module, long id, Object data) {
        this.namespace = namespace;
        this.module = module;
        this.id = id;
        this.body = new LinkedHashMap<String, String>();
        if (data != null) {
            JSONObject json = (JSONObject) JSON.toJSON(data);
            for (Map.Entry<String, Object> e : json.entrySet()) {
                Object v = e.getValue();
                body.put(e.getKey(), v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        }
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        return status == 200;
    }

    /** A chat packet this client knows how to read. */
    @JSONField(serialize = false)
    public boolean isValidMsg() {
        return "chat".equals(namespace) && body != null && body.containsKey("message");
    }

    /** The body read as the given type; values holding JSON objects or arrays are read as such. */
    public <T> T getBody(Class<T> type) {
        if (body == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : body.entrySet()) {
            String v = e.getValue();
            String t = v == null ? "" : v.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    json.put(e.getKey(), JSON.parse(t));
                    continue;
                } catch (RuntimeException notJson) {
                    // kept as text
                }
            }
            json.put(e.getKey(), v);
        }
        return json.toJavaObject(type);
    }
}
