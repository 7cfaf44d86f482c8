/*
 * Shows one chorus work as a card with its poster, name and sing count, and turns taps into
 * navigation. The list adapter drives it through the AdapterItem calls: initObj builds the image
 * options, inflateUI looks up the views and registers this object as click listener on both the
 * card and the chorus button, and refreshItem binds a ChorusWorksInfo. setPlaylist stores the list
 * that a card tap hands to AsyncTaskLauncher before the work details open. Both click branches
 * read the chorus stored by the latest refreshItem.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

public class ChorusCardItem implements View.OnClickListener, ListAware, AdapterItem {
    private View cardView;

    private View chorusButton;

    private ImageView typeIcon;

    private ImageView posterView;

    private TextView nameView;

    private TextView singCountView;

    private DisplayImageOptions displayOptions;

    /**
     * Set by each refreshItem; onClick uses its uuid for the details page and passes the whole
     * object to the chorus list.
     */
    private ChorusWorksInfo chorus;
    /**
     * Stays null until setPlaylist is called, and only the card tap uses it.
     */
    private List<?> playlist;

    @Override
    public void initObj(Object... args) {
        this.displayOptions = ViewUtils.defaultDisplayOptions(R.drawable.album_page_cover);
    }

    @Override
    public int layoutId() {
        return R.layout.chorus_card_item;
    }

    @Override
    public void inflateUI(View contentView) {

        this.cardView = contentView.findViewById(R.id.cover_card);

        this.typeIcon = (ImageView) contentView.findViewById(R.id.type_icon);

        this.posterView = (ImageView) contentView.findViewById(R.id.poster_view);

        this.nameView = (TextView) contentView.findViewById(R.id.chorus_name_label);

        this.singCountView = (TextView) contentView.findViewById(R.id.sing_count_label);

        this.chorusButton = contentView.findViewById(R.id.chorus_button);

        this.cardView.setOnClickListener(this);

        this.chorusButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        // The cast expects the adapter to route only ChorusWorksInfo rows here; their getViewId
        // returns this same chorus_card_item layout.
        this.chorus = (ChorusWorksInfo) item;

        ImageLoader.getInstance().displayImage(this.chorus.poster, this.posterView, this.displayOptions);

        // The type icon is made visible on every bind, with no condition on the chorus.
        this.typeIcon.setVisibility(View.VISIBLE);

        this.nameView.setText(this.chorus.name);

        // singCount is boxed to a Long so it can fill the space_count format string.
        this.singCountView.setText(this.singCountView.getContext().getString(R.string.space_count, Long.valueOf(this.chorus.singCount)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_card /* 2131166602 */:
                Analytics.onEvent("JRBY_018");
                // The stored list is handed over before the details activity starts, so it is in
                // place when that screen opens.
                AsyncTaskLauncher.collectRankUuids(this.playlist);
                WorksDetailsActivity.startForResult(this.cardView.getContext(), this.chorus.uuid, 11);
                return;
            case R.id.chorus_button /* 2131166611 */:
                Analytics.onEvent("JRBY_019");
                // The chorus button opens the chorus list for the bound work rather than its
                // details page.
                ChorusListActivity.start(this.chorusButton.getContext(), this.chorus);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setPlaylist(List<?> playlist) {
        this.playlist = playlist;
    }
}
