package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text with emoticons: "[name]" tags shown as the face pictures. */
public final class RichTextUtils {
    private static final Pattern FACE_TAG = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private RichTextUtils() {
    }

    /** The names inside brackets in the text, or null when there are none. */
    public static TreeSet<String> findFaceTags(String text) {
        if (text == null) {
            return null;
        }
        TreeSet<String> tags = new TreeSet<String>();
        Matcher m = FACE_TAG.matcher(text);
        while (m.find()) {
            tags.add(m.group(1));
        }
        return tags.isEmpty() ? null : tags;
    }

    public static Map<String, FaceDetailInfo> getFaceMap() {
        return FaceDataManager.getFaceMap();
    }

    /** The text with each known face tag replaced by its picture, sized sizePx (0: own size). */
    public static SpannableStringBuilder parseRichText(CharSequence text, Context context, int sizePx) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        Map<String, FaceDetailInfo> faces = getFaceMap();
        Matcher m = FACE_TAG.matcher(sb.toString());
        while (m.find()) {
            FaceDetailInfo info = faces.get(m.group(1));
            Drawable d = info == null ? null : FaceBitmapLoader.getFaceDrawable(context, info);
            if (d != null) {
                if (sizePx > 0) {
                    d.setBounds(0, 0, sizePx, sizePx);
                }
                sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static SpannableStringBuilder parseRichText(String text) {
        return parseRichText(text, IchangApplication.getInstance(), 0);
    }

    /** Shows the text with faces at the view's text size; web links become clickable when asked. */
    public static void setRichText(CharSequence text, TextView view, boolean linkify) {
        view.setText(parseRichText(text, view.getContext(), Math.round(view.getTextSize() * 1.2f)));
        if (linkify) {
            Linkify.addLinks(view, Linkify.WEB_URLS);
        }
    }
}
