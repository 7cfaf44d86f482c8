/*
 * Keeps a coloured tag at the start of an EditText's text, with tagText as the shared state whose
 * length marks the tag's extent. setTagText removes any old tag through clearTag and inserts the
 * new one as coloured HTML at position 0. onSelectionChanged keeps the cursor after the tag, and
 * onKeyDown lets a delete press near it remove the whole tag. clearTag reports each removed tag to
 * the StringCallback.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.regex.Pattern;

/**
 * 自定义EditText插入一个颜色Tag 编辑的时候无法修改Tag文字, 退格时整体删除Tag
 * 
 * 
 */
public class FirstTagEditText extends EditText {

	StringCallback listener = null;

	public FirstTagEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FirstTagEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstTagEditText(Context context) {
		super(context);
	}

	public final void setListener(StringCallback l) {
		this.listener = l;
	}

	// 标签颜色
	private String tagColor;
	// 标签文字内容
	private String tagText = "";

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (hasTag() && getText().length() >= tagText.length()) {
			int[] selection = { 0, this.tagText.length() };
			// A start inside the tag moves to its end and the end is raised to match: with a
			// 6-character tag, (2,2) becomes (6,6) and (3,10) becomes (6,10). The re-entered call
			// then sees selStart at the tag end and stops.
			if (selStart < selection[1]) {
				try {
					int newSelStart = selection[1];
					int newSelEnd = selEnd;
					if (newSelEnd < newSelStart) {
						newSelEnd = newSelStart;
					}
					setSelection(newSelStart, newSelEnd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean deleteTagOnBackspace() {
		boolean result = false;
		String text = getText().toString();
		if (text.length() > 0) {
			int selection = getSelectionStart();
			// A cursor anywhere up to the tag's end removes the whole tag; returning true keeps
			// super from deleting another character.
			if (this.hasTag() && selection <= tagText.length()) {
				clearTag();
				result = true;
			}
		}
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stoped = false;
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			stoped = deleteTagOnBackspace();
		}
		return stoped || super.onKeyDown(keyCode, event);
	}

	public final void setTagColor(int color) {
		if (color != 0) {
			// toHexString of 0xFF3366CC is ff3366cc; dropping the first two digits removes alpha
			// and gives #3366cc. A color of 0 leaves the previous color.
			String colorStr = Integer.toHexString(color);
			if (!StringUtils.isEmpty(colorStr)
					&& colorStr.length() > 2) {
				/*
				 * 每个颜色值前2个数是透明度.
				 */
				this.tagColor = "#" + colorStr.substring(2);
			}
		}
	}

	public Object getTag() {
		return this.tagText;
	}

	public final boolean setTagText(String tag, int totalTagLength) {
		boolean result = false;
		// Rejects a non-empty tag when it plus the untagged content exceeds totalTagLength,
		// returning false with nothing changed; a null or empty tag just removes the current one.
		if (!StringUtils.isEmpty(tag)
				&& ViewUtils.getTextLength(tag + getContentWithoutTag()) > totalTagLength) {

		} else {
			clearTag();
			if (tag == null) {
				tag = "";
			}
			this.tagText = tag;
			if (hasTag()) {
				String tagHtml = "<font color=\""
						+ (StringUtils.isEmpty(tagColor) ? "#F50087" : tagColor) + "\">%s</font>";
				tagHtml = String.format(tagHtml, tag);
				Spanned htmlText = Html.fromHtml(tagHtml);
				Editable editable = getText();
				editable.insert(0, htmlText);
				if (this.listener != null) {
					StringCallback callback = this.listener;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 清理首标签
	 */
	private void clearTag() {
		if (!StringUtils.isEmpty(tagText)) {
			Editable editable = getText();
			if (editable.length() > 0) {
				String removed = tagText;
				int removeLength = tagText.length();
				// Capping at the text length keeps delete within the text when the text has become
				// shorter than the tag.
				removeLength = Math.min(removeLength, editable.length());
				tagText = "";
				try {
					editable.delete(0, removeLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onResult(removed);
				}
			}
		}
	}

	private boolean hasTag() {
		return !StringUtils.isEmpty(this.tagText);
	}

	public final String getContentWithoutTag() {
		String text = getText().toString();
		if (hasTag()) {
			// Pattern.quote makes the tag match literally, so characters such as '.' or '+' in it
			// are not read as regex.
			text = text.replaceFirst(Pattern.quote(this.tagText), "");
		}
		return text;
	}
}
