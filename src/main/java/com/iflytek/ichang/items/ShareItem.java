package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.PublishDynamicActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ichang.fragment.DynamicFragment;

/**
 * The "share something" row at the top of the dynamic list; a tap opens the publish screen for the
 * fragment given to initObj.
 */
public class ShareItem implements AdapterItem, View.OnClickListener {

    private DynamicFragment fragment;

    @Override
    public void initObj(Object... args) {
        fragment = (DynamicFragment) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.main_dyamic_share_item;
    }

    @Override
    public void inflateUI(View view) {
        view.findViewById(R.id.share_dynamic).setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        // The row is fixed text; its list entry carries nothing to show.
    }

    @Override
    public void onClick(View v) {
        PublishDynamicActivity.launch(fragment);
    }
}
