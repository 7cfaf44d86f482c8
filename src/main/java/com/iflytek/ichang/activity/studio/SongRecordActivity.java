/*
 * Runs the song-recording screen: it resolves a song from a link or launch extras, downloads
 * missing lyric and audio files, drives a RecordController that plays the accompaniment while
 * recording and scoring, and then hands the take to the tuning screen or, in challenge mode, to
 * the challenge result screen. Control runs onCreate → initViews/initData → bindSong or
 * requestSongDetail → prepareRecording (download or guide) → startRecording →
 * attachRecorderListener/onRecorderPrepared, which wires the lyrics view to the player. Download
 * events reach the UI as messages on downloadHandler, and recorder events use scoreHandler, both
 * on the main looper. Shared fields such as currentTime, the clip times and indices, and the score
 * totals link the lyrics display, the skip tips, the clip merge and the result bundle. The mode
 * int is a bit set tested with SelectSongActivity.hasMode: bit 128 selects chorus and bit 64
 * selects challenge.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.media.wav.WavInfo;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.audio.WavRecorder;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadController;
import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.player.mp3.AudioChannel;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.pcm.AudioFormat;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.recording.RecordController;
import com.iflytek.ichang.recording.StartPositionCallback;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.LyricsDisplayer;
import com.iflytek.ichang.ui.view.lyrics.PositionProvider;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ichang.views.dialog.ToggleImageDialog;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SongRecordActivity extends BaseFragmentActivity {
    /**
     * Static, so every instance shares it; goToResult passes it as COVER_TYPE.
     */
    public static int coverType = 64;
    /**
     * Set in initData; it gets what = 1 (progress) or what = 2 (completion), each with the
     * download key as obj, from sendDownloadMessage.
     */
    private Handler downloadHandler;
    /**
     * The scorer's sentences, filled in onRecorderPrepared; startIndex and endIndex index into
     * this list, inclusive at both ends.
     */
    List<LyricLine> lyricLines;
    View skipTipLayout;
    private TextView skipTipText;
    private TextView skipTipButtonText;
    ImageView skipTipButton;
    View challengeTipView;
    private ImageView selfAvatar;
    private ImageView selfScoreIcon;
    ImageView partnerAvatar;
    private ImageView partnerScoreIcon;
    /**
     * Comes from the SN_CODE extra; it is sent to the challenge result screen and in the challenge
     * failure report.
     */
    String snCode;
    ProgressBar progressBar;
    /**
     * Gets what = 6 once the recorder has started, and what = 7 five seconds after the challenge
     * tip is shown.
     */
    ScoreMessageHandler scoreHandler;
    ToggleImageDialog guideDialog;
    private LoadingDialog loadingDialog;
    Dialog settingsDialog;
    LyricsDisplayer lyricsDisplayer = null;
    private TextView titleText = null;
    TextView resultText = null;
    private ImageView backButton = null;
    TextView scoreLeftText = null;
    TextView scoreRightText = null;
    boolean soloMode = true;
    private Button finishButton = null;
    Button accompanyButton = null;
    Button reRecordButton = null;
    private Button clipButton = null;
    private View effectView = null;
    Song song = null;
    private Song intentSong = null;
    /**
     * Reset to "" on re-record but set to null when a clip is chosen.
     */
    String lastLyric = "";
    String actNo = "";
    /**
     * Player duration in milliseconds; goToResult compares currentTime with it to fill PLAY_END.
     */
    long totalDuration = 0L;
    long currentTime = 0L;
    /**
     * Start of the first word of the first lyric line, or -1 if the lyrics have no words.
     */
    long firstLyricTime = -1L;
    /**
     * Clip bounds in song milliseconds and lyric-line indices; -1 means the whole song is
     * recorded.
     */
    int startRecordTime = -1;
    int startIndex = -1;
    int endRecordTime = -1;
    int endIndex = -1;
    /**
     * Bounds of an earlier full take, passed in for a clip re-sing; when both are set, the result
     * bundle reports them and the original score in place of this clip's.
     */
    int originalStartRecordTime = -1;
    int originalEndRecordTime = -1;
    /**
     * In milliseconds; checkSkipTip auto-hides the skip-prelude tip only when the first lyric
     * starts later than this.
     */
    long preludeThreshold = 10000L;
    RecordController recordController = null;
    String resNo = null;
    String themeUuid = null;
    String downloadType = null;
    String programNo = null;
    int totalScore = 0;
    int originalTotalScore = 0;
    int scoreSize = 0;
    int originalScoreSize = 0;
    int sampleRate = 0;
    int mode = 32768;
    boolean scoreEnabled = false;
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    String[] silentTips = {"\u518d\u63a5\u518d\u5389", "\u58f0\u97f3\u592a\u5c0f\u4e86\u5427",
            "\u63d2\u8033\u9ea6\u4e86\u6ca1\uff1f", "\u522b\u5bb3\u7f9e\u561b\uff01"};
    String[] normalTips = {"\u4e0d\u9519\u54e6\uff1f", "\u5f88\u6709\u5b9e\u529b\u561b",
            "\u8fd8\u8981\u7ee7\u7eed\u7ec3\u4e60\u54e6"};
    String[] goodTips = {"\u5531\u7684\u592a\u597d\u542c\u4e86", "\u4f60\u8981\u52a0\u6cb9\u54e6",
            "\u7ee7\u7eed\u52aa\u529b\u5427"};
    String[] greatTips = {"\u539f\u5531\u90fd\u88ab\u4f60\u6253\u8d25\u4e86", "\u539f\u6765\u662f\u6f5c\u529b\u80a1",
            "\u4f60\u592a\u4f1a\u5531\u4e86\u5427\uff01"};
    String[] excellentTips = {"\u975e\u5e38\u4e0d\u9519\u54e6", "\u592a\u5389\u5bb3\u4e86\u5427\uff01",
            "\u771f\u662f\u68d2\u6781\u4e86\uff01"};
    String[] perfectTips = {"\u9177\u6bd9\u4e86\uff01", "Perfect\uff01",
            "\u53ef\u4ee5\u53bb\u53c2\u52a0\u597d\u58f0\u97f3\u4e86\uff01"};
    Random random = new Random();
    boolean paused = false;
    /**
     * True once both the lyric file and the audio file are non-empty on disk; after that onResume
     * restarts the recording instead of downloading.
     */
    private boolean resourceReady = false;
    /**
     * While true, prepareRecording does nothing; a successful chorus-part result (request 124)
     * clears it.
     */
    boolean waitingChorusLrc = false;
    SpannableStringBuilder lyricBuilder = new SpannableStringBuilder();
    /**
     * Guards showResultPage so that the result screen opens once per take; resetRecordState clears
     * it.
     */
    boolean recordCompleted = false;
    /**
     * Set when the user confirms finishing; it stops checkSkipTip from showing the end tip. Being
     * volatile, a write is seen by other threads without locking.
     */
    volatile boolean finishing = false;
    /**
     * The first onResume must not start ResetRecordTask, because nothing has been recorded yet.
     */
    private boolean firstResume = true;
    boolean showTips = true;
    boolean cropSing = false;
    boolean challengeMode = false;
    long lastLyricEndTime = 0L;
    /**
     * The chorus part from the part-selection result; 2 makes updateChorusRole swap roles A and B.
     */
    private int chorusSide = -1;
    /**
     * The role last shown, so that icons and avatar sizes change only when the turn changes.
     */
    private int lastRole = -1;
    DownloadListener downloadListener = new SongDownloadCallback(this);
    /**
     * Remembers a loading-dialog request made before the window had focus, so onWindowFocusChanged
     * can show it later.
     */
    private boolean loadingRequested = false;
    /**
     * A single instance serves both the skip button and the whole tip layout, so both respond the
     * same way.
     */
    private View.OnClickListener skipClickListener = new DebouncedRecordClickListener(this);
    private boolean windowFocused = false;

    /** Total time label shown beside the recorded time ("03:25", or the clip length). */
    String currentTag = "";
    /** A recording failure is being reported (the settings dialog is up). */
    boolean isReporting = false;
    /** The chorus part was chosen. */
    boolean chorusInitialized = false;

    final void refreshDownloadState(DownloadTask downloadTask) {
        sendDownloadMessage(downloadTask, false);
    }

    final void onDownloadSuccess(DownloadTask downloadTask) {
        sendDownloadMessage(downloadTask, true);
    }

    final void reportDownload(Song song, String downStatus, String downloadType) {
        reportSongDownload(this, song, downStatus, downloadType);
    }

    // 录音器准备好：关闭加载框，允许操作按钮
    // (called on the prepare thread: the lyrics are set up on the main thread)
    final void attachRecorderListener(RecorderStateListener listener) {
        // The views and lyrics are touched, so the work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRecorderPrepared(SongRecordActivity.this, new StartPositionCallback() {
                    @Override
                    public void start(long positionMs) {
                        dismissLoadingDialog();
                        // Tells scoreHandler that recording has started; the position passed in is
                        // not used here.
                        scoreHandler.sendEmptyMessage(6);
                    }
                });
            }
        });
    }

    final void onRecorderReady() {
        // Enables the re-record and accompaniment buttons only once the recorder reports it is
        // ready.
        reRecordButton.setClickable(true);
        accompanyButton.setClickable(true);
    }

    // 片段重唱结束：把片段合入完整录音
    final void onCropSingFinished() {
        mergeRecording(this);
    }

    final void onRecordingFinished() {
        showResultPage();
    }

    // 录音结束后只进入一次结果页
    final void showResultPage() {
        // A second call does nothing until resetRecordState clears the flag, so a duplicate end
        // event cannot open two result screens.
        if (!recordCompleted) {
            recordCompleted = true;
            goToResult(this);
        }
    }

    final void resetScore() {
        totalScore = 0;
        scoreSize = 0;
        resultText.setText("");
    }

    // 原唱/伴奏按钮显示当前声道
    final void updateRecordIcons() {
        // Selected means the Right channel; startRecording maps selected to Right, so the button
        // and the playing channel agree.
        accompanyButton.setSelected(recordController != null && recordController.getChannel() == AudioChannel.Right);
    }

    final void reportFailureReason(String reason) {
        reportSong(this, reason);
    }

    // 重新录制前恢复初始状态
    final void resetRecordState() {
        // Clearing recordCompleted and finishing lets a new take reach the result screen and show
        // the end tip again.
        recordCompleted = false;
        finishing = false;
        currentTime = 0L;
        lastLyric = "";
        resetScore();
        skipTipLayout.clearAnimation();
        skipTipLayout.setVisibility(View.GONE);
    }

    final void setSkipTipVisible(boolean visible) {
        // The second argument false picks the skip-prelude wording; true picks skip-to-end.
        toggleSkipTip(visible, false);
    }

    final void showErrorFeedback() {
        showReportDialog(this);
    }

    final void skipCheckpoint(boolean toEnd) {
        toggleSkipTip(false, toEnd);
    }

    final void stopCheckpointPlayback() {
        // Hides the end-variant tip and clears the score text shown beside it.
        toggleSkipTip(false, true);
        resultText.setText("");
    }

    final void updateSongInfo() {
        bindSong();
    }

    static int resetScoreSize(SongRecordActivity activity) {
        // Always returns 0, so callers can use the call as an expression.
        activity.scoreSize = 0;
        return 0;
    }

    static void showReportDialog(SongRecordActivity activity) {
        // The four reason labels are handed to ReportReasonClickListener; a chosen reason reaches
        // reportFailureReason and then reportSong.
        Analytics.onEvent("LZ004");
        com.iflytek.ichang.utils.DialogUtils.showOptionsDialog(new String[]{"\u5f55\u4e0d\u4e0a\u58f0\u97f3",
                "\u5f55\u5236\u8fc7\u7a0b\u4e2d\u6709\u6742\u97f3", "\u6b4c\u8bcd\u548c\u4f34\u594f\u9519\u4f4d",
                "\u4f34\u594f\u8d28\u91cf\u5dee"}, "\u53d6\u6d88", new ReportReasonClickListener(activity), null);
    }

    static boolean markFinishing(SongRecordActivity activity) {
        activity.finishing = true;
        return true;
    }

    static void showChallengeExitTip(SongRecordActivity activity, Context context) {
        activity.showChallengeTip(context);
    }

    static void reportSongDownload(SongRecordActivity activity, Song song, String downStatus, String downloadType) {
        // song.artist is a JSON array of names, joined with commas, so ["A","B"] gives "A,B".
        // joinArtists does the same but returns "" where this leaves null.
        List list = JsonUtils.parseArray(song.artist, String.class);
        String singerName;
        if (StringUtils.isNotEmpty(list)) {
            singerName = null;
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    singerName = (String) list.get(i);
                } else {
                    singerName = singerName + "," + (String) list.get(i);
                }
            }
        } else {
            singerName = null;
        }
        ApiRequest apiRequest = new ApiRequest("reportSongDownload");
        apiRequest.putString("songid", song.uuid);
        // singerName, songListId and downloadType are sent only when present; the request goes out
        // without them otherwise.
        if (singerName != null) {
            apiRequest.putString("singerName", singerName);
        }
        apiRequest.putString("songName", song.name);
        if (activity.themeUuid != null) {
            apiRequest.putString("songListId", activity.themeUuid);
        }
        apiRequest.putString("downStatus", downStatus);
        if (downloadType != null) {
            apiRequest.putString("downloadType", downloadType);
        }
        HttpRequestManager.sendRequest(activity.context, apiRequest, new DownloadReportCallback(activity));
    }

    static void sendDownloadProgress(SongRecordActivity activity, DownloadTask downloadTask) {
        activity.sendDownloadMessage(downloadTask, false);
    }

    static void onRecorderPrepared(SongRecordActivity activity, StartPositionCallback callback) {
        // Without a player the take cannot go on, so the screen ends after a toast.
        Mp3Player mp3Player = activity.recordController.getPlayer();
        if (mp3Player == null) {
            ToastUtils.show("\u5f55\u5236\u5931\u8d25!");
            activity.finish();
        } else {
            // The lyrics view reads its position from this player, so the lyrics follow playback.
            activity.lyricsDisplayer.getLyricsView().setPositionProvider(activity.createLyricsCallback(mp3Player));
            activity.totalDuration = mp3Player.getDuration();
            activity.sampleRate = mp3Player.getAudioInfo().getSampleRate();
            // Without a scorer there are no sentences, and the lyrics displayer is never started.
            activity.lyricLines = activity.recordController.getScorer() == null ? null
                    : activity.recordController.getScorer().getSentences();
            if (activity.lyricLines != null) {
                // firstLyricTime and lastLyricEndTime are set only when the first line has at
                // least one word; otherwise they keep their earlier values.
                if (activity.lyricLines != null && activity.lyricLines.size() > 0
                        && activity.lyricLines.get(0).getWordCount() > 0) {
                    activity.firstLyricTime = activity.lyricLines.get(0).getWord(0).getStartTime();
                    activity.lastLyricEndTime = activity.lyricLines.get(activity.lyricLines.size() - 1).getEndTime();
                }
                if (activity.startRecordTime != -1 && activity.startIndex != -1) {
                    // only the clipped part of the lyrics is shown
                    List list = new ArrayList<>();
                    // Copies lines startIndex..endIndex inclusive, so indices 3 and 5 give three
                    // lines; endIndex must be below the list size, and endIndex -1 gives an empty
                    // list.
                    for (int i = activity.startIndex; i <= activity.endIndex; i++) {
                        list.add(activity.lyricLines.get(i));
                    }
                    activity.lyricsDisplayer.getLyricsView().setLyrics(list);
                    activity.lyricsDisplayer.getLyricsView().seekTo(activity.startRecordTime);
                } else {
                    activity.lyricsDisplayer.getLyricsView().seekTo(activity.firstLyricTime);
                    activity.lyricsDisplayer.getLyricsView().setLyrics(activity.lyricLines);
                }
                activity.lyricsDisplayer.start();
            }
            // With no clip, startRecordTime is -1, and that value is passed on as well; the
            // callback in attachRecorderListener ignores it.
            if (activity.startRecordTime != 0) {
                callback.start((long) activity.startRecordTime);
            } else {
                callback.start(0L);
            }
        }
    }

    static void updateDownloadProgress(SongRecordActivity activity, String downloadKey) {
        // Progress is capped at 99 so that the bar reaches 100 only through finishLoadingProgress.
        int maxProgress = 99;
        if (!StringUtils.isEmpty(downloadKey)) {
            DownloadTask downloadTask = DownloadController.getInstance().getDownloadByKey(downloadKey);
            if (downloadTask == null) {
                // If no task exists for the key, the download is assumed over and preparation is
                // retried, which checks the files on disk again.
                activity.prepareRecording(activity.song);
            } else {
                // Integer percentage, with 0 when the size is unknown: 5,000,000 of 8,000,000
                // bytes gives 62.
                int progress = downloadTask.totalSize > 0
                        ? (int) (downloadTask.downloadedSize * 100L / downloadTask.totalSize) : 0;
                activity.updateLoadingProgress(progress <= 99 ? progress : maxProgress);
                int status = downloadTask.status;
                // Status 600 is the finished case that only logs an event; any other finished
                // status fails with a toast, and a status that is neither finished nor running
                // fails silently.
                if (DownloadStatus.isFinished(status)) {
                    if (600 == status) {
                        Analytics.onEvent("QJTJ001");
                    } else {
                        activity.onDownloadFailed(true);
                    }
                } else if (!DownloadStatus.isRunning(status)) {
                    activity.onDownloadFailed(false);
                }
            }
        }
    }

    static void showSkipTip(SongRecordActivity activity, boolean show) {
        activity.toggleSkipTip(show, false);
    }

    /**
     * Writes the re-recorded clip from the temporary file into the full recording
     * at the clip's position and removes the temporary file.
     */
    static void mergeRecording(SongRecordActivity activity) {
        // recorder.wav holds the full take and recorderTemp.wav the new clip; nothing happens
        // unless both exist.
        File recordFile = new File(CachePaths.recordTempDir + "recorder.wav");
        File tempFile = new File(CachePaths.recordTempDir + "recorderTemp.wav");
        if (recordFile.exists() && tempFile.exists()) {
            RandomAccessFile output = null;
            RandomAccessFile input = null;
            try {
                WavInfo wavReader = new WavInfo();
                wavReader.read(recordFile);
                AudioFormat format = new AudioFormat();
                // The samples are taken as 16-bit; the sample rate and channel count come from the
                // full take's header.
                format.bitsPerSample = 16;
                format.sampleRate = wavReader.getSampleRate();
                format.channels = wavReader.getChannels();
                output = new RandomAccessFile(recordFile, "rw");
                long originalLength = output.length();
                input = new RandomAccessFile(tempFile, "r");
                // 44 bytes is the size of the WAV header
                long writeStart;
                long readEnd;
                // If the full take began at song time 0, the clip's song times are used as
                // offsets; otherwise they are made relative to the take's own start. With
                // originalStartRecordTime 20000, startRecordTime 30000 and endRecordTime 45000,
                // writing begins at the byte offset of 10000 ms and reading stops at that of 25000
                // ms, both after the header.
                if (activity.originalStartRecordTime <= 0) {
                    writeStart = 44L + AudioMath.millisToBytes(format.bitsPerSample, format.sampleRate, format.channels,
                            activity.startRecordTime);
                    readEnd = AudioMath.millisToBytes(format.bitsPerSample, format.sampleRate, format.channels,
                            activity.endRecordTime) + 44L;
                } else {
                    writeStart = 44L + AudioMath.millisToBytes(format.bitsPerSample, format.sampleRate, format.channels,
                            activity.startRecordTime - activity.originalStartRecordTime);
                    readEnd = AudioMath.millisToBytes(format.bitsPerSample, format.sampleRate, format.channels,
                            activity.endRecordTime - activity.originalStartRecordTime) + 44L;
                }
                // A start past the current end would leave a gap, so in that case nothing is
                // written.
                if (writeStart <= output.length()) {
                    output.seek(writeStart);
                    byte[] buffer = new byte[4096];
                    input.seek(44L);
                    while (true) {
                        int length;
                        // Near readEnd the chunk is cut short to land on it exactly. With readEnd
                        // 10000 and the pointer at 8192, the length is 1808. At readEnd the length
                        // is 0, read returns 0 and the loop stops.
                        if (readEnd - buffer.length < input.getFilePointer()) {
                            length = (int) (readEnd - input.getFilePointer());
                        } else {
                            if (input.getFilePointer() >= readEnd) {
                                break;
                            }
                            length = buffer.length;
                        }
                        int read = input.read(buffer, 0, length);
                        // End of the temp file also stops the copy, even before readEnd.
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // The header's data size is rewritten only when the file grew; the size is the
                    // file length minus the 44-byte header.
                    if (output.length() > originalLength) {
                        WavRecorder.writeWavHeader(output, (int) (output.length() - 44L), format.channels,
                                format.sampleRate, format.bitsPerSample);
                    }
                }
            } catch (Exception e) {
                // Any failure abandons the merge after printing it; bytes already written stay in
                // the full take.
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The temp clip is deleted whether or not the merge worked.
                tempFile.delete();
            }
        }
    }

    static void goToResult(SongRecordActivity activity) {
        // A challenge goes to its own result screen with the raw score totals; any other take is
        // bundled for RecordTuneActivity, and this screen finishes in both cases.
        if (activity.challengeMode) {
            ChallengeResultActivity.launch(activity.context, activity.scoreSize, activity.totalScore, activity.song,
                    activity.snCode);
            activity.finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("RES_NO", activity.resNo);
            // True only if playback reached the song's full duration.
            bundle.putBoolean("PLAY_END", activity.currentTime >= activity.totalDuration);
            bundle.putString("RES_NAME", activity.song.name);
            bundle.putString("themeUuid", activity.themeUuid);
            bundle.putString("ARTIST", joinArtists(activity.song.artist));
            bundle.putInt("SAMPLE_RATE", activity.sampleRate);
            bundle.putString("PROGRAM_NO", activity.programNo);
            bundle.putInt("COVER_TYPE", coverType);
            bundle.putInt("FREE_TO_RING", activity.song.isFreeRing);
            bundle.putString("ACT_NO", activity.actNo);
            bundle.putInt("MODE", activity.mode);
            bundle.putString("RES_TYPE", activity.song.scoreType);
            // The time actually recorded, not the song's length.
            bundle.putLong("SONG_TOTAL_TIME", activity.currentTime);
            bundle.putString("SINGER_IMAGE", activity.song.singerPoster);
            bundle.putString("opusType", activity.getIntent().getStringExtra("opusType"));
            bundle.putInt("subIrc", activity.song.subIrc);
            bundle.putInt("startIndex", activity.startIndex);
            bundle.putInt("endIndex", activity.endIndex);
            // A clip re-sing reports the full take's bounds and score, so the next screen sees the
            // whole recording.
            if (activity.originalStartRecordTime != -1 && activity.originalEndRecordTime != -1) {
                bundle.putInt("startRecordTime", activity.originalStartRecordTime);
                bundle.putInt("endRecordTime", activity.originalEndRecordTime);
                bundle.putInt("TOTAL_SCORE", activity.originalTotalScore);
                bundle.putInt("SCORE_SIZE", activity.originalScoreSize);
            } else {
                bundle.putInt("startRecordTime", activity.startRecordTime);
                bundle.putInt("endRecordTime", activity.endRecordTime);
                bundle.putInt("TOTAL_SCORE", activity.totalScore);
                bundle.putInt("SCORE_SIZE", activity.scoreSize);
            }
            ActivityStack.startActivityAndFinish(activity, RecordTuneActivity.class, true, bundle);
        }
    }

    static PositionProvider createDefaultLyricsCallback(SongRecordActivity activity) {
        return activity.createLyricsCallback((Mp3Player) null);
    }

    static void prepareSong(SongRecordActivity activity, Song song) {
        activity.prepareRecording(song);
    }

    static void sendDownloadComplete(SongRecordActivity activity, DownloadTask downloadTask) {
        activity.sendDownloadMessage(downloadTask, true);
    }

    static void reportSong(SongRecordActivity activity, String reasonType) {
        ApiRequest apiRequest = new ApiRequest("report");
        apiRequest.putString("rid", activity.song.uuid);
        apiRequest.putString("reasonType", reasonType);
        apiRequest.putString("type", "song");
        HttpRequestManager.sendRequestWithListener(activity, apiRequest, null, new ReportResultCallback(activity));
    }

    /**
     * Hides the "skip prelude" tip shortly before the first lyric and shows the
     * "skip to end" tip once the last lyric has passed.
     */
    static void checkSkipTip(SongRecordActivity activity) {
        // Hides the prelude variant (tag false) 5 s before the first lyric, and only when the
        // prelude is longer than preludeThreshold. With firstLyricTime 18000 the tip hides at
        // 13000.
        if (activity.firstLyricTime > activity.preludeThreshold
                && activity.currentTime >= activity.firstLyricTime - 5000L
                && activity.skipTipLayout.getVisibility() == 0 && !(Boolean) activity.skipTipLayout.getTag()) {
            activity.toggleSkipTip(false, false);
        }
        if (activity.startRecordTime != -1) {
            activity.firstLyricTime = activity.currentTime;
        }
        // Shows the skip-to-end tip once the last lyric has ended, if at least 5 s of music
        // remain. With totalDuration 240000 and lastLyricEndTime 225000 it appears at 225000,
        // because 15000 ≥ 5000.
        if (activity.totalDuration > 5000L) {
            long lyricEndTime = activity.lastLyricEndTime;
            if (activity.currentTime >= lyricEndTime && activity.totalDuration - lyricEndTime >= 5000L
                    && !activity.finishing && activity.skipTipLayout.getVisibility() == 8) {
                activity.resultText.setText("");
                activity.toggleSkipTip(true, true);
            }
        }
    }

    static void showSettingsDialog(SongRecordActivity activity) {
        // The dialog is built once and reused; show is called only when it is not already visible.
        if (activity.settingsDialog == null) {
            activity.settingsDialog = DialogUtils.showDialog(ViewUtils.getString(2131231341),
                    ViewUtils.getString(2131231342), new String[]{"\u53d6\u6d88", "\u6253\u5f00\u8bbe\u7f6e"},
                    new SettingsDialogListener(activity), false, true, null);
        }
        if (!activity.settingsDialog.isShowing()) {
            activity.settingsDialog.show();
        }
    }

    static void finishLoadingProgress(SongRecordActivity activity) {
        // The only path that sets the loading progress to 100.
        activity.updateLoadingProgress(100);
    }

    public static void launch(Context context2, String str) {
        // The default mode 32768 matches the default getLayoutResId reads.
        launchWithOpusType(context2, str, 32768, null, null);
    }

    public static void launchWithMode(Context context2, String str, int i, Song song) {
        launchWithOpusType(context2, str, i, song, null);
    }

    public static void launchGold(Context context2, String str, Song song, String str2) {
        // Gold (challenge) launches use mode 64, which startRecord opens directly.
        startRecord(context2, str, "gold", 64, song, null, str2, "solo");
    }

    public static void launchCommon(Context context2, String str, int i, Song song) {
        startRecord(context2, str, "common", i, song, null, null, "solo");
    }

    public static void launchWithOpusType(Context context2, String str, int i, Song song, String str2) {
        startRecord(context2, str, null, i, song, str2, null, "solo");
    }

    public static void launchWithIntent(Context context2, Intent intent) {
        intent.setClass(context2, SongRecordActivity.class);
        // The same flag value is used by every direct launch in this class.
        intent.setFlags(805306368);
        context2.startActivity(intent);
    }

    public static void launchFromDownloadType(Context context2, String str) {
        launchChorus(context2, null, str, 128, null);
    }

    public static void launchChorus(Context context2, Song song, String str, int i, String str2) {
        launchChorusWithType(context2, song, str, i, str2, "chorus");
    }

    public static void launchChorusWithType(Context context2, Song song, String str, int i, String str2, String str3) {
        Intent intent = new Intent(context2, SongRecordActivity.class);
        intent.putExtra("RES_NO", str);
        // Adds bits 128 and 512 to the given mode, so launchFromDownloadType's 128 becomes 640;
        // downloadType here is always "songList".
        intent.putExtra("MODE", i | 128 | 0x200);
        intent.putExtra("SONG", song);
        intent.putExtra("downloadType", "songList");
        intent.putExtra("themeUuid", str2);
        intent.putExtra("opusType", str3);
        intent.setFlags(805306368);
        context2.startActivity(intent);
    }

    private static void startRecord(Context context2, String str, String str2, int i, Song song, String str3, String str4,
            String str5) {
        // The mode is matched exactly, so 4 gives "kroom", 8 gives "activity", and any other
        // value, combined bits included, gives "songList".
        if (str2 == null) {
            switch (i) {
                case 4:
                    str2 = "kroom";
                    break;
                case 8:
                    str2 = "activity";
                    break;
                default:
                    str2 = "songList";
                    break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("RES_NO", str);
        intent.putExtra("MODE", i);
        intent.putExtra("SONG", song);
        intent.putExtra("downloadType", str2);
        intent.putExtra("themeUuid", str3);
        intent.putExtra("SN_CODE", str4);
        intent.putExtra("opusType", str5);
        // Only mode 64 opens this screen directly; every other mode first goes through
        // SelectRecordModeActivity with the same extras.
        if (i == 64) {
            intent.setFlags(805306368);
            intent.setClass(context2, SongRecordActivity.class);
            context2.startActivity(intent);
            return;
        }
        SelectRecordModeActivity.launch(context2, intent);
    }

    public static void launchByType(Context context2, String str, int i, String str2) {
        String str3;
        // Same mode-to-downloadType mapping as startRecord, but this always opens this screen
        // directly, with no song and no theme.
        switch (i) {
            case 4:
                str3 = "kroom";
                break;
            case 8:
                str3 = "activity";
                break;
            default:
                str3 = "songList";
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("RES_NO", str);
        intent.putExtra("MODE", i);
        intent.putExtra("SONG", (Serializable) null);
        intent.putExtra("downloadType", str3);
        intent.putExtra("themeUuid", (String) null);
        intent.putExtra("SN_CODE", (String) null);
        intent.putExtra("opusType", str2);
        intent.setClass(context2, SongRecordActivity.class);
        intent.setFlags(805306368);
        context2.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        // Reads MODE from the intent, defaulting to 32768 as launch() does.
        this.mode = getIntent().getIntExtra("MODE", 32768);
        setStatusBarTransparent(this);
        return 2130903165;
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        requestWindowFeature(1);
        getWindow().setBackgroundDrawableResource(2130839233);
        Intent intent = getIntent();
        // A link must carry resNo; if the app is not initialized, the splash screen gets the resNo
        // and this screen closes.
        Uri data = intent.getData();
        try {
            // opened from a link that carries the song's resource number
            if (data != null) {
                String resNoParam = data.getQueryParameter("resNo");
                if (StringUtils.isEmpty(resNoParam)) {
                    ToastUtils.show(this, "\u672a\u627e\u5230\u54cd\u5e94\u7684\u6b4c\u66f2\u8d44\u6e90", 0);
                    finish();
                    return;
                }
                if (!IchangApplication.getInstance().isInitialized()) {
                    Bundle splashBundle = new Bundle();
                    splashBundle.putString("resNo", resNoParam);
                    splashBundle.putInt("command", 1001);
                    SplashActivity.launch(this.context, splashBundle);
                    finish();
                    return;
                }
                this.resNo = resNoParam;
            }
            // Launch extras supply resNo only when no link did.
            if (this.resNo == null) {
                this.resNo = intent.getStringExtra("RES_NO");
            }
            this.themeUuid = intent.getStringExtra("themeUuid");
            this.programNo = intent.getStringExtra("PROGRAM_NO");
            this.actNo = intent.getStringExtra("ACT_NO");
            this.snCode = intent.getStringExtra("SN_CODE");
            this.intentSong = (Song) intent.getSerializableExtra("SONG");
            this.startRecordTime = intent.getIntExtra("startRecordTime", -1);
            this.endRecordTime = intent.getIntExtra("endRecordTime", -1);
            this.startIndex = intent.getIntExtra("startIndex", -1);
            this.endIndex = intent.getIntExtra("endIndex", -1);
            this.cropSing = intent.getBooleanExtra("isCropSing", false);
            this.originalStartRecordTime = intent.getIntExtra("originalStartRecordTime", -1);
            this.originalEndRecordTime = intent.getIntExtra("originalEndRecordTime", -1);
            this.originalTotalScore = intent.getIntExtra("originalTotalScore", 0);
            this.originalScoreSize = intent.getIntExtra("originalScoreSize", 0);
            // downloadType is still null at this point, so it becomes "common" until the
            // downloadType extra overrides it below.
            if (this.downloadType == null) {
                this.downloadType = "common";
            }
            if (TextUtils.isEmpty(this.resNo)) {
                ToastUtils.show(this, "\u672a\u627e\u5230\u76f8\u5e94\u7684\u6b4c\u66f2\u8d44\u6e90", 0);
                finish();
                return;
            }
        } finally {
            // Runs on every path, early returns included, because an Activity that skips
            // super.onCreate fails with an exception from the framework.
            super.onCreate(bundle);
        }
        this.challengeMode = SelectSongActivity.hasMode(this.mode, 64);
        String downloadTypeExtra = intent.getStringExtra("downloadType");
        if (downloadTypeExtra != null) {
            this.downloadType = downloadTypeExtra;
        }
        this.keyguardManager = (KeyguardManager) getSystemService("keyguard");
        // Pauses other app playback so it does not mix with the accompaniment.
        PlaybackBroadcaster.pausePlayback(this.context);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        // Only the result code -1 (Activity.RESULT_OK) is handled, and request 123 is ignored.
        if (-1 == i1 && 123 != i) {
            // Request 11 returns a clip: the tip is hidden, the clip bounds are stored, and the
            // lyrics are cut to the chosen lines.
            if (11 == i && intent != null) {
                Bundle extras = intent.getExtras();
                if (this.skipTipLayout != null) {
                    this.skipTipLayout.clearAnimation();
                    this.skipTipLayout.setVisibility(8);
                }
                if (extras != null && this.lyricsDisplayer != null) {
                    this.startRecordTime = extras.getInt("startTime", -1);
                    this.endRecordTime = extras.getInt("endTime", -1);
                    this.startIndex = extras.getInt("startIndex", -1);
                    this.endIndex = extras.getInt("endIndex", -1);
                    this.lyricsDisplayer.getLyricsView().seekTo(this.startRecordTime);
                    this.lastLyric = null;
                    this.currentTime = 0L;
                    // Clipping the lyrics needs the scorer's lines, which exist only after
                    // onRecorderPrepared.
                    if (StringUtils.isNotEmpty(this.lyricLines)) {
                        List list = new ArrayList<>();
                        for (int index = this.startIndex; index <= this.endIndex; index++) {
                            list.add(this.lyricLines.get(index));
                        }
                        this.lyricsDisplayer.getLyricsView().setLyrics(list);
                    }
                }
            } else if (124 == i && intent != null) {
                // Request 124 returns the chorus part: -1, -2 and -3 close the screen, -1 and -3
                // with a toast; any other value is kept as subIrc and chorusSide.
                int subIrc = intent.getIntExtra("subIrc", -1);
                if (subIrc == -1) {
                    ToastUtils.show("\u6b4c\u8bcd\u5f02\u5e38!");
                    finish();
                } else if (subIrc == -2) {
                    finish();
                } else if (subIrc == -3) {
                    ToastUtils.show("\u6b4c\u8bcd\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u662f\u5426\u6b63\u5e38!");
                    finish();
                } else {
                    if (this.song != null) {
                        if (this.song.isSemiFinished()) {
                            this.song.setSubIrcComplete();
                        } else {
                            this.song.subIrc = subIrc;
                        }
                    }
                    this.waitingChorusLrc = false;
                    this.chorusInitialized = true;
                    this.chorusSide = subIrc;
                    updateChorusRole();
                }
            }
        }
    }

    @Override
    protected final void initViews() {
        boolean z = true;
        // Bit 128 shows the chorus panel and clears soloMode.
        if (SelectSongActivity.hasMode(this.mode, 128)) {
            findViewById(2131165928).setVisibility(0);
            this.soloMode = false;
        }
        applyStatusBarPadding(findViewById(2131165289));
        this.lyricsDisplayer = (LyricsDisplayer) findViewById(2131165933);
        this.lyricsDisplayer.getLyricsView().reset();
        this.titleText = (TextView) findViewById(2131165846);
        this.resultText = (TextView) findViewById(2131165935);
        this.backButton = (ImageView) findViewById(2131165845);
        this.scoreLeftText = (TextView) findViewById(2131165293);
        this.scoreRightText = (TextView) findViewById(2131165294);
        this.accompanyButton = (Button) findViewById(2131165297);
        this.reRecordButton = (Button) findViewById(2131165298);
        this.skipTipButtonText = (TextView) findViewById(2131165938);
        this.finishButton = (Button) findViewById(2131165299);
        this.clipButton = (Button) findViewById(2131165924);
        this.effectView = findViewById(2131165923);
        this.skipTipText = (TextView) findViewById(2131165937);
        this.skipTipLayout = findViewById(2131165936);
        // Tag false marks the prelude variant of the skip tip; toggleSkipTip and checkSkipTip read
        // it.
        this.skipTipLayout.setTag(Boolean.valueOf(false));
        this.skipTipButton = (ImageView) findViewById(2131165939);
        this.challengeTipView = findViewById(2131165925);
        this.accompanyButton.setSelected(false);
        this.selfAvatar = (ImageView) findViewById(2131165929);
        this.selfScoreIcon = (ImageView) findViewById(2131165930);
        this.partnerAvatar = (ImageView) findViewById(2131165931);
        this.partnerScoreIcon = (ImageView) findViewById(2131165932);
        // The local database is searched first, by resNo.
        this.song = DatabaseUtils.instance.findFirst(Song.class, "uuid = ?", new String[]{this.resNo});
        // The last argument is true only when no song came with the intent.
        if (SelectSongActivity.hasMode(this.mode, 128)) {
            this.waitingChorusLrc = true;
            SelectChorusLrcActivity.launch(this, this.intentSong != null ? this.intentSong : this.song, this.resNo,
                    this.mode, this.intentSong != null ? false : z);
        }
        // If the intent's song is not stored, it is used, stamped and saved in the background. If
        // both exist, the intent's song wins, and a chorus work is saved when it has a partner
        // user but no partner id.
        if (this.song == null && this.intentSong != null) {
            this.song = this.intentSong;
            this.song.updateTime = System.currentTimeMillis();
            new SongRecordSaveTask(this).execute(new Void[0]);
        } else if (this.intentSong != null) {
            this.song = this.intentSong;
            if (this.song.chorusUid == -1 && this.song.cUser != null) {
                new SaveWorkTask(this).execute(new Void[0]);
            }
        }
    }

    @Override
    protected final void initData() {
        Analytics.onEvent("QJTJ002");
        // Both handlers run on the main looper, so their messages may touch views.
        this.scoreHandler = new ScoreMessageHandler(this, getMainLooper());
        this.downloadHandler = new ResultMessageHandler(this, getMainLooper());
        if (SelectSongActivity.hasMode(this.mode, 128)) {
            Analytics.onEvent("JRHC_002");
        } else if (SelectSongActivity.hasMode(this.mode, 32768)) {
            Analytics.onEvent("JRHC_013");
        }
        ViewUtils.register(this);
        RecordTuneActivity.setEffectBackground(this.effectView, PreferenceUtils.getInstance().getInt("last_effect_index", 0));
        // With no local song, the details are fetched and shown with a dialog before binding.
        if (this.song == null) {
            requestSongDetail(this.resNo, false);
        } else {
            bindSong();
        }
        System.gc();
    }

    /**
     * Highlights whose turn it is in a chorus, swapping the roles when the
     * user sings the second part.
     */
    final void updateChorusRole() {
        // Follows the line the lyrics view drew last; solo mode or no line leaves the icons alone.
        LyricLine line = this.lyricsDisplayer.getLyricsView().getLastDrawnLine();
        if (!SelectSongActivity.isSoloMode(this.mode) && line != null) {
            int role = line.getRole();
            int shownRole;
            // For chorusSide 2 the user sings the other part, so A and B swap; any other role is
            // shown unchanged.
            if (this.chorusSide == 2) {
                if (role == LyricLine.ROLE_A) {
                    shownRole = LyricLine.ROLE_B;
                } else if (role == LyricLine.ROLE_B) {
                    shownRole = LyricLine.ROLE_A;
                } else {
                    shownRole = role;
                }
            } else {
                shownRole = role;
            }
            if (this.lastRole != shownRole) {
                // The icon follows the raw role while its placement follows the shown role. With
                // chorusSide 2 and a role-A line, the A icon goes to the partner side and the
                // partner avatar grows to 79 dp against 75 dp for the user.
                int iconRes;
                if (role == LyricLine.ROLE_A) {
                    iconRes = 2130838915;
                } else if (role == LyricLine.ROLE_B) {
                    iconRes = 2130838917;
                } else {
                    iconRes = 2130838916;
                }
                if (shownRole == LyricLine.ROLE_A) {
                    this.selfScoreIcon.setImageResource(iconRes);
                    this.partnerScoreIcon.setImageResource(0);
                    ViewGroup.LayoutParams layoutParams = this.selfAvatar.getLayoutParams();
                    layoutParams.width = ViewUtils.dip2px(this.context, 79.0f);
                    layoutParams.height = ViewUtils.dip2px(this.context, 79.0f);
                    this.selfAvatar.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = this.partnerAvatar.getLayoutParams();
                    layoutParams2.width = ViewUtils.dip2px(this.context, 75.0f);
                    layoutParams2.height = ViewUtils.dip2px(this.context, 75.0f);
                    this.partnerAvatar.setLayoutParams(layoutParams2);
                } else if (shownRole == LyricLine.ROLE_B) {
                    this.selfScoreIcon.setImageResource(0);
                    this.partnerScoreIcon.setImageResource(iconRes);
                    ViewGroup.LayoutParams layoutParams3 = this.selfAvatar.getLayoutParams();
                    layoutParams3.width = ViewUtils.dip2px(this.context, 75.0f);
                    layoutParams3.height = ViewUtils.dip2px(this.context, 75.0f);
                    this.selfAvatar.setLayoutParams(layoutParams3);
                    ViewGroup.LayoutParams layoutParams4 = this.partnerAvatar.getLayoutParams();
                    layoutParams4.width = ViewUtils.dip2px(this.context, 79.0f);
                    layoutParams4.height = ViewUtils.dip2px(this.context, 79.0f);
                    this.partnerAvatar.setLayoutParams(layoutParams4);
                } else if (this.lastRole == LyricLine.ROLE_A) {
                    this.selfScoreIcon.setImageResource(iconRes);
                } else {
                    this.partnerScoreIcon.setImageResource(iconRes);
                }
                this.lastRole = shownRole;
            }
        }
    }

    final void bindSong() {
        // A semi-finished chorus song whose subIrc is 1 is sung from the other side, so chorusSide
        // becomes 2.
        if (!this.waitingChorusLrc && SelectSongActivity.hasMode(this.mode, 128) && this.song != null) {
            if (this.song.isSemiFinished()) {
                if (this.song.subIrc == 1) {
                    this.chorusSide = 2;
                }
                updateChorusRole();
                if (SelectSongActivity.hasMode(this.mode, 128)) {
                    Analytics.onEvent("JRHC_014");
                }
            }
            this.waitingChorusLrc = true;
        }
        this.titleText.setText(this.song.name);
        // A song whose source is "n" or empty gets the alternate drawable and a fixed color; any
        // other source restores the last accompaniment choice from preferences.
        if ("n".equals(this.song.source) || StringUtils.isEmpty(this.song.source)) {
            this.accompanyButton.setCompoundDrawablesWithIntrinsicBounds(2130838417, 0, 0, 0);
            this.accompanyButton.setTextColor(getResources().getColor(2131296409));
        } else {
            this.accompanyButton.setCompoundDrawablesWithIntrinsicBounds(2130837780, 0, 0, 0);
            this.accompanyButton.setTextColor(getResources().getColorStateList(2131296435));
            this.accompanyButton.setSelected(PreferenceUtils.getInstance().getBoolean("last_song_record_accompany", false));
        }
        // With no singer poster, the first listed artist is searched by name.
        if (StringUtils.isEmpty(this.song.singerPoster)) {
            ApiRequest apiRequest = new ApiRequest("searchArtistByName");
            List artists = JsonUtils.parseArray(this.song.artist, String.class);
            if (artists != null && artists.size() != 0) {
                apiRequest.putString("name", (String) artists.get(0));
                apiRequest.putLong("t", System.currentTimeMillis());
                HttpRequestManager.sendRequestWithListener(this, apiRequest, new SingerInfoCallback(this),
                        new EmptyResultCallback(this));
            }
        }
        if (SelectSongActivity.hasMode(this.mode, 128)) {
            if (UserManager.getInstance().isLogin()) {
                ImageLoader.getInstance().displayImage(UserManager.getMyUserInfo().getPosterSmall(), this.selfAvatar,
                        ViewUtils.getDisplayOptions(2130837526, 120));
            }
            if (this.song.isSemiFinished()) {
                // The partner is loaded from the database by chorusUid; if still missing, the
                // details are fetched without a dialog.
                if (this.song.cUser == null && this.song.chorusUid != -1) {
                    this.song.cUser = DatabaseUtils.instance.findById(BaseUserInfo.class, Integer.valueOf(this.song.chorusUid));
                }
                if (this.song.cUser != null) {
                    ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.song.cUser.header, 0), this.partnerAvatar,
                            ViewUtils.getDisplayOptions(2130837526, 120));
                } else {
                    requestSongDetail(this.resNo, true);
                }
            }
        }
        // Scoring is off in challenge mode, and off when bit 512 is set for a song whose type is
        // not "star". A chorus launch of an ordinary song therefore has no scoring.
        boolean z = !SelectSongActivity.hasMode(this.mode, 64);
        this.scoreEnabled = SelectSongActivity.hasMode(this.mode, 512) && !"star".equalsIgnoreCase(this.song.type)
                ? false : z;
        this.progressBar = (ProgressBar) findViewById(2131165292);
        ReportApi.reportPlay(this.song.uuid);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Dialogs cannot show before the window has focus, so a deferred loading request is
        // honored on the first focus only.
        if (z && !this.windowFocused) {
            this.windowFocused = true;
            if (this.loadingRequested) {
                showLoadingDialog3();
            }
        }
    }

    private void requestSongDetail(String str, boolean z) {
        // A silent fetch (z true) shows no dialog; cancelling the dialog ends the screen.
        if (!z) {
            showMessageDialog("正在请求歌曲资源...", true, null).setOnCancelListener(new CancelFinishListener(this));
        }
        ApiRequest apiRequest = new ApiRequest("showSongDetail");
        apiRequest.putString("uuid", str);
        apiRequest.putLong("t", System.currentTimeMillis());
        HttpRequestManager.sendRequestWithListener(this, apiRequest, new SongFetchResponseHandler(this),
                new SongDetailResponseHandler(this, z));
    }

    private void onDownloadFailed(boolean z) {
        // Only a failed finished download shows the toast; in challenge mode the failure is
        // reported to the server instead of just closing.
        if (z) {
            ToastUtils.show("下载歌曲失败");
        }
        dismissLoadingDialog();
        if (this.challengeMode) {
            reportRecordFailure();
        } else {
            finish();
        }
    }

    private void sendDownloadMessage(DownloadTask downloadTask, boolean z) {
        String str = null;
        // The key comes from the task, or else from the current song; nothing is posted without a
        // key or while paused.
        if (downloadTask != null) {
            str = downloadTask.key;
        } else if (this.song != null) {
            str = this.song.getDownloadKey();
        }
        if (StringUtils.isNotEmpty(str)) {
            if (z) {
                if (!this.paused) {
                    Message obtainMessage = this.downloadHandler.obtainMessage(2);
                    obtainMessage.obj = str;
                    obtainMessage.sendToTarget();
                }
            } else if (!this.paused) {
                Message obtainMessage2 = this.downloadHandler.obtainMessage(1);
                obtainMessage2.obj = str;
                obtainMessage2.sendToTarget();
            }
        }
    }

    void prepareRecording(Song song) {
        // Does nothing while the chorus part is pending.
        if (!this.waitingChorusLrc) {
            Lyrics lyrics = new Lyrics(song.irc);
            // Both the lyric file and the audio file must be non-empty before recording can begin.
            if (FileUtils.getFileSize(lyrics.getDownloadFilePath()) > 0L
                    && FileUtils.getFileSize(song.getDownloadFilePath()) > 0L) {
                this.resourceReady = true;
                if (!this.paused) {
                    if (this.challengeMode) {
                        this.challengeTipView.setVisibility(View.VISIBLE);
                        // In challenge mode the tip is shown and scoreHandler gets what = 7 five
                        // seconds later.
                        this.scoreHandler.sendEmptyMessageDelayed(7, 5000L);
                    }
                    if (PreferenceUtils.getInstance().getBoolean("song_record_guide_boolean", true)) {
                        File file = new File(CachePaths.lycEndNameDir + this.resNo + ".exml");
                        File file2 = new File(Lyrics.getDownloadFilePath(this.song.irc));
                        // The downloaded lyric file wins over the cached .exml file; null if
                        // neither exists.
                        String scorePath = file2.exists() ? file2.getPath() : file.exists() ? file.getPath() : null;
                        boolean chorus = SelectSongActivity.hasMode(((SongRecordActivity) this.context).mode, 128);
                        new SongFileParseTask(this, scorePath, chorus).execute(new Void[0]);
                        // The guide dialog is created once; its dismiss listener takes over from
                        // here.
                        if (this.guideDialog == null) {
                            this.guideDialog = new ToggleImageDialog(this);
                            this.guideDialog.setOnDismissListener(new GuideDismissListener(this));
                            this.guideDialog.show();
                        }
                    } else {
                        startRecording();
                    }
                }
            } else {
                DownloadTask downloadBySong = DownloadController.getInstance().getDownloadBySong(song);
                // A download already running is left alone; otherwise MobileDataGate checks the
                // network before SongDownloadStarter begins it.
                if (downloadBySong == null || !DownloadStatus.isRunning(downloadBySong.status)) {
                    MobileDataGate.getInstance().setCallback(new SongDownloadStarter(this, downloadBySong, song, lyrics));
                    MobileDataGate.getInstance().checkNetwork(getApplicationContext());
                }
            }
        }
    }

    final void showLoadingDialog3() {
        // The request is recorded even when it cannot show yet; it shows only after window focus
        // and when no loading dialog is up.
        this.loadingRequested = true;
        if (this.windowFocused && (this.loadingDialog == null || !this.loadingDialog.isShowing())) {
            this.loadingDialog = (LoadingDialog) DialogUtils.showLoading(null, "\u6b4c\u66f2\u52a0\u8f7d\u4e2d...", true);
            this.loadingDialog.setTips(getResources().getStringArray(2131361794));
            this.loadingDialog.setOnCancelCallback(new RecordExitDialogCallback(this));
        }
    }

    final void dismissLoadingDialog() {
        // Clearing the request stops a later first focus from reopening the dialog.
        this.loadingRequested = false;
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    private void updateLoadingProgress(int i) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.setProgress(i);
        }
    }

    final void startRecording() {
        // Nothing starts while the guide preference is still true, its default.
        if (!PreferenceUtils.getInstance().getBoolean("song_record_guide_boolean", true)) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            // A full take clears the temp folder; a clip keeps it so the new clip can be merged
            // into recorder.wav.
            if (this.startRecordTime == -1 && StringUtils.isNotEmpty(new File(CachePaths.recordTempDir).listFiles())) {
                FileUtils.deleteDir(CachePaths.recordTempDir);
            }
            // The controller is reused across restarts, so cropSing takes effect only at its first
            // creation.
            if (this.recordController == null) {
                this.recordController = new RecordController(this.context, CachePaths.recordTempDir, this.cropSing);
            }
            // A single-track song plays centered at the preferred rate; otherwise the
            // accompaniment button picks Right, and Left is used when it is not selected.
            if ("n".equals(this.song.source) || StringUtils.isEmpty(this.song.source)) {
                RecordController recordController = this.recordController;
                this.recordController.setPreferPlayerRate();
                recordController.setChannel(AudioChannel.Center);
            } else {
                this.recordController.setChannel(this.accompanyButton.isSelected() ? AudioChannel.Right : AudioChannel.Left);
            }
            if (this.song != null) {
                RecordController recordController2 = this.recordController;
                // Scoring is on only for the oneDimensional and threeDimensional score types, and
                // always off in crop sing.
                boolean z = "oneDimensional".equals(this.song.scoreType) || "threeDimensional".equals(this.song.scoreType);
                recordController2.setScoringEnabled(z);
                if (this.cropSing) {
                    this.recordController.setScoringEnabled(false);
                }
            }
            String mp3PlayPath = this.song.getMp3PlayPath();
            File file = new File(CachePaths.lycEndNameDir + this.resNo + ".exml");
            File file2 = new File(Lyrics.getDownloadFilePath(this.song.irc));
            this.recordController.setAccompanyPath(mp3PlayPath);
            // Same lyric-file precedence as prepareRecording.
            if (file2.exists()) {
                this.recordController.setScorePath(file2.getPath());
            } else if (file.exists()) {
                this.recordController.setScorePath(file.getPath());
            }
            this.recordController.setCallback(new RecorderStateListener(this));
            this.recordController.setScoreListener(new RecordProgressListener(this));
            // Clip recording needs both bounds; if either is -1, the whole song is recorded.
            if (this.startRecordTime == -1 || this.endRecordTime == -1) {
                this.recordController.start();
            } else {
                this.recordController.startClip(this.startRecordTime, this.endRecordTime);
            }
        }
    }

    @Override
    protected final void initListeners() {
        this.backButton.setOnClickListener(new SongRecordBackClickListener(this));
        this.accompanyButton.setOnClickListener(new AccompanyToggleListener(this));
        this.reRecordButton.setOnClickListener(new ReRecordClickListener(this));
        this.finishButton.setOnClickListener(new FinishRecordClickListener(this));
        this.clipButton.setOnClickListener(new ClipCorrectClickListener(this));
        this.skipTipButton.setOnClickListener(this.skipClickListener);
        this.skipTipLayout.setOnClickListener(this.skipClickListener);
        this.lyricsDisplayer.getLyricsView().setListener(new LyricsSeekListener(this));
    }

    void showChallengeTip(Context context2) {
        // Pressing button 0 on this dialog (tag challenge_tip) reports the failure in
        // onButtonClicked.
        DialogUtils.showDialog(context2.getResources().getString(2131231396), context2.getResources().getString(2131231398),
                new String[]{context2.getResources().getString(2131231399), context2.getResources().getString(2131231400)},
                this, true, true, "challenge_tip");
    }

    private void reportRecordFailure() {
        // Needs a logged-in user, whose id is read here; ExitResultCallback handles the reply
        // while the message dialog shows.
        ApiRequest apiRequest = new ApiRequest(ApiUrls.goldEndApi);
        apiRequest.putInt("uid", UserManager.getInstance().getCurUser().getId().intValue());
        apiRequest.putString("sn", this.snCode);
        apiRequest.putString("songId", this.song.uuid);
        apiRequest.putString("status", "fail");
        showMessageDialog("加载中...", true, null);
        HttpRequestManager.sendRequest(this.context, apiRequest, new ExitResultCallback(this));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only key code 4 is intercepted and consumed. Challenge mode shows the challenge tip;
        // otherwise a confirm dialog tagged back_tip appears.
        if (4 != i) {
            return super.onKeyDown(i, keyEvent);
        }
        Analytics.onEvent("L002");
        if (this.challengeMode) {
            showChallengeTip(getApplicationContext());
        } else {
            showChoiceDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, true, "back_tip");
        }
        return true;
    }

    @Override
    protected void onResume() {
        this.paused = false;
        super.onResume();
        // Returning from a pause with files ready and the take unfinished restarts recording in
        // ResetRecordTask; the first resume and a finishing take are skipped.
        if (!this.finishing && !this.firstResume && this.resourceReady && !this.recordCompleted) {
            new ResetRecordTask(this).execute(new Void[0]);
        }
        // Files not ready with a known song restart preparation, unless a chorus part is pending.
        if (this.resourceReady || this.song == null) {
            if (this.resourceReady) {
                dismissDialog();
            }
        } else if (!this.waitingChorusLrc) {
            prepareRecording(this.song);
        }
        this.firstResume = false;
        // The keyguard stays off while this screen is in front; onPause re-enables it.
        this.keyguardLock = this.keyguardManager.newKeyguardLock("recordKeyguardLock");
        this.keyguardLock.disableKeyguard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
        // An unfinished download is cancelled when the screen leaves the front, and onResume
        // starts it again.
        if (!this.resourceReady && this.song != null) {
            DownloadController.getInstance().cancelDownload((DownloadItem) this.song);
        }
        stopPlayback();
        this.lyricsDisplayer.pause();
        this.keyguardLock.reenableKeyguard();
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Releases the lyrics, drops pending download messages and cancels the song's download
        // before closing, so no late message reaches a closed screen.
        if (this.lyricsDisplayer != null) {
            this.lyricsDisplayer.release();
        }
        dismissLoadingDialog();
        if (this.downloadHandler != null) {
            this.downloadHandler.removeCallbacksAndMessages(null);
        }
        if (this.song != null) {
            DownloadController.getInstance().cancelDownload((DownloadItem) this.song);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ViewUtils.unregister(this);
        stopPlayback();
        if (this.lyricsDisplayer != null) {
            this.lyricsDisplayer.release();
        }
        if (this.scoreHandler != null) {
            this.scoreHandler.removeCallbacksAndMessages(null);
        }
        if (this.scoreHandler != null) {
            this.downloadHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
        super.onDestroy();
    }

    void stopPlayback() {
        // Releases the controller but keeps the reference, and hides the skip tip.
        if (this.recordController != null) {
            this.recordController.release();
        }
        if (this.skipTipLayout != null) {
            this.skipTipLayout.setVisibility(8);
        }
    }

    @Override
    public void onButtonClicked(Dialog dialog, int i, Object obj) {
        // Button 1 on back_tip discards the take and leaves. Button 1 on finish_tip marks
        // finishing and stops the controller. Button 0 on challenge_tip stops playback and reports
        // the failure.
        if ("back_tip".equals(obj) && 1 == i) {
            if (SelectSongActivity.hasMode(this.mode, 128)) {
                Analytics.onEvent("JRHC_003");
            }
            if (this.recordController != null) {
                this.recordController.discardRecording();
            }
            stopPlayback();
            finish();
        }
        if ("finish_tip".equals(obj) && 1 == i) {
            this.finishing = true;
            if (SelectSongActivity.hasMode(this.mode, 128)) {
                Analytics.onEvent("JRHC_004");
            }
            if (this.recordController != null) {
                this.recordController.stop();
            }
        }
        if ("challenge_tip".equals(obj) && i == 0) {
            stopPlayback();
            dismissLoadingDialog();
            reportRecordFailure();
        }
    }

    static String joinArtists(String str) {
        StringBuilder sb;
        sb = new StringBuilder();
        // Returns "" when the artist JSON does not parse; names are comma-joined with no trailing
        // comma.
        List artists = JsonUtils.parseArray(str, String.class);
        if (artists != null) {
            int size = artists.size();
            for (int i = 0; i < size; i++) {
                sb.append((String) artists.get(i));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private void toggleSkipTip(boolean z, boolean z2) {
        Animation alphaAnimation;
        this.skipTipLayout.clearAnimation();
        // The tag records the variant (true means skip-to-end) for checkSkipTip.
        this.skipTipLayout.setTag(Boolean.valueOf(z2));
        if (z2) {
            this.skipTipText.setText("");
            this.skipTipButtonText.setText("跳至结尾");
        } else {
            this.skipTipText.setText("怎么还不开始?");
            this.skipTipButtonText.setText("跳过前奏");
        }
        if (z) {
            this.skipTipLayout.setVisibility(View.VISIBLE);
        } else if (this.skipTipLayout.getVisibility() == View.GONE) {
            return;
        } else {
            this.skipTipLayout.setVisibility(View.GONE);
        }
        if (z) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        // A one-second fade that keeps its end state; LyricsPanelState is told whether the tip is
        // being shown.
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new LyricsPanelState(this, z));
        this.skipTipLayout.setAnimation(alphaAnimation);
    }

    private PositionProvider createLyricsCallback(final Mp3Player mp3Player) {
        return new SongRecordLyricsTimeProvider(this, mp3Player);
    }

    public static void postWithDefaultDelay(Handler handler) {
        postWithDelay(handler, true);
    }

    public static void postWithDelay(Handler handler, boolean z) {
        // Runs ChorusOfflineDialogTask after 600 ms, or at once when z is false.
        handler.postDelayed(new ChorusOfflineDialogTask(), z ? 600L : 0L);
    }
}
