/*
 * Sends one-way reports: each report method builds an ApiRequest for its service, fills the fields
 * it was given and hands it to HttpRequestManager with an EmptyResultCallback, so callers get no
 * result back. Requests use an application context. reportUserLocation and reportDeviceBinding do
 * nothing unless a user is logged in, and read the uid from UserManager. startBackgroundTask is
 * the one method that sends nothing itself; it runs a LocationFetchTask.
 */
package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

public final class ReportApi {
	/**
	 * 上报活动点击量
	 */
	public static void reportActivityClick(String activityId, String activityName, String bannerOrList) {
		// Null arguments are left out rather than sent.
		ApiRequest request = new ApiRequest("reportActivityClick");
		if (activityId != null) {
			request.putString("activityId", activityId);
		}
		if (activityName != null) {
			request.putString("activityName", activityName);
		}
		if (bannerOrList != null) {
			request.putString("bannerOrList", bannerOrList);
		}
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上报uuid
	 */
	public static void reportUuid(String uuid) {
		// A null or empty uuid sends nothing.
		if (!StringUtils.isEmpty(uuid)) {
			ApiRequest request = new ApiRequest(ApiUrls.reportSplashClickApi);
			request.putString("uuid", uuid);
			HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
		}
	}

	/**
	 * 上报歌曲被点唱
	 */
	public static void reportPlay(String songId) {
		ApiRequest request = new ApiRequest("reportSongPlay");
		// Put without a null check, unlike the activity and MV reports.
		request.putString("songId", songId);
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上报作品发布: 歌曲资源号, 歌手, 歌名
	 */
	public static void reportPublish(String resNo, String singerName, String songName) {
		ApiRequest request = new ApiRequest("reportPublish");
		request.putString("resNo", resNo);
		request.putString("singerName", singerName);
		request.putString("songName", songName);
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上传每次的 position值
	 */
	public static void reportBannerOrder(String uuid, String bannerType, int order) {
		ApiRequest request = new ApiRequest(ApiUrls.reportBannerClickApi);
		request.putString("uuid", uuid);
		request.putString("bannerType", bannerType);
		// The order goes as an integer, not text.
		request.putInt("order", order);
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上传mv保存到本地的,songName,singname,mvid
	 */
	public static void reportSaveMvLocal(String mvid, String singname, String songname) {
		ApiRequest request = new ApiRequest("reportSaveMVLocalhost");
		if (mvid != null) {
			// The id goes under the key songid.
			request.putString("songid", mvid);
		}
		if (singname != null) {
			request.putString("singerName", singname);
		}
		if (songname != null) {
			request.putString("songName", songname);
		}
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上报uuid、uid与token
	 */
	public static void reportUserLogin(String uuid, int uid, String cksum) {
		ApiRequest request = new ApiRequest(ApiUrls.commentPraiseApi);
		request.putString("uuid", uuid);
		request.putInt("uid", uid);
		// This token lives inside the request's parameters, apart from any token field that
		// ApiRequest's signing adds.
		request.putString("token", cksum);
		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
	}

	/**
	 * 上传地址
	 */
	public static void reportUserLocation() {
		if (UserManager.getInstance().isLogin()) {
			ApiRequest request = new ApiRequest(ApiUrls.checkLoginApi);
			request.putObject("uid", UserManager.getMyUserInfo().getId());
			request.putObject("token", UserManager.getMyUserInfo().getToken());
			UserAddress addr = UserAddress.getMyAddress();
			// Coordinates are sent only for a valid address; otherwise the request still goes
			// without them.
			if (addr != null && addr.addressIsValid()) {
				request.putObject("lat", addr.latitude);
				request.putObject("lng", addr.longitude);
			}
			// Uses the application context and passes checkLoginApi as the extra argument.
			HttpRequestManager.sendRequestWithExtra(IchangApplication.getInstance().getApplicationContext(), request,
					ApiUrls.checkLoginApi, new EmptyResultCallback());
		}
	}

	/**
	 * 开启后台任务
	 */
	public static void startBackgroundTask() {
		// Each call starts a new task.
		LocationFetchTask task = new LocationFetchTask();
		task.execute();
	}

	/**
	 * 登录时上报uid与uuid
	 */
	public static void reportDeviceBinding(String ecId) {
		if (UserManager.getInstance().isLogin()) {
			// Sends the uid and the given id as uuid.
			ApiRequest request = new ApiRequest(ApiUrls.addSingRecordApi);
			request.putObject("uid", UserManager.getMyUserInfo().getId());
			request.putString("uuid", ecId);
			HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyResultCallback());
		}
	}
}
