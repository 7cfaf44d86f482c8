/*
 * Runnable that starts an animation resource on the owner's tip view, loading the animation with
 * the tip view's own context.
 */
package com.iflytek.ichang.fragment;

import android.view.animation.AnimationUtils;

final class SelectSongTipAnimationTask implements Runnable {
    final SelectSongFragment owner;

    SelectSongTipAnimationTask(SelectSongFragment selectSongFragment) {
        this.owner = selectSongFragment;
    }

    @Override
    public final void run() {
        this.owner.tipView.startAnimation(AnimationUtils.loadAnimation(this.owner.tipView.getContext(), 2130968644));
    }
}
