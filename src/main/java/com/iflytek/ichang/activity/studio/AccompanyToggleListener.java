/*
 * Switches the recording's playback between the left and right audio channels when the
 * accompaniment button is clicked. The button's selected state and the saved preference
 * last_song_record_accompany are both updated to match the new channel.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.player.mp3.AudioChannel;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class AccompanyToggleListener implements View.OnClickListener {
    private final SongRecordActivity activity;

    AccompanyToggleListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置原唱伴唱切换按钮监听事件
     */
    @Override
    public final void onClick(View v) {
        Analytics.onEvent("L003");
        if (this.activity.song != null && this.activity.recordController != null) {
            // A song whose source is "n" or empty gets a toast and no switch, so the channel, the
            // button and the preference are left as they were.
            if ("n".equals(this.activity.song.source) || StringUtils.isEmpty(this.activity.song.source)) {
                ToastUtils.show(2131231344);
                return;
            }
            AudioChannel audioChannel = this.activity.recordController.getChannel();
            // Right becomes Left and clears the button's selection, storing false; Left becomes
            // Right and selects it, storing true. Any other channel matches neither branch, so
            // nothing changes.
            if (AudioChannel.Right == audioChannel) {
                this.activity.recordController.setChannel(AudioChannel.Left);
                this.activity.accompanyButton.setSelected(false);
                PreferenceUtils.getInstance().putBoolean("last_song_record_accompany", false);
            } else if (AudioChannel.Left == audioChannel) {
                this.activity.recordController.setChannel(AudioChannel.Right);
                this.activity.accompanyButton.setSelected(true);
                PreferenceUtils.getInstance().putBoolean("last_song_record_accompany", true);
            }
        }
    }
}
