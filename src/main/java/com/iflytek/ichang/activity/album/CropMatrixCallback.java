/*
 * Copies the crop view's display and base matrices into the fragment when the view reports
 * completion, then unregisters itself so later completions leave the saved matrices alone.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.CompleteListener;

/**
 * 图片显示完成后记录初始矩阵.
 */
final class CropMatrixCallback implements CompleteListener {
    CropMatrixCallback(CropImageFragment cropimagefragment) {
        fragment = cropimagefragment;
    }

    final CropImageFragment fragment;

    @Override
    public final void onComplete() {
        fragment.displayMatrix.set(fragment.cropImageView.getDisplayMatrix());
        fragment.baseMatrix.set(fragment.cropImageView.getBaseMatrix());
        fragment.cropImageView.setCompleteListener((CompleteListener) null);
        LogUtils.log(CropImageFragment.TAG, (new StringBuilder("init display matrix:")).append(fragment.displayMatrix.toShortString()).toString());
    }
}
