/*
 * Shared base for screens that list dynamics. It turns bottom-menu choices into deleting your own
 * dynamic, hiding an author or reporting, opens the detail and comment screens, and sends flowers
 * either to a plain dynamic or to the work it carries. mTargetDynamicInfo holds the dynamic being
 * acted on: the dialog and launch methods set it, callSend reads it once the flower dialog reports
 * a count, and the refresh hooks clear it. Subclasses supply the activity, launch source, request
 * code, deletion and the reaction to a successful send. Flower requests share the
 * mIsSendingFlowers guard, which each request's finally block releases.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTargetType;
import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.GiveFlowerDialog;
import com.iflytek.ichang.views.dialog.SendCallback;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

/**
 * ItemClickCallback routes the options dialogs back into onClickItem. SendCallback delivers the
 * count chosen in the flower dialog to callSend.
 */
public abstract class AbsDynamicController implements IDynamicController, ItemClickCallback, SendCallback {

	public abstract void deleteSelfDynamic(PublicDynamicInfo dynamicInfo);

	public abstract Activity getActivityContext();

	public abstract Object getStartActivitySourceContext();

	public abstract int getDynamicDetailRequestCode();

	protected abstract void sendFlowerSuccess(PublicDynamicInfo dynamicInfo, long sendFlowerCount);

	/**
	 * Created on the first showSendFlowerDialog call and then reused, with this controller as its
	 * callback.
	 */
	private GiveFlowerDialog mSendFlowerDialog;
	/**
	 * Built on the first displaySendFlowerAnimation call and replayed after that. Its end listener
	 * keeps the panel from that first call, so that panel is the one hidden each time the
	 * animation ends.
	 */
	private AnimationSet mFlowerAnimSet;
	/**
	 * The dynamic that the next flower send, or a returning detail or comment screen, refers to.
	 */
	protected PublicDynamicInfo mTargetDynamicInfo;
	/**
	 * Set before a flower request goes out and cleared in that request's finally block. While it
	 * is true, further send calls are dropped without a message.
	 */
	boolean mIsSendingFlowers = false;// 是否正在发送鲜花
	/** 用于监听动态列表的项点击 */
	private AdapterView.OnItemClickListener mDynamicItemClickListener;

	/**
	 * The Pair's first value tags the menu for onClickItem. Tag 0 is your own dynamic, with only a
	 * delete option. Tag 1 is anyone else's: an author flagged by isMiguUser gets only the report
	 * option, others get hide-this-author then report. A null dynamic shows nothing.
	 */
	@Override
	public void showDynamicBottomMenu(PublicDynamicInfo dynamicInfo) {
		if (dynamicInfo != null) {
			if (UserManager.getInstance().isLogin()) {
				int myUid = UserManager.getMyUserInfo().getId();
				// Ownership is checked only when logged in, so a logged-out user always gets the
				// tag-1 menu.
				if (dynamicInfo.uid == myUid) {
					DialogUtils.showOptionsDialog(new String[] { "删除动态" }, "取消", this,
							new Pair<Integer, PublicDynamicInfo>(0, dynamicInfo));
					return;
				}
			}
			DialogUtils.showOptionsDialog(
					UserManager.isMiguUser(dynamicInfo.uid) ? new String[] { "举报" } : new String[] { "不看他的动态",
							"举报" }, "取消", this, new Pair<Integer, PublicDynamicInfo>(1, dynamicInfo));
		}
	}

	@Override
	public void showDeleteDynamicDialog(PublicDynamicInfo dynamicInfo) {
		// The dynamic is passed as the dialog argument and comes back as arg. deleteSelfDynamic
		// runs only when isOk is true.
		com.iflytek.ichang.views.dialog.DialogUtils.showConfirmDialog("确认删除该动态？", "删除动态后，你的好友则无法看到该动态",
				new String[] { "删除", "取消" }, new IConfirmDialogClick() {
					@Override
					public void onClick(Object arg, boolean isOk) {
						if (isOk) {
							deleteSelfDynamic((PublicDynamicInfo) arg);
						}
					}
				}, true, true, dynamicInfo);
	}

