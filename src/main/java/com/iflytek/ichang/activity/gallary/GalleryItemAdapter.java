package com.iflytek.ichang.activity.gallary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The gallery list: one picture per row, shown selected while chosen. A tap asks the owner to
 * choose or drop the picture.
 */
final class GalleryItemAdapter extends BaseAdapter {
    /** Decides on a tapped picture; returns whether it is chosen afterwards. */
    interface Chooser {
        boolean isChosen(String path);

        boolean toggle(String path);
    }

    final Context context;
    final List<GalleryItem> items;
    final Chooser chooser;

    GalleryItemAdapter(Context context, List<GalleryItem> items, Chooser chooser) {
        this.context = context;
        this.items = items;
        this.chooser = chooser;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GalleryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final GalleryItem item = items.get(position);
        ImageLoader.getInstance().displayImage("file://" + item.path, view);
        view.setSelected(chooser.isChosen(item.path));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(chooser.toggle(item.path));
            }
        });
        return view;
    }
}
