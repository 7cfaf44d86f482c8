/*
 * On click, parses the "help" entry of AppConfig as JSON, takes its "url" and passes it with a
 * title string and false to TitleWebActivity.a.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ihou.chang.app.AppConfig;

/**
 * 弹出帮助.
 */
final class HelpClickListener implements View.OnClickListener {
    final ChorusShowActivity activity;

    HelpClickListener(ChorusShowActivity chorusshowactivity) {
        activity = chorusshowactivity;
    }

    @Override
    public final void onClick(View view) {
        String url = JSONObject.parseObject(AppConfig.getValue("help")).getString("url");
        TitleWebActivity.a(activity, url, "\u4f7f\u7528\u5e2e\u52a9", false);
    }
}
