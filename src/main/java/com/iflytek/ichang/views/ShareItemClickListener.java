/*
 * Handles taps on LinkShareDialog's items. Every tap dismisses the dialog, and the cancel item
 * stops there. For the other items, the integer tag picks a share target, and ShareHelper receives
 * the dialog's stored title, text, image and link with defaultSnsListener as the result listener.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareItemClickListener implements View.OnClickListener {

    final LinkShareDialog dialog;

    ShareItemClickListener(LinkShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickView) {
        // The cancel view has no tag set, so returning here keeps the switch below from unboxing a
        // null tag.
        if (clickView == dialog.cancelView) {
            dialog.dismiss();
            return;
        } else {
            dialog.dismiss();
        }
        switch ((Integer) clickView.getTag()) {
            case 0: // wechat
                // Each target shares only when shareText has text; otherwise the tap just closes
                // the dialog.
                if (StringUtils.hasText(dialog.shareText)) {
                    dialog.shareHelper.share(SHARE_MEDIA.WEIXIN, dialog.shareTitle, dialog.shareText, dialog.shareImage, dialog.shareUrl, dialog.defaultSnsListener);
                }
                break;
            case 1: // circle friends
                if (StringUtils.hasText(dialog.shareText)) {
                    dialog.shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, dialog.shareTitle, dialog.shareText, dialog.shareImage, dialog.shareUrl, dialog.defaultSnsListener);
                }
                break;
            case 2: // sina weibo
                if (StringUtils.hasText(dialog.shareText)) {
                    // The attribution suffix is written back into dialog.shareText, so it stays in
                    // that field after this share.
                    dialog.shareText = dialog.shareText + " （来自@示例应用）";
                    dialog.shareHelper.share(SHARE_MEDIA.SINA, dialog.shareTitle, dialog.shareText, dialog.shareImage, dialog.shareUrl, dialog.defaultSnsListener);

                }
                break;

            case 3: // qq
                // The QQ targets first check the top activity with canShareToQQ; if that check
                // fails they show a toast instead of sharing.
                if (!ViewUtils.canShareToQQ(ActivityStack.getInstance().peekTop())) {
                    ToastUtils.showRes(2131230943);
                    break;
                }
                if (StringUtils.hasText(dialog.shareText)) {
                    dialog.shareHelper.share(SHARE_MEDIA.QQ, dialog.shareTitle, dialog.shareText, dialog.shareImage, dialog.shareUrl, dialog.defaultSnsListener);
                }
                break;

            case 4: // qq空间
                if (!ViewUtils.canShareToQQ(ActivityStack.getInstance().peekTop())) {
                    ToastUtils.showRes(2131230943);
                    break;
                }
                if (StringUtils.hasText(dialog.shareText)) {
                    dialog.shareHelper.share(SHARE_MEDIA.QZONE, dialog.shareTitle, dialog.shareText, dialog.shareImage, dialog.shareUrl, dialog.defaultSnsListener);
                }
            // Tags 5 to 7 reach this branch and do nothing beyond the dismissal above.
            default:
                break;
        }
    }


}
