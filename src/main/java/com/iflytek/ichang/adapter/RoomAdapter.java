package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of KTV rooms: poster, name, description and the number of people in it (the screen handles taps).
 */
public class RoomAdapter extends BaseAdapter {

    private final Context context;
    private final List<KRoom> rooms = new ArrayList<KRoom>();
    private final DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.default_mv_artwork);

    public RoomAdapter(Context context, List<KRoom> rooms) {
        this.context = context;
        this.rooms.addAll(rooms);
    }

    public void replaceRooms(List<KRoom> list) {
        rooms.clear();
        addRooms(list);
    }

    public void addRooms(List<KRoom> list) {
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        rooms.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kroom, parent, false);
        }
        KRoom room = rooms.get(position);
        ImageLoader.getInstance().displayImage(room.posterMiddle, (ImageView) convertView.findViewById(R.id.kroom_poster), posterOptions);
        ((TextView) convertView.findViewById(R.id.kroom_name)).setText(room.name);
        ((TextView) convertView.findViewById(R.id.kroom_desc)).setText(room.desc);
        ((TextView) convertView.findViewById(R.id.kroom_user_count)).setText(String.valueOf(room.userCount));
        return convertView;
    }
}
