package com.iflytek.ichang.activity.user;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "gold received" popup of MyGoldActivity once its grow-and-fade animation has ended.
 */
final class MyGoldAnimationListener implements Animation.AnimationListener {
    final MyGoldActivity activity;

    MyGoldAnimationListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.goldPopup.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
