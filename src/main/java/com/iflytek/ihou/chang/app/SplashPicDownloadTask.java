/*
 * Downloads the splash poster in the background into a ".temp" sibling of splashPicPath. The file
 * is moved to the final name only when the download reports success and the temporary file exists.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.SplashPicInfo;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

/**
 * Downloads the splash picture in the background.
 */
final class SplashPicDownloadTask extends IChangAsyncTask {
    final SplashPicResponseHandler owner;
    final SplashPicInfo info;

    SplashPicDownloadTask(SplashPicResponseHandler owner, SplashPicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Writing to the temporary name keeps an incomplete download from sitting at
        // splashPicPath.
        if (FileUtils.download(info.posterAndroid, SplashActivity.splashPicPath + ".temp")) {
            File tempFile = new File(SplashActivity.splashPicPath + ".temp");
            if (tempFile.exists()) {
                // The renameTo result is not checked; if it fails, the ".temp" file stays and
                // splashPicPath remains absent.
                tempFile.renameTo(new File(SplashActivity.splashPicPath));
            }
        }
        return null;
    }
}
