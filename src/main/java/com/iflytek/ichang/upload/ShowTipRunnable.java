/*
 * Runs on the main thread after a publish upload succeeds. It first tells UserManager the
 * published work's opusType, then reads the task's "tipBox" body value. When that value carries
 * both text and a button label, it shows a dialog whose buttons are handled by
 * TipBoxDialogListener. Finally, when the work's snsSettings is 1 and a Sina authorization exists,
 * it builds share text, link and image from the "dynamic" body value. It shares them through
 * ShareHelper and reports the outcome via ShareResultListener.
 */
package com.iflytek.ichang.upload;

import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShowTipRunnable implements Runnable
{
    final UploadDataHandler owner;
    /**
     * Upload task whose body values and attached works drive both the tip and the share.
     */
    final UploadTask task;

    ShowTipRunnable(UploadDataHandler paramUploadDataHandler, UploadTask paramUploadTask)
    {
        this.owner = paramUploadDataHandler;
        this.task = paramUploadTask;
    }

    @Override
    public final void run()
    {
        if (this.task.uploadWorks != null) {
            UserManager.getInstance().callOnUserStatePublishWorks(this.task.uploadWorks.opusType);
        }
        LogUtils.info("popTipBox", "get in popTipBox...");
        if (this.task != null)
        {
            // The tip box is a JSON object held in the task's "tipBox" body value; an empty value
            // or a null parse result shows no dialog.
            String json = this.task.getBodyValue("tipBox");
            LogUtils.info("popTipBox", "json=" + json);
            if (StringUtils.isNotEmpty(json))
            {
                JSONObject result = JsonUtils.parseJsonObject(json);
                if (result != null)
                {
                    // Each tip field stays null when its key is missing: title, txt, btn, uuid and
                    // url.
                    String title = null;
                    if (result.containsKey("title")) {
                        title = result.getString("title");
                    }
                    String content = null;
                    if (result.containsKey("txt")) {
                        content = result.getString("txt");
                    }
                    String okTxt = null;
                    if (result.containsKey("btn")) {
                        okTxt = result.getString("btn");
                    }
                    String uuid = null;
                    if (result.containsKey("uuid")) {
                        uuid = result.getString("uuid");
                    }
                    String url = null;
                    if (result.containsKey("url")) {
                        url = result.getString("url");
                    }
                    // The dialog needs both text and a button label; url and uuid may be absent,
                    // and then TipBoxDialogListener opens nothing.
                    if ((StringUtils.isNotEmpty(content)) && (StringUtils.isNotEmpty(okTxt)))
                    {
                        LogUtils.info("popTipBox", "show tip box alert dialog...");
                        // okTxt sits at index 1, the button index TipBoxDialogListener acts on;
                        // the first entry is a fixed label.
                        String[] txtDialog = { "稍后再说", okTxt };
                        DialogUtils.showDialog(title, content, txtDialog, new TipBoxDialogListener(this.owner, url, uuid), true, true, null);
                    }
                }
            }
        }
        if (this.task.uploadWorks != null) {
            // Only snsSettings 1 triggers an automatic share; any other value skips sharing
            // entirely.
            switch (this.task.uploadWorks.snsSettings)
            {
                case 1:
                    // Sharing happens only if a Sina authorization already exists; no
                    // authorization step is started here.
                    if (ShareHelper.isAuthorized(IchangApplication.getInstance(), SHARE_MEDIA.SINA))
                    {
                        // A missing "dynamic" value skips the share.
                        String json = this.task.getBodyValue("dynamic");
                        if (json != null)
                        {
                            PublicDynamicInfo dynamicInfo = (PublicDynamicInfo)JsonUtils.parseObject(json, PublicDynamicInfo.class);
                            Object info = dynamicInfo.getInfoData();
                            // Works with an "mv" cover type are not shared, and this return ends
                            // run after the tip dialog has already been handled.
                            if ((info == null) || ("mv".equals(((WorksInfo)info).coverType))) {
                                return;
                            }
                            ShareHelper helper = new ShareHelper(IchangApplication.getInstance());
                            StringBuffer sb = new StringBuffer();

                            if (((WorksInfo)info).isChorusWork())
                            {
                                // The chorus share text depends on the current user's role. If the
                                // logged-in user is the work's cUser (non-zero uid equal to the
                                // current user's id), the song-name text is used. Otherwise the
                                // partner's nickname is named when known, and if it is not, a
                                // generic chorus text is used.
                                boolean ok = UserManager.getInstance().isLogin()
                                        && (((WorksInfo)info).cUser != null)
                                        && (((WorksInfo)info).cUser.uid.intValue() != 0)
                                        && ((WorksInfo)info).cUser.uid.equals(UserManager.getInstance().getCurUser().getId());

                                if (ok) {
                                    String va_name = ((WorksInfo)info).name;
                                    String fmt = "我唱了一首歌《%s》，快来听听吧！（来自@示例K歌）";
                                    // A work named "Moon" yields the text with 《Moon》 inserted at
                                    // %s.
                                    String sb1 = String.format(fmt, new Object[] { va_name });

                                    sb.append(sb1);
                                } else if (((((WorksInfo)info).cUser != null) && (StringUtils.isNotEmpty(((WorksInfo)info).cUser.nickname)))) {
                                    String str2 = "我与%s合唱了一首歌，快来听听吧！（来自@示例K歌）";
                                    str2 = String.format(str2, new Object[] { ((WorksInfo)info).cUser.nickname });
                                    sb.append(str2);
                                } else {
                                    String str1 = "我合唱了一首歌，快来听听吧！（来自@示例K歌）";
                                    sb.append(str1);
                                }
                            } else if (((WorksInfo)info).isChorusSongWork()) {
                                String str2 = "我发起了《%s》的合唱邀请，快来一起合唱吧！（来自@示例K歌）";
                                str2 = String.format(str2, new Object[]{((WorksInfo)info).name});
                                sb.append(str2);
                            } else {
                                String str2 = "我唱了一首歌《%s》，快来听听吧！（来自@示例K歌）";
                                str2 = String.format(str2, new Object[] { ((WorksInfo)info).name });
                                sb.append(str2);
                            }
                            String title = ((WorksInfo)info).name;
                            // Relative work URLs are prefixed with the dynamic's domain, so domain
                            // "D" and url "a/b.mp3" give "Da/b.mp3"; http and https URLs are used
                            // unchanged.
                            String url = URLUtil.isNetworkUrl(((WorksInfo)info).url)
                                    ? ((WorksInfo)info).url
                                    : dynamicInfo.domain + ((WorksInfo)info).url;

                            // share image: default bitmap when the work has no poster, else the poster URL
                            Object logoUrl = StringUtils.isNullOrEmpty(((WorksInfo)info).posterMiddle)
                                    ? BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(), 2130838112)
                                    : dynamicInfo.domain + ((WorksInfo)info).posterMiddle;
                            String desc = sb.toString();

                            // The link passed to the share is built from the work's uuid via
                            // ApiUrls, separate from url computed above; ShareResultListener
                            // removes itself from helper once the share completes.
                            helper.share(SHARE_MEDIA.SINA, url, ApiUrls.getShareUrl(((WorksInfo)info).uuid), logoUrl, title, desc, new ShareResultListener(this.owner, helper));

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
