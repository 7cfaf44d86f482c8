/*
 * Renders a singer row with poster, name and song count, and opens that singer's song list when
 * the container is tapped. initObj may swap in another layout, which layoutId then returns.
 * refreshItem keeps the bound Singer for onClick.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.utils.ViewUtils;

public class SingerItem implements View.OnClickListener, AdapterItem {

    protected DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.man_def_icon);

    private Singer singer;
    private ImageView poster;
    private TextView nameText;
    private TextView songCountText;
    private View container;
    /**
     * Defaults to singer_item; any other layout must contain the same view ids that inflateUI
     * looks up.
     */
    private int layout = R.layout.singer_item;

    /** An optional layout id: the row a light page uses in place of the dark lists' singer_item. */
    @Override
    public void initObj(Object... args) {
        if (args.length > 0) {
            // The first argument is cast to Integer without a check, so only a layout resource id
            // may be passed.
            layout = (Integer) args[0];
        }
    }

    @Override
    public int layoutId() {
        return layout;
    }

    @Override
    public void inflateUI(View rootView) {
        poster = (ImageView) rootView.findViewById(R.id.singer_poster);
        nameText = (TextView) rootView.findViewById(R.id.singer_name);
        songCountText = (TextView) rootView.findViewById(R.id.song_count);
        container = rootView.findViewById(R.id.container);

        container.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {
        this.singer = (Singer) model;

        ImageLoader.getInstance().displayImage(singer.poster, poster, posterOptions);
        nameText.setText(singer.name);
        // The count is joined with a fixed suffix, so a singer with 12 songs shows 12首.
        songCountText.setText(singer.songCount + "首");
    }

    @Override
    public void onClick(View v) {
        if (v == container) {
            Analytics.onEvent("SS_04");
            // Opens the song list with the name and poster of the singer bound last, plus a fixed
            // integer argument.
            SingerSongListActivity.start(v.getContext(), 32768, singer.name, singer.poster);
        }
    }
}
