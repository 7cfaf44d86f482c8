/*
 * Click handler that records the analytics event "HT_01" and then finishes the topic list screen.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class TopicCloseClickListener implements View.OnClickListener
{
	final TopicListActivity host;

	TopicCloseClickListener(TopicListActivity topicListActivity)
	{
		host = topicListActivity;
	}

	@Override
    public final void onClick(View v)
    {
		Analytics.onEvent("HT_01");
		host.finish();
    }
}
