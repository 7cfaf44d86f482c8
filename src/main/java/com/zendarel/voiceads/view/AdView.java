package com.zendarel.voiceads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUAdListener;
import com.zendarel.voiceads.MIGUAdSize;
import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.config.AdRequestUtils;
import com.zendarel.voiceads.config.RequestType;
import com.zendarel.voiceads.download.DownloadManager;
import com.zendarel.voiceads.request.ClickHandler;
import com.zendarel.voiceads.request.HttpRequest;
import com.zendarel.voiceads.util.ActivityProvider;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.AdStatistics;
import com.zendarel.voiceads.util.AdType;
import com.zendarel.voiceads.util.LoadState;
import com.zendarel.voiceads.util.NetworkUtils;
import com.zendarel.voiceads.util.TrackingUtils;
import com.zendarel.voiceads.webview.BackHandler;
import com.zendarel.voiceads.webview.ErrorListener;
import com.zendarel.voiceads.webview.JsPromptListener;
import com.zendarel.voiceads.webview.WebViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A web ad: loadAd posts a request to the ad server (RequestType.serverUrl), the reply's html
 * ("content") or url ("hyperlink") loads into this WebView inside adContainer, which stays
 * invisible until showAd. Listener callbacks come on the main thread. Subclasses place and size
 * the ad and add its close button.
 */
public abstract class AdView extends WebView {
    final Context adContext;
    protected final Activity hostActivity;
    protected final RelativeLayout adContainer;
    protected final AdRequestConfig adRequest;
    protected final AdSlot adSlot;
    final BackHandler backHandler;
    MIGUAdListener adListener;
    final AdHandler adHandler = new AdHandler();
    final AdReporter reporter = new AdReporter();
    final CloseHandler closeHandler = new CloseHandler();
    final AdChromeClient chromeClient;
    AdData adData;
    int retryCount;
    private LoadState loadState = LoadState.loading;
    private String content;
    private String contentType;

