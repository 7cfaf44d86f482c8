package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;

/**
 * Checks that the work {@link TemplateApplyTask} is about to make an MV from still has its recording once its
 * length is known; a missing recording closes the template screen ({@link MissingResourceRunnable}).
 */
final class ResourceCheckListener implements WorksManager.IOnGetWorksTime {

    final TemplateApplyTask outer;

    ResourceCheckListener(TemplateApplyTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onGetWorksTime(final Works works, Object... cookies) {
        Handler main = new Handler(Looper.getMainLooper());
        if (works == null || !FileUtils.isFileExists(works.getWorkPlayPath())) {
            main.post(new MissingResourceRunnable(this));
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MakeMvActivity.start(outer.activity, works, outer.activity.templates.get(outer.position));
                }
            });
        }
    }
}
