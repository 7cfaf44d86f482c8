package com.iflytek.ichang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of dialog pages, built like BaseFragment: onCreateView inflates getLayoutId and runs
 * initViews, initData and initListeners.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /** Host activity's context, set on attach. */
    protected Context context;
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * Closes the dialog even after the host saved its state (support-v4 r7 has no such call).
     */
    public final void dismissAllowingStateLoss() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * @return the view with this id in rootView, as the type the caller assigns it to
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
