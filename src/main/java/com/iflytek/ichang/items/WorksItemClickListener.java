/*
 * Handles taps on a whole works row. In editing mode the tap toggles selection through the choose
 * callback; otherwise it asks the activity to play the Works.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksItemClickListener implements android.view.View.OnClickListener {

    final WorksItemHolder owner;
    final Works works;

    WorksItemClickListener(WorksItemHolder worksitemholder, Works works) {
        owner = worksitemholder;
        this.works = works;
    }

    @Override
    public final void onClick(View view) {
        // The editing flag is read at click time, not at bind time, so toggling the mode changes
        // what the next tap does without a rebind.
        if(owner.activity.editing)
        {
            // Same as the select-icon tap: no callback means the row is marked unselected.
            boolean flag = false;
            if(owner.chooseCallback != null)
                flag = owner.chooseCallback.onChoose(works);
            owner.selectView.setSelected(flag);
            works.isChoose = flag;
        } else
        {
            owner.activity.play(works);
        }
    }
}
