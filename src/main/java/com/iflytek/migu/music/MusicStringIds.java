package com.iflytek.migu.music;

import com.iflytek.ihou.chang.app.R;

/**
 * Texts of the device browser's toasts and its reconnect dialog.
 */
final class MusicStringIds {

    static final int connectFailedToast = R.string.mgyx_connect_failed;
    static final int reconnectFailedToast = R.string.mgyx_reconnect_failed;
    static final int sppNotConnectedToast = R.string.mgyx_spp_not_connected;
    static final int dialogTitle = R.string.mgyx_reconnect_title;
    static final int dialogMessage = R.string.mgyx_reconnect_message;
    static final int dialogConfirm = R.string.mgyx_reconnect_rescan;
}
