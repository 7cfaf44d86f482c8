/** Stand-in for the SlidingMenu library's SlidingActivityHelper (com.jeremyfeinstein.slidingmenu): puts an activity's content into a SlidingMenu. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Once the activity has both a content view and a behind view, onPostCreate moves the content
 * into a SlidingMenu over the behind view. Back closes an open menu; the open state survives a
 * restart.
 */
public class SlidingActivityHelper {
    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity activity;
    private final SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;
    private boolean openOnStart;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
        this.slidingMenu = new SlidingMenu(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        openOnStart = savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (viewAbove == null || viewBehind == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) viewAbove.getParent();
        if (parent != null) {
            parent.removeView(viewAbove);
        }
        slidingMenu.setContent(viewAbove);
        content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (openOnStart) {
            slidingMenu.showMenu();
        }
    }

    /**
     * Looks in the behind view (the menu), which is outside the activity's content until attached.
     */
    public View findViewById(int id) {
        return viewBehind == null ? null : viewBehind.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        viewAbove = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        viewBehind = view;
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Back with the menu open closes it and consumes the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
