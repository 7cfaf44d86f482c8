package com.iflytek.ichang.utils;

/** Receives a location fix from LocationHelper (0 latitude and longitude when none was had). */
public interface OnLocationResultListener {
    void onLocationResult(Double latitude, Double longitude, String cityCode, String province, String city,
            String address);
}
