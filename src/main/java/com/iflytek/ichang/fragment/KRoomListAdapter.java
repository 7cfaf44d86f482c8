package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Rows of KTV rooms: poster, name, description and member count.
 */
final class KRoomListAdapter extends BaseListAdapter<KRoom> {
    private final Context context;

    KRoomListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kroom_list_item, parent, false);
        }
        KRoom room = getItem(position);
        ((TextView) convertView.findViewById(R.id.room_name)).setText(room.name);
        ((TextView) convertView.findViewById(R.id.room_description)).setText(room.desc);
        ((TextView) convertView.findViewById(R.id.room_user_count)).setText(String.valueOf(room.userCount));
        ImageLoader.getInstance().displayImage(room.posterMiddle, (ImageView) convertView.findViewById(R.id.room_poster),
                ViewUtils.getImageOptions(R.drawable.bg_defaultpic4mv_country_full));
        return convertView;
    }
}
