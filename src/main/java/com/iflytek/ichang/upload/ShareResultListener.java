package com.iflytek.ichang.upload;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Watches a Sina Weibo share started after an upload.
 */
final class ShareResultListener
        implements SocializeListeners.SnsPostListener
{
    final UploadDataHandler owner;
    final ShareHelper shareHelper;

    ShareResultListener(UploadDataHandler paramUploadDataHandler, ShareHelper helper)
    {
        this.owner = paramUploadDataHandler;
        this.shareHelper = helper;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onComplete(SHARE_MEDIA arg1, int paramInt, SocializeEntity paramSocializeEntity)
    {
        // The success toast is shown only for a successful status code, and the listener then
        // unregisters so it is not called again.
        if (paramInt == 200) {
            ToastUtils.show("分享成功！");
        } else {
            ToastUtils.show("分享失败");
        }
        this.shareHelper.removeListener(this);
    }
}
