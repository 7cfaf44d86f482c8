package com.iflytek.ichang.activity.gallary;

import android.app.Activity;
import android.content.Intent;

import android.view.View;

import com.alibaba.fastjson.JSON;

/** "Done": returns the chosen pictures (as JSON in SELECT_IMAGE) and closes the gallery. */
final class DoneClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity activity;

    DoneClickListener(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("EXIT", 0);
        synchronized (activity.selectedImages) {
            intent.putExtra("SELECT_IMAGE", JSON.toJSON(activity.selectedImages).toString());
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
