/*
 * Reacts to upload callbacks from two listener interfaces: one for general upload tasks keyed by
 * upload id, and one for photo dynamics. It keeps the feed in step by calling DynamicController,
 * the shared item list and the adapter. On a successful task upload it parses the returned dynamic
 * JSON and adds it to the feed. For chorus works it also reads a cached file on a background task
 * and sends chorus invitations. Auto-finishing deletes a task through UploadManager and, when that
 * succeeds and share settings are nonzero, schedules a share.
 */
package com.iflytek.ichang.domain.controller;

import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.upload.photo.PhotoUploadListener;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投稿结果处理控制器
 */
public class UploadDynamicController implements UploadListener, PhotoUploadListener {
	
	private static final String TAG = UploadDynamicController.class.getSimpleName();
	
	/**
	 * Host fragment; it supplies the host activity whose finishing state gates several callbacks,
	 * and it shows dialogs and removes local photo items.
	 */
	private DynamicFragment
		mFragment;
	
	/**
	 * Feed items supplied by the caller; the photo callbacks scan it for the PublicDynamicInfo
	 * whose localDynamicId equals the photo dynamic's id.
	 */
	private List<Object>
		mDynamics;
	
	/**
	 * Owns the upload-task and published items of the feed; every list change made by the task
	 * callbacks goes through it.
	 */
	private DynamicController
		mController;
	
	/**
	 * Asked to redraw the single matching item after a photo upload starts or fails.
	 */
	private ItemAdapter
		mAdapter;
	
	/**
	 * 构造器
	 * @param fragment			动态模块
	 * @param controller		动态模块数据加载控制器
	 * @param dynamics			动态模块动态项列表
	 * @param adapter			动态列表适配器
	 */
	public UploadDynamicController(DynamicFragment fragment, DynamicController controller, List<Object> dynamics, ItemAdapter adapter) {
		// Only references are stored, and all four are later used without null checks, so none may
		// be null.
		mFragment = fragment;
		mController = controller;
		mAdapter = adapter;
		mDynamics = dynamics;
	}
	
	/**
	 * 获取正在上传的动态
	 * @see #deleteUploadTask(String)
	 * @see #updateUploadTask(UploadTask)
	 */
	public List<UploadTask> getUploadingTasks() {
		return new ArrayList<UploadTask>();
	}
	
	/**
	 * 删除上传任务
	 * @param uploadId	上传任务id
	 */
	public boolean deleteUploadTask(String uploadId) {
		// Returns UploadManager's result unchanged; autoFinishUploadTask uses it to decide whether
		// to share.
		return UploadManager.getInstance().deleteUpload(uploadId, false);
	}
	
	/**
	 * 更新上传任务
	 * @param task		上传任务
	 */
	public void updateUploadTask(UploadTask task) {
		// Null tasks and tasks without an uploadId are skipped, because the database row is
		// matched by uploadId.
		if (task != null && StringUtils.isNotEmpty(task.uploadId)) {
			DatabaseUtils.instance.update(task, " uploadId=? ", new String[] { task.uploadId });
		}
	}
	
	/**
	 * 注册上传监听器
	 * @see #unRegisterUploadListener()
	 */
	public void registerUploadListener() {
	}
	
	/**
	 * 取消注册上传监听器
	 * @see #registerUploadListener()
	 */
	public void unRegisterUploadListener() {
	}

	@Override
	public void onUploadStart(String uploadId) {
	}
	
	@Override
	public void onUploadError(String uploadId) {
		// Once the host activity is finishing, the error is ignored, so no dialog or list update
		// reaches a closing screen.
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		UploadTask task = UploadManager.getInstance().getUploadTask(uploadId);
		if (task != null) {
			if (task.resultBody != null) {
				// The code is read from the response body. Only -509 shows the dialog; any other
				// code just refreshes the task item below.
				int statusCode = task.getBodyIntValue("staus");
				if(statusCode == -509) {
					mFragment.showKnownDialog();
				}
			}
			// Runs even when there is no response body, so the item always reflects the failed
			// task.
			mController.notifyUploadTaskDataChanged(task);
		}
	}

	@Override
	public void onUploadProgress(String uploadId, int progress, long fileLength) {
	}
	
