package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Hooks every radio button added to a {@link RadioViewGroup}, however deep in nested layouts, to
 * the group's check relay (giving it an id if it has none), then hands the event on to the
 * listener the group's user set.
 */
final class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {

    final RadioViewGroup group;
    ViewGroup.OnHierarchyChangeListener listener;

    HierarchyChangeRelay(RadioViewGroup group) {
        this.group = group;
    }

    private void hook(View view, boolean add) {
        if (view instanceof RadioButton) {
            if (add && view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(add ? group.childCheckListener : null);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                hook(viewGroup.getChildAt(i), add);
            }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group) {
            hook(child, true);
        }
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group) {
            hook(child, false);
        }
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
