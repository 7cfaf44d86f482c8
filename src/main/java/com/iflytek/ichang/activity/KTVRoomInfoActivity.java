package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * A KTV room as its members see it (read only): poster, name, description, popularity and
 * member count.
 */
public class KTVRoomInfoActivity extends TitleBaseActivity {

    static final String EXTRA_ROOM = "kroom";

    private ImageView posterView;
    private TextView nameText;
    private TextView descText;
    private TextView scoreText;
    private TextView memberText;

    /** Opens the room's information over the top activity. */
    public static void launch(KRoom room) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_ROOM, room);
        ActivityStack.getInstance().startTopActivityAndFinish(KTVRoomInfoActivity.class, false, extras,
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ktv_room_info;
    }

    @Override
    protected void initViews() {
        posterView = (ImageView) findViewById(R.id.kroom_info_poster);
        nameText = (TextView) findViewById(R.id.kroom_info_name);
        descText = (TextView) findViewById(R.id.kroom_info_desc);
        scoreText = (TextView) findViewById(R.id.kroom_info_score);
        memberText = (TextView) findViewById(R.id.kroom_info_members);
    }

    @Override
    protected void initData() {
        KRoom room = (KRoom) getIntent().getSerializableExtra(EXTRA_ROOM);
        if (room == null) {
            finish();
            return;
        }
        setTitleText(room.name);
        ImageLoader.getInstance().displayImage(room.posterMiddle, posterView, ViewUtils.createDisplayOptions(R.drawable.bg_default_poster, 400));
        nameText.setText(room.name);
        descText.setText(room.desc);
        scoreText.setText(String.format("人气 %d", room.score));
        memberText.setText(String.format("成员 %d", room.userCount));
    }

    @Override
    protected void initListeners() {
    }
}
