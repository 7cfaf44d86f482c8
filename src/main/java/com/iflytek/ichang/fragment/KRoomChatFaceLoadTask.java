/*
 * Background task that loads one face set for the chat fragment and splits it into FaceGridView
 * pages. doInBackground fills the task's own pages list and reports success. onPostExecute
 * replaces the fragment's faceItems, indicator and pager adapter, but only while currentType still
 * matches. All pages share the fragment's single faceClickListener.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;

import java.util.ArrayList;
import java.util.List;

final class KRoomChatFaceLoadTask extends IChangAsyncTask {
    final KRoomChatFragment fragment;
    final String faceType;
    /**
     * Owned by this task. It is filled during doInBackground and copied into the fragment only in
     * onPostExecute.
     */
    private final List<FaceGridView> pages = new ArrayList<FaceGridView>();

    KRoomChatFaceLoadTask(KRoomChatFragment kRoomChatFragment, String str) {
        this.fragment = kRoomChatFragment;
        this.faceType = str;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List<FaceDetailInfo> faces = FaceDataManager.loadFaces(this.faceType);
        // A null list returns false and leaves the current pages alone. An empty list returns true
        // with no pages, which empties the pager.
        if (faces == null) {
            return Boolean.valueOf(false);
        }
        // Split the faces into pages; a page that is full is added and a new one started
        FaceGridView faceGridView = null;
        for (FaceDetailInfo faceDetailInfo : faces) {
            if (faceGridView == null) {
                faceGridView = new FaceGridView(this.fragment.getHostContext(), this.fragment.faceClickListener);
            }
            // A page closes on the first false from addFace. Whether that face is kept is decided
            // inside FaceGridView.
            if (!faceGridView.addFace(faceDetailInfo)) {
                this.pages.add(faceGridView);
                faceGridView = null;
            }
        }
        if (faceGridView != null) {
            this.pages.add(faceGridView);
            // Only the trailing, partly filled page is padded. For example, with 5 faces and a
            // false on the 4th call, the first page holds the faces up to 4, and face 5 opens a
            // padded second page.
            faceGridView.fillPlaceholders();
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected final void onPostExecute(Object o) {
        // A load for a face set the user has since left is dropped.
        if (((Boolean) o).booleanValue() && this.faceType.equals(this.fragment.currentType)) {
            // The list is refilled in place, so any other holder of faceItems sees the new pages.
            this.fragment.faceItems.clear();
            this.fragment.faceItems.addAll(this.pages);
            this.fragment.galleryIndicator.setSelectedIndex(0);
            this.fragment.galleryIndicator.setCount(this.fragment.faceItems.size());
            this.fragment.pagerAdapter = new FacePagerAdapter(this.fragment.faceItems);
            this.fragment.facePager.setAdapter(this.fragment.pagerAdapter);
            this.fragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
