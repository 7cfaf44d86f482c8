package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A favourite MV of the user, as the favourites list returns it; shown by {@link FavoriteMvItem}.
 */
public class FavoriteItem extends WorksInfo implements ItemData {

    private static final long serialVersionUID = 1L;

    @Override
    public int getViewId() {
        return R.layout.item_homepage;
    }
}
