package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

/**
 * "Done" of {@link ListRecommendSongActivity} while picking songs (mode 4): opens the room's song list editor.
 */
final class RecommendFinishClickListener implements View.OnClickListener {

    final ListRecommendSongActivity activity;

    RecommendFinishClickListener(ListRecommendSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KTVRoomSongEditActivity.startSelectSongs(activity);
    }
}
