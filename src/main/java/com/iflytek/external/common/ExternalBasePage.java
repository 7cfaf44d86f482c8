package com.iflytek.external.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * A page of an external (plug-in) module. It is not an Activity itself: {@link ExternalActivity}
 * hosts it, hands it its lifecycle and finishes with the animation pair the page set last.
 */
public abstract class ExternalBasePage {

    /** The hosting activity, set by onAttach. */
    protected FragmentActivity activity;

    private int enterAnim;
    private int exitAnim;

    /** The layout shown by the page. */
    protected abstract int getLayoutId();

    /** Looks up and wires the views after the layout is set. */
    protected abstract void initViews();

    protected void onAttach(FragmentActivity activity) {
        this.activity = activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        activity.setContentView(getLayoutId());
        initViews();
    }

    /** Called from the host's onResume; pages override it to resume their own work. */
    protected void onResume() {
    }

    /** Called from the host's onDestroy; pages override it to release what they hold. */
    protected void onDestroy() {
    }

    /** Called when back is pressed: leaves the page. */
    protected void onBack() {
        finish();
    }

    /** Closes the hosting activity, with the current animation pair. */
    public void finish() {
        activity.finish();
    }

    /** The animation pair (enter, exit) used for the next transition of the host. */
    protected void setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    final void applyAnimations() {
        if (enterAnim != 0 || exitAnim != 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }

    public Context getContext() {
        return activity;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }
}
