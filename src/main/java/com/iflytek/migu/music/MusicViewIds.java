package com.iflytek.migu.music;

import com.iflytek.ihou.chang.app.R;

/**
 * View ids the music device pages look up (each page's layout holds the ones it uses).
 */
final class MusicViewIds {

    static final int backButton = R.id.mgyx_back;
    static final int helpButton = R.id.mgyx_help;
    static final int okButton = R.id.mgyx_ok;
    static final int yesButton = R.id.mgyx_yes;
    static final int noButton = R.id.mgyx_no;
    static final int musicButton = R.id.mgyx_music;
    static final int codeButton = R.id.mgyx_code;
    static final int connectButton = R.id.mgyx_connect;
    static final int deviceList = R.id.mgyx_device_list;
}
