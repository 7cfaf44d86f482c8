package com.iflytek.ichang.activity.gallary;

import android.view.View;

/** "Done" of the picker: the selection is checked against the minimum and processed. */
final class PickDoneClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity2 activity;

    PickDoneClickListener(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PanoramicGalleryActivity2.completeSelection(activity);
    }
}
