/*
 * Coordinates ad downloads. startAdDownload parses the ad JSON into a DownloadInfo, registers for
 * package and media broadcasts, starts the download through DownloadService and reports the start
 * tracking URLs. DownloadService then calls onDownloadFinished, which marks the matching entries
 * finished, reports their success URLs and schedules receiver removal on the background handler
 * one minute later. Static helpers show Wi-Fi and update confirmation dialogs, and their button
 * listeners notify the static updateListener once before clearing it. One instance is created
 * lazily, and the first caller's context must be an Activity because the constructor casts it.
 */
package com.zendarel.voiceads.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.config.AdRequestUtils;
import com.zendarel.voiceads.util.ActivityProvider;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.DialogBuilder;
import com.zendarel.voiceads.util.ResourceHelper;
import com.zendarel.voiceads.util.TrackingUtils;
import com.zendarel.voiceads.update.download.service.DownloadService;
import com.zendarel.voiceads.webview.PageLifecycleListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager
        implements DownloadService.DownloadEventListener {
    /**
     * Built once by getInstance and never replaced, so contexts passed on later calls are ignored.
     */
    private static DownloadManager instance;
    /**
     * Application context; receiver registration, DownloadService and logging all go through it.
     */
    Context context;
    /**
     * Every download started since the last refreshDownloads; the synchronized methods and block
     * here guard it with this object's monitor.
     */
    ArrayList<DownloadInfo> downloads;
    /**
     * The Activity passed on the first getInstance call.
     */
    Activity activity;
    private Handler handler;
    private HandlerThread handlerThread;
    private final int retryCount = 0;
    /**
     * Delay before the receiver is removed after a finish: 60000 ms, one minute.
     */
    private final int delayMs = 60000;
    /**
     * Shared by the dialog listeners; each notifies it once and then sets it to null, so a
     * listener that has been set hears only one dialog answer.
     */
    static PageLifecycleListener updateListener;
    private AdRequestConfig config;
    /**
     * The same receiver object is used for every register and unregister call, so unregistering
     * can match what was registered.
     */
    private final BroadcastReceiver receiver = new PackageAddedReceiver(this);

    private DownloadManager(Context context) {
        this.activity = (Activity) context;
        this.context = context.getApplicationContext();

        // Registers as DownloadService's event listener before the list and background thread are
        // created.
        DownloadService.getInstance(this.context).registerListener("Ad_Android_SDK",
                this);
        this.downloads = new ArrayList();

        startHandlerThread();
    }

    /**
     * Synchronized, so two threads can't both build an instance.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Dialogs use ActivityProvider's current activity when available, else the passed one; the
     * network check uses the passed activity. Every exception is swallowed, so callback may never run.
     */
    public static void confirmDownload(Activity activity,
                                       ConfirmCallback callback) {
        Activity current;
        try {
            current = ActivityProvider.getActivity();
        } catch (Exception e) {
            current = activity;
        }
        if (current == null) {
            current = activity;
        }
        try {
            // Network type "2" skips the dialog and confirms at once; this check uses the passed
            // activity, not current.
            if (AdRequestUtils.getNetworkType(activity).equals("2")) {
                callback.onConfirm();
            } else if (ResourceHelper.getIdentifier(current.getApplicationContext(), "layout",
                    "iflyad_diag_layout") > 0) {
                // Themed dialog, used when the layout resource exists (identifier > 0); its title
                // and button texts are string resources looked up by name.
                DialogBuilder builder = new DialogBuilder(current);

                builder.setTitle(current.getString(ResourceHelper.getIdentifier(current.getApplicationContext(), "string",
                        "iflyad_wifiAlertTitle")))
                        .setNegativeButton(current.getString(ResourceHelper.getIdentifier(current.getApplicationContext(), "string",
                                "iflyad_updateCancelButton")),
                        new DismissDialogListener())
                        .setPositiveButton(current.getString(ResourceHelper.getIdentifier(current.getApplicationContext(), "string",
                                "iflyad_updateConfirmButton")),
                        new ConfirmDialogListener(callback));

                Dialog dialog = builder.create();
                // Touching outside does not cancel, so the user has to choose a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Fallback when the layout resource is missing: a stock AlertDialog with fixed
                // text whose positive button goes through WifiConfirmListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        current).setMessage("当前为非wifi环境，是否继续下载？");
                AlertDialog diag = builder.setPositiveButton("下载",
                        new WifiConfirmListener(callback)).setNegativeButton(
                        "取消", new CancelDialogListener()).show();
                diag.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
        }
    }

    public static void openUrl(Activity activity, String url,
                               boolean alert) {
        // An invalid URL or a null activity does nothing; otherwise alert chooses which starter is
        // posted to the UI thread.
        if ((URLUtil.isValidUrl(url)) && (activity != null)) {
            if (alert) {
                activity.runOnUiThread(new DownloadStarter(
                        activity, url));
            } else {
                activity.runOnUiThread(new DirectDownloadStarter(
                        activity, url));
            }
        }
    }

    /**
     * The first dialog button that notifies the listener also clears it.
     */
    public static void setUpdateListener(PageLifecycleListener listener) {
        updateListener = listener;
    }

    /**
     * The passed activity is used only if ActivityProvider throws or has none. Any exception,
     * including missing resources, ends without a dialog.
     */
    static void showUpdateDialog(Activity activity, UpdateCallback callback) {
        try {
            Activity current = ActivityProvider.getActivity();
            if (current != null) {
                activity = current;
            }
        } catch (Exception e) {
        }
        try {
            // Reached only when neither ActivityProvider nor the caller supplies an activity.
            if (activity == null) {
                AdLog.info("Ad_Android_SDK", "context null");
                return;
            }
            // In the themed dialog, cancel goes through DismissListener and leaves updateListener
            // set. In the fallback dialog, cancel goes through CancelListener, which reports the
            // page hidden.
            if (ResourceHelper.getIdentifier(activity.getApplicationContext(), "layout",
                    "iflyad_diag_layout") > 0) {
                DialogBuilder builder = new DialogBuilder(activity);

                builder.setTitle(activity.getString(ResourceHelper.getIdentifier(activity.getApplicationContext(), "string",
                        "iflyad_updateTitle")))
                        .setNegativeButton(activity.getString(ResourceHelper.getIdentifier(activity.getApplicationContext(), "string",
                                "iflyad_updateCancelButton")),
                        new DismissListener())
                        .setPositiveButton(activity.getString(ResourceHelper.getIdentifier(activity.getApplicationContext(), "string",
                                "iflyad_updateConfirmButton")),
                        new UpdateDialogListener(callback));

                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity).setMessage("确认下载？");
                AlertDialog diag = builder.setPositiveButton("下载",
                        new UpdateConfirmListener(callback)).setNegativeButton(
                        "取消", new CancelListener()).show();
                diag.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reporting is serialized on this object's monitor; callers already holding it, such as
     * onDownloadFinished, re-enter it.
     */
    private synchronized void reportUrlsLocked(JSONArray urls) {
        reportUrls(urls);
    }

    private void startHandlerThread() {
        // getLooper waits until the started thread has a looper, so the handler can be built right
        // after start and its messages run off the main thread.
        handlerThread = new HandlerThread("download");
        handlerThread.start();
        this.handler = new DownloadHandler(this,
                this.handlerThread.getLooper());
    }

    /**
     * Called on every startAdDownload. The package scheme lets package-added broadcasts, which
     * carry a package: data URI, match the filter; any exception is swallowed.
     */
    public void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter(
                    "android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            this.context.registerReceiver(this.receiver, filter);
            AdLog.debug("Ad_Android_SDK", "注册广播");
            AdLog.record(this.context, "注册广播", 2);
        } catch (Exception e) {
        }
    }

    /**
     * Generic events are ignored; only finish and error events are acted on.
     */
    @Override
    public void onDownloadEvent(Intent intent) {
    }

    @Override
    public void onDownloadError(int errorCode, Intent intent) {
        AdLog.debug("Ad_Android_SDK", "downloadError  errorCode = " + errorCode);
    }

    /**
     * Empty url or null activity does nothing. The download_alert config parameter is parsed with
     * Boolean.parseBoolean, so anything but "true" (case ignored) selects UrlInstallRunnable.
     * config is read here, so setConfig must have been called first.
     */
    public synchronized void promptDownload(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (activity != null) {

                boolean boll = Boolean.parseBoolean(this.config.getParam("download_alert"));
                if (boll) {
                    activity.runOnUiThread(new UrlDownloadRunnable(this, url));
                } else {
                    activity.runOnUiThread(new UrlInstallRunnable(this, url));
                }
            }
        }
    }

    @Override
    public void onDownloadFinished(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (intent.getAction() == "com.zendarel.download.finished") {
                AdLog.debug("Ad_Android_SDK", "download finished");
                synchronized (this) {
                    // Every entry with the same url is marked 1 and reported, so two entries for
                    // one url report twice.
                    for (DownloadInfo download : this.downloads) {
                        if (url.equals(download.url)) {
                            download.status = 1;
                            reportUrlsLocked(download.downloadSuccessUrls);
                            AdLog.debug("Ad_Android_SDK", "下载完成监控");
                            AdLog.record(this.context, "监控：下载完成", 2);
                        }
                    }
                }
                AdLog.debug("Ad_Android_SDK", "移除广播 start");
                // Removing the pending message first restarts the one-minute countdown instead of
                // queueing several removals, so the receiver stays registered until a minute after
                // the latest finish.
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(
                        0, this.delayMs);
            }
        }
    }

    public void setConfig(AdRequestConfig config) {
        this.config = config;
    }

    public synchronized void startAdDownload(String jsonString) {
        try {
            AdLog.record(context, "start download ad", 2);
            // The receiver is registered before parsing, so a malformed JSON string still leaves
            // it registered, while nothing is added to the list.
            registerReceiver();
            JSONObject json = new JSONObject(jsonString);
            DownloadInfo info = new DownloadInfo(this);
            // optString turns a missing field into an empty string; optJSONArray turns a missing
            // array into null, which reportUrls logs and skips.
            info.url = json.optString("url");
            info.packageName = json.optString("package_name");
            info.downloadStartUrls = json.optJSONArray("url_download_start");
            info.downloadSuccessUrls =
                    json.optJSONArray("url_download_success");
            info.installSuccessUrls =
                    json.optJSONArray("url_install_success");
            info.statusText = "正在下载";
            this.downloads.add(info);
            DownloadService.getInstance(this.context).start(info.statusText,
                    info.url);
            reportUrlsLocked(info.downloadStartUrls);
            AdLog.info("Ad_Android_SDK", "下载地址：" + info.url);
            AdLog.debug("Ad_Android_SDK", "开始下载监控");
            AdLog.record(this.context, "监控：开始下载", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is reported on its own; an entry getString rejects is skipped and the loop goes
     * on. For example, ["a", "b"] reports a, then b.
     */
    protected void reportUrls(JSONArray urls) {
        if (urls != null) {
            int len = urls.length();
            for (int i = 0; i < len; i++) {
                try {
                    String url = urls.getString(i);
                    TrackingUtils.report(url, null);
                    AdLog.info("Ad_Android_SDK", "report url: " + url);
                } catch (JSONException e) {
                }
            }
        } else {
            AdLog.debug("Ad_Android_SDK", "monitor: no valid url");
        }
    }

    /**
     * Drops the entries whose install was already reported (status 2).
     */
    synchronized void refreshDownloads() {
        // Walks backwards, so a removal doesn't shift entries not yet checked. Example: statuses
        // [2, 2, 1]: i=2 keeps, i=1 removes, i=0 removes, leaving [1].
        for (int i = this.downloads.size() - 1; i >= 0; i--) {
            if (this.downloads.get(i).status == 2) {
                this.downloads.remove(i);
            }
        }
    }

    public void unregisterReceiver() {
        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException,
            // which the catch absorbs.
            this.context.unregisterReceiver(this.receiver);
            AdLog.debug("Ad_Android_SDK", "注销广播");
        } catch (Exception e) {
        }
    }
}
