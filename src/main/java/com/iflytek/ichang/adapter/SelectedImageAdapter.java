package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.gallary.SelectImageInfo;
import com.iflytek.ichang.utils.ImageInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * The strip of picked pictures of a gallery screen (ImageInfo or SelectImageInfo entries). Each cell's remove
 * button has its picture as tag and calls the listener given here.
 */
public class SelectedImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> images;
    private final View.OnClickListener removeListener;
    private final DisplayImageOptions imageOptions = ViewUtils.createDisplayOptions(R.drawable.album_page_cover);

    public SelectedImageAdapter(Context context, List<?> images, View.OnClickListener removeListener) {
        this.context = context;
        this.images = images;
        this.removeListener = removeListener;
    }

    /** Shows image in the cell of holder (position is the image's index). */
    public void refreshItemView(int position, SelectedImageHolder holder, Object image) {
        String path = image instanceof ImageInfo ? ((ImageInfo) image).path : ((SelectImageInfo) image).originalPath;
        ImageLoader.getInstance().displayImage("file://" + path, holder.imageView, imageOptions);
        holder.removeView.setTag(image);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedImageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false);
            holder = new SelectedImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.selected_image);
            holder.removeView = (ImageView) convertView.findViewById(R.id.selected_remove);
            holder.removeView.setOnClickListener(removeListener);
            convertView.setTag(holder);
        } else {
            holder = (SelectedImageHolder) convertView.getTag();
        }
        refreshItemView(position, holder, images.get(position));
        return convertView;
    }
}
