package com.zendarel.voiceads.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Request fields common to every ad request: the app id from the manifest (meta-data
 * "voiceads_appid"), the network type and the device description.
 */
public class AdRequestUtils {
    public static final String SDK_VERSION = "1.0";

    /**
     * "" when the manifest has no voiceads_appid.
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("voiceads_appid") != null) {
                return String.valueOf(info.metaData.get("voiceads_appid"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "2" on wifi or another non-mobile network, "1" on a mobile network, "0" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() != ConnectivityManager.TYPE_MOBILE ? "2" : "1";
    }

    /**
     * Device and app fields; the JSON is null only if a value can't be put.
     */
    public static JSONObject getBaseParams(Context context) {
        try {
            JSONObject json = new JSONObject();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            json.put("os", "Android");
            json.put("osv", Build.VERSION.RELEASE);
            json.put("vendor", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("sw", dm.widthPixels);
            json.put("sh", dm.heightPixels);
            json.put("density", dm.density);
            json.put("lan", Locale.getDefault().getLanguage());
            json.put("net", getNetworkType(context));
            json.put("pkgname", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("appver", pi.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                json.put("appver", "");
            }
            json.put("sdkver", SDK_VERSION);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
