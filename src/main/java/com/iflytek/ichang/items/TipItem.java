package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

/**
 * A tip row in a dynamic list: the dynamic's text alone, with no author or buttons; a tap opens the dynamic.
 */
public class TipItem extends DynamicItem {

    private TextView tipView;

    @Override
    public int layoutId() {
        return R.layout.dynamic_tip;
    }

    @Override
    public void inflateUI(View rootView) {
        tipView = (TextView) rootView.findViewById(R.id.dynamic_tip_text);
        tipView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        dynamicInfo = (com.iflytek.ichang.domain.PublicDynamicInfo) data;
        this.position = position;
        tipView.setText(dynamicInfo.content);
    }

    @Override
    public void onClick(View v) {
        controller.startDynamicDetailActivity(dynamicInfo);
    }
}
