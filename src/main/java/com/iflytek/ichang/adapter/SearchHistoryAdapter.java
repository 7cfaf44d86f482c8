package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a search screen: history words (a String each, with a delete button), a trailing Boolean row
 * (false: "more", true: "less"), and found KTV songs. Taps go to a {@link SearchHistoryListener} or a
 * {@link SearchHistoryItemListener}.
 */
public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<Object> items;
    private SearchHistoryListener historyListener;
    private SearchHistoryItemListener itemListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<Object>();
    }

    public SearchHistoryAdapter(Context context, List<Object> items, SearchHistoryListener listener) {
        this.context = context;
        this.items = items;
        this.historyListener = listener;
    }

    public SearchHistoryAdapter(Context context, List<Object> items, SearchHistoryItemListener listener) {
        this.context = context;
        this.items = items;
        this.itemListener = listener;
    }

    /** Replaces the rows with found songs. */
    public void setData(List<?> list) {
        items.clear();
        addData(list);
    }

    /** Appends found songs. */
    public void addData(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Boolean ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof Boolean) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history_more, parent, false);
            }
            TextView moreText = (TextView) convertView.findViewById(R.id.history_more);
            moreText.setText((Boolean) item ? R.string.search_history_less : R.string.search_history_more);
            moreText.setTag(item);
            moreText.setOnClickListener(this);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        TextView wordText = (TextView) convertView.findViewById(R.id.history_word);
        View deleteButton = convertView.findViewById(R.id.history_delete);
        if (item instanceof KTVSongInfo) {
            KTVSongInfo song = (KTVSongInfo) item;
            wordText.setText(song.name + " - " + song.singer);
            wordText.setOnClickListener(null);
            wordText.setClickable(false);
            deleteButton.setVisibility(View.GONE);
        } else {
            wordText.setText((String) item);
            wordText.setTag(item);
            wordText.setOnClickListener(this);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setTag(item);
            deleteButton.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_more) {
            // "more" (false: not all shown) opens the full list, "less" goes back.
            boolean open = !(Boolean) v.getTag();
            if (historyListener != null) {
                historyListener.onHistoryVisibilityChanged(open);
            } else if (itemListener != null) {
                itemListener.onEditModeChanged(open);
            }
        } else if (v.getId() == R.id.history_delete) {
            if (historyListener != null) {
                historyListener.onHistoryDeleted((String) v.getTag());
            } else if (itemListener != null) {
                itemListener.onItemDelete((String) v.getTag());
            }
        } else if (historyListener != null) {
            historyListener.onHistorySelected((String) v.getTag());
        } else if (itemListener != null) {
            itemListener.onItemClick((String) v.getTag());
        }
    }
}
