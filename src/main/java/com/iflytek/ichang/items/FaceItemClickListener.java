/*
 * Reacts to taps in a FaceGridView by passing the tapped FaceDetailInfo, with a drawable for it,
 * to the grid's FaceLoadCallback.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.FaceBitmapLoader;
import com.iflytek.ichang.utils.LogUtils;

final class FaceItemClickListener implements AdapterView.OnItemClickListener {

    final FaceGridView owner;

    FaceItemClickListener(FaceGridView aFaceGridView) {
        this.owner = aFaceGridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FaceDetailInfo faceInfo = owner.faces.get(position);
        LogUtils.log("face type", faceInfo.type + " " + position);

        // A face of type -1 at position 20 is handed over with a null drawable and no image is
        // loaded; every other cell gets a drawable from FaceBitmapLoader.
        if (faceInfo.type == -1 && position == 20) {
            owner.callback.onFaceSelected(faceInfo, null);
        } else {
            FaceLoadCallback faceloadcallback = owner.callback;

            // init is called before each load, on every tap that reaches this branch.
            FaceBitmapLoader.init();

            faceloadcallback.onFaceSelected(faceInfo, FaceBitmapLoader.load(owner.context, owner.faces.get(position)));
        }

    }
}
