package com.iflytek.ichang.domain.controller;

import android.content.Intent;

import com.iflytek.ichang.activity.ActDetailActivity;

/** The event page of a league: entrants join with an MP3 of their own picked from the device. */
public class LeagueActManager extends ActManager {

    /** The request code the picked song file comes back with. */
    public static final int REQUEST_AUDIO = 256;

    public LeagueActManager(ActDetailActivity activity) {
        super(activity);
    }

    /** Opens the picker for an audio file; the page gets its path when it comes back. */
    @Override
    public boolean chooseAudio() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_AUDIO);
        return true;
    }
}
