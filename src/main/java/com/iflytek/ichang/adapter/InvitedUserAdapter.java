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
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * A grid of invited users (avatar and name). maxCount limits the cells shown; 0 shows them all.
 */
public class InvitedUserAdapter extends BaseAdapter {

    private final Context context;
    private final List<User> users;
    private final int maxCount;
    private final DisplayImageOptions avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);

    public InvitedUserAdapter(Context context, List<User> users, int maxCount) {
        this.context = context;
        this.users = users;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        return maxCount > 0 ? Math.min(maxCount, users.size()) : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invited_user, parent, false);
        }
        User user = users.get(position);
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), (ImageView) convertView.findViewById(R.id.invited_avatar), avatarOptions);
        ((TextView) convertView.findViewById(R.id.invited_name)).setText(user.getNickname());
        return convertView;
    }
}
