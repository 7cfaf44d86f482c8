package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ktv.KtvPersonCenterActivity;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * The app account of a TV account: opens its page, or says the account has none.
 */
final class KtvFamilyUserInfoCallback implements UiResultCallback {
    final KtvFamilyMemberFragment fragment;
    final String ucid;

    KtvFamilyUserInfoCallback(KtvFamilyMemberFragment fragment, String ucid) {
        this.fragment = fragment;
        this.ucid = ucid;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.hideLoading();
        AccessUserInfo info = error == null && response.result.isSuccess()
                ? response.result.getBody(AccessUserInfo.class) : null;
        if (info != null && !StringUtils.isEmpty(info.uid) && !"0".equals(info.uid)) {
            KtvPersonCenterActivity.start(fragment.getHostActivity(), Integer.parseInt(info.uid), ucid);
        } else {
            ToastUtils.showText("该用户暂无个人主页");
        }
    }
}
