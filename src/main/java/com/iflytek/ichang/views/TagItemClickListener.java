/*
 * Click handler bound to one TagItem that passes that tag to the owning TagsView's
 * tagSelectListener. The listener is read at click time, so one set after binding still gets the
 * tag, and the click does nothing while none is set.
 */
package com.iflytek.ichang.views;

import android.view.View;

/**
 * 标签点击事件
 *
 */
final class TagItemClickListener implements View.OnClickListener {
    final TagItem tag;
    final TagsView view;

    TagItemClickListener(TagsView tagsView, TagItem tag) {
        this.view = tagsView;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.tagSelectListener != null) {
            this.view.tagSelectListener.onTagSelected(this.tag);
        }
    }
}
