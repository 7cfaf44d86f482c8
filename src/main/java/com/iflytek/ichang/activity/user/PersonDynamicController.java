package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.widget.ImageView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Routes AbsDynamicController actions of the dynamics tab to PersonCenterActivity.
 */
final class PersonDynamicController extends AbsDynamicController {
    final PersonCenterActivity activity;

    PersonDynamicController(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void startWorkDetailActivity(PublicDynamicInfo dynamicInfo) {
        super.startWorkDetailActivity(dynamicInfo);
        if (dynamicInfo != null && dynamicInfo.infoData instanceof WorksInfo) {
            activity.openWorksDetail((WorksInfo) dynamicInfo.infoData);
        }
    }

    @Override
    public final void startPersonDetailActivity(int uid) {
        // The page already shows this user, so only other users are opened.
        if (uid > 0 && uid != activity.userId) {
            PersonCenterActivity.start(activity, uid);
        }
    }

    @Override
    public final Activity getActivityContext() {
        return activity;
    }

    @Override
    public final Object getStartActivitySourceContext() {
        return activity;
    }

    @Override
    public final int getDynamicDetailRequestCode() {
        // The code PersonCenterActivity.onActivityResult handles for dynamic detail results.
        return 13398;
    }

    @Override
    public final void deleteSelfDynamic(final PublicDynamicInfo info) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        activity.showMessageDialog("删除中...", true, null);
        ApiRequest request = new ApiRequest("delDynamic");
        request.putString("uuid", info.uuid);
        request.putInt("uid", info.uid);
        HttpRequestManager.sendRequest(activity.context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (!activity.isFinishing()) {
                    activity.dismissDialog();
                    if (response.result.isSuccess()) {
                        activity.removeDynamic(info);
                    } else {
                        ToastUtils.show("删除失败,请稍后重试!");
                    }
                }
            }
        });
    }

    @Override
    protected final void sendFlowerSuccess(PublicDynamicInfo info, long count) {
        if (info != null && StringUtils.isNotEmpty(activity.dynamicList)) {
            for (Object item : activity.dynamicList) {
                if (item instanceof PublicDynamicInfo && ((PublicDynamicInfo) item).uuid.equals(info.uuid)) {
                    PublicDynamicInfo target = (PublicDynamicInfo) item;
                    if (target.isNormalDynamic()) {
                        target.dFlowerCount += count;
                    } else {
                        target.flowerCount += count;
                    }
                    break;
                }
            }
            activity.dynamicAdapter.notifyDataSetChanged();
        }
        displaySendFlowerAnimation(activity.flowerView, activity.countText, (ImageView) activity.findViewById(2131165385), count);
    }
}
