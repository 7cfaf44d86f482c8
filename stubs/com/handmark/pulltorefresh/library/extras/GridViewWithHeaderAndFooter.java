/** Stand-in for the GridViewWithHeaderAndFooter shipped in the handmark Android-PullToRefresh extras. */
package com.handmark.pulltorefresh.library.extras;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with full-width header rows above its items and footer rows below them. Each header
 * or footer takes a whole row: its first cell holds the view stretched over the grid's width, the
 * other cells are empty placeholders of the same height.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter original;
    /** Columns asked for by setNumColumns (also from XML); not initialised here, as the super constructor sets it. */
    private int requestedColumns;
    private int wrappedColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addHeaderView: a full-width row above the items. */
    public void b(View view) {
        headers.add(view);
        rewrap();
    }

    /** addFooterView: a full-width row below the items. */
    public void c(View view) {
        footers.add(view);
        rewrap();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        original = adapter;
        super.setAdapter(adapter == null || headers.isEmpty() && footers.isEmpty() ? adapter : new HeaderFooterAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedColumns = numColumns;
        rewrap();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With AUTO_FIT the column count is known only now: the rows are laid out again for it.
        if (getAdapter() instanceof HeaderFooterAdapter && wrappedColumns != columns()) {
            wrappedColumns = columns();
            ((HeaderFooterAdapter) getAdapter()).notifyDataSetChanged();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void rewrap() {
        if (original != null) {
            setAdapter(original);
        }
    }

    private int columns() {
        if (requestedColumns > 0) {
            return requestedColumns;
        }
        return getNumColumns() > 0 ? getNumColumns() : 1;
    }

    /** Holds a header or footer and measures it at the grid's full inner width. */
    private final class FullWidthFrame extends FrameLayout {

        FullWidthFrame(Context context, View child) {
            super(context);
            ViewParent parent = child.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(child);
            }
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingOf(GridViewWithHeaderAndFooter.this);
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static int getPaddingOf(View view) {
        return view.getPaddingLeft() + view.getPaddingRight();
    }

    /** An empty cell as tall as the header or footer in its row. */
    private static final class Placeholder extends View {
        private final View rowView;

        Placeholder(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView.getMeasuredHeight());
        }
    }

    /** The items with header rows before them and footer rows after them. */
    private final class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final List<View> headerFrames = new ArrayList<View>();
        private final List<View> footerFrames = new ArrayList<View>();

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            wrappedColumns = columns();
            for (View header : headers) {
                headerFrames.add(new FullWidthFrame(getContext(), header));
            }
            for (View footer : footers) {
                footerFrames.add(new FullWidthFrame(getContext(), footer));
            }
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headerFrames.size() * columns();
        }

        /** Items plus the empty cells that fill up their last row. */
        private int itemCells() {
            int count = adapter.getCount();
            int remainder = count % columns();
            return footerFrames.isEmpty() || remainder == 0 ? count : count + columns() - remainder;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footerFrames.size() * columns();
        }

        /** The item position, or -1 for header, footer and filler cells. */
        private int itemPosition(int position) {
            int item = position - headerCells();
            return item >= 0 && item < adapter.getCount() ? item : -1;
        }

        @Override
        public Object getItem(int position) {
            int item = itemPosition(position);
            return item < 0 ? null : adapter.getItem(item);
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return item < 0 ? -1 : adapter.getItemId(item);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = itemPosition(position);
            return item >= 0 && adapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = itemPosition(position);
            return item < 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = itemPosition(position);
            if (item >= 0) {
                return adapter.getView(item, convertView, parent);
            }
            int cols = columns();
            if (position < headerCells()) {
                View frame = headerFrames.get(position / cols);
                return position % cols == 0 ? frame : new Placeholder(getContext(), frame);
            }
            int footerCell = position - headerCells() - itemCells();
            if (footerCell < 0) {
                // A filler cell after the last item, as tall as that row's items.
                View filler = new View(getContext());
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            View frame = footerFrames.get(footerCell / cols);
            return footerCell % cols == 0 ? frame : new Placeholder(getContext(), frame);
        }
    }
}
