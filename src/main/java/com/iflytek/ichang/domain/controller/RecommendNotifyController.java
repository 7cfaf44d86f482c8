/*
 * Fetches a promotional notice from the recommend-notify API, decides whether it is due, shows it
 * as a poster dialog and opens the page it describes. requestRecommendNotify starts the flow and
 * stores the response body in mNotify, which the dialog listeners and dealNotifyBuz read later.
 * When the notice is handled, the listeners save its end time in preferences so the same period is
 * not shown again. Every path through the flow ends in endGuidTasks, which finishes task 104 of
 * the app-launch batch task manager.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.RecommendNotify;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.AppUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.PosterDialog;
import com.iflytek.ihou.chang.app.ApiUrls;

public class RecommendNotifyController {

	private Activity mActivity;
	
	public RecommendNotifyController(Activity activity){
		mActivity = activity; 
	}
	
	/**
	 * Throws IllegalStateException when mActivity is null, so callers get either a non-null
	 * activity or an exception.
	 */
	final Activity getRelativeActivity(){
		Activity activity = mActivity == null ? null : mActivity;
		if(activity == null)
			throw new IllegalStateException("Relative activity is recycled!");
		return activity;
	}
	
	final Context getRelativeContext(){
		// Each getRelativeActivity call throws if the activity is gone, so the second exception is
		// reached only if getApplicationContext returns null.
		Context context = getRelativeActivity() == null ? null : getRelativeActivity().getApplicationContext();
		if(context == null)
			throw new IllegalStateException("Relative context is recycled!");
		return context;
	}
	
	public void requestRecommendNotify(){
		ApiRequest request = new ApiRequest(ApiUrls.recommendNotifyApi);
		HttpRequestManager.sendRequest(getRelativeContext(), request, new UiResultCallback(){
			@Override
			public void resultUI(VolleyError error, ApiResponse response){
				if(getRelativeActivity() == null || getRelativeActivity().isFinishing()){
					endGuidTasks();
					return;
				}
					
				if(response.result.isSuccess()){
					mNotify = response.result.getBody(RecommendNotify.class);
					if(mNotify != null){
						long start = mNotify.getBeginTime();
						long end = mNotify.getEndTime();
						// Called only for its check, which throws if the activity reference is
						// gone before preferences are read.
						getRelativeContext();
						// The default of -1 means no earlier showing. For example, with start 1000
						// and end 2000, a stored 2000 from an earlier showing is greater than
						// 1000, so the notice is skipped. A later period starting at 3000 passes.
						long lastTime = PreferenceUtils.getInstance().getLong("last_recommend_notify_time", -1L);
						long now = AppUtils.now();
						// show only if not yet shown in this period and the period has not ended
						if(lastTime <= start && now <= end){
							showRecommendNotifyDialog(getRelativeActivity());
							return;
						}
					}
				}
				
				// Reached on a failed request, a null body, or a notice that is not due; the
				// launch task is still finished.
				endGuidTasks();
			}
		});
	} 
	
	/**
	 * Display options used when PosterDialog loads the poster image.
	 */
	private DisplayImageOptions mOptions = AppUtils.createImageOptions(2130838461, 400);
	RecommendNotify mNotify;
	private Dialog mDialog;
	final void showRecommendNotifyDialog(Activity activity){
		// With no dialog held, a new poster dialog is built from mNotify; otherwise the held
		// dialog is shown again if it is hidden.
		if(mDialog == null){
			showRecommendNotifyDialog(activity, mNotify);
		}else{
			if(!mDialog.isShowing())
				mDialog.show();
		}
	}
	
	private void showRecommendNotifyDialog(Activity activity, RecommendNotify notify){
		// Without a poster address there is nothing to display, so the launch task is finished at
		// once.
		if(notify == null || StringUtils.isEmpty(notify.getPoster())){
			endGuidTasks();
			return;
		}
		
		PosterDialog.show(activity, notify.getPoster(), mOptions, new DialogButtonListener(){
			@Override
			public void onCancelDialog(Dialog dialog, Object extras) {
				if(getRelativeActivity() == null || getRelativeActivity().isFinishing()){
					endGuidTasks();
					return;
				}
				
				Analytics.onEvent("YDTS_03");
				getRelativeContext();
				// Storing the end time makes lastTime greater than start for this period, so a
				// cancelled notice is not shown again on the next launch.
				PreferenceUtils.getInstance().putLong("last_recommend_notify_time", mNotify.getEndTime());
				endGuidTasks();
			}
			
			@Override
			public void onButtonClicked(Dialog dialog, int button, Object extras) {
				dialog.dismiss();
				if(getRelativeActivity() == null || getRelativeActivity().isFinishing()){
					endGuidTasks();
					return;
				}
				
				// Button -1 records the notice and opens its target, and -2 only records it. Any
				// other value records nothing and just finishes the task.
				if(button == -1){
					Analytics.onEvent("YDTS_02");
					getRelativeContext();
					PreferenceUtils.getInstance().putLong("last_recommend_notify_time", mNotify.getEndTime());
					dealNotifyBuz(mNotify);
				}else if(button == -2){
					Analytics.onEvent("YDTS_01");
					getRelativeContext();
					PreferenceUtils.getInstance().putLong("last_recommend_notify_time", mNotify.getEndTime());
				}
				
				endGuidTasks();
			}
		});
	}

	
	/**
	 * 关闭提示的弹窗
	 */
	public void dismissNotifyDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	/**
	 * This alternative listener records the end time, logs TS001 and opens the target for any
	 * button. A cancel only records the end time.
	 */
	private DialogButtonListener mCallback = new DialogButtonListener(){
		@Override
		public void onButtonClicked(Dialog dialog, int button, Object extras) {
			if(getRelativeActivity() == null || getRelativeActivity().isFinishing()){
				endGuidTasks();
				return;
			}
			
			getRelativeContext();
			PreferenceUtils.getInstance().putLong("last_recommend_notify_time", mNotify.getEndTime());
			Analytics.onEvent("TS001");
			dealNotifyBuz(mNotify);
			
			endGuidTasks();
		}
		
		@Override
		public void onCancelDialog(Dialog dialog, Object extras) {
			if(getRelativeActivity() == null || getRelativeActivity().isFinishing()){
				endGuidTasks();
				return;
			}
			
			getRelativeContext();
			PreferenceUtils.getInstance().putLong("last_recommend_notify_time", mNotify.getEndTime());
			
			endGuidTasks();
		}
	};
	
	final void dealNotifyBuz(RecommendNotify notify){
		String type = notify.getType();
		// For wap notices, info is a JSON object whose name and wapUrl fields supply the page
		// title and address.
		if("wap".equals(type)){
			JSONObject jb = JSON.parseObject(notify.getInfo());
			String title = jb.getString("name");
			String wapUrl = jb.getString("wapUrl");
			WebActivity.start((Context) getRelativeActivity(), wapUrl, title);
		}else if("activity".equals(type)){
			ActivityInfo info = JsonUtils.parseObject(notify.getInfo(), ActivityInfo.class);
			ActDetailActivity.open(info);
		}else if("invite".equals(type)){
			ActivityInfo info = JsonUtils.parseObject(notify.getInfo(), ActivityInfo.class);
			// Logged-in users go straight to the detail page. Others go through HomeActivity's
			// banner handling, and that cast needs the activity to be a HomeActivity. Notices of
			// an unknown type are ignored.
			if(UserManager.getInstance().isLogin()){
				ActDetailActivity.open(info);
			}else{
				((HomeActivity)getRelativeActivity()).openActivityBanner(info, false);
			}
		} else if ("gold".equals(type)) {
			SingForGoldActivity.start(getRelativeActivity());
		}
	}
	
	final void endGuidTasks(){
        // Looks up task 104 in the app-launch batch manager; if it is not there, nothing is done.
        AppTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(104);
        if (task != null) {
            task.finish();
        }
	}
}
