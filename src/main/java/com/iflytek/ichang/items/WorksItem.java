/*
 * Shows a published-work dynamic in the works card. It picks the description view and foreground
 * of either the mv cover or the normal cover by coverType, then writes the author's nickname and
 * the description into that view.
 */
package com.iflytek.ichang.items;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.RichTextUtils;
import com.iflytek.ichang.utils.StringUtils;

public class WorksItem extends WorksDynamicItem {

    /**
     * Reassigned on every refresh to the description view inside the cover chosen for that work.
     */
    protected TextView descView;

    @Override
    public int layoutId() {
        return 2130903359;
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        super.refreshItem(data, position, reserved01);
        statusView.setText(2131231468);
        WorksInfo worksInfo = (WorksInfo)dynamicInfo.infoData;
        if (worksInfo != null) {
            View fg;
            if ("mv".equals(worksInfo.coverType)) {
                descView = (TextView) mvCover.findViewById(R.id.description);
                fg = mvCover.findViewById(R.id.fg);
            } else {
                descView = (TextView) normalCover.findViewById(R.id.description);
                fg = normalCover.findViewById(R.id.fg);
            }
            // The foreground, when the chosen cover has one, is made visible and tinted with a
            // color resource.
            if (fg != null) {
                fg.setVisibility(View.VISIBLE);
                fg.setBackgroundColor(fg.getContext().getResources().getColor(2131296259));
            }
            SpannableStringBuilder descText = RichTextUtils.parseRichText(worksInfo.desc);
            // A null rich-text result falls back to a formatted HTML string of nickname and
            // description; an empty description leaves only the full-width colon after the
            // nickname.
            if (descText == null) {
                descView.setText(Html.fromHtml(descView.getContext().getString(2131231531,
                        worksInfo.nickname, "：" + (StringUtils.isEmpty(worksInfo.desc) ? "" : worksInfo.desc))));
            } else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(Html.fromHtml(descView.getContext().getString(2131231530, worksInfo.nickname)));
                stringBuilder.append("：");
                stringBuilder.append(descText);
                descView.setText(stringBuilder);
            }
        }
    }
}
