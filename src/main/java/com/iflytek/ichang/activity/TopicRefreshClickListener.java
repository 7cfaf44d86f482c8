/*
 * Click handler that calls access$1800 on the topic list with true, the same call the pull hook
 * makes.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class TopicRefreshClickListener implements View.OnClickListener
{
	final TopicListActivity host;

	TopicRefreshClickListener(TopicListActivity topicListActivity)
	{
		host = topicListActivity;
	}

	@Override
    public final void onClick(View v)
    {
        TopicListActivity.access$1800(host, true);
    }
}
