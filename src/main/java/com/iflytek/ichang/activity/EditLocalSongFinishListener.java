/*
 * Click handler that closes EditLocalSongActivity by calling finish, with no result set.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class EditLocalSongFinishListener implements View.OnClickListener {
    final EditLocalSongActivity activity;

    EditLocalSongFinishListener(EditLocalSongActivity editLocalSongActivity) {
        this.activity = editLocalSongActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
