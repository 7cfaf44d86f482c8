/*
 * Applies one page of topics from the server to the host list. It clears the list on refresh, adds
 * new topic names to the app-wide recommend tag map and appends the topics. It then either updates
 * the list controller or shows the error state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.HashMap;
import java.util.List;

final class TopicListCallback implements ImmediateResultCallback
{
	final TopicListActivity host;

	final boolean refresh;

	TopicListCallback(TopicListActivity topicListActivity, boolean refresh)
	{
		host = topicListActivity;
		this.refresh = refresh;
	}
	@Override
    public final void resultUI(VolleyError error, ApiResponse response)
    {
		host.pullToRefresh.o();
		if (refresh)
		{
			host.topics.clear();
		}
		
        if (response.result.isSuccess())
        {
        	// Only a success that has data advances the page and appends; a no-data success leaves
        	// page unchanged.
        	if (!response.result.isNotData())
        	{
	        	host.page++;
	    		List<TopicTag> dsses = response.result.getListBody(TopicTag.class);
	    		if (StringUtils.isNotEmpty(dsses))
	    		{
	    			HashMap<String, RecommendTagContent> recommendTags = IchangApplication.getInstance().recommendTags;
	    			// 数据合并
	    			for (TopicTag topicTag : dsses)
	    			{
	    				// Names already in the map keep their existing entry, and topics without a
	    				// name are appended to the list but not mapped. For example, if two topics
	    				// in one page are named "x", the first creates the entry and the second is
	    				// skipped.
	    				if (topicTag.name != null && !recommendTags.containsKey(topicTag.name))
	    				{
		    				RecommendTagContent recommendTag = new RecommendTagContent(topicTag.name,
		    				        topicTag.poster,
		    				        topicTag.desc,
		    				        null,
		    				        null,
		    				        "Y");
		    				recommendTags.put(topicTag.name, recommendTag);
	    				}
	    			}
	    			
	    			host.topics.addAll(dsses);
	    		}
        	}
        }
        
        // This branch is chosen by the error object, not by isSuccess, so a non-success response
        // without an error still reaches onLoaded.
        if (error != null)
        {
        	host.listController.setState(LoadState.error);
        	if (host.topics.size() == 0)
        	{
        		host.hintView.show(HintState.NO_NETWORK);
        	}
        }
        else
        {
    		host.listController.onLoaded(response.result.isNotData() ? false : true, host.page, host.topics.size(), null);
        }
        
        host.adapter.notifyDataSetChanged();
    }
}
