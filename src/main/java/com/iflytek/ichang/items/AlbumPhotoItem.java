/*
 * Binds one SelectableAlbumPhotoItem to an album grid cell. initObj may supply a click listener,
 * inflateUI caches the cover ImageView and attaches that listener to the whole cell, and
 * refreshItem tags the cell with its data and loads a local image into the cover. initObj must run
 * before inflateUI, because inflateUI reads the listener field at that moment.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class AlbumPhotoItem implements AdapterItem {

    private ImageView    coverView;

    private View         itemView;

    private View.OnClickListener clickListener;

    /**
     * One options object, built with the default chorus icon and a size of 120, is used for every
     * image this item loads.
     */
    DisplayImageOptions  displayOptions = ViewUtils.buildSizedDisplayOptions(R.drawable.chorus_default_icon, 120);

    @Override
    public void initObj(Object... aArgs) {
        if (StringUtils.getLength(aArgs) > 0) {
            clickListener = (View.OnClickListener) aArgs[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.album_photo_item;
    }

    @Override
    public void inflateUI(View aConvertView) {
        itemView = aConvertView;
        coverView = (ImageView) aConvertView.findViewById(R.id.cover_view);
        aConvertView.setOnClickListener(clickListener);
    }

    @Override
    public void refreshItem(Object aItem, int aPosition, int aPageType) {
        SelectableAlbumPhotoItem item = (SelectableAlbumPhotoItem) aItem;
        // Tagging the cell with its data lets a shared click listener tell from the View alone
        // which photo was tapped.
        itemView.setTag(item);
        if (FileUtils.isFileExists(item.getPath())) {
            ImageLoader.getInstance().displayImage("file://" + item.getPath(), coverView, displayOptions);
        } else {
            ImageLoader.getInstance().displayImage("file://" + item.getMedia().getFilePath(), coverView, displayOptions);
        }
    }

}
