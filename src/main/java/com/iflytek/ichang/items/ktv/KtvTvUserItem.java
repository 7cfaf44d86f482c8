package com.iflytek.ichang.items.ktv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Row of an account known to the TV: avatar, nickname, and a mark on the one signed in on the TV.
 */
public class KtvTvUserItem implements AdapterItem {
    private ImageView avatarImage;
    private TextView nicknameText;
    private View tvLoginMark;

    @Override
    public void initObj(Object... args) {
        // rows need no arguments
    }

    @Override
    public int layoutId() {
        return R.layout.ktv_family_member_list_item;
    }

    @Override
    public void inflateUI(View root) {
        avatarImage = (ImageView) root.findViewById(R.id.avatarImage);
        nicknameText = (TextView) root.findViewById(R.id.nicknameText);
        tvLoginMark = root.findViewById(R.id.tvLoginMark);
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        AccessUserInfo user = (AccessUserInfo) data;
        nicknameText.setText(user.nickname);
        tvLoginMark.setVisibility(user.isTvLogin() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(user.avatar, avatarImage, ViewUtils.getImageOptions(R.drawable.ic_account_normal));
    }
}
