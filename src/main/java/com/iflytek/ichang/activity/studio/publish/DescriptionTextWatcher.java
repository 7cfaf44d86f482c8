/*
 * Keeps the publish page's description within 140 units, as measured by ViewUtils.getTextLength,
 * by cutting text just before the cursor and then showing a warning toast.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class DescriptionTextWatcher implements TextWatcher {
	final PublishWorksActivity activity;

	DescriptionTextWatcher(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		boolean length = false;
		// The cursor range is kept on the activity so the trimming loop can move it and the cursor
		// can be put back afterwards.
		activity.selectionStart = activity.descriptionEdit.getSelectionStart();
		activity.selectionEnd = activity.descriptionEdit.getSelectionEnd();

		if (ViewUtils.getTextLength(s) > 140) {
			length = true;
			// The watcher is detached while deleting so these edits do not call afterTextChanged
			// again. It is attached again once the loop ends.
			activity.descriptionEdit.detachWatcher();
			while (ViewUtils.getTextLength(s) > 140 && activity.selectionStart > 0 && activity.selectionEnd > 0) {
				// Each pass removes one char before the cursor and moves both ends back by one.
				// For example, with the cursor at 145, the first pass deletes [144,145) and leaves
				// both ends at 144. The loop also stops when the cursor reaches 0.
				s.delete(--activity.selectionStart, activity.selectionEnd--);
			}
			activity.descriptionEdit.attachWatcher();
		}
		activity.descriptionEdit.setSelection(activity.selectionStart);

		if (length) {
			ToastUtils.show("作品描述不能超过140个字符");
		}
	}

}
