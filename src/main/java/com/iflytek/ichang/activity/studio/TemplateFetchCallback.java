/*
 * Starts the MV download once the mobile-data check allows it. With no network it shows a
 * not-connected toast and closes the page. Otherwise it passes the task from getMvTask to
 * DownloadManager with the activity's listener. Denial does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.R;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class TemplateFetchCallback implements MobileDataCallback
{
    final TemplateActivity activity;

    TemplateFetchCallback(TemplateActivity templateActivity)
    {
        activity = templateActivity;
    }

    public final void onAllowed() {
        if(!NetworkUtils.isNetworkConnected(activity.getApplicationContext()))
        {
            ToastUtils.show(ViewUtils.getString(R.string.network_not_connected));
            activity.closePage();
        } else
        {
            DownloadManager.getInstance().download(activity.getMvTask(), activity.downloadListener);
        }
    }

    public final void onDenied() {}
}
