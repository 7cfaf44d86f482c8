package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A published work in the recent dynamics list: the work's name; a tap on it opens the work.
 */
public class DynamicUploadShowItem extends RecentDynamicItem {

    private TextView worksView;

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_upload_show;
    }

    @Override
    public void inflateUI(View view) {
        super.inflateUI(view);
        worksView = (TextView) view.findViewById(R.id.recent_works_name);
        worksView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        super.refreshItem(item, position, count);
        WorksInfo works = (WorksInfo) dynamicInfo.infoData;
        worksView.setText(works == null ? null : works.name);
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "发布了作品";
    }

    @Override
    public void onClick(View v) {
        if (v == worksView) {
            if (dynamicInfo.infoData instanceof WorksInfo) {
                WorksDetailsActivity.start(v.getContext(), ((WorksInfo) dynamicInfo.infoData).uuid);
            }
        } else {
            super.onClick(v);
        }
    }
}
