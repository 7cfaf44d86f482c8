/*
 * Handles the play button on a works row. Outside editing mode it logs an analytics event and
 * hands the Works to the click callback.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Works;

final class WorksPlayClickListener implements android.view.View.OnClickListener {

    final WorksItemHolder owner;
    final Works works;

    WorksPlayClickListener(WorksItemHolder worksitemholder, Works works) {
        owner = worksitemholder;
        this.works = works;
    }

    @Override
    public final void onClick(View view) {
        // In editing mode the button does nothing, so taps there only affect selection.
        if(!owner.activity.editing)
        {
            // The event id is built by joining two literals before it is sent.
            Analytics.onEvent((new StringBuilder()).append("BD").append("001").toString());
            if(owner.clickCallback != null)
                owner.clickCallback.onWorksClick(works);
        }
    }
}
