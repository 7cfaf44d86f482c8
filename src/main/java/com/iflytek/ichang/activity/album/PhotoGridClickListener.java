/*
 * Forwards clicks on a grid cell's action button to the adapter's clickListener, read at click
 * time, so a later change to that field takes effect; a null listener ignores the click.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

/**
 * 将点击事件转给适配器的点击监听.
 */
final class PhotoGridClickListener implements View.OnClickListener {
    PhotoGridClickListener(final PhotoGridAdapter photogridadapter) {
        adapter = photogridadapter;
    }

    final PhotoGridAdapter adapter;

    @Override
    public final void onClick(View view) {
        if (adapter.clickListener != null)
            adapter.clickListener.onClick(view);
    }
}
