/*
 * Opens the works page for a tapped hot tag, looking the tag up by grid position in the owner's
 * current tagInfo list and passing its name with the listRecommendTagMV key.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.HotTopicWorksActivity;

final class HotTagClickListener implements AdapterView.OnItemClickListener {
    final HotTagListItem owner;

    HotTagClickListener(HotTagListItem hotTagListItem) {
        this.owner = hotTagListItem;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on entries whose name is null do nothing.
        if (this.owner.tagInfo.datas.get(position).name != null) {
            HotTopicWorksActivity.startWithCountUrl(view.getContext(), this.owner.tagInfo.datas.get(position).name, "listRecommendTagMV");
        }
    }
}
