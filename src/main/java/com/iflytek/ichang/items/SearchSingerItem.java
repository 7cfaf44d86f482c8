/*
 * Shows one Singer as a name and poster in item_search_singer and opens SingerSongListActivity
 * when the row is tapped. initObj supplies the Activity, source type and source name that onClick
 * passes on. inflateUI caches the views and makes the whole row clickable. refreshItem records the
 * bound singer, sets its name and loads its poster through the shared ImageLoader.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 简单的singer item
 */
public class SearchSingerItem implements View.OnClickListener, AdapterItem {

    private Singer singer;

    @Override
    public void initObj(Object... obj) {
        // The arguments are positional and each is optional: an Activity, then an Integer source
        // type, then a String source name. With fewer arguments, the remaining fields keep their
        // defaults.
        if (StringUtils.length(obj) > 0) {
            activity = (Activity) obj[0];
        }
        if (StringUtils.length(obj) > 1) {
            sourceType = (Integer) obj[1];
        }
        if (StringUtils.length(obj) > 2) {
            sourceName = (String) obj[2];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.item_search_singer;
    }

    @Override
    public void inflateUI(View contentView) {
        avatar = ((ImageView) contentView.findViewById(R.id.singer_poster));
        nameView = ((TextView) contentView.findViewById(R.id.song_info));
        contentView.setOnClickListener(this);

    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {

        // Null or non-Singer data is ignored, which leaves the previously bound singer and its
        // views in place.
        if (itemData == null || !(itemData instanceof Singer)) {
            return;
        }

        singer = (Singer) itemData;
        nameView.setText(singer.name);
        ImageLoader.getInstance().displayImage(singer.poster, avatar, imageOptions);

    }

    @Override
    public void onClick(View v) {
        // Before the first successful bind, singer is null and a tap does nothing.
        if (singer != null) {
            SingerSongListActivity.start(activity, sourceType, singer.name, singer.poster, sourceName);
        }
    }

    protected ImageView avatar;

    protected TextView nameView;

    /**
     * The poster image uses default_album as its placeholder drawable.
     */
    protected DisplayImageOptions imageOptions = ViewUtils.createOptions(
            R.drawable.default_album);

    /**
     * Used when initObj gets no second argument.
     */
    private int sourceType = 32768;
    private String sourceName;
    private Activity activity;
}
