/*
 * Implements MobileDataCallback for a works detail header. On allowed it plays the stored
 * WorksInfo in the header's media view and refreshes the like state; on denied it finishes the
 * header's activity.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.MobileDataCallback;

final class WorksDetailHeaderCallback implements MobileDataCallback {
    final WorksDetailHeader header;
    final boolean isMusic;
    final boolean autoPlay;
    final WorksInfo info;

    WorksDetailHeaderCallback(WorksDetailHeader worksDetailHeader, boolean isPlayable, boolean b, WorksInfo info) {
        this.header = worksDetailHeader;
        // isPlayable chooses the MUSIC display mode when true and VIDEO when false.
        this.isMusic = isPlayable;
        this.autoPlay = b;
        this.info = info;
    }

    @Override
    public final void onAllowed() {
        this.header.mediaPlayView
                .play(this.isMusic ? DisplayMode.MUSIC : DisplayMode.VIDEO, info);
        header.mediaPlayView.refreshLikeState();
    }

    @Override
    public final void onDenied() {
        // Denial closes the whole activity rather than only skipping playback.
        header.activity.finish();
    }
}
