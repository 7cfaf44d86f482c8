package com.zendarel.voiceads.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the SDK's confirm dialog on the host app's iflyad_diag_layout: title plus two buttons.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;

    public DialogBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity);
        View content = View.inflate(activity, ResourceHelper.getIdentifier(activity, "layout", "iflyad_diag_layout"), null);
        builder.setView(content);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog create() {
        return builder.create();
    }
}
