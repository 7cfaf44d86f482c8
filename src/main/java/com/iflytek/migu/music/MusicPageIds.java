package com.iflytek.migu.music;

import com.iflytek.ihou.chang.app.R;

/**
 * Layouts of the music device pages.
 */
final class MusicPageIds {

    static final int musicEntry = R.layout.mgyx_activity_tab_main;
    static final int deviceSetup = R.layout.mgyx_activity_jihuo;
    static final int deviceBrowser = R.layout.mgyx_activity_blue_list;
    static final int deviceConnect = R.layout.mgyx_activity_client_phone;
    static final int gutsSinger = R.layout.mgyx_activity_is_single_success;
    static final int miiiDevice = R.layout.mgyx_activity_is_success;
    static final int musicTip = R.layout.mgyx_activity_jihuo_falure;
    static final int finishAll = R.layout.mgyx_activity_jihuo_success;
}
