/*
 * Backs the keyword-suggestion list of SearchWordsMatchFragment. Row 0 always echoes the typed
 * keyword as a plain search entry. Every later row shows a matched word's type label, an icon, and
 * the name against the fragment's current keyword. The adapter works directly on the list passed
 * to its constructor rather than a copy, so clear and setItems change that same list object.
 */
package com.iflytek.ichang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

final class MatchedWordAdapter extends BaseAdapter
{
    /**
     * Holds the item of the row most recently bound by getView.
     */
    private MatchedWord currentItem;
    /**
     * Scaled density used to turn pixel dimensions back into sp for setTextSize; the constructor
     * assigns it before any getView call can divide by it.
     */
    float density;
    final SearchWordsMatchFragment fragment;
    private List items;

    public MatchedWordAdapter(SearchWordsMatchFragment searchwordsmatchfragment, List list)
    {
        density = 0.0F;
        fragment = searchwordsmatchfragment;
        items = list;
        density = searchwordsmatchfragment.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Empties the list in place and refreshes only when it has entries, so an already empty list
     * triggers no redraw.
     */
    public final void clear()
    {
        if (!StringUtils.isEmptyList(items))
        {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return (MatchedWord)items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The row position doubles as the id, so ids follow positions rather than items when the
        // data changes.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        MatchedWordViewHolder viewholder;
        // The item is read even for row 0, though that row's text comes only from
        // fragment.keyword.
        currentItem = (MatchedWord)items.get(i);
        // Inflates the row and caches its three child views in a holder on first use; a recycled
        // row reuses the holder stored in its tag.
        if (view == null)
        {
            viewholder = new MatchedWordViewHolder(this, (byte)0);
            view = LayoutInflater.from(fragment.getHostActivity()).inflate(2130903278, null);
            viewholder.keywordView = (TextView)view.findViewById(2131166374);
            viewholder.typeView = (TextView)view.findViewById(2131166373);
            viewholder.iconView = (ImageView)view.findViewById(2131166375);
            view.setTag(viewholder);
        } else
        {
            viewholder = (MatchedWordViewHolder)view.getTag();
        }
        // Row 0 hides the icon (8 is View.GONE) and gives both texts the same color.
        if (i == 0)
        {
            viewholder.typeView.setText("\u641C\u7D22 ");
            viewholder.keywordView.setText((new StringBuilder("\u201c")).append(fragment.keyword).append("\u201c").toString());
            viewholder.iconView.setVisibility(8);
            // getDimension returns pixels while setTextSize(float) takes sp, so dividing by
            // scaledDensity keeps the physical size; e.g. 30px at density 2.0 gives 15sp, drawn
            // again as 30px.
            viewholder.typeView.setTextSize(fragment.getResources().getDimension(2131099782) / density);
            viewholder.keywordView.setTextSize(fragment.getResources().getDimension(2131099782) / density);
            viewholder.typeView.setTextColor(fragment.getResources().getColor(2131296406));
            viewholder.keywordView.setTextColor(fragment.getResources().getColor(2131296406));
        } else
        {
            // 0 is View.VISIBLE, restoring an icon that a recycled row-0 view had hidden.
            viewholder.iconView.setVisibility(0);
            // A type other than the three named keeps whatever label text the view already had.
            if ("song".equals(currentItem.getType()))
                viewholder.typeView.setText("\u4F34\u594F");
            else
            if ("user".equals(currentItem.getType()))
                viewholder.typeView.setText("\u7528\u6237");
            else
            if ("artist".equals(currentItem.getType()))
                viewholder.typeView.setText("\u6B4C\u624B ");
            viewholder.keywordView.setText((new StringBuilder("\u201c")).append(fragment.keyword).append("\u201c").toString());
            viewholder.typeView.setTextSize(fragment.getResources().getDimension(2131099782) / density);
            viewholder.keywordView.setTextSize(fragment.getResources().getDimension(2131099782) / density);
            viewholder.typeView.setTextColor(fragment.getResources().getColor(2131296402));
            viewholder.keywordView.setTextColor(fragment.getResources().getColor(2131296400));
            ViewUtils.highlightKeyword(viewholder.keywordView, currentItem.getName(), fragment.keyword);
        }
        return view;
    }

    public final void setItems(List list)
    {
        // A null or empty list returns early, so the previous suggestions stay on screen; only
        // clear empties them.
        if (list == null || list.isEmpty())
            return;
        // Reuses the existing list when there is one, so the adapter keeps the same list object.
        if (items == null)
            items = new ArrayList();
        else
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
