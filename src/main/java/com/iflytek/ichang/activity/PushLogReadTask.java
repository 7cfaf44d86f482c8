/*
 * Async task that builds the push log text in the background. It writes an app-id header line and
 * then the whole pushLog.txt from the log directory, decoded as UTF-8, and shows the result in the
 * activity's log view on the UI thread.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ihou.chang.app.AppConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class PushLogReadTask extends IChangAsyncTask {
    final PushLogActivity activity;
    /**
     * Filled by the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    StringBuilder log;
    /**
     * Reads are made in chunks of up to 1024 chars.
     */
    char buffer[];

    PushLogReadTask(PushLogActivity pushLogActivity) {
        super();
        log = new StringBuilder();
        buffer = new char[1024];
        activity = pushLogActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return loadPushLog();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the UI thread and shows whatever was collected, even if reading stopped early on
        // an exception.
        activity.logView.setText(log);
        activity.logView.setSelection(activity.logView.length());
    }

    private Void loadPushLog() {
        int len;
        try {
            // testMode always uses the release placeholder id; otherwise debugMode chooses between
            // the test and release placeholders.
            if (AoiReceiver2.testMode)
                log.append("aoe_appid:YOUR_AOE_APP_ID");
            else
                log.append((new StringBuilder()).append("aoe_appid:").append(AppConfig.debugMode ? "YOUR_AOE_TEST_APP_ID" : "YOUR_AOE_APP_ID").toString());
            log.append("\r\n");
            // The reader is kept on the activity, not in a local variable, and is cleared again in
            // the finally block.
            activity.reader = new BufferedReader(new InputStreamReader(new FileInputStream((new StringBuilder()).append(LogUtils.logDir).append("/pushLog.txt").toString()), "utf-8"));
            do {
                len = activity.reader.read(buffer);
                // read returns -1 at end of file, which ends the loop; a read of 0 also stops it.
                if (len <= 0)
                    break;
                log.append(buffer, 0, len);
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Closing and then nulling activity.reader happens on every path, including after an
            // exception.
            if (activity.reader != null) {
                try {
                    activity.reader.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
            activity.reader = null;
        }
        return null;
    }
}