    /**
     * context must be an Activity; the view puts itself into parentLayout, which it hides until
     * the ad is shown.
     */
    public AdView(Context context, RelativeLayout parentLayout, String pubId, AdType adType, BackHandler backHandler) {
        super(context);
        adContext = context;
        hostActivity = (Activity) context;
        adContainer = parentLayout;
        this.backHandler = backHandler;
        adRequest = new AdRequestConfig(context, adType, pubId);
        adSlot = new AdSlot(pubId);
        ActivityProvider.setActivity(hostActivity);
        getSettings().setJavaScriptEnabled(true);
        chromeClient = new AdChromeClient(new JsPromptCallback(this));
        setWebChromeClient(chromeClient);
        setWebViewClient(new AdWebClient(new WebViewCallback(this), new AdStatusCallback(this)));
        adContainer.setVisibility(View.INVISIBLE);
        adContainer.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds the close button once the ad shows. */
    public abstract void addCloseButton();

    /** Whether the size the server gave fits this kind of ad. */
    public abstract boolean isSupportedSize(MIGUAdSize adSize);

    /** Attaches the container and sizes the ad; runs on the UI thread after loading starts. */
    public abstract void layoutAd();

    protected abstract void putLayoutOnActivity();

    public void setAdListener(MIGUAdListener listener) {
        adListener = listener;
    }

    /**
     * Sets a request param (appid, download_alert ...).
     */
    public void setParameter(String name, String value) {
        adRequest.setParam(name, value);
    }

    /**
     * Asks the ad server for an ad; the listener hears onAdReceive once the page loaded, or
     * onAdFailed (71003 offline, 71005 no appid, the server's rc otherwise).
     */
    public void loadAd() {
        if (!NetworkUtils.isNetworkAvailable(adContext)) {
            adHandler.sendAdMessage(5, 71003);
            return;
        }
        try {
            JSONObject json = AdRequestUtils.getBaseParams(adContext);
            json.put("adunitid", adRequest.getAdUnitId());
            json.put("adtype", adRequest.getAdType().name());
            json.put("isboot", adRequest.isBoot());
            json.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            String appId = adRequest.getParam("appid");
            if (appId == null || appId.length() == 0) {
                appId = AdRequestUtils.getAppId(adContext);
            }
            if (appId.length() == 0) {
                AdLog.error("Ad_Android_SDK", "invalid appid!");
                adHandler.sendAdMessage(5, 71005);
                return;
            }
            json.put("appid", appId);
            byte[] body = json.toString().getBytes("utf-8");
            AdLog.record(adContext, "send:" + json, 2);
            AdStatistics.record(body);
            HttpRequest request = new HttpRequest();
            request.setMethod(1);
            request.setRequest(RequestType.serverUrl, null, body);
            request.send(new AdRequestCallback(this));
        } catch (JSONException e) {
            adHandler.sendAdMessage(5, 71003);
        } catch (UnsupportedEncodingException e) {
            adHandler.sendAdMessage(5, 71003);
        }
    }

    /**
     * Shows a loaded ad: the container becomes visible, the close button is added and the
     * exposure is counted.
     */
    public void showAd() {
        if (loadState != LoadState.success) {
            AdLog.warn("Ad_Android_SDK", "showAd before the ad loaded");
            return;
        }
        hostActivity.runOnUiThread(new ExposureCheckTask(this));
    }

    /**
     * Parses the server's reply (on the request thread) and starts loading its page.
     */
    void parseAdResponse(String json) throws AdError {
        AdData data;
        try {
            data = new AdData(new JSONObject(json));
        } catch (JSONException e) {
            throw new AdError(70500);
        }
        if (data.resultCode != 70200) {
            throw new AdError(data.resultCode);
        }
        if (!isSupportedSize(new MIGUAdSize(data.width, data.height))) {
            throw new AdError(71007);
        }
        adData = data;
        adSlot.width = data.width;
        adSlot.height = data.height;
        content = data.content;
        contentType = data.contentType;
        hostActivity.runOnUiThread(new ContentLoadTask(this, content, contentType));
    }

    LoadState getLoadState() {
        return loadState;
    }

    /**
     * Called when the page finished loading: the first time it marks the ad received.
     */
    void onPageLoaded() {
        if (loadState == LoadState.loading) {
            loadState = LoadState.success;
            adHandler.removeMessages(4);
            reporter.setLoadResult(1);
            adHandler.sendAdMessage(1, 0);
        }
    }

    void reloadAd() {
        adHandler.removeMessages(4);
        loadState = LoadState.loading;
        new ContentLoadTask(this, content, contentType).run();
    }

    void showLayout() {
        adContainer.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    void recordExposure() {
        reporter.reportEvent(0, adData.adId, adSlot.getSlotId());
        TrackingUtils.report(null, adData.imprUrls);
    }

    /**
     * A click inside the ad page: reports it, tells the listener and opens the landing page
     * (or starts the download of a download ad).
     */
    void handleUrl(String url) {
        reporter.reportEvent(2, adData.adId, adSlot.getSlotId());
        TrackingUtils.report(null, adData.clickUrls);
        adHandler.sendAdMessage(3, 0);
        String target = adData.landingUrl.length() > 0 ? adData.landingUrl : url;
        if ("download".equalsIgnoreCase(adData.action)) {
            DownloadManager.getInstance(hostActivity).setConfig(adRequest);
            DownloadManager.openUrl(hostActivity, target, Boolean.parseBoolean(adRequest.getParam("download_alert")));
        } else {
            ClickHandler.handle(adContext, null, target, adRequest, null);
        }
    }

    protected void resizeAd(int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null && backHandler.canGoBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The ad slot: the ad unit id and the size the server gave.
     */
    protected static class AdSlot {
        private final String slotId;
        int width;
        int height;

        AdSlot(String slotId) {
            this.slotId = slotId;
        }

        public String getSlotId() {
            return slotId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * One web ad from the server's reply.
     */
    static class AdData {
        final int resultCode;
        final String adId;
        final String adTypeCode;
        final String contentType;
        final String content;
        final String action;
        final String landingUrl;
        final String closeIconUrl;
        final JSONObject targetInfo;
        final JSONArray imprUrls;
        final JSONArray clickUrls;
        final int width;
        final int height;
        final int duration;

        AdData(JSONObject json) {
            resultCode = json.optInt("rc");
            adId = json.optString("adid");
            adTypeCode = json.optString("adtypecode");
            contentType = json.optString("type");
            content = json.optString("content");
            action = json.optString("action");
            landingUrl = json.optString("landing_url");
            closeIconUrl = json.optString("close_icon");
            targetInfo = json.optJSONObject("target_info");
            imprUrls = json.optJSONArray("impr_url");
            clickUrls = json.optJSONArray("click_url");
            width = json.optInt("adw");
            height = json.optInt("adh");
            duration = json.optInt("duration", 5);
        }
    }

    /**
     * Ad events on the main thread: 1 received, 3 clicked, 4 page timeout, 5 failed (arg1 the
     * code), 6 closed.
     */
    class AdHandler extends Handler {
        AdHandler() {
            super(Looper.getMainLooper());
        }

        void sendAdMessage(int what, int code) {
            sendMessage(obtainMessage(what, code, 0));
        }

        void sendAdMessageDelayed(Message msg, long delayMs) {
            sendMessageDelayed(msg, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                adListener.onAdReceive();
                break;
            case 3:
                adListener.onAdClick();
                break;
            case 4:
                new PageTimeoutTask(AdView.this).run();
                break;
            case 5:
                loadState = LoadState.failed;
                removeMessages(4);
                adListener.onAdFailed(new AdError(msg.arg1));
                break;
            case 6:
                adListener.onAdClose();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Reports the ad's events to the server (RequestType.reportUrl): 0 exposure, 1 close, 2 click,
     * 4 load timeout, 5 request failure, 6 page load error.
     */
    class AdReporter {
        private int loadResult = -1;

        void setLoadResult(int result) {
            loadResult = result;
        }

        void reportEvent(int event, String adId, String slotId) {
            send("event=" + event + "&adid=" + encode(adId) + "&adunitid=" + encode(slotId) + "&result=" + loadResult);
        }

        void reportRequestError(int code) {
            send("event=5&adunitid=" + encode(adSlot.getSlotId()) + "&code=" + code);
        }

        void reportLoadError(int code, String url) {
            send("event=6&adunitid=" + encode(adSlot.getSlotId()) + "&code=" + code + "&url=" + encode(url));
        }

        private String encode(String s) {
            try {
                return URLEncoder.encode(s == null ? "" : s, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }

        private void send(String query) {
            HttpRequest request = new HttpRequest();
            request.setMethod(0);
            request.setRequest(RequestType.reportUrl + "?" + query, null, null);
            request.send(null);
        }
    }

    /**
     * Closes the ad once: takes the container off the screen and tells the listener.
     */
    class CloseHandler {
        private boolean closed;

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            adHandler.removeMessages(4);
            stopLoading();
            ViewGroup parent = (ViewGroup) adContainer.getParent();
            if (parent != null) {
                parent.removeView(adContainer);
            }
            adHandler.sendAdMessage(6, 0);
        }
    }

    /**
     * Chrome client keeping the page's progress for the timeout checks.
     */
    static class AdChromeClient extends WebChromeClient {
        private final JsPromptListener listener;
        private int progress;

        AdChromeClient(JsPromptListener listener) {
            this.listener = listener;
        }

        int getProgress() {
            return progress;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress = newProgress;
            listener.onProgressChanged(newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return listener.onJsPrompt(url, message, defaultValue, result);
        }
    }

    /**
     * Page client: start arms the timeout, finish marks the ad loaded, a link followed is the
     * ad's click, errors fail the ad.
     */
    static class AdWebClient extends WebViewClient {
        private final WebViewListener listener;
        private final ErrorListener errorListener;

        AdWebClient(WebViewListener listener, ErrorListener errorListener) {
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            listener.onPageStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            listener.onPageClosed();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            listener.onPageFinished(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            errorListener.onFailure(failingUrl, errorCode);
            listener.onReceivedError(errorCode, description);
        }
    }
}
