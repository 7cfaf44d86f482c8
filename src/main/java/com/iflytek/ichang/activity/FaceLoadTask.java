/*
 * Loads one face group off the UI thread and lays its faces out as pages for the face panel.
 * onPreExecute records the group as the activity's sourceId and detaches and empties the pager.
 * doInBackground splits the group into FaceGridView pages, and onPostExecute puts them in
 * faceList, sets the adapter again and resets the page indicator to the first page. If no pages
 * result, the pager stays without an adapter.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class FaceLoadTask extends IChangAsyncTask {
	  final String group;

	  FaceLoadTask(WorksCommentActivity commentactivity, String s)
	  {
	    super();
	    this.activity = commentactivity;
	    group = s;
	  }

	  protected final Object doInBackground(Object[] aobj)
	  {
	    // Stays null when the group has no face list; onPostExecute treats null like an empty
	    // result.
	    List<FaceGridView> faceItems = null;
	    List<FaceDetailInfo> list = FaceDataManager.getFaceFromGroup(group);
	    LogUtils.debug("loadFace", (new StringBuilder("getFaceFromGroup ret size = ")).append(StringUtils.sizeOf(list)).toString());
	    if (list != null)
	    {
	      faceItems = new ArrayList<FaceGridView>();
	      FaceGridView item = null;
	      // Each page item takes faces until it is full, then a new page starts
	      for (final FaceDetailInfo face : list)
	      {
	        if (item == null) {
	          item = new FaceGridView(activity.context, activity.listener);
	        }
	        if (!item.addFace(face))
	        {
	          faceItems.add(item);
	          item = null;
	        }
	      }
	      // Only the last page gets fillPlaceholders; pages closed inside the loop are added as
	      // they are.
	      if (item != null)
	      {
	        faceItems.add(item);
	        item.fillPlaceholders();
	      }
	    }
	    return faceItems;
	  }

	  @SuppressWarnings("unchecked")
	protected final void onPostExecute(Object obj)
	  {
	    List<FaceGridView> faceItems = (List<FaceGridView>)obj;
	    LogUtils.debug("loadFace", (new StringBuilder("faceItems size = ")).append(StringUtils.sizeOf(faceItems)).toString());
	    if (StringUtils.hasItems(faceItems))
	    {
	      // faceList is replaced, not merged, and the indicator's count is read from the adapter
	      // only after it has been set again.
	      activity.faceList.clear();
	      activity.faceList.addAll(faceItems);
	      activity.viewPager.setAdapter(activity.facePagerAdapter);
	      activity.gallery.setCount(activity.facePagerAdapter.getCount());
	      activity.gallery.setSelectedIndex(0);
	      LogUtils.debug("loadFace", "reset adapter");
	    }
	  }

	  protected final void onPreExecute()
	  {
	    // sourceId changes as soon as loading starts, before any faces are available.
	    activity.sourceId = group;
	    // The adapter is detached before faceList is emptied and stays detached until
	    // onPostExecute has pages to show.
	    activity.viewPager.setAdapter(null);
	    activity.faceList.clear();
	    LogUtils.debug("loadFace", "clear current face item");
	  }

	  final WorksCommentActivity activity;
	}
