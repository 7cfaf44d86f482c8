package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "Delete" of {@link LocalRecordActivity}'s edit bar: deletes the chosen recordings.
 */
final class DeleteLayoutListener implements View.OnClickListener {

    final LocalRecordActivity activity;

    DeleteLayoutListener(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<Works> chosen = new ArrayList<Works>();
        for (Works works : activity.records) {
            if (works.isChoose) {
                chosen.add(works);
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.showToast("请选择要删除的作品");
            return;
        }
        new DeleteRecordTask(activity).execute(chosen.toArray(new Works[chosen.size()]));
    }
}
