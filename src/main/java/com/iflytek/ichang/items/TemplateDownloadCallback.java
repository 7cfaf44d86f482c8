/*
 * Continues a template download once the mobile-data check allows it. TemplateItem creates this
 * callback with itself and the clicked view and registers it with MobileDataGate before checking
 * the network. On approval it checks connectivity again and shows a toast if offline. Otherwise it
 * swaps the action button for the progress views and continues the owner's download task with the
 * owner's listener. Denial does nothing.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

 final class TemplateDownloadCallback implements MobileDataCallback {
    final TemplateItem owner;

    final View view;

    TemplateDownloadCallback(TemplateItem templateitem, View view1) {
        owner = templateitem;
        view = view1;
       
    }

    @Override
    public final void onAllowed() {
        // Connectivity is checked again here, against the clicked view's context, because approval
        // alone does not confirm the device is online.
        if(!NetworkUtils.isConnected(view.getContext())) {
        	ToastUtils.show(ViewUtils.getString(2131230941));
        	return;
        }else{
        owner.actionButton.setVisibility(View.GONE);
        owner.progressContainer.setVisibility(View.VISIBLE);
        owner.progressLayout.setVisibility(View.VISIBLE);
        // Statuses that DownloadStatus reports as resumable use resume. Every other status uses
        // restart, both with the owner's current task and listener.
        if(DownloadStatus.isResumable(owner.downloadStatus))
        	DownloadManager.getInstance().resume(owner.downloadTask, owner.downloadCallback);
        else
        	DownloadManager.getInstance().restart(owner.downloadTask, owner.downloadCallback);
        }
    }

    @Override
    public final void onDenied() {
    }
}
