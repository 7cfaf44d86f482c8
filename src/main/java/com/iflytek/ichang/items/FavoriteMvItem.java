package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A favourite MV row: poster, name, singer and play count; a tap opens the work.
 */
public class FavoriteMvItem implements AdapterItem, View.OnClickListener {

    private View container;
    private ImageView posterView;
    private TextView nameView;
    private TextView nicknameView;
    private TextView playCountView;
    private WorksInfo works;
    private DisplayImageOptions posterOptions;

    @Override
    public void initObj(Object... args) {
        posterOptions = ViewUtils.createDisplayOptions(R.drawable.default_mv_artwork);
    }

    @Override
    public int layoutId() {
        return R.layout.item_homepage;
    }

    @Override
    public void inflateUI(View view) {
        container = view.findViewById(R.id.favorite_container);
        posterView = (ImageView) view.findViewById(R.id.favorite_poster);
        nameView = (TextView) view.findViewById(R.id.favorite_name);
        nicknameView = (TextView) view.findViewById(R.id.favorite_nickname);
        playCountView = (TextView) view.findViewById(R.id.favorite_play_count);
        container.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        works = (WorksInfo) item;
        ImageLoader.getInstance().displayImage(works.posterMiddle, posterView, posterOptions);
        nameView.setText(works.name);
        nicknameView.setText(works.nickname);
        playCountView.setText(ViewUtils.formatCount(works.playCount));
    }

    @Override
    public void onClick(View v) {
        WorksDetailsActivity.start(v.getContext(), works.uuid);
    }
}
