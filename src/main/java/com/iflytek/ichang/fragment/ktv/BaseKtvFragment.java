package com.iflytek.ichang.fragment.ktv;

import android.view.LayoutInflater;

import com.iflytek.ichang.fragment.BaseFragment;

/**
 * Base of the pages of the KTV (set-top box) screens.
 */
public abstract class BaseKtvFragment extends BaseFragment {

    /**
     * @return an inflater for extra views (list headers, empty views) of the page
     */
    protected final LayoutInflater getInflater() {
        return LayoutInflater.from(getHostContext());
    }

    /** Shows a waiting dialog with the message until hideLoading. */
    final void showLoading(String message) {
        showLoadingDialog(message);
    }

    final void hideLoading() {
        dismissDialog();
    }
}