	/**
	 * Decodes the Pair from showDynamicBottomMenu; position is the index of the tapped option in
	 * the array that menu built. For example, with tag 1 and a non-isMiguUser author, position 1
	 * is report, but with an isMiguUser author, position 0 is report. Other userdata, or a null
	 * dynamic, is ignored.
	 */
	@Override
	public void onClickItem(View clickedView, int position, Object userdata) {
		if (userdata != null && userdata instanceof Pair) {
			int action = ((Pair<Integer, PublicDynamicInfo>) userdata).first;
			PublicDynamicInfo dynamicInfo = ((Pair<Integer, PublicDynamicInfo>) userdata).second;
			if (dynamicInfo != null) {
				switch (action) {
				case 0:
					// 删除动态
					if (position == 0) {
						// Analytics events here fire only when the host is HomeActivity or
						// DynamicDetailActivity.
						if (getActivityContext() instanceof HomeActivity || getActivityContext() instanceof DynamicDetailActivity) {
							Analytics.onEvent("DTSY_004");
						}
						showDeleteDynamicDialog(dynamicInfo);
					}
					break;
				case 1:
					// This must match the isMiguUser check in showDynamicBottomMenu, because that
					// check decided which option array the user saw.
					if (UserManager.isMiguUser(dynamicInfo.uid)) {
						if (position == 0) {
							if (getActivityContext() instanceof HomeActivity || getActivityContext() instanceof DynamicDetailActivity) {
								Analytics.onEvent("DTSY_003");
							}
							reportDynamic(dynamicInfo);
						}
					} else {
						// 不看他的动态
						if (position == 0) {
							// 拉黑用户
							filterPerson(dynamicInfo);
						} else if (1 == position) {
							if (getActivityContext() instanceof HomeActivity ||getActivityContext() instanceof DynamicDetailActivity ) {
								Analytics.onEvent("DTSY_003");
							}
							// 举报
							reportDynamic(dynamicInfo);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * A normal dynamic is reported under its own uuid as a dynamic. Otherwise the embedded
	 * WorksInfo is reported under the work's uuid. Nothing opens when the payload is not a
	 * WorksInfo or its uuid fails isValidUuid.
	 */
	private void reportDynamic(PublicDynamicInfo dynamicInfo) {
		if (dynamicInfo != null) {
			if (dynamicInfo.isNormalDynamic()) {
				ReportListActivity.start(getActivityContext(), dynamicInfo.uuid, ReportTargetType.dynamic);
			} else if (dynamicInfo.getInfoData() != null && dynamicInfo.getInfoData() instanceof WorksInfo) {
				WorksInfo worksInfo = (WorksInfo) dynamicInfo.getInfoData();
				if (worksInfo != null && StringUtils.isValidUuid(worksInfo.uuid)) {
					ReportListActivity.start(getActivityContext(), worksInfo.uuid, ReportTargetType.works);
				}
			}
		}
	}

	@Override
	public void startDynamicDetailActivity(PublicDynamicInfo pubDyInfo) {
		// -1 is passed as the position when there is no list position.
		startDynamicDetailActivityForResult(pubDyInfo, -1);
	}

	@Override
	public void startDynamicDetailActivityForResult(PublicDynamicInfo pubDyInfo, int position) {
		// Recorded before the launch; refreshDynamicFromDynamicDetail clears it again.
		mTargetDynamicInfo = pubDyInfo;
		DynamicDetailActivity.launchWithInfo(getStartActivitySourceContext(), pubDyInfo, position, getDynamicDetailRequestCode());
	}

	@Override
	public void showSendFlowerDialog(PublicDynamicInfo dynamicInfo) {
		if (mSendFlowerDialog == null) {
			mSendFlowerDialog = new GiveFlowerDialog(getActivityContext());
			mSendFlowerDialog.setCallback(this);
		}
		// The dialog is shown only if it is not already showing; the target is updated either way.
		if (!mSendFlowerDialog.isShowing()) {
			mSendFlowerDialog.show();
		}
		// Set after showing, but before any count can be picked; callSend sends the picked count
		// to this target.
		mTargetDynamicInfo = dynamicInfo;
	}

	@Override
	public void startWorkCommentActivity(PublicDynamicInfo pubDyInfo) {
		// Only a WorksInfo payload whose uuid is valid opens the comment screen, and only then is
		// the target recorded.
		if (pubDyInfo != null && pubDyInfo.infoData != null && pubDyInfo.infoData instanceof WorksInfo) {
			WorksInfo worksInfo = (WorksInfo) pubDyInfo.infoData;
			if (StringUtils.isValidUuid(worksInfo.uuid)) {
				mTargetDynamicInfo = pubDyInfo;
				WorksCommentActivity.start(getStartActivitySourceContext(), 257, worksInfo.uuid, 1);
			}
		}
	}

	/**
	 * All three refresh hooks ignore their arguments and only drop the target.
	 */
	public void refreshDynamicFromWorkDetail(long commentCount, long priseCount) {
		mTargetDynamicInfo = null;
	}

	public void refreshDynamicFromWorkComment() {
		mTargetDynamicInfo = null;
	}

	public void refreshDynamicFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
		mTargetDynamicInfo = null;
	}

	/**
	 * Chooses the endpoint. A normal dynamic, or one with no payload, goes to sendFlowerToDynamic
	 * together with the user's current flower total. Otherwise the payload is cast to WorksInfo
	 * and goes to sendFlowerToWork. A null target shows the failure toast; a logged-out user is
	 * sent to login and nothing is sent.
	 */
	@Override
	public void callSend(long flowerCount) {
		if (mTargetDynamicInfo == null) {
			ToastUtils.showToast("送花失败,请稍后重试!");
			return;
		}
		if (getActivityContext() instanceof DynamicDetailActivity) {
			Analytics.onEvent("DTXQ_011");
		}
		if (UserManager.getInstance().isLogin() == false) {
			UserManager.getInstance().login();
		} else {
			int myUid = UserManager.getMyUserInfo().getId();
			Object targetObject = mTargetDynamicInfo.getInfoData();
			if (mTargetDynamicInfo.isNormalDynamic() || targetObject == null) {
				sendFlowerToDynamic(myUid, mTargetDynamicInfo, flowerCount, UserManager.getMyUserInfo().flower);
			} else {
				((WorksInfo) targetObject).uid = mTargetDynamicInfo.uid;
				sendFlowerToWork(myUid, (WorksInfo) targetObject, flowerCount);
			}
		}
	}

	/**
	 * Posts sender, recipient, dynamic uuid, count and the sender's total to the dynamic flower
	 * API. The callback updates the stored balance, then gives feedback.
	 */
	private void sendFlowerToDynamic(int myUid, final PublicDynamicInfo dynamicInfo, final long sendFlowerCount, final long allFlowers) {
		if (!mIsSendingFlowers) {
			mIsSendingFlowers = true;
			ApiRequest request = new ApiRequest(ApiUrls.dynamicFlowerApi);
			request.putInt("from", myUid);
			request.putInt("to", dynamicInfo.uid);
			request.putString("did", dynamicInfo.uuid);
			request.putLong("count", sendFlowerCount);
			request.putLong("totalCount", allFlowers);
			HttpRequestManager.sendRequest(getActivityContext(), request, new UiResultCallback() {
				@Override
				public void resultUI(VolleyError volleyError, ApiResponse response) {
					try {
						// The balance is updated before the isFinishing check, so it stays current
						// even if the screen has closed. Example: balance 10, send 3, no flowerNum
						// in the body gives 7; status 404 sets it to 0.
						if (response.d.isSuccess()) {
							Analytics.onEvent("QJTJ006");
							if (getActivityContext() instanceof HomeActivity) {
								Analytics.onEvent("DTSYPT_007");
							}
							String flowerNumStr = response.d.getBodyValue("flowerNum");
							if (StringUtils.isNotEmpty(flowerNumStr)) {
								UserManager.getMyUserInfo().flower = Integer.valueOf(flowerNumStr);
							} else {
								UserManager.getMyUserInfo().flower -= sendFlowerCount;// 扣除鲜花
							}
						} else if (response.d.status == 404) {// 扣费不成功，无鲜花
							UserManager.getMyUserInfo().flower = 0;// 扣除鲜花
						}
						// Feedback is skipped for a finishing activity; the balance above has
						// already been adjusted.
						if (getActivityContext().isFinishing()) {
							return;
						}
						if (response.d.isSuccess()) {
							Analytics.onEvent("T009");// 送花成功
							sendFlowerSuccess(dynamicInfo, sendFlowerCount);
						} else if (response.d.status == -108) {// 之前送过花
							ToastUtils.showToast("今天你已经送过花了，明天再来吧!");
						} else if (response.d.status == 404) {// 花不足
							ToastUtils.showToast("当前鲜花数量不足!");
						} else {// 未知错误
							ToastUtils.showToast("送花失败,请稍后重试!");
						}
					} catch (Exception e) {
						LogUtils.e("sendFlower", LogUtils.getStackTrace(e));
					} finally {
						mIsSendingFlowers = false;
						GiveFlowerDialog.setLastSendTime(System.currentTimeMillis());
					}
				}

			});
		}
	}

	/**
	 * Same flow as sendFlowerToDynamic, but it posts to the work flower API, keyed by the work's
	 * uuid, and sends no total count.
	 */
	private void sendFlowerToWork(int myUid, final WorksInfo worksInfo, final long sendFlowerCount) {
		if (!mIsSendingFlowers) {
			mIsSendingFlowers = true;
			ApiRequest request = new ApiRequest(ApiUrls.flowerApi);
			request.putInt("from", myUid);
			request.putInt("to", worksInfo.uid);
			request.putLong("count", sendFlowerCount);
			request.putString("mvid", worksInfo.uuid);
			// Captured now so that success is reported for the dynamic that was actually sent to,
			// even if mTargetDynamicInfo is replaced or cleared before the response arrives.
			final PublicDynamicInfo targetDynamicInfo = mTargetDynamicInfo;
			HttpRequestManager.sendRequest(getActivityContext(), request, new UiResultCallback() {
				@Override
				public void resultUI(VolleyError volleyError, ApiResponse response) {
					try {
						if (response.d.isSuccess()) {
							Analytics.onEvent("QJTJ006");
							if (getActivityContext() instanceof HomeActivity || getActivityContext() instanceof DynamicDetailActivity) {
								Analytics.onEvent("DTSYYP_004");
							}
							String flowerNumStr = response.d.getBodyValue("flowerNum");
							if (StringUtils.isNotEmpty(flowerNumStr)) {
								UserManager.getMyUserInfo().flower = Integer.valueOf(flowerNumStr);
							} else {
								UserManager.getMyUserInfo().flower -= sendFlowerCount;// 扣除鲜花
							}
						} else if (response.d.status == 404) {// 扣费不成功，无鲜花
							UserManager.getMyUserInfo().flower = 0;// 扣除鲜花
						}
						if (getActivityContext().isFinishing()) {
							return;
						}

						if (response.d.isSuccess()) {
							Analytics.onEvent("T009");// 送花成功
							sendFlowerSuccess(targetDynamicInfo, sendFlowerCount);
						} else if (response.d.status == -108) {// 之前送过花
							ToastUtils.showToast("今天你已经送过花了，明天再来吧!");
						} else if (response.d.status == 404) {// 花不足
							ToastUtils.showToast("当前鲜花数量不足!");
						} else {// 未知错误
							ToastUtils.showToast("送花失败,请稍后重试!");
						}
					} catch (Exception e) {
						LogUtils.e("sendFlower", LogUtils.getStackTrace(e));
					} finally {
						mIsSendingFlowers = false;
						GiveFlowerDialog.setLastSendTime(System.currentTimeMillis());
					}
				}
			});
		}
	}

	@Override
	public AdapterView.OnItemClickListener getOnDynamicItemClickListener() {
		// Created once and returned on every later call.
		if (mDynamicItemClickListener == null) {
			mDynamicItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Items that are not PublicDynamicInfo are ignored.
					Object itemObj = parent.getItemAtPosition(position);
					if (itemObj != null && itemObj instanceof PublicDynamicInfo) {
						Object worksInfo = ((PublicDynamicInfo) itemObj).getInfoData();
						if (((PublicDynamicInfo) itemObj).isNormalDynamic()) {
							if (getActivityContext() instanceof HomeActivity || getActivityContext() instanceof DynamicDetailActivity) {
								Analytics.onEvent("DTSYPT_001");
							}
							// 本地动态没有详情页
							if (StringUtils.isEmpty(((PublicDynamicInfo) itemObj).localDynamicId)) {
								startDynamicDetailActivityForResult((PublicDynamicInfo) itemObj, -1);
							}
						} else {
							if (getActivityContext() instanceof HomeActivity || getActivityContext() instanceof DynamicDetailActivity) {
								Analytics.onEvent("DTSYYP_001");
							}
							// Works dynamics go to startWorkDetailActivity, which here only
							// records the target.
							if (worksInfo != null && worksInfo instanceof WorksInfo) {
								startWorkDetailActivity((PublicDynamicInfo) itemObj);
							}
						}
					}
				}
			};
		}
		return mDynamicItemClickListener;
	}

	/**
	 * If the activity is gone or finishing, the panel is hidden and nothing plays. Otherwise the
	 * count label is set and the panel scales from 0.4 to 1.0 around its centre while fading from
	 * 1 to 0, both over 2000 ms, and is hidden when the animation ends. The icon is loaded only on
	 * the first call.
	 */
	public void displaySendFlowerAnimation(final View sendFlowerPanel, final TextView sendFlowerCountTv, ImageView sendFlowerIconIv,
			final long flowerCount) {
		if (getActivityContext() == null || getActivityContext().isFinishing()) {
			if (sendFlowerPanel != null) {
				sendFlowerPanel.clearAnimation();
				sendFlowerPanel.setVisibility(View.GONE);
			}
			return;
		}

		sendFlowerCountTv.setText(flowerCount + "朵鲜花");
		if (mFlowerAnimSet != null) {
			sendFlowerPanel.clearAnimation();
			sendFlowerPanel.setVisibility(View.VISIBLE);
			sendFlowerPanel.startAnimation(mFlowerAnimSet);
		} else {
			((BaseFragmentActivity) getActivityContext()).loadBitmapForView(sendFlowerIconIv, R.drawable.icon_flower_small);
			// With false, each child keeps its own interpolator, so the decelerate curve applies
			// only to the scale.
			mFlowerAnimSet = new AnimationSet(false);
			mFlowerAnimSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hideSendFlowerUI(sendFlowerPanel);
				}
			});

			ScaleAnimation scaleAnim = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			scaleAnim.setDuration(2000L);
			scaleAnim.setInterpolator(new DecelerateInterpolator());

			AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
			alphaAnim.setDuration(2000L);

			mFlowerAnimSet.addAnimation(scaleAnim);
			mFlowerAnimSet.addAnimation(alphaAnim);

			// The old animation is cleared before starting, so each play restarts from the
			// beginning.
			sendFlowerPanel.clearAnimation();
			sendFlowerPanel.setVisibility(View.VISIBLE);
			sendFlowerPanel.startAnimation(mFlowerAnimSet);
		}
	}

