/*
 * Switches the app's service mode and restarts the app. The background step saves the new mode and
 * wipes local data; the post-execute step closes the dialog and relaunches the app.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.AppStoragePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SwitchServiceModeTask extends IChangAsyncTask {
    final AboutUsActivity aboutUsActivity;
    final int serviceMode;

    SwitchServiceModeTask(AboutUsActivity aboutUsActivity2, int i) {
        this.aboutUsActivity = aboutUsActivity2;
        this.serviceMode = i;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        IchangApplication.getInstance();
        // The mode is written to preferences first, so it is already stored before the data wipe
        // and the restart.
        PreferenceUtils.getInstance().putInt("swich_service_mode", this.serviceMode);
        this.aboutUsActivity.deleteDatabase("simple_sql.db");
        FileUtils.deleteRecursively(AppStoragePaths.getCachePath());
        // External storage is wiped only when the SD card is available; the database and the cache
        // path are removed either way.
        if (!SDCardManager.isAvailable()) {
            return null;
        }
        FileUtils.deleteRecursively(AppStoragePaths.getStoragePath());
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        this.aboutUsActivity.dismissDialog();
        ViewUtils.restartApp((Context) this.aboutUsActivity);
    }
}
