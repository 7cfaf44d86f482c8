package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.GoldAccountHelpActivity;
import com.iflytek.ichang.activity.user.MyGoldAccountActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

/**
 * Clicks on {@link FlowerAccountActivity}: back, help, own avatar, the gold account row and the five
 * exchange buttons (each for a fixed number of flowers).
 */
final class FlowerAccountClickListener implements View.OnClickListener {

    /** Flowers offered by flowerButton1..5. */
    static final int[] FLOWER_COUNTS = {10, 52, 99, 520, 999};

    final FlowerAccountActivity activity;

    FlowerAccountClickListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.backButton) {
            activity.finish();
        } else if (v.getId() == R.id.ivRight) {
            GoldAccountHelpActivity.start(activity);
        } else {
            switch (v.getId()) {
                case R.id.avatar:
                    PersonCenterActivity.start(activity, UserManager.getMyUserInfo().getUid());
                    break;
                case R.id.exchangeLayout:
                    MyGoldAccountActivity.start(activity);
                    break;
                case R.id.flowerButton1:
                    activity.showFlowerDialog(FLOWER_COUNTS[0]);
                    break;
                case R.id.flowerButton2:
                    activity.showFlowerDialog(FLOWER_COUNTS[1]);
                    break;
                case R.id.flowerButton3:
                    activity.showFlowerDialog(FLOWER_COUNTS[2]);
                    break;
                case R.id.flowerButton4:
                    activity.showFlowerDialog(FLOWER_COUNTS[3]);
                    break;
                case R.id.flowerButton5:
                    activity.showFlowerDialog(FLOWER_COUNTS[4]);
                    break;
                default:
                    break;
            }
        }
    }
}
