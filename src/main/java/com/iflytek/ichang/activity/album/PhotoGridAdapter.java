/*
 * Shows AlbumImageItems as grid cells in a compact or normal layout chosen at construction. Each
 * cell shows the item's own path when set, otherwise its media file path with both masks visible.
 * The cell whose media file path equals selectedPath is highlighted, and the action button of
 * every cell is hidden while any path is selected. Button clicks go through PhotoGridClickListener
 * to the listener given to the constructor, with the cell position as the button's tag.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.RoundImageView;
import com.iflytek.ihou.chang.R;

import java.util.HashMap;
import java.util.List;

/**
 * 相册中所有图片按网格显示的适配器.
 */
public final class PhotoGridAdapter extends BaseAdapter {
    private Context context;

    // 列表数据
    private List<AlbumImageItem> items;

    /** 点击监听 */
    View.OnClickListener clickListener;

    /**
     * Keyed by position modulo cacheSize, so positions 3 and 13 share key 3 and the map holds at
     * most cacheSize views.
     */
    private HashMap<Integer, View> viewCache;
    private int cacheSize = 10;
    private boolean compactLayout = false;

    /**
     * 选中项的存储地址.
     */
    private String selectedPath = "";



    public PhotoGridAdapter(Context context, List<AlbumImageItem> list, View.OnClickListener onclicklistener,
                            boolean compact) {
        this.context = context;
        items = list;
        clickListener = onclicklistener;
        viewCache = new HashMap();
        compactLayout = compact;
    }

    /**
     * 设置选中图片的地址.
     */
    public final void setSelectedPath(String s) {
        selectedPath = s;
    }

    public final String getSelectedPath() {
        return selectedPath;
    }

    @Override
    public final int getCount() {
        int count;
        if (items == null)
            count = 0;
        else
            count = items.size();

        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object result;
        if (items == null)
            result = null;
        else
            result = items.get(position);
        return result;
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    /**
     * thumbOptions starts as this same object, so both branches of getView load with the same
     * settings unless one field is reassigned.
     */
    DisplayImageOptions fallbackOptions = ViewUtils.buildImageOptions(2130837923, 120);
    DisplayImageOptions thumbOptions = fallbackOptions;
    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        Object itemView;
        PhotoViewHolder photoViewHolder;
        Object emptyView = null;
        // getItem returns null only when items is null, and then getView returns null.
        Object item = getItem(position);
        if (item == null) {
            itemView = emptyView;
        } else {
            AlbumImageItem albumImageItem = (AlbumImageItem)item;
            // 复用列表传入的视图
            int i = position % cacheSize;
            // A recycled view is kept as is, but its holder is rebuilt by id lookups on every bind
            // instead of read from the tag.
            if (view != null) {
                // 直接复用传入的视图
            } else if (compactLayout)
                view = LayoutInflater.from(context).inflate(R.layout.album_image_grid_item_compact, null);
            else
                view = LayoutInflater.from(context).inflate(R.layout.album_image_grid_item, null);

            photoViewHolder = new PhotoViewHolder();
            photoViewHolder.image = (RoundImageView)view.findViewById(R.id.cropImage);
            photoViewHolder.actionButton = (ImageView)view.findViewById(R.id.actionButton);
            photoViewHolder.selectedMask = view.findViewById(R.id.selectedMask);
            photoViewHolder.dimMask = view.findViewById(R.id.dimMask);
            if (albumImageItem != null) {
                if (StringUtils.isNotEmpty(albumImageItem.getPath())) {
                    ImageLoader.getInstance().displayImage(
                            (new StringBuilder("file://")).append(albumImageItem.getPath()).toString(),
                            photoViewHolder.image, thumbOptions);
                    // Selection is matched against the media file path, not the item's working
                    // path.
                    if (selectedPath.equals(albumImageItem.getMedia().getFilePath())) {
                        photoViewHolder.image.setSelected(true);
                        photoViewHolder.selectedMask.setVisibility(View.VISIBLE);
                        photoViewHolder.dimMask.setVisibility(View.GONE);
                    } else {
                        photoViewHolder.image.setSelected(false);
                        photoViewHolder.selectedMask.setVisibility(View.GONE);
                        photoViewHolder.dimMask.setVisibility(View.GONE);
                    }
                } else {
                    // With no working path the original file is shown and both masks are made
                    // visible.
                    ImageLoader.getInstance().displayImage(
                            (new StringBuilder("file://")).append(albumImageItem.getMedia().getFilePath()).toString(),
                            photoViewHolder.image, fallbackOptions );
                    photoViewHolder.selectedMask.setVisibility(View.VISIBLE);
                    photoViewHolder.dimMask.setVisibility(View.VISIBLE);
                }

                // Hidden on all cells as soon as any selection exists.
                if (StringUtils.isNotEmpty(selectedPath))
                    photoViewHolder.actionButton.setVisibility(View.GONE);
                else
                    photoViewHolder.actionButton.setVisibility(View.VISIBLE);

                // The position tag lets the one outer click listener tell which cell's button was
                // tapped.
                photoViewHolder.actionButton.setTag(position);
                photoViewHolder.actionButton.setOnClickListener(new PhotoGridClickListener(this));
            }

            view.setTag(photoViewHolder);
            itemView = view;
            viewCache.put(Integer.valueOf(i), view);
        }

        return ((View) (itemView));
    }

}
