package com.iflytek.ichang.activity;

import android.os.Bundle;

import com.iflytek.ichang.activity.studio.SelectSongActivity;

/**
 * "报名抢麦" of an event page ({@link ActDetailActivity}): the song picker in event mode (8), so the
 * song sung is recorded and uploaded as a work of the event ("activity" programme).
 */
public class GrabMicActivity extends SelectSongActivity {

    /** The song picker's mode for event works. */
    static final int MODE_ACTIVITY = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("MODE")) {
            getIntent().putExtra("MODE", MODE_ACTIVITY);
        }
        currentMode = getIntent().getIntExtra("MODE", MODE_ACTIVITY);
        super.onCreate(savedInstanceState);
    }
}
