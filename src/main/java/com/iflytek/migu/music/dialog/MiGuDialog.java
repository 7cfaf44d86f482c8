package com.iflytek.migu.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.ihou.chang.app.R;

/**
 * Shows the outcome of a speaker code scan as a picture; a tap on it (or back) closes the
 * dialog and the scanning screen behind it.
 */
public class MiGuDialog {

    private final Activity activity;

    public MiGuDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(int imageRes) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mgyx_dialog_scan_result);
        ImageView image = (ImageView) dialog.findViewById(R.id.mgyx_scan_result_image);
        image.setImageResource(imageRes);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
