package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.AppTask;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/** Launch task run when the SD card is there: makes the app's working folders on it. */
final class MediaMountedTask extends AppTask {
    final HomeActivity activity;

    MediaMountedTask(HomeActivity activity) {
        super(107, false);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        String[] dirs = {CachePaths.rootDir, CachePaths.imageTempDir, CachePaths.recordTempDir,
                CachePaths.recordWorksDir, CachePaths.uploadTempDir, CachePaths.audioDir};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
        finish();
    }
}
