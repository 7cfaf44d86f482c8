package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.ihou.chang.R;

/**
 * Builds the guide shown over the publish screen the first times; a tap closes it.
 */
public final class WorksTipDialog {

    private final Activity activity;

    public WorksTipDialog(Activity activity) {
        this.activity = activity;
    }

    public Dialog create() {
        final Dialog dialog = new BaseDialog(activity, R.style.dialog_custom_style);
        dialog.setContentView(R.layout.dialog_publish_works_guide);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
