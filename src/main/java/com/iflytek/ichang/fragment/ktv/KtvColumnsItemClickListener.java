package com.iflytek.ichang.fragment.ktv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;

/**
 * Opens the songs of the tapped theme list.
 */
final class KtvColumnsItemClickListener implements AdapterView.OnItemClickListener {
    final KtvColumnsFragment fragment;

    KtvColumnsItemClickListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof KtvColumnEntity) {
            Intent intent = new Intent(fragment.getHostActivity(), KtvColumnsActivity.class);
            intent.putExtra("column", (KtvColumnEntity) item);
            fragment.startActivity(intent);
        }
    }
}
