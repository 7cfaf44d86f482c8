/*
 * Lists the feedback reasons for one category as selectable rows and, when the title bar's right
 * button is tapped, posts the selected reason texts to the feedback API. initData builds the rows
 * from the FeedbackType passed in the intent when it has content, otherwise from the string array
 * named by the arrayID extra, so a caller must supply one of the two. Every submission reuses a
 * single FeedbackListCallback, created on first use.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ihou.chang.R;

/**
 * 反馈详情列表
 */
public class FeedbackListActivity extends TitleBaseActivity implements View.OnClickListener {

	private ScrollDisabledListView listView;
	private Button submitButton;
	private FeedbackListAdapter adapter;
	/**
	 * Category key sent as type. It comes from the type extra and is replaced by the
	 * FeedbackType's own key when that type supplies the rows.
	 */
	private String typeKey;
	private FeedbackType feedbackType;
	private UiResultCallback submitCallback;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_feedback_list;
	}

	@Override
	protected final void initViews() {
		listView = (ScrollDisabledListView) findViewById(R.id.lv_feedback_items);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);
	}

	@Override
	protected final void initData() {
		adapter = new FeedbackListAdapter(this);
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		// Both extras default to -1 when absent.
		int titleID = intent.getIntExtra("titleID", -1);
		int arrayID = intent.getIntExtra("arrayID", -1);
		typeKey = intent.getStringExtra("type");
		feedbackType = (FeedbackType) intent.getSerializableExtra("key_feedback_type");
		setTitle(titleID);
		rightButton.setText("提交");
		setRightButtonMargin(10);
		String[] items;
		// Server content takes precedence over the local array; an empty content list falls back
		// to arrayID.
		if (feedbackType != null && StringUtils.hasItems(feedbackType.getContent())) {
			items = feedbackType.getContent().toArray(new String[0]);
			typeKey = feedbackType.getType();
		} else {
			items = getResources().getStringArray(arrayID);
		}

		adapter.setItems(items);
	}

	@Override
	protected final void initListeners() {
		rightButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (rightButton == v) {
			// Builds a comma-joined list of the selected texts. With A and C selected, sb becomes
			// "A,C," and dropping the trailing comma gives "A,C".
			if (StringUtils.hasItems(adapter.getItems())) {
				StringBuilder sb = new StringBuilder();
				for (FeedbackItem item : adapter.getItems()) {
					if (item.selected) {
						sb.append(item.text).append((","));
					}
				}
				if (StringUtils.isNotEmpty(sb.toString()) && sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				if (StringUtils.isNotEmpty(sb.toString())) {
					String content = sb.toString();
					// -1 marks a signed-out user, in which case no uid field is sent.
					int uid = -1;
					if (UserManager.getInstance().isLogin()) {
						uid = UserManager.getInstance().getCurUser().getId();
					}
					ApiRequest request = new ApiRequest("feedback");
					request.putString("type", typeKey);
					if (-1 != uid) {
						request.putInt("uid", uid);
					}
					request.putString("content", content);
					if (submitCallback == null) {
						submitCallback = new FeedbackListCallback(this);
					}
					HttpRequestManager.sendRequest(context, request, submitCallback);
				} else {
					// No selected rows means nothing is sent.
					ToastUtils.show("未选择要提交的反馈！");
				}

			}
		} else if (submitButton == v) {

		}
	}

}
