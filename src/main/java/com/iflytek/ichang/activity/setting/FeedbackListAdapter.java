/*
 * Backs the list of selectable feedback messages. setItems wraps each string in a FeedbackItem,
 * and getView binds one name and one checkbox per row. Rows reuse a FeedbackViewHolder kept in the
 * view tag. Each bind installs fresh click and check listeners tied to the current holder and
 * item, so a recycled row never reports for the item it showed before. getItems returns the live
 * list itself.
 */
package com.iflytek.ichang.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

final class FeedbackListAdapter extends BaseAdapter {
    /**
     * The list is cleared and refilled in place and never reassigned, so callers holding the list
     * from getItems see later changes.
     */
    private List<FeedbackItem> feedbackItems = new ArrayList();
    final FeedbackListActivity feedbackListActivity;

    @Override
    public Object getItem(int i) {
        return this.feedbackItems == null ? "" : (FeedbackItem) this.feedbackItems.get(i);
    }

    public FeedbackListAdapter(FeedbackListActivity feedbackListActivity2) {
        this.feedbackListActivity = feedbackListActivity2;
    }

    public final void setItems(String[] strArr) {
        // When StringUtils.hasItems rejects the array, the current rows stay unchanged; otherwise
        // the list is rebuilt and the view notified.
        if (StringUtils.hasItems(strArr)) {
            this.feedbackItems.clear();
            for (String str : strArr) {
                this.feedbackItems.add(new FeedbackItem(this.feedbackListActivity, str));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.feedbackItems == null ? 0 : this.feedbackItems.size();
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are just positions, so they change meaning whenever setItems replaces the list.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FeedbackItem feedbackItem = (FeedbackItem) this.feedbackItems.get(i);
        FeedbackViewHolder feedbackViewHolder;
        // A new row inflates the layout and caches its two views in a holder stored as the tag; a
        // recycled row takes its holder back from the tag.
        if (view == null) {
            feedbackViewHolder = new FeedbackViewHolder(this.feedbackListActivity, (byte) 0);
            view = this.feedbackListActivity.getLayoutInflater().inflate(R.layout.case_records_feedback_message_select_item, null);
            feedbackViewHolder.titleView = (TextView) view.findViewById(R.id.mTvFeedbackItem);
            feedbackViewHolder.checkBox = (CheckBox) view.findViewById(R.id.mCheckBox);
            view.setTag(feedbackViewHolder);
        } else {
            feedbackViewHolder = (FeedbackViewHolder) view.getTag();
        }
        feedbackViewHolder.titleView.setText(feedbackItem.name);
        // Both listeners are replaced on every bind because a recycled row may have shown another
        // item.
        feedbackViewHolder.titleView.setOnClickListener(new FeedbackItemClickListener(this, feedbackViewHolder));
        feedbackViewHolder.checkBox.setOnCheckedChangeListener(new FeedbackCheckChangeListener(this, feedbackItem));
        return view;
    }

    public final List<FeedbackItem> getItems() {
        return this.feedbackItems;
    }
}
