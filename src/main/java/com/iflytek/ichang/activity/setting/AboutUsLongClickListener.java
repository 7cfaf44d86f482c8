package com.iflytek.ichang.activity.setting;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

/** Debug builds only: a long press on the about page shows which server the app talks to. */
final class AboutUsLongClickListener implements View.OnLongClickListener {
    final AboutUsActivity activity;

    AboutUsLongClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        ToastUtils.show(activity, "服务器: " + ApiUrls.baseUrl);
        return true;
    }
}
