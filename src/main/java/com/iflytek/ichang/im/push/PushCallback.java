/*
 * Receives callbacks from the AOE push SDK. onInit stores the push token, uploads it and starts
 * AppService. onNotifyData parses each push, drops it when its required version is above the
 * installed one, and routes it. System pushes trigger a "systemPush" request whose
 * SystemPushResultCallback saves the details, and other pushes go straight to
 * MessageSender.receivePushMessage. In debug mode, both callbacks append to pushLog.txt and notify
 * the registered PushDataListener objects.
 */
package com.iflytek.ichang.im.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.iflytek.ichang.domain.PushBaseInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:aoe推送sdk回调处理
 */
public final class PushCallback implements AoiCallback {

    /**
     * addListener, removeListener and both notify methods synchronize on the class object around
     * this list.
     */
    public static List<PushDataListener> listeners = new ArrayList<>();

    /**
     * Adding a listener that is already registered, by equals, has no effect.
     */
    public synchronized static void addListener(PushDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A null listener is ignored.
     */
    public synchronized static void removeListener(PushDataListener listener) {
        if (listener != null){
            listeners.remove(listener);
        }
    }

    private synchronized static void notifyToken(String token) {
        if (!StringUtils.isEmpty(listeners)) {
            for (PushDataListener listener : listeners) {
                listener.onNotice(token);
            }
        }
    }

    private synchronized static void notifyLog(String log) {
        if (!StringUtils.isEmpty(listeners)) {
            for (PushDataListener listener : listeners) {
                listener.onMessage(log);
            }
        }
    }

    /**
     * aoe sdk初始化结果，保存推送token
     */
    @Override
    public final void onInit(int i, String token) {
        // In debug mode, the token is logged and passed to listeners even when it is empty.
        if (AppConfig.debugMode) {
            new DateFormat();
            String content = String.format("==>>[%s] \n token=%s\r\n", (String) DateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis()), token);
            LogUtils.writeToFile("pushLog.txt", content);
            notifyToken(token);
        }
        // A null or empty token skips storing, uploading and the service start; the token is saved
        // under "push_token_info" before the upload runs.
        if (!TextUtils.isEmpty(token)) {
            IchangApplication.getInstance();
            PreferenceUtils.getInstance().putString("push_token_info", token);
            AppService.uploadPushToken();
            LogUtils.log("push:" + token);
            AppService.start(IchangApplication.getInstance());
        }
    }

    /**
     * 通知到来时的回调
     */
    @Override
    public final void onNotifyData(int i, byte[] s) {
        // The bytes are decoded with the platform default charset.
        final String text = new String(s);
        if (AppConfig.debugMode) {
            new DateFormat();
            String content = String.format("\n[%s] \n%s\r\n", (String) DateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis()),text);
            LogUtils.writeToFile("pushLog.txt", content);
            notifyLog(content);
        }
        LogUtils.log("pushData:" + text);
        PushBaseInfo baseInfo = JsonUtils.parseObject(text, PushBaseInfo.class);
        // Pushes that fail to parse or lack an extend part are ignored.
        if (baseInfo != null && baseInfo.extend != null) {
            final PushMessageEntity entity = new PushMessageEntity();
            entity.alert = baseInfo.alert;
            entity.type = baseInfo.extend.type;
            entity.uuid = baseInfo.extend.uuid;
            // A push is dropped if its v sorts above the installed versionName. They are compared
            // part by part, as numbers where both parts are numeric, else as strings ignoring case.
            // If the package lookup fails, the push is kept.
            if (baseInfo.extend.v != null) {
                try {
                    PackageManager pm = IchangApplication.getInstance().getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(IchangApplication.getInstance().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (versionName != null) {
                        // Example: installed "5.2" and pushed v "5.10" compare 5 with 5, then 2
                        // with 10, giving -1, so the push is dropped. A null versionName keeps the
                        // push.
                        if (compareVersions(versionName, baseInfo.extend.v) < 0) {
                            LogUtils.log("消息版本过高:" + baseInfo.extend.v);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Continues when the user is logged in or the push type is "system"; non-system pushes
            // that arrive while logged out are dropped.
            if ( !(!UserManager.getInstance().isLogin() && !"system".equals(entity.type))){
                if ("system".equals(entity.type)) {
                    ApiRequest request = new ApiRequest("systemPush");
                    request.putString("uuid", entity.uuid);
                    // SystemPushResultCallback saves the fetched details and forwards the push;
                    // the empty callback ignores its result.
                    HttpRequestManager.sendRequestWithListener(IchangApplication.getInstance(), request, new SystemPushResultCallback(this, entity), new EmptyHttpResultCallback(this));
                } else {
                    MessageSender.getInstance().receivePushMessage(entity);
                }
            }
        }
    }

    @Override
    public final void onSetTags(int i) {

    }

    @Override
    public final void onUnregister(int i) {

    }

    /**
     * aoe消息获取结果回调
     */
    @Override
    public final void onPostData(int i, byte[] s) {
        // The posted data is only logged.
        if (s != null) {
            LogUtils.log("onPostData=" + new String(s));
        }
    }

    @Override
    public final void onSetPushState(int i) {

    }

    /**
     * Compares dot-separated versions part by part. A missing part counts as "0", so "1.0" equals
     * "1". Numeric parts give -1, 0 or 1, while other parts give the compareToIgnoreCase result,
     * which can be any int with the same sign.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            String p = k < x.length ? x[k].trim() : "0";
            String q = k < y.length ? y[k].trim() : "0";
            int c;
            try {
                // Both parts must parse for a numeric comparison. For "10" against "9a", the
                // strings are compared, and "1" sorts before "9", so the result is negative.
                long m = Long.parseLong(p);
                long n = Long.parseLong(q);
                c = m < n ? -1 : (m == n ? 0 : 1);
            } catch (NumberFormatException e) {
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
