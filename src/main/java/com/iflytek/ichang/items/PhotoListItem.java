/*
 * Shows a photo-post dynamic in one of two layouts: a single large photo when there is exactly one
 * server photo, or otherwise a grid of up to nine. For a post with a local dynamic id, it also
 * reflects the upload state held by PhotoUploadManager and lets a failed upload be retried.
 * refreshItem copies the server photos into photoUrls, which PhotoGridAdapter draws and
 * PhotoClickListener reads. getPhotoUrl resolves relative paths and caches the result in that
 * list.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoListItem extends DynamicItem {

    private ImageView singlePhotoView;
    private View notUploadedView;
    private View localUploadView;
    private View failedView;
    private View uploadingView;

    /**
     * Display copy of serverPhotos, capped at nine and padded with filler entries; entries are
     * rewritten in place once they are resolved.
     */
    List<String> photoUrls;
    /**
     * The dynamic's own photo list, cast from infoData; PhotoClickListener builds the viewer list
     * from it.
     */
    List<String> serverPhotos;
    GridView photoGrid;
    DisplayImageOptions gridOptions;
    private BaseAdapter photoAdapter = new PhotoGridAdapter(PhotoListItem.this);
    private DisplayImageOptions singleOptions;

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        // Grid cells load at 100 dp and the single photo at 160 dp.
        gridOptions = ViewUtils.createDisplayOptions(2130837922, ViewUtils.dp2px(100.0F));
        singleOptions = ViewUtils.createDisplayOptions(2130837922, ViewUtils.dp2px(160.0F));
        photoUrls = new ArrayList<String>();
    }

    @Override
    public int layoutId() {
        return 2130903230;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        localUploadView = rootView.findViewById(R.id.local_upload);
        notUploadedView = rootView.findViewById(R.id.not_uploaded);
        uploadingView = rootView.findViewById(R.id.uploading);
        failedView = rootView.findViewById(R.id.upload_failed);
        singlePhotoView = (ImageView)rootView.findViewById(R.id.single_photo);
        photoGrid = (GridView)rootView.findViewById(R.id.photos);
        singlePhotoView.setOnClickListener(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoClickListener(PhotoListItem.this));
        failedView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        super.refreshItem(data, position, reserved01);
        statusView.setText("发布动态");
        // A non-empty local dynamic id shows the local upload area and looks up the upload record
        // with that id.
        if (StringUtils.isNotEmpty(dynamicInfo.localDynamicId)) {
            localUploadView.setVisibility(View.VISIBLE);
            notUploadedView.setVisibility(View.INVISIBLE);
            PhotoDynamic photoDynamic = findLocalDynamic(dynamicInfo.localDynamicId);
            if (photoDynamic != null) {
                // Status 2 shows the uploading view and status 4 shows the failed view; any other
                // status hides both.
                if (2 == photoDynamic.getStatus()) {
                    uploadingView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                } else if (4 == photoDynamic.getStatus()) {
                    uploadingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.VISIBLE);
                } else {
                    uploadingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                }
            }
        } else {
            localUploadView.setVisibility(View.GONE);
            notUploadedView.setVisibility(View.VISIBLE);
        }
        // Both photo views are hidden when there is no photo data, whatever the upload state.
        if (dynamicInfo.infoData == null) {
            singlePhotoView.setVisibility(View.GONE);
            photoGrid.setVisibility(View.GONE);
        } else {
            serverPhotos = (List<String>)dynamicInfo.infoData;
            if (StringUtils.isEmpty(serverPhotos)) {
                singlePhotoView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.GONE);
            } else {
                photoUrls.clear();
                int size = serverPhotos.size();
                if (size > 9) size = 9;
                for (int i = 0; i < size; i++) {
                    photoUrls.add(serverPhotos.get(i));
                }
                // four photos are shown as two rows of two, "<#>" marks an empty cell
                if (size == 4) {
                    // Example: photos a, b, c, d become a, b, filler, c, d, filler.
                    photoUrls.add(2, "<#>");
                    photoUrls.add("<#>");
                }
                // size counts server photos, not filler entries; exactly one photo gets the large
                // view at size 400 instead of the grid.
                if (size == 1) {
                    singlePhotoView.setVisibility(View.VISIBLE);
                    photoGrid.setVisibility(View.GONE);
                    String url = getPhotoUrl(0, 400);
                    ImageLoader.getInstance().displayImage(url, singlePhotoView, singleOptions);
                } else {
                    singlePhotoView.setVisibility(View.GONE);
                    photoGrid.setVisibility(View.VISIBLE);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Absolute http, https and file URLs are returned as they are. Any other path gets the
     * dynamic's domain prepended and, if the result has no query, a ?w=N&h=N suffix. Only a URL
     * that gained the suffix is stored back into photoUrls. With widthAndHeight 160 the suffix is
     * ?w=160&h=160, the form PhotoClickListener rebuilds to find the tapped cell.
     */
    final String getPhotoUrl(int index, int widthAndHeight) {
        String url = photoUrls.get(index);
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")
                && !url.startsWith("file://")) {
            url = dynamicInfo.domain + url;
            if (!url.contains("?")) {
                url = url + String.format("?w=%d&h=%d", widthAndHeight, widthAndHeight);
                photoUrls.set(index, url);
            }
        }
        return url;
    }

    /**
     * Scans the manager's dynamics in order and returns the first whose dynamicId equals localId,
     * or null if none matches.
     */
    private static PhotoDynamic findLocalDynamic(String localId) {
        for (PhotoDynamic photoDynamic : PhotoUploadManager.getInstance().getDynamics()) {
            if (photoDynamic.dynamicId.equals(localId)) {
                return photoDynamic;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // While the post has a local id, only taps on the failed view do anything, and the base
        // handler is skipped.
        if (StringUtils.isNotEmpty(dynamicInfo.localDynamicId)) {
            if (v == failedView) {
                Analytics.onEvent("ZPSC_002");
                PhotoDynamic photoDynamic = findLocalDynamic(dynamicInfo.localDynamicId);
                // The views switch to uploading right after the retry call, without waiting for a
                // status refresh.
                PhotoUploadManager.getInstance().reupload(photoDynamic);
                uploadingView.setVisibility(View.VISIBLE);
                failedView.setVisibility(View.GONE);
            }
        } else {
            super.onClick(v);
            if (v == singlePhotoView) {
                if (2 == listType) {
                    Analytics.onEvent("DTXQ_005");
                } else if (listType == 0) {
                    Analytics.onEvent("DTSYPT_005");
                }
                // The viewer gets a one-item list holding the size-400 URL, so index 0 is the
                // tapped photo.
                if (StringUtils.hasItems(serverPhotos)) {
                    ArrayList<String> serverUrls = new ArrayList<String>();
                    serverUrls.add(getPhotoUrl(0, 400));
                    BigPhotoActivity.startFromView(v, 0, serverUrls);
                }
            }
        }
    }
}
