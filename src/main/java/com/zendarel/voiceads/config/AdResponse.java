package com.zendarel.voiceads.config;

import android.content.Context;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.util.AdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a native ad request: rc (70200 on success) and the ads array. Reused for every reply.
 */
public class AdResponse {
    public int code;
    public String info;
    public JSONArray ads;

    private final Context context;

    public AdResponse(Context context) {
        this.context = context;
    }

    /**
     * Malformed JSON throws AdError 70500; missing keys give rc 0 and an empty ads array.
     */
    public void parse(String response) throws AdError {
        try {
            JSONObject json = new JSONObject(response);
            AdLog.record(context, "reponse data:" + response, 2);
            code = json.optInt("rc");
            info = json.optString("info_en");
            JSONArray list = json.optJSONArray("ads");
            ads = list != null ? list : new JSONArray();
        } catch (JSONException e) {
            AdLog.severe("Ad_Android_SDK", "Invalid response data!");
            throw new AdError(70500);
        }
    }
}
