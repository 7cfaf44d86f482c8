package com.iflytek.ichang.activity;

/**
 * Scrolls {@link GradeSpecificationActivity} back to its top once its lists are filled.
 */
final class ScrollToTopRunnable implements Runnable {
    final GradeSpecificationActivity activity;

    ScrollToTopRunnable(GradeSpecificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollContainer.scrollTo(0, 0);
    }
}
