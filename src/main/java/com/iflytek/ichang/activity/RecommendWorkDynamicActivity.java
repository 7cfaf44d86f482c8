/*
 * Lets a logged-in user write a short text and share a work to their feed. start() passes the
 * WorksInfo as a serializable extra, and getLayoutResId reads it back or closes the screen when it
 * is missing. The setup hooks then bind the editor, the remaining-count label and the title bar's
 * send button. Both the send button and the keyboard's send action go through the same login
 * check: a logged-out user gets the login flow, and a logged-in user reaches submitWork, which
 * posts the share request to WorkDynamicPublishCallback.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.SelectionEditText;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 推荐作品到动态片段
 *
 */
public class RecommendWorkDynamicActivity extends TitleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{

    SelectionEditText editText;
	TextView countView;
	private WorksInfo workInfo;

    /**
     * 更新剩余字数
     *
     * @param text
     */
    void updateCount(String text) {
        // Remaining count is 140 minus half of getTextLength, rounded with Math.round; e.g. a
        // length of 21 gives round(10.5) = 11, so the label shows 129, and a length of 280 shows
        // 0.
        countView.setText(String.valueOf(140 - Math.round(ViewUtils.getTextLength((CharSequence) text) / 2.0F)));
    }

    /**
     * 启动推荐作品页面
     * 
     * @param activity
     * @param workInfo
     */
    public static void start(Activity activity,WorksInfo workInfo) {
        // The work travels under the key "workInfo", the same key getLayoutResId reads back with
        // getSerializableExtra.
        Intent intent = new Intent(activity.getApplicationContext(), RecommendWorkDynamicActivity.class);
        intent.putExtra("workInfo", workInfo);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        if(getIntent()!=null && getIntent().hasExtra("workInfo")){
            workInfo = (WorksInfo) getIntent().getSerializableExtra("workInfo");
        }
        // finish() does not stop this method; the layout id is still returned, which is why
        // submitWork checks workInfo for null again.
        if(workInfo==null){
            finish();
        }
        return R.layout.fragment_dynamic_work;
    }

    @Override
    protected final void initViews() {
        editText = (SelectionEditText) findViewById(R.id.edit_message);
		countView = (TextView) findViewById(R.id.txt_count);

    }

    @Override
    protected final void initData() {
		setTitle(R.string.work_dynamic);
        setRightButtonMargin(10);
		rightButton.setVisibility(View.VISIBLE);
		// Resource 0 removes the button's background, so only the "发送" text shows.
		rightButton.setBackgroundResource(0);
		rightButton.setText("发送");

    }

    @Override
    protected final void initListeners() {
		rightButton.setOnClickListener(this);
		editText.setOnEditorActionListener(this);
		editText.addTextChangedListener(new WorkDynamicTextWatcher(this));
        editText.setOnFocusChangeListener(new WorkDynamicFocusListener(this));
        // Focus is requested after the focus listener is attached, so that listener also sees this
        // first focus change.
        editText.requestFocus();
	}


	@Override
	public void onClick(View view) {
		if (view == rightButton) {
			// A logged-out click starts login instead of submitting; nothing here resubmits
			// afterwards, so the user presses send again.
			if(UserManager.getInstance().isLogin()){
				submitWork();
			}else{
				UserManager.getInstance().login();
			}
		}
	}
	/**
	 * 键盘输入回调事件
	 * 
	 * @param v
	 * @param actionId
	 * @param event
	 * @return
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for IME_ACTION_SEND, so other editor actions keep their default
		// handling.
		boolean consumed = false;
		// 发送
		if (EditorInfo.IME_ACTION_SEND == actionId) {
			// 发布作品
			if(UserManager.getInstance().isLogin()){
				submitWork();
			}else{
				UserManager.getInstance().login();
			}
			
			consumed = true;
		} 
		return consumed;
	}

	// 提交作品信息
	private void submitWork() {
        // Both checks repeat here because submitWork is the one place that builds the request, and
        // workInfo can be null when getLayoutResId has already called finish().
        if(!UserManager.getInstance().isLogin()){
            return;
        }
        if(workInfo==null){
            return;
        }
		//数据填充
        showMessageDialog(null,true,null);
		String descStr = editText.getText().toString();
		// The request carries uid, mid (the work's uuid) and the typed content. The progress
		// dialog shown just above is not dismissed in this method.
		ApiRequest xRequest = new ApiRequest(ApiUrls.shareOpusApi);
		xRequest.putString("uid", UserManager.getInstance().getCurUser().getId());
		xRequest.putString("mid", workInfo.uuid);
		xRequest.putString("content", descStr);
		HttpRequestManager.sendRequest(RecommendWorkDynamicActivity.this, xRequest, new WorkDynamicPublishCallback(RecommendWorkDynamicActivity.this));
	}

}
