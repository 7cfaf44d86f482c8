package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.share.platform.ThirdPartyPlatform;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ihou.chang.app.R;

/** Rows of the third-party accounts on the account page: icon, name and whether it is bound. */
final class ThirdPartyAccountAdapter extends BaseAdapter {
    final Context context;
    /** Answers the "unbind?" confirmation shown for a bound row. */
    final DialogButtonListener buttonListener;
    private final ThirdPartyPlatform[] platforms;

    ThirdPartyAccountAdapter(Context context, DialogButtonListener buttonListener, ThirdPartyPlatform... platforms) {
        this.context = context;
        this.buttonListener = buttonListener;
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        return platforms.length;
    }

    @Override
    public ThirdPartyPlatform getItem(int position) {
        return platforms[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bind_third_account, parent, false);
        }
        ThirdPartyPlatform platform = platforms[position];
        ((ImageView) convertView.findViewById(R.id.third_account_icon)).setImageResource(platform.getIconResId());
        ((TextView) convertView.findViewById(R.id.third_account_name)).setText(platform.getName());
        TextView state = (TextView) convertView.findViewById(R.id.third_account_state);
        boolean bound = platform.isBound();
        state.setText(bound ? "已绑定" : "未绑定");
        state.setSelected(bound);
        return convertView;
    }
}
