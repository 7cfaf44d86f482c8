package com.iflytek.migu.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.migu.music.bluetooth.SppConnection;

/**
 * Messages of the browser's SPP link: once connected the progress dialog closes and the MIII
 * page opens; a failure closes the dialog and shows its text.
 */
final class ConnectHandler extends Handler {
    final DeviceBrowserActivity owner;

    ConnectHandler(DeviceBrowserActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SppConnection.MESSAGE_STATE_CHANGE:
                Log.i("BrowserActivity", "spp state:" + msg.arg1);
                if (msg.arg1 == SppConnection.STATE_CONNECTED) {
                    dismissProgress();
                    MiiiDeviceActivity.launch(owner.context);
                }
                break;
            case SppConnection.MESSAGE_READ:
                Log.i("BrowserActivity", "spp read " + msg.arg1 + " bytes");
                break;
            case SppConnection.MESSAGE_TOAST:
                dismissProgress();
                Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void dismissProgress() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
    }
}
