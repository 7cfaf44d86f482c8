/*
 * Action hook that calls access$1800 on the topic list with false, unlike the refresh paths, which
 * pass true.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class TopicReloadListener implements ActionListener
{
	final TopicListActivity host;

	TopicReloadListener(TopicListActivity topicListActivity)
	{
		host = topicListActivity;
	}

	@Override
    public final void onAction()
    {
        TopicListActivity.access$1800(host, false);
    }
}
