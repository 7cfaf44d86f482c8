/*
 * Appends a page of system messages from the server to the host list, then updates the empty hint,
 * the list controller and the adapter.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SystemMsgListCallback implements UiResultCallback
{
	final SystemMsgActivity host;

	SystemMsgListCallback(SystemMsgActivity systemMsgActivity)
	{
		host = systemMsgActivity;
	}

	@Override
    public final void resultUI(VolleyError error, ApiResponse response)
	{
        // This is the page number before the increment, kept to tell whether this was the first
        // page.
        int loadedPage = host.page;
        if (response.result.isSuccess())
        {
            host.page++;
            List<PushSystemInfo> lvs = response.result.getListBody(PushSystemInfo.class);
            if (null != lvs)
            {
            	host.messages.addAll(lvs);
            }
        }
		// An empty first page shows the no-data state in both the controller and the hint; for
		// example, page 1 returning zero items leaves messages empty. A failed later page goes to
		// the else branch.
		if (loadedPage == 1 && host.messages.size() == 0)
		{
			host.listController.showState(LoadState.notdata, "暂无记录!");
			host.hintView.show(HintState.NO_LOCAL_MESSAGE);
		}
		else
		{
			host.hintView.show(HintState.GONE);
			// The first argument is true unless isNotData, and after a success page already points
			// to the next page.
			host.listController.onLoaded(response.result.isNotData() ? false : true,
			        host.page,
			        host.messages.size(),
			        "暂无记录!");
		}
        host.adapter.notifyDataSetChanged();
	}
}
