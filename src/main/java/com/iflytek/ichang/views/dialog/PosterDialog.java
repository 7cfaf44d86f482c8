package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.iflytek.ihou.chang.R;

/**
 * Full-picture notice: tapping the poster reports {@link DialogInterface#BUTTON_POSITIVE}, the close
 * mark {@link DialogInterface#BUTTON_NEGATIVE}, the back key a cancel.
 */
public final class PosterDialog {

    private PosterDialog() {
    }

    public static Dialog show(Activity activity, String posterUrl, DisplayImageOptions options, final DialogButtonListener listener) {
        final Dialog dialog = new BaseDialog(activity, R.style.dialog_custom_style);
        dialog.setContentView(R.layout.dialog_recommend_notify);
        ImageView poster = (ImageView) dialog.findViewById(R.id.poster_image);
        ImageLoader.getInstance().displayImage(posterUrl, poster, options);
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClicked(dialog, DialogInterface.BUTTON_POSITIVE, null);
            }
        });
        dialog.findViewById(R.id.poster_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClicked(dialog, DialogInterface.BUTTON_NEGATIVE, null);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancelDialog(dialog, null);
            }
        });
        dialog.show();
        return dialog;
    }
}
