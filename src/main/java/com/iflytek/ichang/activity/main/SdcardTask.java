package com.iflytek.ichang.activity.main;

import android.os.StatFs;

import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/** Launch task: warns when the SD card has too little room left for recordings. */
final class SdcardTask extends AppTask {
    /** Below this many free bytes the user is told to make room. */
    static final long MIN_FREE_BYTES = 50L * 1024 * 1024;
    final HomeActivity activity;

    SdcardTask(HomeActivity activity) {
        super(108, false);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        File root = new File(CachePaths.storageRootDir);
        while (root != null && !root.exists()) {
            root = root.getParentFile();
        }
        if (root != null) {
            StatFs stat = new StatFs(root.getPath());
            if (stat.getAvailableBytes() < MIN_FREE_BYTES) {
                ToastUtils.show("SD卡空间不足，请清理后再录歌");
            }
        }
        finish();
    }
}
