package com.iflytek.ichang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.iflytek.aichang.tv.dnstools.DhcpInfo;

/**
 * Network state read from ConnectivityManager: whether a network is up, wifi or mobile, the
 * mobile generation, and the wifi DHCP details. Type codes: 0 none, 1 wifi or other non-mobile, 2 mobile 2G,
 * 3 mobile 3G or later.
 */
public final class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;

    private final Context context;

    private NetworkUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetworkUtils getInstance(Context context) {
        return new NetworkUtils(context);
    }

    public static NetworkUtils from(Context context) {
        return new NetworkUtils(context);
    }

    public boolean isAvailable() {
        return isNetworkAvailable(context);
    }

    public boolean isConnected() {
        return isNetworkAvailable(context);
    }

    /** Toasts the no-network message when no network is up; returns whether one is. */
    public boolean showNetworkError() {
        boolean up = isNetworkAvailable(context);
        if (!up) {
            ToastUtils.show(context, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT);
        }
        return up;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean check(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            default:
                return TYPE_3G;
        }
    }

    /** The active network's type and subtype name, such as "MOBILE LTE" or "WIFI". */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return "";
        }
        String sub = info.getSubtypeName();
        return sub == null || sub.length() == 0 ? info.getTypeName() : info.getTypeName() + " " + sub;
    }

    /** "wifi", "2g", "3g" or "" when offline. */
    public static String getNetType(Context context) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            default:
                return "";
        }
    }

    /** The wifi DHCP configuration with dotted addresses, or null without wifi. */
    public static DhcpInfo getDhcpInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        if (dhcp == null) {
            return null;
        }
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = dotted(dhcp.ipAddress);
        info.netmask = dotted(dhcp.netmask);
        info.gateway = dotted(dhcp.gateway);
        info.dns1 = dotted(dhcp.dns1);
        info.dns2 = dotted(dhcp.dns2);
        info.serverAddress = dotted(dhcp.serverAddress);
        info.leaseDuration = dhcp.leaseDuration;
        return info;
    }

    /** An IPv4 address held little-endian in an int, in dotted form. */
    private static String dotted(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The wifi IPv4 address in dotted form. */
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
