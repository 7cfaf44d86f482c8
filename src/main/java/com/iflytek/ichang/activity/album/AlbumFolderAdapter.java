/*
 * Supplies a list with one row per AlbumFolder, showing its name, its image count in parentheses
 * and a thumbnail loaded from its cover file through the shared ImageLoader. Rows are inflated
 * once and then recycled, with a FolderViewHolder kept as the view's tag so the id lookups run
 * only for new views. A null folder list makes the adapter report no rows.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

/**
 * 文件夹列表的适配器.
 */
public final class AlbumFolderAdapter extends BaseAdapter {
    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged before
     * the rows show the change.
     */
    private List<AlbumFolder> folders;
    private LayoutInflater inflater;

    public AlbumFolderAdapter(Context context, List<AlbumFolder> albums) {
        folders = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public final Object getItem(int i) {
        return folders == null ? null : folders.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    /**
     * Static, so it is built once by ViewUtils.buildImageOptions and shared by every instance and
     * row.
     */
    private static DisplayImageOptions thumbOptions = ViewUtils.buildImageOptions(2130837922, 140);
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        AlbumFolder albumfolder = (AlbumFolder)getItem(i);
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.album_folder_item, null);
            holder = new FolderViewHolder();
            holder.thumbView = (ImageView)view.findViewById(R.id.folderThumb);
            holder.nameView = (TextView)view.findViewById(R.id.folderName);
            holder.countView = (TextView)view.findViewById(R.id.folderCount);
        } else {
            holder = (FolderViewHolder)view.getTag();
        }
        holder.nameView.setText(albumfolder.getName());
        // A count of 12 is shown as "(12)".
        holder.countView.setText(String.format("(%d)", Integer.valueOf(albumfolder.getImageCount())));
        // 加载图片显示缩略图
        ImageLoader.getInstance().displayImage((new StringBuilder("file://")).append(albumfolder.getCoverPath()).toString(), holder.thumbView, thumbOptions);
        // The tag is set on every bind, for new and recycled views alike, so the next reuse of
        // this view finds its holder.
        view.setTag(holder);
        return view;
    }
}
