package com.iflytek.migu.music.stats;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;

/**
 * Reports the outcome of a music device connection (which device, which code the flow came from,
 * and whether it worked) to the app server.
 */
public final class MusicStatsReporter {

    public static void report(Context context, String type, String code, String deviceName, String mac,
                              String remark, int result) {
        final ApiRequest request = new ApiRequest("reportMusicDevice");
        request.putString("type", type);
        request.putString("code", code);
        request.putString("deviceName", deviceName);
        request.putString("mac", mac);
        request.putString("remark", remark);
        request.putInt("result", result);
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (error != null) {
                    LogUtils.log("music device report failed: " + request.getServiceName() + " " + error);
                }
            }
        });
    }
}
