/*
 * Edits a single text value, either a nickname or a signature, chosen by the "type" extra; the two
 * static launchers open it for result with request code 0 or 1. initData reads the extras, styles
 * the edit box for that type, trims the text to maxLength and shows a counter. Listener classes
 * created in initListeners handle clearing, typing and saving. finish hands newContent back as
 * RESULT_OK when it is set, and otherwise reports RESULT_CANCELED.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.R;

/**
 * 描述设置界面，包含：</br>设置昵称、设置签名
 */
public class PersonDescEditActivity extends TitleBaseActivity {

	ClearEditText contentEdit;
	TextView countText;
	private ImageView clearButton;

	private int userId;
	String content, editType;

	/** 返回给上一界面的新内容，为空时不返回结果 */
	String newContent;
	/** 最大字符数 ,两个英文或数字为一个字符 */
	int maxLength, minLength;
	int inputLength;
	/** 用户设置昵称时显示的字符串 */
	String showContent;

	/**
	 * Copy of content as launched, taken before initData trims it.
	 */
	private String originalContent;

	/**
	 * 向服务器校验昵称
	 */
	void checkNickname(String nickname) {
		// A progress dialog is shown before the request is sent; PersonDescSaveCallback receives
		// the nickname under check.
		showMessageDialog(null, true, null);
		ApiRequest request = new ApiRequest("checkNickname");
		request.addParam("nickname", nickname);
		ApiClient.send(context, request, new PersonDescSaveCallback(this, nickname));
	}

	/**
	 * 昵称长度须在 3~20 之间，签名长度须在 0~80 之间
	 */
	boolean isContentLengthValid() {
		// Uses ViewUtils.getTextLength, the same measure the trimming loop and counter use, not
		// String.length().
		long length = ViewUtils.getTextLength(content);
		if ("nickname".equals(editType)) {
			// These bounds repeat maxLength set in initData (20 and 80), so both places must
			// change together.
			if (length <= 20L && length >= 3L) {
				return true;
			}
			// Only the nickname case shows a toast on failure; a signature outside 0–80 or an
			// unknown type just returns false.
			ToastUtils.show(2131230903);
		} else if ("signature".equals(editType) && length <= 80L && length >= 0L) {
			return true;
		}
		return false;
	}

	/**
	 * 编辑昵称
	 */
	public static void launchNicknameEditor(Activity from, int uid, String nickName, String showNickName) {
		Bundle b = new Bundle();
		b.putInt("uid", uid);
		b.putString("content", nickName);
		b.putString("showContent", showNickName);
		b.putString("type", "nickname");
		// Request code 0 is what PersonInfoEditActivity.onActivityResult reads as a nickname
		// result.
		ActivityStack.getInstance().startActivityForResult(from, PersonDescEditActivity.class, b, 0, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	/**
	 * 编辑个性签名
	 */
	public static void launchSignatureEditor(Activity from, int uid, String signature) {
		Bundle b = new Bundle();
		b.putInt("uid", uid);
		b.putString("content", signature);
		b.putString("type", "signature");
		// Request code 1 maps to the signature branch in PersonInfoEditActivity.onActivityResult.
		ActivityStack.getInstance().startActivityForResult(from, PersonDescEditActivity.class, b, 1, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	@Override
	protected final int getLayoutResId() {
		return 2130903127;
	}

	@Override
	protected final void initViews() {
		contentEdit = (ClearEditText) findViewById(R.id.et_content);
		countText = (TextView) findViewById(R.id.text_count);
		clearButton = (ImageView) findViewById(R.id.img_clear_content);
	}

	@Override
	protected final void initData() {
		rightButton.setText(2131230849);
		setRightButtonMargin(10);
		// Extras are read without a null check; both launchers always supply them.
		userId = getIntent().getExtras().getInt("uid");
		editType = getIntent().getExtras().getString("type");
		content = getIntent().getExtras().getString("content");
		originalContent = content;
		newContent = null;
		if ("nickname".equals(editType)) {
			setTitleText("修改昵称");
			showContent = getIntent().getExtras().getString("showContent");
			maxLength = 20;
			contentEdit.setSingleLine(true);
			contentEdit.setLines(1);
			contentEdit.setHint("");
			contentEdit.setPadding(getResources().getDimensionPixelSize(2131099666), 0, getResources().getDimensionPixelSize(2131099666), 0);
			contentEdit.setHeight(getResources().getDimensionPixelSize(2131099684));
			contentEdit.setGravity(Gravity.CENTER_VERTICAL);
			contentEdit.requestLayout();
			clearButton.setVisibility(View.GONE);

		} else if ("signature".equals(editType)) {
			maxLength = 80;
			setTitleText("修改签名");
			contentEdit.setSingleLine(false);
			contentEdit.setMaxLines(4);
			contentEdit.disableClearIcon();
			contentEdit.setHint(2131230937);
			clearButton.setVisibility(View.VISIBLE);
		}
		contentEdit.setText(content);
		Editable edit = contentEdit.getText();
		// With the cursor at the end, end and index both equal the text length, so the loop below
		// removes one trailing character per pass.
		contentEdit.setSelection(edit.length());
		int end = contentEdit.getSelectionStart();
		int index = contentEdit.getSelectionEnd();
		int length = maxLength;
		// 超出长度时从末尾逐个删除字符
		while (ViewUtils.getTextLength(edit) > length) {
			// delete(end-1, index) removes exactly one character, and index-- with end-- keeps
			// both in step. For example, text measuring 23 with maxLength 20 loses characters from
			// the end until its measure is at most 20.
			edit.delete(end - 1, index--);
			end--;
		}
		contentEdit.setSelection(end);
		content = edit.toString();
		long count = 0;
		if (!StringUtils.isEmpty(content)) {
			contentEdit.setSelection(content.length());
			count = ViewUtils.getTextLength(content);
		}
		// The counter shows halved measures with integer division, so a count of 13 and a
		// maxLength of 20 show "6/10".
		countText.setText(String.format("%d/%d", count / 2, maxLength / 2));
		contentEdit.postDelayed(new com.iflytek.ichang.activity.user.DescEditFocusTask(this), 200);
	}

	@Override
	protected final void initListeners() {
		clearButton.setOnClickListener(new com.iflytek.ichang.activity.user.DescEditClearListener(this));
		contentEdit.addTextChangedListener(new com.iflytek.ichang.activity.user.DescEditTextWatcher(this));
		rightButton.setOnClickListener(new com.iflytek.ichang.activity.user.PersonDescSaveListener(this));
	}

	@Override
	public void finish() {
		// newContent is cleared in initData, so a result is returned only if something assigns it
		// afterwards.
		if (newContent != null) {
			Intent data = new Intent();
			data.putExtra("newContent", newContent);
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}
}
