/*
 * Fills a caller-supplied list with the singers for the activity's category on a background
 * thread, then updates the load state and may start a version check. onPreExecute shows the
 * loading state. onPostExecute does nothing once the activity is finishing. Otherwise it hands a
 * non-empty list to the activity and shows the hint state, or shows the error state for an empty
 * list. It then calls access$2400, or, when online and not yet version-checked, calls access$2300
 * and requests the artist database version check.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;

final class SingersListLoadTask extends IChangAsyncTask {
	final SingersListActivity activity;

	SingersListLoadTask(SingersListActivity singerslistactivity) {
		activity = singerslistactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		// The argument array must be an ArrayList[] whose first element receives the singers; a
		// category other than the three labels leaves that list untouched.
		ArrayList singers = ((ArrayList[]) aobj)[0];
		if ("男歌手".equals(activity.category))
			SingerDatabaseManager.getInstance().getAllMaleSingers(singers);
		else
		if ("女歌手".equals(activity.category))
			SingerDatabaseManager.getInstance().getAllFeMaleSingers(singers);
		else
		if ("组合乐队".equals(activity.category))
			SingerDatabaseManager.getInstance().getAllGroupSingers(singers);
		return singers;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList singers = (ArrayList)obj;
		if(!activity.isFinishing())
		{
			if(StringUtils.isNotEmpty(singers))
				SingersListActivity.access$1800(activity, singers);
			if(StringUtils.isEmpty(singers))
				activity.loadStateView.setState(LoadState.error);
			else
				activity.loadStateView.setState(LoadState.hint);
			if(activity.versionChecked || !NetworkUtils.isConnected(activity.context))
			{
				SingersListActivity.access$2400(activity);
				return;
			} else
			{
				SingersListActivity.access$2300(activity);
				SingerDatabaseManager.getInstance().requestCheckArtistDbVersion();
				return;
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.loadStateView.setState(LoadState.load);
	}

}
