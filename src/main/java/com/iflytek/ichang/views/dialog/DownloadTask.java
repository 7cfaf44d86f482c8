package com.iflytek.ichang.views.dialog;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ihou.chang.app.AppStoragePaths;
import com.iflytek.ichang.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's installer into the transient folder, showing the percent on the
 * update dialog's progress dialog, then starts the install.
 */
final class DownloadTask extends AsyncTask<CheckVersionResult, Integer, File> {

    /** Id of the download notification UpdateDialog posts. */
    private static final int NOTIFICATION_ID = 100123;

    final UpdateDialog dialog;
    final CheckVersionResult result;

    DownloadTask(UpdateDialog dialog, CheckVersionResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    protected File doInBackground(CheckVersionResult... params) {
        String url = params[0].downloadUrl;
        File file = new File(AppStoragePaths.getTransientDirPath() + ViewUtils.getFileName(url) + ".apk");
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            part.getParentFile().mkdirs();
            OutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                in.close();
                connection.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1 && !isCancelled()) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (isCancelled() || !part.renameTo(file)) {
                part.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            part.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (dialog.notificationManager != null) {
            dialog.notificationManager.cancel(NOTIFICATION_ID);
        }
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        if (file != null) {
            UpdateDialog.installApk(dialog, file);
        } else if (dialog.forceUpdate) {
            UpdateDialog.exitApp();
        }
    }
}
