package com.iflytek.ichang.http;

import com.alibaba.fastjson.JSONObject;

/**
 * Migu account verification values carried between the code, bind and register steps; sent as
 * the JSON text of toString().
 */
public class MiguParam {

    public String sessionID;
    public String token;
    public String businessID;
    public String validCode;
    public String validType;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("sessionID", sessionID);
        json.put("token", token);
        json.put("businessID", businessID);
        json.put("validCode", validCode);
        json.put("validType", validType);
        return json.toJSONString();
    }
}
