/*
 * Attaches the pager adapter to BigPhotoActivity's view pager, then selects the stored position
 * once the adapter can supply it.
 */
package com.iflytek.ichang.activity;

//初始化图片视图
final class ImageSetupTask implements Runnable {
    ImageSetupTask(final BigPhotoActivity activity) {
        this.activity = activity;
    }

    final BigPhotoActivity activity;

    @Override
    public final void run() {
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.position);
    }
}