	public void hideSendFlowerUI(final View sendFlowerPanel) {
		// Null-safe; it also runs as the end listener of the animation.
		if (sendFlowerPanel != null) {
			sendFlowerPanel.clearAnimation();
			sendFlowerPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void startWorkDetailActivity(PublicDynamicInfo pubDyInfo) {
		if (pubDyInfo != null && pubDyInfo.infoData != null && pubDyInfo.infoData instanceof WorksInfo) {
			mTargetDynamicInfo = pubDyInfo;
		}
	}

	/**
	 * 拉黑
	 * 
	 * @param dynamicInfo
	 */
	private void filterPerson(final PublicDynamicInfo dynamicInfo) {
		// Without a current user, no request is sent.
		User curUser = UserManager.getInstance().getCurUser();
		if (curUser != null) {
			ApiRequest request = new ApiRequest(ApiUrls.addBlacklistApi);
			request.putInt("uid", curUser.uid);
			// fids is sent as a one-element bracketed list; for example, uid 42 becomes "[42]".
			request.putString("fids", "[" + dynamicInfo.uid + "]");
			HttpRequestManager.sendRequest(getActivityContext(), request, new UiResultCallback() {
				@Override
				public void resultUI(VolleyError volleyError, ApiResponse response) {
					if (response.d.isSuccess()) {
						// The flag defaults to true, so the privacy-settings hint appears only
						// after the first successful block, and the flag is then set to false.
						if (PreferenceUtils.getInstance().getBoolean("dynamic_filter_setting_person", true)) {
							PreferenceUtils.getInstance().putBoolean("dynamic_filter_setting_person", false);
							com.iflytek.ichang.views.dialog.DialogUtils.showConfirmDialog(null, "动态隐私设置，请查看“设置-消息和隐私”",
									new String[] { "知道了" }, null, false, true, null);
						}
						// Only a DynamicController instance is told to drop the blocked user
						// through blackUser.
						if(AbsDynamicController.this instanceof DynamicController){
							((DynamicController) AbsDynamicController.this).blackUser(dynamicInfo.uid);
						}
					} else {
						// The failure toast tells a missing network apart from other failures.
						if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
							ToastUtils.showToast(R.string.network_error);
						} else {
							ToastUtils.showToast(R.string.operation_fail);
						}
					}
				}
			});
		}
	}
}
