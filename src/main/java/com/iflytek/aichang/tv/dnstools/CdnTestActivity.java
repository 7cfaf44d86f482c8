/*
 * Runs network diagnostics against the app's API server and shows them on screen. onStart
 * registers with EventBus and starts a background HandlerThread whose WorkHandler runs an HTTP
 * probe, then DNS lookups, then per-host trace steps. Results come back as UiHandler messages and
 * as EventBus events handled on the main thread. Hosts arriving as UrlEvents are collected in urls
 * and feed the later steps, so the HTTP step has to run first. onStop unregisters and quits the
 * thread, so every return to the foreground starts the chain again.
 */
package com.iflytek.aichang.tv.dnstools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import de.greenrobot.event.EventBus;

public class CdnTestActivity extends Activity implements View.OnClickListener{

    // Message codes handled by UiHandler
    static final int STATUS_MESSAGE = 0;
    /**
     * WorkHandler switches on the literal values 1, 2 and 3, so these codes must keep their
     * numbers.
     */
    static final int TRACE_ROUTE = 1;
    static final int DNS_LOOK_UP = 2;
    static final int HTTP_TEST = 3;
    static final int ALL_COMPLETE = 4;
    static final int ENABLE_BUTTON = 5;

    TextView traceView, networkView, httpView, dnsView, statusView;

    Button restartButton, clearButton;

    /**
     * Holds hosts, not full URLs, one per probed hop, so a redirect to the same host adds it
     * twice. The main thread fills it, and the worker reads it in its DNS and trace steps.
     */
    ArrayList<String> urls;

    HandlerThread workThread;

    Handler workHandler, uiHandler;

    net.qiujuer.genius.kit.a.d traceRouter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        urls = new ArrayList<>();
        // Built before any view exists but on the main thread, so UiHandler binds to the main
        // looper.
        uiHandler = new UiHandler(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdn_test);
        statusView = (TextView) findViewById(R.id.cdn_status);
        networkView = (TextView) findViewById(R.id.cdn_network);
        httpView = (TextView) findViewById(R.id.cdn_http);
        dnsView = (TextView) findViewById(R.id.cdn_dns);
        traceView = (TextView) findViewById(R.id.cdn_trace);
        restartButton = (Button) findViewById(R.id.cdn_restart);
        clearButton = (Button) findViewById(R.id.cdn_clear);
        restartButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        workThread = new HandlerThread("cdn work");
        workThread.start();
        workHandler = new WorkHandler(this, workThread.getLooper());
        // The chain starts with the HTTP probe of the app server (its address is a setting: res/raw/config.xml).
        workHandler.obtainMessage(HTTP_TEST, ApiUrls.getApiUrl()).sendToTarget();
    }


    @Override
    protected void onDestroy() {
        net.qiujuer.genius.kit.a_2.b();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // quit drops queued steps but does not interrupt a step already running on the thread.
        workThread.quit();
        if (traceRouter != null) {
            traceRouter.b();
        }
        super.onStop();
    }


    public void onEventMainThread(DnsPingEvent event){
        httpView.append(event.text);
    }


    public void onEventMainThread(ProgressEvent event){
        statusView.setText("Http Request Loading : " + event.loadedBytes);
    }

    /**
     * Only the host is kept; a malformed URL is skipped after its stack trace is printed.
     */
    public void onEventMainThread(UrlEvent event){
        try {
            URL url = new URL(event.url);
            urls.add(url.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkView.setText(NetworkDiagnostics.getNetworkDiagnostics(this));
    }

    @Override
    public void onClick(View v) {
        // Both buttons clear the results and the collected hosts; only restart queues a new chain,
        // behind any step still running.
        urls.clear();
        httpView.setText("");
        dnsView.setText("");
        traceView.setText("");
        if (v == restartButton) {
            workHandler.obtainMessage(HTTP_TEST, ApiUrls.getApiUrl()).sendToTarget();
        }
    }
}
