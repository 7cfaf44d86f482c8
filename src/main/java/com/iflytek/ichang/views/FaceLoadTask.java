/*
 * Builds the pages of the face picker for one group. onPreExecute records the group on
 * BottomChatView and empties its grid, doInBackground splits the group's faces into FaceGridView
 * pages, and onPostExecute installs those pages. The grid's adapter is set to null before
 * owner.faceItems is cleared and is set back only after that list is refilled, so the grid never
 * shows a half-emptied list. onPostExecute then resets the page indicator to the new page count
 * and notifies owner.loadCallback.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class FaceLoadTask extends IChangAsyncTask {
	
	final BottomChatView owner;
	final String groupId;
	
	FaceLoadTask(BottomChatView owner, String groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected final Object doInBackground(Object[] aParams) {
		List<FaceDetailInfo> faces = FaceDataManager.getFacesByGroup(groupId);
		LogUtils.debug("loadFace", "getFaceFromGroup ret size = " + StringUtils.sizeOf(faces));
		if (faces == null) {
			return null;
		}
		
		// Pages are created lazily, so an empty face list returns an empty page list rather than
		// one blank page.
		FaceGridView gridView = null;
		List<FaceGridView> faceItems = new ArrayList<FaceGridView>();
		for (FaceDetailInfo info : faces) {
			if (gridView == null) {
				gridView = new FaceGridView(owner.getContext(), owner.faceSelectListener);
			}
			
			// 当前页放满时开始新的一页
			if (!gridView.addFace(info)) {
				faceItems.add(gridView);
				gridView = null;
			}
		}
		
		// Only the final open page is padded with fillPlaceholders; pages closed by a false
		// addFace are added without padding.
		if (gridView != null) {
			faceItems.add(gridView);
			gridView.fillPlaceholders();
		}
		
		return faceItems;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object aResult) {
		List<FaceGridView> faceItems = (List<FaceGridView>) aResult;
		LogUtils.debug("loadFace", "faceItems size = " + StringUtils.sizeOf(faceItems));
		// onFacesLoaded fires only after an accepted result has been installed. A result that
		// StringUtils.isNotEmpty rejects leaves the grid without an adapter, as onPreExecute left
		// it.
		if (StringUtils.isNotEmpty(faceItems)) {
			owner.faceItems.clear();
			owner.faceItems.addAll(faceItems);
			owner.faceGrid.setAdapter(owner.faceAdapter);
			// The page count is read from the adapter after the refill, and the indicator restarts
			// at page 0 for the new group.
			owner.pageIndicator.setPageCount(owner.faceAdapter.getCount());
			owner.pageIndicator.setCurrentPage(0);
			LogUtils.debug("loadFace", "reset adapter");
			if (owner.loadCallback != null) {
				owner.loadCallback.onFacesLoaded();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		owner.groupId = groupId;
		owner.faceGrid.setAdapter(null);
		owner.faceItems.clear();
		LogUtils.debug("loadFace", "clear current face item");
	}
}
