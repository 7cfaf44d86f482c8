package com.iflytek.ichang.items.ktv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Row of a KTV song-list column: cover, name and description.
 */
public class KtvColumnItem implements AdapterItem {
    private ImageView coverImage;
    private TextView nameText;
    private TextView descText;

    @Override
    public void initObj(Object... args) {
        // rows need no arguments
    }

    @Override
    public int layoutId() {
        return R.layout.ktv_column_item;
    }

    @Override
    public void inflateUI(View root) {
        coverImage = (ImageView) root.findViewById(R.id.coverImage);
        nameText = (TextView) root.findViewById(R.id.nameText);
        descText = (TextView) root.findViewById(R.id.descriptionText);
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        KtvColumnEntity column = (KtvColumnEntity) data;
        nameText.setText(column.columnname);
        descText.setText(column.columndesc);
        ImageLoader.getInstance().displayImage(column.mobilebigpic, coverImage, ViewUtils.getImageOptions(R.drawable.ktv_cover_small));
    }
}
