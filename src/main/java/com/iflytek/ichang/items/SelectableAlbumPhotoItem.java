/*
 * Wraps an existing AlbumImageItem as adapter data for the album grid. The constructor copies the
 * media, path, rotation and both matrices, and the item reports the album_photo_item layout so
 * that the AlbumPhotoItem binder draws it.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.album.AlbumImageItem;
import com.iflytek.ichang.adapter.ItemData;

public final class SelectableAlbumPhotoItem extends AlbumImageItem implements ItemData {

    /**
     * 构造方法
     *
     */
    public SelectableAlbumPhotoItem(AlbumImageItem item) {
        super(item.getMedia(), item.getPath());
        this.setRotation(item.getRotation());
        this.setOriginMatrix(item.getOriginMatrix());
        this.setImageMatrix(item.getImageMatrix());
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.ichang.adapter.ItemData#getViewId()
     */
    @Override
    public final int getViewId() {
        return R.layout.album_photo_item;
    }
}
