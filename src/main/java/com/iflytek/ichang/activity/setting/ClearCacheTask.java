/*
 * Clears the request cache and three cache directories, then reports the outcome by posting code 1
 * or 2 to SystemSettingActivity's handler; these are the codes ClearCacheHandlerCallback handles.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.http.RequestManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.FileUtils2;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

final class ClearCacheTask implements Runnable {
    final SystemSettingActivity settingActivity;

    ClearCacheTask(SystemSettingActivity systemSettingActivity) {
        this.settingActivity = systemSettingActivity;
    }

    @Override
    public void run() {
        RequestManager.getInstance(settingActivity).clearCache();
        File tempDirFile = new File(CachePaths.tempFileDir);
        File uilImagesDirFile = new File(CachePaths.uilImagesDir);
        File cacheAudioDirFile = new File(CachePaths.cacheAudioDir);
        // The audio directory is removed first and its result is not checked, so it never affects
        // the reported outcome.
        FileUtils.deleteRecursively(cacheAudioDirFile.getPath());
        // The && short-circuits: if deleting the temp directory fails, the image directory is not
        // attempted and code 2 is sent.
        if (FileUtils2.delete(tempDirFile, false) && FileUtils2.delete(uilImagesDirFile, false)) {
            settingActivity.handler.sendEmptyMessage(1);
        } else {
            settingActivity.handler.sendEmptyMessage(2);
        }
    }
}
