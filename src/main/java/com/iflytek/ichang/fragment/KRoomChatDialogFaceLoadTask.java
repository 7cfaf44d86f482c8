/*
 * Background task that loads one face set for the chat dialog and splits it into FaceGridView
 * pages. doInBackground fills the task's own pages list and reports whether loading worked.
 * onPostExecute then replaces the dialog's faceItems, indicator and pager adapter with those
 * pages, but only if the dialog still shows the same face type. Each page gets a fresh listener
 * from createFaceListener.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;

import java.util.ArrayList;
import java.util.List;

final class KRoomChatDialogFaceLoadTask extends IChangAsyncTask {
    final KRoomChatDialogFragment fragment;
    final String faceType;
    /**
     * Owned by this task. It is filled during doInBackground and copied into the fragment only in
     * onPostExecute.
     */
    private final List<FaceGridView> pages = new ArrayList<FaceGridView>();

    KRoomChatDialogFaceLoadTask(KRoomChatDialogFragment kRoomChatDialogFragment, String str) {
        this.fragment = kRoomChatDialogFragment;
        this.faceType = str;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List<FaceDetailInfo> faces = FaceDataManager.loadFaces(this.faceType);
        // A null list returns false, so onPostExecute leaves the current pages in place. An empty
        // list returns true with no pages, which empties the pager.
        if (faces == null) {
            return Boolean.valueOf(false);
        }
        // Split the faces into pages; a page that is full is added and a new one started
        FaceGridView faceGridView = null;
        for (FaceDetailInfo faceDetailInfo : faces) {
            if (faceGridView == null) {
                faceGridView = new FaceGridView(this.fragment.context, this.fragment.createFaceListener());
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
            // Only this trailing page gets placeholders. For example, with 7 faces and addFace
            // returning false on the 3rd and 6th calls, pages close after faces 3 and 6, and face
            // 7 starts a padded third page.
            faceGridView.fillPlaceholders();
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected final void onPostExecute(Object o) {
        // A load for a face set the user has since left is dropped.
        if (((Boolean) o).booleanValue() && this.faceType.equals(this.fragment.currentType)) {
            // The list is refilled in place rather than replaced, so any other holder of faceItems
            // sees the new pages.
            this.fragment.faceItems.clear();
            this.fragment.faceItems.addAll(this.pages);
            // The selection is reset to 0 before the count changes. A new adapter is then built
            // and set instead of reusing the old one.
            this.fragment.galleryIndicator.setSelectedIndex(0);
            this.fragment.galleryIndicator.setCount(this.fragment.faceItems.size());
            this.fragment.pagerAdapter = new FacePagerAdapter(this.fragment.faceItems);
            this.fragment.facePager.setAdapter(this.fragment.pagerAdapter);
            this.fragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