	@Override
	public void onUploadSuccess(UploadTask task) {
		// The task item is removed first, whatever happens with the parsing below.
		mController.removeUploadTaskItem(task);
		String dynamicJson = task.getBodyValue("dynamic");
		// With coverType 128 the returned dynamic is ignored. The task is marked status 3, saved
		// through updateUploadTask, and no feed item is added.
		if (128 == task.coverType) {
			task.status = 3;	
			updateUploadTask(task);
		} else if (dynamicJson != null) {
			PublicDynamicInfo dynamic = JsonUtils.parseObject(dynamicJson, PublicDynamicInfo.class);
			if (dynamic == null) {
				// If the JSON does not parse, the task item stays removed and no feed item
				// appears.
				return;
			}
			mController.refreshCachedDynamicUpdateTimestamp(String.valueOf(dynamic.createAt));
			final String domain = dynamic.domain; // 服务器路径（服务器返回的路径可能为null）
			// Invitations can come from two types. org_chorus always qualifies, and upload_song
			// only when opusType is chorus. Both need a cached file keyed by workId to exist
			// before invitations are read.
			if ("org_chorus".equals(dynamic.dynamicType)) {
				Analytics.onEvent("QJTJ022");
				WorksInfo worksInfo = (WorksInfo) dynamic.getInfoData();
				Works works = task.uploadWorks;
				if (works != null && worksInfo != null) { // 序列化操作数据JSON
					if(StringUtils.isEmpty(worksInfo.domain) && StringUtils.isNotEmpty(domain)) {
						worksInfo.domain = domain; // 防止服务器路径丢失
					}
					String serializeFile = WorkPublishCacheInfo.getSerializeFilePath(works.workId);
					if (new File(serializeFile).exists()) {
						LogUtils.d(TAG, "onUploadSuccess decode serializeFile:" + serializeFile);
						inviteChorusFriends(worksInfo, serializeFile);
					}
				}
			} else if ("upload_song".equals(dynamic.dynamicType)) { // 上传音频作品
				Analytics.onEvent("QJTJ020");
				WorksInfo worksInfo = (WorksInfo) dynamic.getInfoData();
				Works works = task.uploadWorks;
				if (worksInfo != null && works != null) {
					if ("chorus".equals(worksInfo.opusType)) {
						if(StringUtils.isEmpty(worksInfo.domain) && StringUtils.isNotEmpty(domain)) {
							worksInfo.domain = domain; // 防止服务器路径丢失
						}
						String serializeFile = WorkPublishCacheInfo.getSerializeFilePath(works.workId);
						if(new File(serializeFile).exists()) {
							LogUtils.d(TAG, "onUploadSuccess decode serializeFile:" + serializeFile);
							inviteChorusFriends(worksInfo, serializeFile);
						}
					}
				}
			}
			// Every parsed dynamic is added to the feed, whatever its type.
			mController.addPublishDynamicItem(dynamic);
		}
	}

	@Override
	public void onUploadPause(String uploadId) {
		// A paused upload is dropped from the feed list.
		mController.deleteUploadTaskItem(uploadId);
	}

