/** Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): a content view that slides aside to show a menu behind it. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) and the content (above). A horizontal drag on the content opens the
 * menu (rightwards) or closes it, where the touch mode allows: from the left margin, anywhere,
 * or not at all.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View above;
    private View behind;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private boolean dragAllowed;
    private float downX;
    private final int touchSlop;
    private final int marginWidth;
    private final int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * density);
        behindOffset = (int) (60 * density);
    }

    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    /**
     * TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        setMenuShowing(true);
    }

    public void showContent() {
        setMenuShowing(false);
    }

    private void setMenuShowing(boolean showing) {
        menuShowing = showing;
        if (behind != null) {
            behind.setVisibility(showing ? VISIBLE : INVISIBLE);
        }
        if (above != null) {
            above.setTranslationX(showing ? getWidth() - behindOffset : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (behind == null || above == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            dragAllowed = menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN
                    || (touchModeAbove == TOUCHMODE_MARGIN && downX < marginWidth);
            return false;
        case MotionEvent.ACTION_MOVE:
            return dragAllowed && Math.abs(ev.getX() - downX) > touchSlop;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragAllowed) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            setMenuShowing(ev.getX() > downX);
        }
        return true;
    }
}
