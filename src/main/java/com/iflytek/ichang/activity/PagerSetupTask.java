package com.iflytek.ichang.activity;

/**
 * Delayed pager setup of {@link BigPhotoActivity}: sets the adapter and shows the asked picture.
 */
final class PagerSetupTask implements Runnable {
    final BigPhotoActivity activity;

    PagerSetupTask(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.position);
    }
}
