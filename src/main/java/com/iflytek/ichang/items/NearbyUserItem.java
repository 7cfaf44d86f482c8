package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A row of the nearby users list: avatar, name, gender, signature and distance; a tap opens the user's page.
 */
public class NearbyUserItem implements AdapterItem, View.OnClickListener {

    private View container;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView genderView;
    private ImageView logoView;
    private TextView signatureView;
    private TextView distanceView;
    private NearbyUserItemTag user;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public int layoutId() {
        return R.layout.nearby_user_item;
    }

    @Override
    public void inflateUI(View view) {
        container = view.findViewById(R.id.nearby_user_container);
        avatarView = (ImageView) view.findViewById(R.id.nearby_user_avatar);
        nameView = (TextView) view.findViewById(R.id.nearby_user_name);
        genderView = (ImageView) view.findViewById(R.id.nearby_user_gender);
        logoView = (ImageView) view.findViewById(R.id.nearby_user_logo);
        signatureView = (TextView) view.findViewById(R.id.nearby_user_signature);
        distanceView = (TextView) view.findViewById(R.id.nearby_user_distance);
        container.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        user = (NearbyUserItemTag) item;
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, avatarOptions);
        nameView.setText(user.getNickname());
        ViewUtils.showGenderAndLogo(genderView, logoView, user.getGender(), user.logos);
        signatureView.setText(user.getSignature());
        distanceView.setText(user.distance);
    }

    @Override
    public void onClick(View v) {
        PersonCenterActivity.start(v.getContext(), user.uid);
    }

    /** A nearby user as the server lists it, with its distance text. */
    public static class NearbyUserItemTag extends User {

        private static final long serialVersionUID = 1L;

        public String distance;
    }
}
