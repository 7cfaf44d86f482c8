/*
 * A push debugging screen. It registers a listener with PushCallback when the views are created
 * and removes it in onDestroy, starts PushLogReadTask to fill the EditText, and closes the shared
 * reader on destroy if one was set.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ichang.im.push.PushCallback;
import com.iflytek.ichang.im.push.PushDataListener;

import java.io.BufferedReader;
import java.io.IOException;

public class PushLogActivity extends TitleBaseActivity {
	EditText logView;
	BufferedReader reader;
	private PushDataListener messageListener = new PushLogListener(this);

	@Override
	protected final int getLayoutResId() {
		return R.layout.push_log_activity;
	}

	@Override
	protected final void initViews() {
		logView = (EditText) findViewByIdTyped(R.id.log);
		PushCallback.addListener(messageListener);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, PushLogActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final void initData() {
		setTitleText("push调试界面");
		new PushLogReadTask(this).execute();
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// The reader is closed only if something has set it; an IOException on close is printed
		// and ignored.
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PushCallback.removeListener(messageListener);
	}
}
