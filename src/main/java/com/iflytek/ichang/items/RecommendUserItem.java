/*
 * Renders a recommended user card with avatar, nickname, gender and VIP icons, and a follow
 * button. refreshItem fills these from a User model. The button gets the user as its tag and a
 * UserCardClickListener, which forwards clicks to the listener passed to initObj. The caller's
 * listener therefore receives the button, with the user in its tag.
 */
package com.iflytek.ichang.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class RecommendUserItem implements AdapterItem {

    private ImageView avatar;
    private ImageView levelIcon;
    private TextView nameText;
    private ImageView genderIcon;
    private ImageView vipIcon;
    private Button followButton;

    private DisplayImageOptions avatarOptions = ViewUtils.createDisplayOptions(R.drawable.man_def_icon);

    /**
     * Package-private so UserCardClickListener can read it; it stays null when initObj gets no
     * arguments, and button clicks then do nothing.
     */
    View.OnClickListener clickListener;

    @Override
    public void initObj(Object... args) {
        if (StringUtils.count(args) > 0) {
            // The first argument is cast without a type check, so it must be a
            // View.OnClickListener or the cast throws.
            clickListener = (View.OnClickListener) args[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.user_card_item2;
    }

    @Override
    public void inflateUI(View rootView) {
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
        nameText = (TextView) rootView.findViewById(R.id.nickname);
        genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
        vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
        followButton = (Button) rootView.findViewById(R.id.follow_button);
    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {
        User user = (User) model;
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatar, avatarOptions);
        nameText.setText(user.getNickname());

        // Any gender other than male or female, null included, hides the icon, so a recycled card
        // never keeps the previous user's icon.
        if ("male".equals(user.getGender())) {
            genderIcon.setImageResource(R.drawable.male_b);
            genderIcon.setVisibility(View.VISIBLE);
        } else if ("female".equals(user.getGender())) {
            genderIcon.setImageResource(R.drawable.female_b);
            genderIcon.setVisibility(View.VISIBLE);
        } else {
            genderIcon.setVisibility(View.GONE);
        }

        // The VIP icon shows only when logos is non-empty and contains vip as a substring; every
        // other case hides it.
        if (StringUtils.isNotEmpty(user.logos)) {
            if (user.logos.contains("vip")) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // The button is shown for a non-empty friendStatus and hidden when it is empty.
        if (!TextUtils.isEmpty(user.friendStatus)) {
            followButton.setVisibility(View.VISIBLE);
            ViewUtils.setFriendStatusButton(user.friendStatus, followButton);
        } else {
            followButton.setVisibility(View.GONE);
        }
        // This check comes after the friendStatus branch, so the logged-in user's own card never
        // shows the button, whatever its status.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getCurUser().getId().intValue() == user.getUid()) {
            followButton.setVisibility(View.GONE);
        }
        // The user rides on the button's tag so the forwarded listener can tell which card was
        // tapped.
        followButton.setTag(user);
        // A new forwarding listener is made on each refresh; it reads clickListener at click time,
        // not when it is created.
        followButton.setOnClickListener(new UserCardClickListener(this));
    }
}
