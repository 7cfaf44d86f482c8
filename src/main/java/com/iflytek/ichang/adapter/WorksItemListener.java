package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Taps on a work row: on its cover and on the row itself.
 */
public interface WorksItemListener {

    void onWorksClick(WorksInfo works);

    void onWorksItemClick(WorksInfo works);
}
