/*
 * Validates and saves the text typed in the description editor, where editType chooses between
 * nickname handling and signature handling.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PersonDescSaveListener implements View.OnClickListener {
	final PersonDescEditActivity activity;

	PersonDescSaveListener(PersonDescEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.content = activity.contentEdit.getText().toString();
		// Only a nickname must be non-empty; an empty signature passes through.
		if(StringUtils.isEmpty(activity.content)&&"nickname".equals(activity.editType)){
			ToastUtils.show(R.string.tips_noempty);
			return;
		}
		
	    // Line breaks and spaces are stripped before the length check, so "a b" is checked and
	    // saved as "ab".
	    activity.content = activity.content.replaceAll("\r|\n", "");//去除换行
	    activity.content = activity.content.replace(" ", "");//去除空格
	    
		if (activity.isContentLengthValid()) {
			if ("nickname".equals(activity.editType)) {
				// An unchanged nickname closes the editor without a server call; a changed one
				// goes to checkNickname first.
				if(activity.showContent.equals(activity.content)){
					//内容没变，不调用接口
					activity.newContent = activity.content;
					activity.finish();
				}else{
					activity.checkNickname(activity.content);
				}
			} else if ("signature".equals(activity.editType)) {
				activity.newContent = activity.content;
				activity.finish();
			}
		}
	}
}
