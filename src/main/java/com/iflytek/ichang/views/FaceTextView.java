/*
 * A TextView that turns face tags written as [name] into inline images. setFaceText first folds
 * full-width characters to ASCII, finds the tags with RichTextUtils and looks each up in the face
 * map. It then lets applyFaceSpan cover every occurrence with an ImageSpan sized by scaleFace.
 * setFaceSpans does the same through spanString for the text between ForegroundColorSpan ranges,
 * copying the coloured ranges unchanged. faceSize is static, so all instances share one face size,
 * and deleteFace is a static backspace helper for an EditText.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.FaceBitmapLoader;
import com.iflytek.ichang.utils.RichTextUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class FaceTextView extends TextView {

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (faceSize == -1) {
			faceSize = ViewUtils.dipToPx(context, 22);
		}
		setIncludeFontPadding(false);
	}

	public final CharSequence setFaceText(String sourceText) {
		if (sourceText == null) {
			super.setText("");
			return "";
		}
		// Folding full-width brackets to '[' and ']' lets full-width tags match the ASCII key that
		// applyFaceSpan searches for.
		sourceText = replaceFullWidth(sourceText);
		TreeSet<String> faceTags = RichTextUtils
				.findFaceTags(sourceText);
		if (faceTags == null) {
			super.setText(sourceText);
			return sourceText;
		}
		Map<String, FaceDetailInfo> faceMaps = RichTextUtils.getFaceMap();
		if (faceMaps == null) {
			return "";
		}
		SpannableString spannedString = new SpannableString(sourceText);
		Iterator<String> iterator = faceTags.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			FaceDetailInfo info = faceMaps.get(key);
			if (info != null) {
				applyFaceSpan(getContext(), spannedString, key, info);
			}
		}
		super.setText(spannedString);
		return spannedString;
	}

	private CharSequence spanString(CharSequence sourceText, int begin, int end) {
		if (sourceText == null) {
			return "";
		}
		sourceText = replaceFullWidth(sourceText.subSequence(begin, end)
				.toString());
		TreeSet<String> faceTags = RichTextUtils
				.findFaceTags(sourceText.toString());
		if (faceTags == null) {
			return sourceText;
		}
		Map<String, FaceDetailInfo> faceMaps = RichTextUtils.getFaceMap();
		if (faceMaps == null) {
			return "";
		}
		SpannableString spannedString = new SpannableString(sourceText);
		Iterator<String> iterator = faceTags.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			FaceDetailInfo info = faceMaps.get(key);
			if (info != null) {
				applyFaceSpan(getContext(), spannedString, key, info);
			}
		}
		return spannedString;
	}

	/**
	 * Expects the coloured spans in text order without overlap; a span starting before the
	 * previous one ends would give spanString a begin greater than its end.
	 */
	public final CharSequence setFaceSpans(SpannableString sourceString) {
		ForegroundColorSpan[] spans = sourceString.getSpans(0,
				sourceString.length(), ForegroundColorSpan.class);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		int startIndex = 0;
		for (ForegroundColorSpan span : spans) {
			int spanStart = sourceString.getSpanStart(span);
			int spanEnd = sourceString.getSpanEnd(span);
			builder.append(spanString(sourceString, startIndex, spanStart));
			// SpannableString.subSequence keeps the spans, so coloured ranges keep their colour in
			// the builder.
			builder.append(sourceString.subSequence(spanStart, spanEnd));
			startIndex = spanEnd;
		}
		if (startIndex < sourceString.length()) {
			builder.append(spanString(sourceString, startIndex,
					sourceString.length()));
		}
		super.setText(builder);
		return builder;
	}

	private static String replaceFullWidth(String text) {
		char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			char ch = charArray[i];
			if (ch == '[' || ch == ']') {
				continue;
			}
			// U+3000 becomes a space, and U+FF01 to U+FF5E shift down by 0xFEE0 to their ASCII
			// forms, so U+FF21 (full-width A) becomes 'A'.
			if (ch == '\u3000') {
				ch = 32;
			} else if (ch > 0xff00 && ch < 0xff5f) {
				ch -= 0xfee0;
			}
			charArray[i] = ch;
		}
		text = new String(charArray);
		return text;
	}

	private static int faceSize = -1;

	private synchronized void applyFaceSpan(Context context,
			SpannableString span, String faceName, FaceDetailInfo face) {
		FaceBitmapLoader.getInstance();
		Drawable faceDrawable = FaceBitmapLoader.getFaceDrawable(
				context, face);
		// If the loader returns no drawable, nothing is spanned and the tag stays visible as text.
		faceDrawable = scaleFace(getContext(), faceDrawable);
		if (faceDrawable != null) {
			String spanText = span.toString();
			String key = "[" + faceName + "]";
			int begin = spanText.indexOf(key);
			int keyLength = key.length();
			// Searches a fixed String copy of the text and steps past each match, so repeated tags
			// all get a span sharing one Drawable.
			while (begin != -1) {
				span.setSpan(new ImageSpan(faceDrawable, ImageSpan.ALIGN_BASELINE),
						begin, begin + keyLength,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				begin = spanText.indexOf(key, begin + keyLength);
			}
		}
	}

	public static Drawable scaleFace(Context context, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Faces sit 5dp below the line and are faceSize square; at density 2 the bounds are (0,
		// 10, 44, 54).
		int top = ViewUtils.dipToPx(context, 5);
		if (faceSize <= 0) {
			faceSize = ViewUtils.dipToPx(context, 22);
		}
		int size = faceSize;
		drawable.setBounds(0, top, size, (top + size));
		return drawable;
	}

	public static void deleteFace(EditText editText) {
		Editable ed = editText.getText();
		if (ed.length() > 0) {

			ImageSpan span[] = ed.getSpans(0, ed.length(), ImageSpan.class);
			boolean speEdted = false;
			if (span != null) {
				for (ImageSpan span2 : span) {
					int end = ed.getSpanEnd(span2);
					// Only an image span that ends at the very end of the text is removed whole;
					// otherwise one trailing character is deleted, and empty text is left
					// untouched.
					if (end == ed.length()) {
						int start = ed.getSpanStart(span2);
						ed.delete(start, end);
						speEdted = true;
						break;
					}
				}
			}
			if (!speEdted) {
				ed.delete(ed.length() - 1, ed.length());
			}
		}
	}
}
