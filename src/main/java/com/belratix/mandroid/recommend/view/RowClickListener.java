/*
 * Click handler for one list row that opens the row's url with an ACTION_VIEW intent started
 * through the list view's context.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击行时用浏览器打开链接
 */
final class RowClickListener implements View.OnClickListener {
    final RecomAdapter adapter;
    private String url = null;

    public RowClickListener(RecomAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = null;
        this.url = url;
    }

    @Override
    public final void onClick(final View v) { // 跳转浏览器
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app can handle the URI.
        adapter.listView.context.startActivity(intent);

    }
}
