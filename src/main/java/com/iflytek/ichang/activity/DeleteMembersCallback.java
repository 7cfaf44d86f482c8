package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to removing members of {@link KTVRoomMemberEditActivity}: the removed members leave the
 * selection, and the screen remembers that it changed the members (reported on back).
 */
final class DeleteMembersCallback implements UiResultCallback {
    final KTVRoomMemberEditActivity activity;
    final int[] uids;

    DeleteMembersCallback(KTVRoomMemberEditActivity activity, int[] uids) {
        this.activity = activity;
        this.uids = uids;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            for (int uid : uids) {
                if (activity.selectedMembers != null) {
                    activity.selectedMembers.remove(Integer.valueOf(uid));
                }
                activity.operatedUid = uid;
            }
            activity.updateDeleteButton();
            ToastUtils.showToast("删除成功");
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "删除失败，请稍后重试" : response.result.message);
        }
    }
}
