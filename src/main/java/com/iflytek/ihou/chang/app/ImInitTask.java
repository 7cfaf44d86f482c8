package com.iflytek.ihou.chang.app;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.im.SoundPlayer;

/**
 * Runs IM-related initialization in the background; the IM start is skipped in debug mode.
 */
final class ImInitTask extends IChangAsyncTask {
    final IchangApplication application;

    ImInitTask(IchangApplication application) {
        this.application = application;
    }

    /**
     * Gets the SoundPlayer instance on the background thread, then starts IM unless debugMode is
     * on. Always returns null.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        SoundPlayer.getInstance();
        if (!AppConfig.debugMode) {
            application.startIM();
        }
        return null;
    }
}
