/*
 * Handles the reply to a sound box state query on the MiGu code screen, keeping the scanned boxId.
 * If the request succeeds and the JSON's success is true, the code branches on state. State 0
 * closes the screen and opens a web page for the box, with channel, device id, user id and the
 * encoded product_type in the url. State 1 shows a MiGuDialog, and any other state shows a toast
 * and closes. A success of false shows a MiGuDialog with another background. A failed request
 * shows a toast chosen by connectivity and closes.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.migu.music.dialog.MiGuDialog;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

class MiGuQueryStateCallback implements UiResultCallback {
	final MiGuMusicCodeActivity activity;
	final String boxId;
	
	MiGuQueryStateCallback(MiGuMusicCodeActivity activity,String boxId){
		this.activity = activity;
		this.boxId = boxId;
	}
	
	@Override
	public void resultUI(VolleyError error, ApiResponse result) {
		activity.dismissDialog();
		if (result.result.isSuccess()) {
			// fastjson's getBooleanValue gives false and getIntValue gives 0 for missing keys, so
			// a body without "state" takes the state 0 branch.
			JSONObject jobject = JSONObject.parseObject(result.result.body);
			if (jobject.getBooleanValue("success")) {
				final String productType = jobject.getString("product_type");
				int state = jobject.getIntValue("state");
				if (state == 0) {
					//打开H5页面
					try {
						// finish only schedules the close, so activity.context is still usable
						// when the web page starts below.
						activity.finish();
						final String channel=ViewUtils.getChannelName();
						// -1 means no user is logged in and keeps selfUid out of the url.
						int uid=-1;
						if(UserManager.getInstance().isLogin()){
							 uid = UserManager.getMyUserInfo().getId();
						}
						String pt = URLEncoder.encode(productType, "utf-8");
						String imei = null;
						TelephonyManager TelephonyMgr = (TelephonyManager) IchangApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE); 
						try {
							// A failure to read the device id is caught here, so the url is still
							// built, just without imei.
							imei = TelephonyMgr.getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Example: boxId "b1", channel "c1", no imei, no login and product type
						// "p" give baseUrl +
						// "/sound_box/b1/index?channel=c1&productType=p&os=android_phone".
						String u = ApiUrls.baseUrl + "/sound_box/" + this.boxId + "/index?";
						u += "channel=" + channel;
						if (StringUtils.isNotEmpty(imei)) {
							u += "&imei=" + imei;
						}
						
						if (uid != -1) {
							u += "&selfUid=" + uid;
						}
						
						u += "&productType=" + pt;
						u += "&os=android_phone";
						LogUtils.log("open:" + u);
						WebActivity.start(activity.context, u, "示例音箱扫描领流量");
						// The return skips the checks below. If anything above throws, control
						// falls through with state 0, which reaches the else branch: a failure
						// toast and finish.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (state == 1) {
					MiGuDialog dialog = new MiGuDialog(activity);
					dialog.show(R.drawable.button_miui_bg3);
				} else {
					ToastUtils.show("查询音箱状态失败");
					activity.finish();
				}
			} else {
				//通知用户查询失败
				MiGuDialog dialog = new MiGuDialog(activity);
				dialog.show(R.drawable.button_miui_bg2);
			}
		} else {
			// Reached only when the request itself failed; the toast text depends on whether a
			// connection exists.
			if (!NetworkUtils.from(activity.context).isConnected()) {
				ToastUtils.show("请检查你的网络连接!");
			} else {
				ToastUtils.show("查询音箱状态失败");
			}
			activity.finish();
		}
	}

}
