/*
 * Fills seven text views with contact entries, each made of a title string followed by a tip
 * string drawn in its own text style. initViews looks up the views and initData writes into them,
 * so initData depends on initViews having run first. appendStyledText does the styling and adds to
 * whatever text a view already holds. No listeners are registered.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ihou.chang.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends TitleBaseActivity {

    private TextView contact1View;
    private TextView contact2View;
    private TextView contact3View;
    private TextView contact4View;
    private TextView contact5View;
    private TextView contact6View;
    private TextView contact7View;

    /**
     * Opens this screen from any context; no extras are passed or read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected final void initViews() {
        setTitle(R.string.setting_item_contact);
        contact1View = (TextView) findViewById(R.id.contact_1);
        contact2View = (TextView) findViewById(R.id.contact_2);
        contact3View = (TextView) findViewById(R.id.contact_3);
        contact4View = (TextView) findViewById(R.id.contact_4);
        contact5View = (TextView) findViewById(R.id.contact_5);
        contact6View = (TextView) findViewById(R.id.contact_6);
        contact7View = (TextView) findViewById(R.id.contact_7);
    }

    @Override
    protected final void initData() {
        // Text is appended, not set, so running initData a second time would repeat every entry in
        // each view.
        appendStyledText(contact1View, getString(R.string.contact_title_1), getString(R.string.contact_tip_1));
        appendStyledText(contact2View, getString(R.string.contact_title_2), getString(R.string.contact_tip_2));
        appendStyledText(contact3View, getString(R.string.contact_title_3), getString(R.string.contact_tip_3));
        appendStyledText(contact4View, getString(R.string.contact_title_4), getString(R.string.contact_tip_4));
        appendStyledText(contact5View, getString(R.string.contact_title_3), getString(R.string.contact_tip_5));
        appendStyledText(contact6View, getString(R.string.contact_title_6), getString(R.string.contact_tip_6));
        appendStyledText(contact7View, getString(R.string.contact_title_7), getString(R.string.contact_tip_7));
    }

    /**
     * Wraps each string in its own SpannableString covering its full length, so title and tip keep
     * separate appearances, then appends the title before the tip. With text "Phone" and text2
     * "123", the view gains "Phone123" with only "Phone" in the title style. No separator is
     * inserted, so any line break must come from the strings themselves.
     */
    private void appendStyledText(TextView view, String text, String text2) {
        SpannableString spanText = new SpannableString(text);
        SpannableString spanText2 = new SpannableString(text2);
        TextAppearanceSpan textSpan1 = new TextAppearanceSpan(this, R.style.text_contact_title);
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(this, R.style.text_contact_tip);
        // INCLUSIVE_EXCLUSIVE from 0 to length styles every character of the string.
        spanText.setSpan(textSpan1, 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(spanText);
        spanText2.setSpan(textSpan2, 0, spanText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(spanText2);
    }

    @Override
    protected final void initListeners() {
    }
};
