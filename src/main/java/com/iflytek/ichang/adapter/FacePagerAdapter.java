package com.iflytek.ichang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.adapter.provider.ItemViewProvider;

import java.util.List;

/**
 * Pager over pages of faces; each page makes its own view (a face grid).
 */
public class FacePagerAdapter extends PagerAdapter {

    private final List<? extends ItemViewProvider> pages;

    public FacePagerAdapter(List<? extends ItemViewProvider> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position).getView(null, position, 0);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
