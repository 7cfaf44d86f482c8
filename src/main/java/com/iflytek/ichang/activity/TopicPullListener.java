/*
 * Pull-to-refresh hook for the topic list; its one callback calls access$1800 on the host with
 * true, as the refresh button does.
 */
package com.iflytek.ichang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TopicPullListener implements com.handmark.pulltorefresh.library.m<ListView>
{
	final TopicListActivity host;

	TopicPullListener(TopicListActivity topicListActivity)
	{
		host = topicListActivity;
	}

	@Override
    public final void a(PullToRefreshBase<ListView> refreshView)
    {
		TopicListActivity.access$1800(host, true);
    }
}
