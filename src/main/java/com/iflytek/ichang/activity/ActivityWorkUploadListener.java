/*
 * Turns upload manager callbacks into JavaScript calls on the activity's page, and only for upload
 * ids found as keys in activity.worksMap. Works whose programNo is "league" or "league_local" get
 * one uploadWorkResult call with a 1 or 0 flag, plus a dismissed dialog and a toast. All other
 * works get upload_progress, upload_complete and upload_failed calls. A successful upload removes
 * the work, and once worksMap is empty the listener returned by activity.getUploadTask() is
 * removed from UploadManager.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * The listener for work uploads.
 */
final class ActivityWorkUploadListener implements UploadListener {
    final ActDetailActivity activity;
    ActivityWorkUploadListener(ActDetailActivity actDetailActivity) {
        activity = actDetailActivity;
    }


    @Override
    public final void onUploadSuccess(UploadTask uploadTask) {
        String taskId = uploadTask.uploadId;
        String coverId = uploadTask.getBodyValue("coverId");
        // Uploads not in worksMap belong to something else and are ignored; the map is keyed by
        // uploadId.
        if (activity.worksMap.containsKey(taskId)) {
            String url;
            LogUtils.log(ActDetailActivity.TAG, "onActivityWorkUpload.....coverId="+coverId);
            Works works = activity.worksMap.get(taskId);
            // League works report the final result only once: flag 1, work id, activity uuid,
            // cover id and work name.
            if ( ("league_local".equals(works.programNo)) || ("league".equals(works.programNo)) ) {
                activity.dismissDialog();
                url = String.format("javascript:uploadWorkResult('%d','%s','%s','%s','%s')", 1, jsString(works.workId), jsString(activity.activityInfo.uuid), jsString(coverId), jsString(works.workName));
                activity.loadUrl(url);
                ToastUtils.showToast("上传成功！");
            } else {
                // Other works report completion as a work id and cover id pair.
                url = String.format("javascript:upload_complete(\"%s\",\"%s\")", jsString(works.workId), jsString(coverId));
                activity.loadUrl(url);
            }
            // Removing the work runs after the page is notified, so a later callback with the same
            // id finds no entry and does nothing.
            activity.removeWork(works.workId);
            // Unregistering only once no tracked work is left keeps the remaining uploads
            // reporting.
            if (activity.worksMap.isEmpty()) {
                UploadManager.getInstance().removeListener(activity.getUploadTask());
            }
        }
    }

    @Override
    public final void onUploadPause(String uploadId) {

    }

    @Override
    public final void onUploadStart(String uploadId) {
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.log(ActDetailActivity.TAG, "onUploadStart......."+uploadId);
        }
    }

    @Override
    public final void onUploadProgress(String uploadId, int progress, long curSize) {
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.log(ActDetailActivity.TAG, "onUploadProgress......."+progress);
            Works works = activity.worksMap.get(uploadId);
            // Progress goes to the page only for works that are not league works, because league
            // works show a dialog instead.
            if ( (!"league_local".equals(works.programNo)) && (!"league".equals(works.programNo)) ) {
                String url = String.format("javascript:upload_progress(\"%s\",\"%d\")", jsString(works.workId), progress);
                activity.loadUrl(url);
            }
        }
    }

    @Override
    public final void onUploadError(String uploadId) {
        if (activity.worksMap.containsKey(uploadId)) {
            String url;
            LogUtils.log(ActDetailActivity.TAG, "onUploadError......." + uploadId);
            Works works = activity.worksMap.get(uploadId);
            if ( ("league_local".equals(works.programNo)) || ("league".equals(works.programNo)) ) {
                activity.dismissDialog();
                // Flag 0 marks failure, and the cover id is passed as an empty literal because a
                // failed upload has none.
                url = String.format("javascript:uploadWorkResult('%d','%s','%s','%s','%s')", 0, jsString(works.workId), jsString(activity.activityInfo.uuid), "", jsString(works.workName));
                activity.loadUrl(url);
                ToastUtils.showToast("上传失败，请稍后重试！");
            } else {
                url = String.format("javascript:upload_failed(\"%s\")", jsString(works.workId));
                activity.loadUrl(url);
            }
        }
    }

    private static String jsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                // Four hex digits are always enough, because a Java char is 16 bits; a surrogate
                // pair is written as two escapes.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
