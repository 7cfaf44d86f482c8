/*
 * Merges a page of theme cards from the server into the host list, with three outcomes. Success
 * appends the cards and advances the page. A no-data result shows the empty hint only when nothing
 * is loaded. Anything else sets the error state. Every path ends by refreshing the adapter.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.ThemeCardInfo;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

final class ThemeSongListCallback implements ImmediateResultCallback
{
	final ThemeSongSortedActivity host;

	final boolean refresh;

	ThemeSongListCallback(ThemeSongSortedActivity themeSongSortedActivity, boolean refresh)
	{
		this.host = themeSongSortedActivity;
		this.refresh = refresh;
	}
	@Override
    public final void resultUI(VolleyError error, ApiResponse response)
    {
		host.pullToRefresh.o();
		if (refresh)
		{
			// A refresh empties the list before the result is applied, so a failed refresh also
			// leaves the list empty.
			host.items.clear();
		}
		
        if (response.result.isSuccess())
        {
        	host.page++;
        	
    		List<ThemeCardInfo> dsses = response.result.getListBody(ThemeCardInfo.class);
    		if (StringUtils.isNotEmpty(dsses))
    		{
    			host.items.addAll(dsses);
    		}
			
    		// The first argument is true unless isNotData, and page has already been advanced.
    		host.listController.onLoaded(response.result.isNotData() ? false : true,
    		        host.page,
    		        host.items.size(),
    		        null);
        } 
        else if (response.result.isNotData())
        {
        	if (host.items.isEmpty())
        	{
        		host.hintView.show(HintState.NO_THEME_SONG_SORTED);
        	}
    		// In this branch isNotData is true, so the first argument is always false and the page
    		// is not advanced.
    		host.listController.onLoaded(response.result.isNotData() ? false : true,
    		        host.page,
    		        host.items.size(),
    		        null);
        }
        else
        {
        	host.listController.setState(LoadState.error);
        	if (host.items.isEmpty())
        	{
        		host.hintView.show(HintState.NO_NETWORK);
        	}
        	
    		// The toast appears only when NetworkUtils.check returns true for the app context.
    		if (NetworkUtils.check(IchangApplication.getAppContext()))
    		{
    			ToastUtils.showResource(R.string.toast_no_net);
    		}
        }
        host.adapter.notifyDataSetChanged();
    }
}
