/*
 * Handles taps on a works row's select icon. It asks the holder's choose callback whether the
 * Works is chosen, then shows and stores that answer.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksChooseClickListener implements android.view.View.OnClickListener {

    final WorksItemHolder owner;
    final Works works;

    WorksChooseClickListener(WorksItemHolder worksitemholder, Works works) {
        owner = worksitemholder;
        this.works = works;
    }

    @Override
    public final void onClick(View view) {
        // With no callback the result stays false, so a tap clears any selection.
        boolean flag = false;
        if(owner.chooseCallback != null)
            flag = owner.chooseCallback.onChoose(works);
        // The icon state and the Works flag are both set from the callback's answer so they stay
        // in step.
        owner.selectView.setSelected(flag);
        works.isChoose = flag;
    }
}
