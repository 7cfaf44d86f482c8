package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadController;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Runs after the mobile-data check allows a download. Without a network it shows a toast and
 * closes the recording page. Otherwise it shows loading and starts or resumes the song and lyrics
 * download, with events going to the activity's download listener.
 */
final class SongDownloadStarter implements MobileDataCallback {
    final SongRecordActivity activity;
    final DownloadTask download;
    final Song song;
    final Lyrics lyrics;

    SongDownloadStarter(SongRecordActivity songRecordActivity,
                        DownloadTask downloadTask1,
                        Song song1,
                        Lyrics lyrics1)
    {
        activity = songRecordActivity;
        download = downloadTask1;
        song = song1;
        lyrics = lyrics1;
    }

    @Override
    public final void onAllowed() {
        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            ToastUtils.show(2131230941);
            activity.finish();
            return;
        }
        activity.showLoadingDialog3();
        // With no existing task a fresh download starts; an existing task is resumed instead of
        // restarted.
        if (download == null) {
            DownloadController.getInstance()
                .downloadSongAndLyrics(song, lyrics, activity.downloadListener);
        } else {
            DownloadController.getInstance()
                .resumeSongAndLyrics(song, lyrics, activity.downloadListener);
        }
    }

    /**
     * Denial leaves the page as it is, with no download and no loading dialog.
     */
    @Override
    public final void onDenied() {

    }
}
