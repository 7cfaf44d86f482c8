/*
 * Shows one entry per feedback category and, when one is tapped, opens SuggestionFeedbackActivity
 * with the server-supplied FeedbackType whose type key matches. initData starts fetching the type
 * list through HttpRequestManager with a FeedbackCenterCallback. Until that list arrives, the
 * loading flag makes a tap show a loading dialog and remember the tapped key in pendingType.
 * hideLoading and selectPendingType are package-visible hooks for ending that wait. hideLoading
 * must clear the flag before selectPendingType runs, or the pending key is simply stored again.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈入口
 */
public class FeedbackCenterActivity extends TitleBaseActivity implements View.OnClickListener {

	private TextView mvUploadView;
	private TextView mvPlayView;
	private TextView recordView;
	private TextView slowCrashView;
	private TextView suggestionView;
	private TextView otherView;
	private TextView noSongView;
	private TextView tipView;

	/**
	 * Starts empty in initData. openFeedbackType treats an empty list as not yet loaded and starts
	 * a fresh fetch.
	 */
	List<FeedbackType> feedbackTypes;
	/**
	 * Key tapped during loading; cleared whenever a tap is handled while loading is off.
	 */
	String pendingType;

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedbackCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_feedback_center;
	}

	@Override
	protected final void initViews() {
		mvUploadView = (TextView) findViewById(R.id.setting_feedback_mvupload);
		mvPlayView = (TextView) findViewById(R.id.setting_feedback_mvplay);
		recordView = (TextView) findViewById(R.id.setting_feedback_record);
		slowCrashView = (TextView) findViewById(R.id.setting_feedback_slow_crash);
		suggestionView = (TextView) findViewById(R.id.setting_feedback_suggestion);
		otherView = (TextView) findViewById(R.id.setting_feedback_other);
		noSongView = (TextView) findViewById(R.id.setting_feedback_nosong);
		tipView = (TextView) findViewById(R.id.feedback_center_tip);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.setting_item_feedback);
		tipView.setText(Html.fromHtml(getString(R.string.feedback_tip)));
		feedbackTypes = new ArrayList<FeedbackType>();
		loadFeedbackTypes(false);

	}
	private void loadFeedbackTypes(boolean continueLast) {
		// Set before the request is sent, so an openFeedbackType call right after this one sees
		// loading and queues its key. continueLast is handed to the callback unchanged.
		loading = true;
		ApiRequest request = new ApiRequest(ApiUrls.feedbackTypeListApi);
		HttpRequestManager.sendRequest(context, request, new FeedbackCenterCallback(this, continueLast));
	}

	boolean loading = false;

	/** The feedback types arrived: loading ends. */
	final void hideLoading() {
		loading = false;
	}

	/** Opens the type tapped while the types were loading. */
	static void selectPendingType(FeedbackCenterActivity activity, String type) {
		// Passes false so that, if the list is still empty, one more fetch starts but the key is
		// not queued again, which prevents a retry loop.
		activity.openFeedbackType(type, false);
	}

	@Override
	protected final void initListeners() {
		mvUploadView.setOnClickListener(this);
		mvPlayView.setOnClickListener(this);
		recordView.setOnClickListener(this);
		slowCrashView.setOnClickListener(this);
		suggestionView.setOnClickListener(this);
		otherView.setOnClickListener(this);
		noSongView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each view maps to a fixed type key that must equal FeedbackType.getType() exactly, since
		// matching uses equals.
		switch (v.getId()) {
		case R.id.setting_feedback_mvupload:
			openFeedbackType("MV_UPLOAD", true);
			break;
		case R.id.setting_feedback_mvplay:
			openFeedbackType("MV_PLAY", true);
			break;
		case R.id.setting_feedback_record: // 录制问题反馈
			openFeedbackType("RECORD", true);
			break;
		case R.id.setting_feedback_slow_crash: // 卡顿闪退反馈
			openFeedbackType("SLOW_CRASH", true);
			break;
		case R.id.setting_feedback_suggestion: // 建议反馈
			openFeedbackType("SUGGESTION", true);
			break;
		case R.id.setting_feedback_other: // 其它问题反馈
			openFeedbackType("OTHER", true);
			break;
		case R.id.setting_feedback_nosong:// 想唱没有的歌曲

			openFeedbackType("NO_SONG", true);
			break;

		default:
			break;
		}
	}

	private void openFeedbackType(String type, boolean continueLast) {
		// While loading, only the latest tap is kept; an earlier pendingType is overwritten.
		if (loading) {
			showLoadingDialog();
			pendingType = type;
			return;
		}
		pendingType = null;
		// Linear search for the first matching type. If the server list has no such key, nothing
		// opens and no message is shown.
		if (StringUtils.hasItems(feedbackTypes)) {
			FeedbackType item = null;
			for (FeedbackType type1 : feedbackTypes) {
				if (type.equals(type1.getType())) {
					item = type1;
					break;
				}
			}
			if (item != null) {
				SuggestionFeedbackActivity.launch(context, item);
			}
		} else {
			// With an empty list, this starts a fetch, which sets loading, then re-enters with
			// false so the loading branch records the key. For example, tapping RECORD with no
			// types yet shows the dialog and leaves pendingType as RECORD.
			loadFeedbackTypes(true);
			if (continueLast) {
				openFeedbackType(type, false);
			}
		}

	}
}
