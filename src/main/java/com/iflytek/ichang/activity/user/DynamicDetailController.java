/*
 * Adapts AbsDynamicController to one detail activity, supplying that activity as context and
 * launch source and routing the works, profile, delete and flower actions back into it. Deleting
 * first requires login, then shows a progress dialog and sends a delDynamic request whose reply
 * goes to DynamicDeleteCallback. A successful flower gift updates the activity's stored counter,
 * header view and flower animation.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.widget.ImageView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class DynamicDetailController extends AbsDynamicController {
    final DynamicDetailActivity activity;

    DynamicDetailController(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final void startWorkDetailActivity(PublicDynamicInfo dynamicInfo) {
        // The base behaviour runs first. This override then opens the works detail screen only
        // when the payload is a WorksInfo with a non-empty uuid, started for result with request
        // code 11.
        super.startWorkDetailActivity(dynamicInfo);
        if (dynamicInfo != null && dynamicInfo.infoData != null && (dynamicInfo.infoData instanceof WorksInfo)) {
            WorksInfo info = (WorksInfo) dynamicInfo.infoData;
            if (StringUtils.isNotEmpty(info.uuid)) {
                Analytics.onEvent("SY_018");
                MusicPlayer.getInstance().savePlaylist((List) null);
                WorksDetailsActivity.startForResult(getStartActivitySourceContext(), info.uuid, 11);
            }
        }
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final void startPersonDetailActivity(int uid) {
        // Uids of zero or less are ignored, so no profile screen opens for a missing user.
        if (uid > 0) {
            PersonCenterActivity.start(this.activity, uid);
        }
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final Activity getActivityContext() {
        return this.activity;
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final Object getStartActivitySourceContext() {
        return this.activity;
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final int getDynamicDetailRequestCode() {
        return -1;
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    public final void deleteSelfDynamic(PublicDynamicInfo info) {
        // A user who is not logged in is sent to login and nothing is deleted, so the delete has
        // to be triggered again after logging in.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        // The progress dialog opened here is dismissed by DynamicDeleteCallback when the reply
        // arrives, unless the activity is already finishing.
        this.activity.showMessageDialog("删除中...", true, null);
        ApiRequest request = new ApiRequest("delDynamic");
        request.put("uuid", info.uuid);
        request.put("uid", info.uid);
        HttpRequestManager.sendRequest(this.activity.context, request, new DynamicDeleteCallback(this));
    }

    @Override // com.iflytek.ichang.domain.controller.AbsDynamicController
    protected final void sendFlowerSuccess(PublicDynamicInfo info, long count) {
        this.activity.hasNewFlowers = true;
        // The gift count is added to the stored total before the header is rebound. For example, 5
        // flowers plus a gift of 3 shows 8. hasNewFlowers is set alongside it.
        this.activity.dynamic.dFlowerCount += count;
        this.activity.headerView.bindFlowerCount(this.activity.dynamic.dFlowerCount);
        displaySendFlowerAnimation(this.activity.flowerView, this.activity.commentCountView, (ImageView) this.activity.findViewById(2131165385), count);
    }
}
