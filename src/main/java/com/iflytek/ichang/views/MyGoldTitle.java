package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * The head of the gold page: the user's avatar and name, and their gold.
 */
public class MyGoldTitle extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView goldView;

    public MyGoldTitle(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ViewUtils.dip2px(context, 12);
        setPadding(pad, pad * 2, pad, pad);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(pad * 6, pad * 6));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        addView(nameView);
        goldView = new TextView(context);
        goldView.setTextColor(Color.parseColor("#ffd200"));
        goldView.setTextSize(20);
        addView(goldView);
        setOnClickListener(new TitleClickListener(this));
    }

    /** Shows the user's avatar, name and gold. */
    public final void bindUser(User user) {
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView);
        nameView.setText(user.getNickname());
        setGold(user.gold);
    }

    public final void setGold(int gold) {
        goldView.setText("金币：" + gold);
    }
}
