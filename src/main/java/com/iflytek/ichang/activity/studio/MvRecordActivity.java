/*
 * Runs a screen for recording a sung MV over an accompaniment. It gets a Song from intent extras,
 * the local database or a server request, makes sure the accompaniment and lyrics files exist
 * locally, then gives their paths to an AccompanyRecorder and an MvRecordPanel. Song data and the
 * launch mode are read in getLayoutResId, the song is looked up in initData, and onResume calls
 * prepareDownload until playbackStarted is set. prepareDownload either starts playback at once,
 * starts a download whose messages reach the main-thread handler, or hands off to a mobile-data
 * check. Package-level static methods that take the activity as their first argument reach its
 * private steps from outside. navigateToTune packs song and score data into a Bundle and replaces
 * this screen with RecordTuneActivity.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.downloads.DownloadController;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.recording.AccompanyRecorder;
import com.iflytek.ichang.player.mp3.AudioPlayer;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.MvRecordPanel;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.Serializable;
import java.util.List;

public class MvRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SurfaceView surfaceView;
    private ImageView backButton;
    private MvRecordPanel songPanel;
    private String testMvPath = "/sdcard/testMV.mp4";
    private String lyricsPath = "/sdcard/十年歌词.exml";
    private TextView titleView = null;
    /**
     * Set by startPlayback. Until then each onResume retries prepareDownload and onPause cancels
     * an unfinished download. After that, onResume uses ResumeTask instead.
     */
    boolean playbackStarted = false;
    Song song = null;
    private String resNo = null;
    /**
     * Default used here and in getLayoutResId when the intent has no MODE extra. launchWithResNo
     * turns modes 4 and 8 into their own download types.
     */
    private int mode = 32768;
    String downloadType = null;
    String themeUuid = null;
    private String snCode = null;
    SurfaceHolder surfaceHolder;
    AccompanyRecorder recordPlayer;
    private KeyguardManager km = null;
    private KeyguardManager.KeyguardLock kl = null;
    SongDownloadItem downloadTask;

    /**
     * Checked by startPlayback and notifyDownloadStatus, so download results that arrive while the
     * screen is in the background are not acted on.
     */
    private boolean paused = false;
    /**
     * prepareDownload can set playbackStarted during the first onResume, and this flag keeps
     * ResumeTask from also running in that same call.
     */
    private boolean firstResume = true;

    /**
     * Handler message codes. The two download codes carry the task key in msg.obj.
     * PROGRESS_TIME_UPDATE is posted by scheduleProgressUpdate and removed by navigateToTune.
     */
    private final static int STATE_CHANGED = 1;
    private final static int DOWNLOAD_SUCCESS = 2;
    private final static int PROGRESS_TIME_UPDATE = 10001;

    LoadingDialog loadingDialog;
    Dialog exitDialog = null;
    DownloadListener downloadListener = new RecordDownloadListener(this);
    /**
     * Bound to the main looper, so messages sent through it are handled on the UI thread whichever
     * thread sends them.
     */
    Handler handler = new RecordMessageHandler(this, Looper.getMainLooper());

    /**
     * Updates only while the dialog is showing. Once dismissLoadingDialog has cleared the field,
     * late progress values are dropped.
     */
    static void updateLoadingProgress(MvRecordActivity activity, int progress) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.setProgress(progress);
        }
    }

    // Reports the result of the accompaniment download to the server.
    static void reportSongDownload(MvRecordActivity activity, Song song, String downStatus, String downloadType) {
        // The artist field is a JSON array, so ["A","B"] becomes "A,B". If the list is empty,
        // singerName stays null and the singerName parameter is left out of the request.
        List<String> artistList = JsonUtils.parseArray(song.artist, String.class);
        String singerName = null;
        if (StringUtils.isNotEmpty(artistList)) {
            for (int i = 0; i < artistList.size(); i++) {
                if (i == 0) {
                    singerName = artistList.get(i);
                } else {
                    singerName = singerName + "," + artistList.get(i);
                }
            }
        }
        ApiRequest request = new ApiRequest("reportSongDownload");
        request.putString("songid", song.uuid);
        if (singerName != null) {
            request.putString("singerName", singerName);
        }
        request.putString("songName", song.name);
        if (activity.themeUuid != null) {
            request.putString("songListId", activity.themeUuid);
        }
        request.putString("downStatus", downStatus);
        if (downloadType != null) {
            request.putString("downloadType", downloadType);
        }
        HttpRequestManager.sendRequest(activity.context, request, new DownloadReportCallback(activity));
    }

    static void notifyStateChanged(MvRecordActivity activity, DownloadTask downloadItem) {
        activity.notifyDownloadStatus(downloadItem, false);
    }

    /**
     * The toast appears only when showToast is true. The loading dialog is always closed before
     * the screen finishes.
     */
    static void onDownloadFailed(MvRecordActivity activity, boolean showToast) {
        if (showToast) {
            ToastUtils.show("下载歌曲失败");
        }
        activity.dismissLoadingDialog();
        activity.finish();
    }

    static void displaySongName(MvRecordActivity activity, Song song) {
        activity.showSongName(song);
    }

    static void notifyDownloadSuccess(MvRecordActivity activity, DownloadTask downloadItem) {
        activity.notifyDownloadStatus(downloadItem, true);
    }

    static void bindSurface(MvRecordActivity activity) {
        if (activity.recordPlayer != null) {
            activity.recordPlayer.setSurfaceHolder(activity.surfaceHolder);
        }
    }

    static void showExitDialog(MvRecordActivity activity) {
        activity.exitDialog = DialogUtils.showConfirmDialog("提示",
                "伴奏还未下载完成,确定要退出？",
                new String[]{"退出", "取消"}, new MvExitDialogListener(activity), false, true, null);
    }

    /**
     * Clears the stored exit dialog reference without dismissing it, and always returns null.
     */
    static Dialog clearExitDialog(MvRecordActivity activity) {
        activity.exitDialog = null;
        return null;
    }

    /**
     * Forwards to updateLoadingProgress. Each access$ method below forwards its arguments
     * unchanged to one static helper.
     */
    static void access$2000(MvRecordActivity activity, int progress) {
        updateLoadingProgress(activity, progress);
    }

    static void access$2100(MvRecordActivity activity, Song song, String downStatus, String downloadType) {
        reportSongDownload(activity, song, downStatus, downloadType);
    }

    static void access$2200(MvRecordActivity activity, DownloadTask downloadItem) {
        notifyStateChanged(activity, downloadItem);
    }

    static void access$2300(MvRecordActivity activity, boolean showToast) {
        onDownloadFailed(activity, showToast);
    }

    static void access$2500(MvRecordActivity activity, Song song) {
        displaySongName(activity, song);
    }

    static void access$2600(MvRecordActivity activity, DownloadTask downloadItem) {
        notifyDownloadSuccess(activity, downloadItem);
    }

    static void access$3300(MvRecordActivity activity) {
        showExitDialog(activity);
    }

    static void access$3700(MvRecordActivity activity) {
        startAfterDownload(activity);
    }

    // 伴奏下载完成，关闭下载进度框
    final void onSongDownloaded() {
        dismissLoadingDialog();
    }

    final void showLoadingDialog2() {
        showDownloadingDialog();
    }

    final Dialog showLoadingDialog(String message, boolean cancelable, Object tag) {
        return showMessageDialog(message, cancelable, tag);
    }

    /**
     * Closes the progress dialog, then starts playback. While paused, startPlayback only sets
     * playbackStarted.
     */
    static void startAfterDownload(MvRecordActivity activity) {
        activity.dismissLoadingDialog();
        activity.startPlayback();
    }

    @Override
    protected final int getLayoutResId() {
        // Besides picking the layout, this sets the window to full screen and keep-screen-on, and
        // reads every launch extra that initData and later steps depend on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent oIntent = getIntent();
        this.song = (Song) oIntent.getSerializableExtra("SONG");
        this.resNo = oIntent.getStringExtra("RES_NO");
        this.mode = oIntent.getIntExtra("MODE", 32768);
        this.downloadType = oIntent.getStringExtra("downloadType");
        this.themeUuid = oIntent.getStringExtra("themeUuid");
        this.snCode = oIntent.getStringExtra("SN_CODE");
        // When a Song is passed without a RES_NO, its uuid is used as resNo, so the database
        // lookup and navigateToTune still have a key.
        if (song != null && null == this.resNo) {
            this.resNo = song.uuid;
        }
        return R.layout.studio_record_activity;
    }

    @Override
    protected final void initViews() {
        this.surfaceView = findViewByIdTyped(R.id.surface_view);
        this.backButton = findViewByIdTyped(R.id.ab_back_imageView);
        this.titleView = findViewByIdTyped(R.id.share_tv_topbar_text);
        this.km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    protected final void initData() {
        Analytics.onEvent("JRHC_015");
        // The panel wraps the same recorder instance, so panel controls and recording act on one
        // player.
        recordPlayer = new AccompanyRecorder(this, CachePaths.recordTempDir);
        songPanel = new MvRecordPanel(this, recordPlayer, findViewById(R.id.song_panel));
        // Lookup order is the intent extra, then the first database row whose uuid equals resNo,
        // then a showSongDetail request. Only that last case shows a cancelable loading dialog,
        // and there the title is not set here.
        if (song == null) {
            song = DatabaseUtils.INSTANCE.queryFirst(Song.class, "uuid = ?", new String[]{resNo});
            if (song == null) {
                String songId = resNo;
                showMessageDialog("正在请求歌曲资源...", true, null).setOnCancelListener(new LoadingCancelListener(this));
                ApiRequest request = new ApiRequest("showSongDetail");
                request.putString("uuid", songId);
                HttpRequestManager.requestWithErrorListener(this, request, new SongLoadCallback(this), new SongCheckCallback(this));
            } else {
                showSongName(song);
            }
        } else {
            // kept, as a fetched song is (SongLoadCallback), for the tune screen that finds it by its number
            DatabaseUtils.INSTANCE.saveOrUpdate(song);
            showSongName(song);
        }
        System.gc();
        // Stops app-wide audio playback before recording begins, so it does not play over the
        // accompaniment.
        AudioPlayer.getInstance(IchangApplication.getInstance()).stop();
        PlaybackBroadcaster.stopPlayback(context);
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
        // Runs again on every resume before playback starts, because onPause cancels a download
        // that has not finished.
        if (!playbackStarted && song != null) {
            prepareDownload();
        }
        if (!firstResume && playbackStarted) {
            new ResumeTask(this).execute();
        }
        firstResume = false;
        // A new keyguard lock is made on each resume and re-enabled in onPause, so the lock screen
        // is held off only while this screen is in front.
        kl = km.newKeyguardLock("recordKeyguardLock");
        kl.disableKeyguard();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        if (recordPlayer != null) {
            recordPlayer.stop();
        }
        // A download is cancelled only before playback has started. Once files are in use nothing
        // is cancelled here.
        if (!playbackStarted && downloadTask != null) {
            DownloadController.getInstance().cancelDownload(downloadTask);
        }
        kl.reenableKeyguard();
    }

    @Override
    protected synchronized void onDestroy() {
        dismissDialog();
        this.recordPlayer = null;
        this.songPanel = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * Posts a single tick one second later. A further tick needs another call, and navigateToTune
     * removes any pending tick.
     */
    public final void scheduleProgressUpdate() {
        this.handler.sendEmptyMessageDelayed(PROGRESS_TIME_UPDATE, 1000L);
    }

    private void showSongName(Song song) {
        this.titleView.setText(song.name);
    }

    @Override
    protected final void initListeners() {
        this.surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        this.backButton.setOnClickListener(this);
    }

    final void prepareDownload() {
        // A song and its default video info are both required. Without them the screen closes at
        // once.
        if (song == null || song.getDefVideoInfo() == null) {
            ToastUtils.show("演唱类型错误!");
            finish();
        } else {
            this.downloadTask = new SongDownloadItem(song);
            // Playback starts straight away only when both the lyrics file and the accompaniment
            // file have non-zero length. A zero-length file counts as missing.
            if (FileUtils.getFileLength(Lyrics.getDownloadFilePath(song.getDefVideoInfo().irc)) > 0
                    && FileUtils.getFileLength(downloadTask.getDownloadFilePath()) > 0) {
                startPlayback();
            } else {
                // A download the controller already knows by this key is not started again. If
                // there is none, a network connection is needed before a new download starts. A
                // known download that is not running goes to MobileDataGate to check the network
                // first, and a running one is left alone.
                DownloadTask downloadItem = DownloadController.getInstance().getDownloadByKey(downloadTask.getDownloadKey());
                if (downloadItem == null) {
                    if (!NetworkUtils.isConnected(getApplicationContext())) {
                        ToastUtils.show(ViewUtils.getString(R.string.server_error_network_connect));
                        finish();
                    } else {
                        showDownloadingDialog();
                        DownloadController.getInstance().downloadSongAndLyrics(this.downloadTask, new Lyrics(song.getDefVideoInfo().irc), this.downloadListener);
                    }
                } else if (!DownloadStatus.isRunning(downloadItem.status)) {
                    MobileDataGate.getInstance().setCallback(new LyricsLoadCallback(this));
                    MobileDataGate.getInstance().checkNetwork(getApplicationContext());
                }
            }
        }
    }

    final void showDownloadingDialog() {
        // Only one progress dialog at a time. Any open exit confirmation is closed first, so the
        // two never show together.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            if (this.exitDialog != null && this.exitDialog.isShowing()) this.exitDialog.dismiss();
            this.exitDialog = null;
            this.loadingDialog = (LoadingDialog) DialogUtils.showProgressDialog(null, "加载中...", true);
            this.loadingDialog.setConfirmListener(new RecordDialogConfirmListener(this));
        }
    }

    final void startPlayback() {
        // Set even while paused, so the next onResume takes the ResumeTask path instead of calling
        // prepareDownload again.
        this.playbackStarted = true;
        if (!this.paused) {
            if (song.getDefVideoInfo() == null) {
                ToastUtils.show("演唱类型错误!");
                finish();
            } else {
                if (null != song) {
                    // The accompaniment is kept only for the oneDimensional and threeDimensional
                    // score types.
                    recordPlayer.setKeepAccompany("oneDimensional".equals(song.getDefVideoInfo().scoreType) || "threeDimensional".equals(song.getDefVideoInfo().scoreType));
                }
                // The accompaniment file becomes the recorder's data source and the lyrics file
                // its source path. Both are the same paths prepareDownload checked.
                recordPlayer.setDataSource(this.downloadTask.getDownloadFilePath());
                recordPlayer.setSourcePath(new Lyrics(song.getDefVideoInfo().irc).getDownloadFilePath());
                songPanel.bindSong(song);
            }
        }
    }

    /**
     * The key comes from the reported task when one is given, otherwise from this screen's own
     * task. With no key, or while paused, nothing is posted. Success posts DOWNLOAD_SUCCESS and
     * anything else posts STATE_CHANGED.
     */
    private void notifyDownloadStatus(DownloadTask downloadItem, boolean success) {
        String taskId = null;
        if (downloadItem != null) {
            taskId = downloadItem.key;
        } else if (this.downloadTask != null) {
            taskId = this.downloadTask.getDownloadKey();
        }
        if (StringUtils.isNotEmpty(taskId)) {
            if (success) {
                if (!this.paused) {
                    Message msg = this.handler.obtainMessage(DOWNLOAD_SUCCESS);
                    msg.obj = taskId;
                    msg.sendToTarget();
                }
            } else if (!this.paused) {
                Message msg = this.handler.obtainMessage(STATE_CHANGED);
                msg.obj = taskId;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Does nothing when no dialog is showing, so repeated calls have no further effect.
     */
    final void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It asks for confirmation tagged back_tip, and
        // onButtonClicked handles the answer.
        showChoiceDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, true, "back_tip");
    }

    @Override
    public void finish() {
        // The panel's onStart runs only while the panel still exists. After onDestroy has cleared
        // the field, this step is skipped.
        if (this.songPanel != null) this.songPanel.onStart();
        super.finish();
    }

    public static void launch(Context context, Intent intent) {
        intent.setClass(context, MvRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The mode sets the download type reported to the server: 4 gives kroom, 8 gives activity, and
     * any other value gives songList. No Song is passed, so initData must find it by resNo.
     * NEW_TASK lets a context that is not an activity start the screen.
     */
    public static void launchWithResNo(Context context, String resNo, int mode, String opusType) {
        String downloadType = "songList";
        switch (mode) {
            case 4:
                downloadType = "kroom";
                break;
            case 8:
                downloadType = "activity";
                break;
        }
        Intent intent = new Intent(context, MvRecordActivity.class);
        intent.putExtra("RES_NO", resNo);
        intent.putExtra("MODE", mode);
        intent.putExtra("SONG", (Serializable) null);
        intent.putExtra("downloadType", downloadType);
        intent.putExtra("themeUuid", (String) null);
        intent.putExtra("SN_CODE", (String) null);
        intent.putExtra("opusType", opusType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void navigateToTune(long totalTime, long position, int score, int gradescore) {
        this.handler.removeMessages(PROGRESS_TIME_UPDATE);
        Bundle bundle = new Bundle();
        bundle.putString("RES_NO", this.resNo);
        // PLAY_END is true when the position has not passed the total time. For example, totalTime
        // 240000 and position 180000 give true.
        bundle.putBoolean("PLAY_END", totalTime >= position);
        bundle.putString("RES_NAME", this.song.name);
        bundle.putString("themeUuid", this.themeUuid);
        bundle.putString("ARTIST", joinArtists(song.artist));
        bundle.putInt("COVER_TYPE", SongRecordActivity.coverType);
        bundle.putInt("FREE_TO_RING", song.isFreeRing);
        bundle.putInt("MODE", this.mode);
        bundle.putString("RES_TYPE", this.song.scoreType);
        bundle.putLong("SONG_TOTAL_TIME", totalTime);
        bundle.putString("SINGER_IMAGE", song.singerPoster);
        bundle.putInt("startRecordTime", 0);
        // The recorded range always runs from 0 to totalTime, cast to int.
        bundle.putInt("endRecordTime", (int) totalTime);
        bundle.putInt("TOTAL_SCORE", score);
        bundle.putInt("SCORE_SIZE", gradescore);
        bundle.putString("opusType", getIntent().getStringExtra("opusType"));
        ActivityStack.getInstance();
        ActivityStack.startActivityAndFinish(this, RecordTuneActivity.class, true, bundle, null);
    }

    /**
     * Unlike reportSongDownload, this returns an empty string rather than null when the array is
     * missing. For example, ["A","B","C"] gives "A,B,C", with no comma after the last name.
     */
    private static String joinArtists(String artistJson) {
        StringBuilder artists = new StringBuilder();
        List<String> artistList = JsonUtils.parseArray(artistJson, String.class);
        if (artistList != null) {
            int len = artistList.size();
            for (int i = 0; i < len; i++) {
                artists.append(artistList.get(i));
                if (i != len - 1) {
                    artists.append(",");
                }
            }
        }
        return artists.toString();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object tag) {
        if ("back_tip".equals(tag)) {
            // Button index 1 is the second label, the confirm choice in the back_tip dialog, and
            // only that choice finishes the screen.
            if (1 == button) finish();
        }
    }
}
