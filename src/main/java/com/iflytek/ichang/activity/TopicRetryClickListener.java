/*
 * Click handler that calls access$1800 on the topic list with false, the same call the reload hook
 * makes.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class TopicRetryClickListener implements View.OnClickListener
{
	final TopicListActivity host;

	TopicRetryClickListener(TopicListActivity topicListActivity)
	{
		host = topicListActivity;
	}

	@Override
    public final void onClick(View v)
    {
	    TopicListActivity.access$1800(host, false);
    }
}
