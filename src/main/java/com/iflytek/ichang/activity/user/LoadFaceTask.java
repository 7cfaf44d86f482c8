/*
 * Rebuilds the face pager for one face group away from the UI thread. onPreExecute empties the
 * pager and faceList. doInBackground fetches the group's faces and packs them into FaceGridView
 * pages. onPostExecute installs those pages and resets galleryScroll to the first page. When the
 * fetch yields no pages, nothing is installed and the pager stays empty.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class LoadFaceTask extends IChangAsyncTask {
    final PublishDynamicActivity activity;
    final String groupId;

    LoadFaceTask(PublishDynamicActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        List<FaceDetailInfo> faceInfos = FaceDataManager.getFaceFromGroup(groupId);

        LogUtils.debug("loadFace", "getFaceFromGroup ret size = " + StringUtils.size(faceInfos));

        if (faceInfos != null) {

            final List<FaceGridView> items = new ArrayList<FaceGridView>();
            FaceGridView item = null;
            // Pages are filled in order, and a new page is created lazily only when a face needs
            // one.
            for (FaceDetailInfo info : faceInfos) {
                if (null == item) {
                    item = new FaceGridView(activity.context, activity.photoListener);
                }
                // A false return closes the current page, and the next face starts a new one.
                if (!item.addFace(info)) {
                    // 当前页已满，切换item
                    items.add(item);
                    item = null;
                }
            }
            // Only the last page is padded with placeholders; pages closed as full are kept as
            // they are.
            if (null != item) {
                items.add(item);
                item.fillPlaceholders();
            }

            return items;
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        // 清理自定义表情Page
        activity.facePager.setAdapter(null);
        activity.faceList.clear();
        LogUtils.debug("loadFace", "clear current face item");
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground returns a list of FaceGridView pages, or null when the group lookup
        // returned null.
        List<FaceGridView> result = (List) o;

        LogUtils.debug("loadFace", "faceItems size = " + StringUtils.size(result));

        if (StringUtils.isNotEmpty(result)) {
            // Clearing again drops anything added to faceList since onPreExecute before the new
            // pages go in.
            activity.faceList.clear();
            activity.faceList.addAll(result);
            activity.facePager.setAdapter(activity.facePagerAdapter);
            // galleryScroll is sized from the adapter's count and set to index 0, matching the
            // first page of the newly attached adapter.
            activity.galleryScroll.setCount(activity.facePagerAdapter.getCount());
            activity.galleryScroll.setSelectedIndex(0);

            LogUtils.debug("loadFace", "reset adapter");
        }
    }
}
