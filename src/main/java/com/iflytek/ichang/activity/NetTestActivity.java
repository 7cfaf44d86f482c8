/*
 * Runs a network speed test on a background NetTestThread and provides a static helper that
 * reports the download size, time, ping result and DNS as NET_SPEED feedback. Clicking start
 * checks connectivity and asks for confirmation on mobile data through NetTestDialogListener.
 * startTest then replaces any running thread and resets the progress bar, result text and the
 * shared log buffer. onDestroy cancels the thread.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.CircleProgressBar;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

public class NetTestActivity extends TitleBaseActivity implements View.OnClickListener {
	CircleProgressBar progressBar;
	Button startButton;
	TextView resultText;
	private NetTestThread testThread;
	long startTime;
	/**
	 * Text collected during one run; a fresh builder replaces it each time a test starts.
	 */
	StringBuilder log = new StringBuilder();

	/** 上报网速检测结果 */
	static void sendNetSpeedFeedback(long downloadSize, long downloadTime, long pingResult, String dns, UiResultCallback callback) {
		// uid is added only for a logged-in user. The ping result goes as a one-element string
		// array, and dns is added only when it is non-empty; the caller's callback is the last
		// argument to sendRequest.
		FeedbackType type = new FeedbackType();
		type.setType("NET_SPEED");
		ApiRequest request = new ApiRequest("feedback");
		request.putString("type", type.getType());
		if (UserManager.getInstance().isLogin()) {
			request.putObject("uid", UserManager.getInstance().getCurUser().getId());
		}
		request.putLong("downloadSize", downloadSize);
		request.putLong("downloadTime", downloadTime);
		request.putStringArray("pingResource", new String[] { String.valueOf(pingResult) });
		if (!StringUtils.isEmpty(dns)) {
			request.putStringArray("dns", new String[] { dns });
		}
		HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, null, null, callback);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, NetTestActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.nettest_activity;
	}

	@Override
	protected final void initViews() {
		setTitleText("网络检测");
		progressBar = (CircleProgressBar) findViewByIdTyped(R.id.progress_bar);
		startButton = (Button) findViewByIdTyped(R.id.start_test_button);
		resultText = (TextView) findViewByIdTyped(R.id.test_result_text);
		resultText.setText("");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initListeners() {
		startButton.setOnClickListener(this);
	}

	@Override
	protected synchronized void onDestroy() {
		stopTest();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			Context context = getApplicationContext();
			// Without a connection only a toast is shown.
			if (!NetworkUtils.isConnected(context)) {
				ToastUtils.show("当前网络不可用");
			} else if (NetworkUtils.getNetworkType(context) == 3 || NetworkUtils.getNetworkType(context) == 2) {
				DialogUtils.showChoiceDialog("流量消耗提醒", "你正处于移动网络环境，网络检测将消耗移动流量，运营商可能会收取费用，是否继续？", new String[] { "取消", "继续" },
						new NetTestDialogListener(this), true, true, null);
			} else {
				startTest();
			}
		}
	}

	final void startTest() {
		// stopTest always leaves testThread null, so the following check always creates and starts
		// a new thread.
		stopTest();
		if (testThread == null || (!testThread.isAlive())) {
			testThread = new NetTestThread(this);
			testThread.start();
		}
		startButton.setEnabled(false);
		startButton.setText("正在进行网络检测");
		progressBar.setProgress(0);
		// The progress bar runs from 0 to 5000.
		progressBar.setMax(5000);
		resultText.setText("");
		log = new StringBuilder();
	}

	/**
	 * Cancels the thread and drops the reference; it does nothing when no test has started.
	 */
	private void stopTest() {
		if (testThread != null) {
			testThread.cancel();
			testThread = null;
		}
	}
}
