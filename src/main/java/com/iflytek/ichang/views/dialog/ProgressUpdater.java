/*
 * Runnable posted by DownloadProgressDialog.setProgress. On the UI thread it sets the bar to the
 * given value and shows FileUtils2.calculatePercent of that value against the bar's max, with
 * negative results shown as 0%.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.FileUtils2;

final class ProgressUpdater implements Runnable {

    final DownloadProgressDialog dialog;

    final int progress;

    ProgressUpdater(DownloadProgressDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        dialog.progressBar.setProgress(progress);
        int per = (int) FileUtils2.calculatePercent(progress, dialog.progressBar.getMax());
        per = per < 0 ? 0 : per;
        dialog.percentText.setText(per + "%");

    }
}
