/*
 * Shows an uploaded-photos dynamic as a grid of up to nine photos and puts the photo count in the
 * status text. refreshItem copies the first nine URLs of infoData into displayUrls.
 * UploadPhotoAdapter draws that list, and UploadPhotoClickListener maps a tapped cell back to
 * uploadedUrls.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridItem extends DynamicItem {

    List<String> uploadedUrls;
    List<String> displayUrls;
    GridView photoGrid;
    DisplayImageOptions gridOptions;
    private BaseAdapter photoAdapter = new UploadPhotoAdapter(PhotoGridItem.this);

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        gridOptions = ViewUtils.createDisplayOptions(2130837922, ViewUtils.dp2px(100.0F));
        // displayUrls is a separate list, so filler entries and URL rewrites never touch the
        // dynamic's own list.
        displayUrls = new ArrayList<String>();
    }

    @Override
    public int layoutId() {
        return 2130903232;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        photoGrid = (GridView)rootView.findViewById(R.id.photos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new UploadPhotoClickListener(PhotoGridItem.this));
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        super.refreshItem(data, position, reserved01);
        uploadedUrls = (List<String>)dynamicInfo.infoData;
        if (!StringUtils.isEmpty(uploadedUrls)) {
            // The status text counts every uploaded photo, even those beyond the nine shown.
            statusView.setText("上传了" + uploadedUrls.size() + "张照片");
            displayUrls.clear();
            int size = uploadedUrls.size();
            if (size > 9) size = 9;
            for (int i = 0; i < size; i++) {
                displayUrls.add(uploadedUrls.get(i));
            }
            // four photos are shown as two rows of two, "<#>" marks an empty cell
            if (size == 4) {
                // Example: photos a, b, c, d become a, b, filler, c, d, filler, which is six
                // cells.
                displayUrls.add(2, "<#>");
                displayUrls.add("<#>");
            }
            photoAdapter.notifyDataSetChanged();
        }
    }
}
