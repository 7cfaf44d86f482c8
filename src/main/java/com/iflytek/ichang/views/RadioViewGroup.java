/*
 * RadioGroup replacement that keeps the checked id in its own checkedId field. The field is driven
 * through findViewById, so RadioButtons nested inside other ViewGroups can take part. check,
 * clearCheck, addView and onFinishInflate uncheck the old target and check the new one.
 * setCheckedId then records the id and calls the listener stored by setOnCheckedChangeListener.
 * The checking flag is raised around some of these programmatic toggles. A caller's hierarchy
 * listener is stored on a relay that the constructor installs on the base class.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioViewGroup extends RadioGroup {
    /**
     * -1 means nothing is checked.
     */
    int checkedId = -1;
    boolean checking = false;
    private HierarchyChangeRelay hierarchyChangeRelay;
    CompoundButton.OnCheckedChangeListener childCheckListener = new CheckedChangeRelay(this);
    private OnCheckedChangeListener checkedChangeListener;

    public RadioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        hierarchyChangeRelay = new HierarchyChangeRelay(this);
        super.setOnHierarchyChangeListener(hierarchyChangeRelay);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyChangeRelay.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When a child from XML arrived already checked, that check is applied again after
        // inflation and the listener is notified a second time.
        if (checkedId != -1) {
            checking = true;
            setCheckedById(checkedId, true);
            checking = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A RadioButton added in the checked state wins: the previously checked target is
        // unchecked and the new button's id becomes checkedId. Only direct RadioButton children
        // are inspected, so a checked button wrapped in a layout is not detected here.
        if ((child instanceof RadioButton)) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                checking = true;
                if (checkedId != -1) {
                    setCheckedById(checkedId, false);
                }
                checking = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void check(int id) {
        // Checking the current id again does nothing. -1 always passes, so clearCheck notifies the
        // listener even when nothing was checked.
        if (id == -1 || (id != checkedId)) {
            if (checkedId != -1) {
                setCheckedById(checkedId, false);
            }
            if (id != -1) {
                setCheckedById(id, true);
            }
            setCheckedId(id);
        }
    }

    /**
     * Notifies on every call, even when the id is unchanged.
     */
    final void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Walks the subtree depth first and sets every RadioButton in it to the given state.
     */
    private void setChildrenChecked(View view, boolean check) {
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int c = g.getChildCount();
            for (int i = 0; i < c; i++) {
                setChildrenChecked(g.getChildAt(i), check);
            }
        } else if ((view != null) &&
                (view instanceof RadioButton)) {
            RadioButton rb = (RadioButton) view;
            rb.setChecked(check);
        }
    }

    /**
     * Searches this whole group for the id. If the match is a container, every RadioButton inside
     * it gets the state, so one id can stand for a layout wrapping a button. An id with no match
     * changes nothing.
     */
    private void setCheckedById(int id, boolean check) {
        View view = findViewById(id);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int c = g.getChildCount();
            for (int i = 0; i < c; i++) {
                setChildrenChecked(g.getChildAt(i), check);
            }
        } else if ((view != null) &&
                (view instanceof RadioButton)) {
            RadioButton rb = (RadioButton) view;
            rb.setChecked(check);
        }
    }

    @Override
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void clearCheck() {
        check(-1);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

}
