package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.iflytek.ichang.views.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base page. onCreateView inflates getLayoutId into rootView and runs initViews, then restoreState
 * (only on recreation), initData and initListeners, like BaseFragmentActivity does for a screen.
 * It also keeps one shared dialog and typed lookups in rootView.
 */
public abstract class BaseFragment extends Fragment {

    /** The inflated layout; null before onCreateView and after onDestroyView. */
    protected View rootView;

    /** Host activity's context, set on attach. */
    protected Context context;

    protected Dialog dialog;

    /** Values handed over by setArguments(Object...); null when none were given. */
    protected Object[] params;

    /** rootView of each live page, to find the page a nested page sits in. */
    private static final Map<View, BaseFragment> PAGES = new WeakHashMap<View, BaseFragment>();

    /**
     * @return layout inflated as the page's view
     */
    protected abstract int getLayoutId();

    /**
     * Looks up the views of rootView.
     */
    protected abstract void initViews();

    /**
     * Fills the views and starts the first loads.
     */
    protected abstract void initData();

    /**
     * Registers the views' listeners.
     */
    protected abstract void initListeners();

    /**
     * Runs in onCreate, before any view exists; pages read their arguments here.
     */
    protected void onCreateFragment(Bundle savedInstanceState) {
        // this level keeps no state of its own
    }

    /**
     * Runs after initViews when the page is recreated, with the state saved in onSaveInstanceState.
     */
    protected void restoreState(Bundle savedInstanceState) {
        // this level keeps no state of its own
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateFragment(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        PAGES.put(rootView, this);
        initViews();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PAGES.remove(rootView);
        rootView = null;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /**
     * @return the view with this id in rootView, as the type the caller assigns it to
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Same as findView.
     */
    public final <T extends View> T findViewByIdTyped(int id) {
        return findView(id);
    }

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * @return the host activity, or the attach-time context once the page is detached
     */
    public final Context getHostContext() {
        return getActivity() != null ? getActivity() : context;
    }

    /**
     * Hands values to the page in place of a Bundle; the page reads them with getParams.
     */
    public final void setArguments(Object... params) {
        this.params = params;
    }

    public final Object[] getParams() {
        return params;
    }

    /**
     * @return the page whose view holds this page's view, or null for a top-level page
     */
    public final BaseFragment getParentFragment() {
        if (rootView == null) {
            return null;
        }
        for (ViewParent p = rootView.getParent(); p instanceof View; p = p.getParent()) {
            BaseFragment page = PAGES.get(p);
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * Nested fragments came after support-v4 r7: child pages are run by the host's manager.
     */
    public final FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Key presses the host hands to the page; true when the page used the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final Dialog showLoadingDialog(String message) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtils.showMessageDialog(message, null, false, null);
        }
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window is already gone
            }
        }
    }
}
