package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ControlListener;

/**
 * Music panel of the header of {@link WorksDetailsActivity}: while it is in, the title bar is
 * opaque; when it leaves, the bar goes back to clear.
 */
final class HeaderActionListener implements ControlListener {
    final WorksDetailsActivity activity;

    HeaderActionListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMusicViewSlide(boolean shown, boolean forced) {
        activity.setHeaderAlpha(shown ? 255 : 0);
    }
}
