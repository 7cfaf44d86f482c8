package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

/**
 * KTV page with a title bar: the title shows the host screen's title and the back button calls
 * onBackClick.
 */
public abstract class TitleBaseKtvFragment extends BaseKtvFragment {
    protected TextView titleText;
    protected View titleBackButton;

    /**
     * The page's back button was tapped.
     */
    public abstract void onBackClick();

    protected final void setupTitle() {
        titleText = findView(R.id.ktv_title_text);
        titleText.setText(getHostActivity().getTitle());
    }

    protected final void setupTitleButtons() {
        titleBackButton = findView(R.id.ktv_title_back);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }
}
