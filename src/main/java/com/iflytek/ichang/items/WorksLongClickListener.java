/*
 * Handles long presses on a works row by asking the LocalRecordActivity to confirm deleting that
 * Works.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksLongClickListener implements android.view.View.OnLongClickListener {

    final WorksItemHolder owner;
    final Works works;

    WorksLongClickListener(WorksItemHolder worksitemholder, Works works) {
        owner = worksitemholder;
        this.works = works;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.activity.confirmDelete(works);
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