	/**
	 * 读取本地保存的邀请参与合唱的好友并发送邀请
	 * @param worksInfo
	 * @param serializeFile
	 */
	private void inviteChorusFriends(final WorksInfo worksInfo, final String serializeFile) {
		// File reading happens off the UI thread. The file is deleted right after it is read, so
		// one cache file yields invitations at most once, even when its JSON is empty or does not
		// parse.
		new IChangAsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				String json = FileUtils.readFile(serializeFile, "utf-8");
				FileUtils.delete(serializeFile);
				if (StringUtils.isNotEmpty(json)) {
					WorkPublishCacheInfo cacheInfo = JSON.parseObject(json, WorkPublishCacheInfo.class);
					if (cacheInfo != null && StringUtils.isNotEmpty(cacheInfo.mChorusInviteFriends)) {
						requestChorusInviteFriends(worksInfo, cacheInfo.mChorusInviteFriends);
					}
				}
				return null;
			}
		}.execute();
	}
	
	final void requestChorusInviteFriends(WorksInfo worksInfo, List<User> chorusInviteFriends) {
		// Nothing is sent without a works record, without friends, or while logged out.
		if(worksInfo == null || StringUtils.isEmpty(chorusInviteFriends)) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			return;
		}
		int friendCount = StringUtils.size(chorusInviteFriends);
		int[] friendsId = new int[friendCount];
		for(int i = 0; i < friendCount; i++) {
			friendsId[i] = chorusInviteFriends.get(i).uid;
		}
		// mvId is the works uuid. The callback ignores both errors and responses, so a failed
		// invitation is silent.
		ApiRequest apiRequest = new ApiRequest(ApiUrls.inviteChorusApi);
		apiRequest.putString("mvId", worksInfo.uuid);
		apiRequest.putIntArray("tos", friendsId); 		// 邀请参与的好友uid 数组
		HttpRequestManager.sendRequest(mFragment.getHostActivity(), apiRequest, new UiResultCallback() {
			
			@Override
			public void resultUI(VolleyError volleyError, ApiResponse response) {
				
			}
		});
	}
	
	public void autoFinishUploadTask(UploadTask task, PublicDynamicInfo dynamicInfo) {
		if (task == null || dynamicInfo == null) {
			return;
		}
		// Sharing happens only if the task was deleted and snsSettings is nonzero; snsSettings is
		// passed on as the platform.
		boolean result = deleteUploadTask(task.uploadId);
		if (result && task.snsSettings != 0) { // 自动分享动态
			sendShareRequest(dynamicInfo, task.snsSettings);
		}
	}
	
	/**
	 * 分享动态
	 * @param dynamicInfo
	 */
	public void sendShareRequest(final PublicDynamicInfo dynamicInfo, final int platform) {
		if(dynamicInfo == null) {
			return;
		}
		// The share is wrapped in a Runnable posted through the fragment with a delay argument of
		// -1L; dynamicInfo and platform are captured as finals.
		mFragment.postDelayed2(new Runnable() {
			
			@Override
			public void run() {
				WorksInfo worksInfo = (WorksInfo) dynamicInfo.getInfoData();
				if(worksInfo == null) {
					return;
				}
				// Only platform 1 does anything, and only when the SINA client is installed; every
				// other value is a no-op.
				switch (platform) {
					case 1:
						// 检查手机是否安装新浪
						if (ShareHelper.isInstalled(IchangApplication.getInstance(), SHARE_MEDIA.SINA)) {
							ShareHelper shareHelper = new ShareHelper(IchangApplication.getInstance());
							StringBuffer content = new StringBuffer();
							content.append("我制作了一个超赞的MV《").append(worksInfo.name).append("》，快来围观吧！").append("（来自@示例应用）");
							String title = IchangApplication.getInstance().getString(2131230727);
							// A full network URL is used as is. A relative path such as mv/a.mp4
							// gets dynamicInfo.domain put in front of it.
							String sinaUrl = URLUtil.isNetworkUrl(worksInfo.url) ? worksInfo.url : dynamicInfo.domain + worksInfo.url;
							// The image is either a bundled bitmap, when posterMiddle is empty, or
							// the domain-prefixed poster path string; the share call takes Object
							// so it accepts both.
							Object image = StringUtils.isEmpty((Object) worksInfo.posterMiddle) ? BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(), 2130838112) : dynamicInfo.domain + worksInfo.posterMiddle;
					        LogUtils.d("mvShare", "send share success..............");
							shareHelper.share(SHARE_MEDIA.SINA, sinaUrl, ApiUrls.getShareUrl(worksInfo.uuid), image, title, content.toString(), null);
						}
						break;
					default:
						break;
				}	
			}	
		}, -1L);
	}
	
	@Override
	public void onUploadStart(PhotoDynamic photoDynamic) {
		if (mFragment.getHostActivity().isFinishing()) {
			return ;
		}
		LogUtils.d(TAG, "onUploadStart...");
		// Linear scan that redraws only the first match; with no match nothing changes.
		for(Object obj: mDynamics) {
			if(obj instanceof PublicDynamicInfo && photoDynamic.dynamicId.equals(((PublicDynamicInfo) obj).localDynamicId)) {
				mAdapter.updateItem(obj);
				break;
			}
		}
	}

	@Override
	public void onUploadSuccess(PhotoDynamic photoDynamic) {
		// The event is recorded before the finishing check, so it counts even when the activity is
		// closing.
		Analytics.onEvent("FBDT_004"); // 发表动态成功
		if (mFragment.getHostActivity().isFinishing()) {
			return ;
		}
		LogUtils.d(TAG, "onUploadSuccess...");
		// 删除本地上传项目
		mFragment.onPhotoDynamicDeleted(photoDynamic);
		mController.addPublishDynamicItem(photoDynamic.getDynamicInfo());
	}

	@Override
	public void onUploadFailed(PhotoDynamic photoDynamic) {
		if (mFragment.getHostActivity().isFinishing()) {
			return ;
		}
		LogUtils.d(TAG, "onUploadFailed...");
		for(Object obj: mDynamics) {
			if(obj instanceof PublicDynamicInfo && photoDynamic.dynamicId.equals(((PublicDynamicInfo) obj).localDynamicId)) {
				mAdapter.updateItem(obj);
				break;
			}
		}
	}
	
	/**
	 * 更新发布任务进度
	 */
	@Override
	public void onUploadProcess(PhotoDynamic photoDynamic) {
	}
	
}
