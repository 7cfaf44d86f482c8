/*
 * Plays one recorded work, passed as a Works object in the launch extras, with lyrics that follow
 * playback, and lets the user return the work to the caller or start publishing it. getLayoutResId
 * reads the work and picks the player kind. initViews builds the views and the Handler and
 * registers a phone-call observer. initData finds or downloads the lyrics and starts a player, and
 * initListeners wires the buttons. At most one of mp3Player (Mp3Player) and mediaPlayer (AudioMath
 * over a PcmFileSource) is in use, chosen by isMp3, and the play, pause, seek and release code
 * branches on that flag.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.UrlDownloader;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PcmFileSource;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.LyricsDisplayer;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.AppStoragePaths;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.io.File;

/**
 * 简单播放控制Activity
 */
public class SimplePlayActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Results reach the caller under request code 100 here and 81 from startFromFragment. The
     * select button returns RESULT_OK with the work under "data" and isPublish set to false.
     */
    public static void start(Activity activity, Works works) {
        Intent intent = new Intent(activity, SimplePlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Works", works);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    public static void startFromFragment(Fragment fragment, Works works) {
        Intent intent = new Intent(fragment.getActivity(), SimplePlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Works", works);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 81);
    }

    /**
     * position goes straight to the player the mode uses; nothing happens if that player is null.
     */
    static void seekTo(SimplePlayActivity activity, int position) {
        if (activity.isMp3) {
            if (activity.mp3Player != null) {
                activity.mp3Player.seekTo(position);
            }
        } else if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(position);
        }
    }

    /**
     * 发布作品，短于30秒的作品只提示
     */
    static void publishWorks(SimplePlayActivity activity, Works works) {
        // Only a work with coverType 64 and under 30000 ms gets the dialog, e.g. one of 25000 ms.
        // A 45000 ms work, or one with any other coverType, is sent to handler as message 1 with
        // the work as obj.
        if (works != null && !activity.isFinishing()) {
            if (64 == works.coverType && works.worksTime < 30000L) {
                DialogUtils.show(null, activity.getString(R.string.works_too_short), new String[]{"\u786e\u8ba4"},
                        null, true, true, null);
            } else {
                Message message = activity.handler.obtainMessage(1);
                message.obj = works;
                message.sendToTarget();
            }
        }
    }

    /**
     * Static entry point to the private loadLyrics.
     */
    static void loadLyricsFile(SimplePlayActivity activity, String path) {
        activity.loadLyrics(path);
    }

    static int getCurrentPosition(SimplePlayActivity activity) {
        int position = 0;
        if (activity.isMp3) {
            if (activity.mp3Player != null) {
                // Player time plus works.singStart puts the result on the work's own timeline,
                // e.g. a player at 3000 ms with singStart 12000 gives 15000. With no player, it
                // stays 0.
                position = (int) (activity.mp3Player.getCurrentPosition() + activity.works.singStart);
            }
        } else if (activity.mediaPlayer != null) {
            position = (int) (activity.mediaPlayer.getCurrentPosition() + activity.works.singStart);
        }
        return position;
    }

    /**
     * Switches the button to the play image without touching the player.
     */
    static void resetPlayButton(SimplePlayActivity activity) {
        activity.updatePlayButton(false);
    }

    /**
     * Dropping the reference lets togglePlayback see no player and start a fresh one. The return
     * value is always null.
     */
    static AudioMath clearMediaPlayer(SimplePlayActivity activity) {
        activity.mediaPlayer = null;
        return null;
    }

    /**
     * Same as clearMediaPlayer, but for the MP3 player.
     */
    static Mp3Player clearMp3Player(SimplePlayActivity activity) {
        activity.mp3Player = null;
        return null;
    }

    // Accessors the listeners call (seek bar, works length check, player end/error).
    static void access$1800(SimplePlayActivity activity, int position) {
        seekTo(activity, position);
    }

    static void access$1900(SimplePlayActivity activity, Works works) {
        publishWorks(activity, works);
    }

    static void access$2800(SimplePlayActivity activity) {
        resetPlayButton(activity);
    }

    static AudioMath access$2900(SimplePlayActivity activity) {
        return clearMediaPlayer(activity);
    }

    static Mp3Player access$3100(SimplePlayActivity activity) {
        return clearMp3Player(activity);
    }

    //控件
    ImageView playPauseButton;
    private Button backButton;
    LyricsDisplayer lyricsView;
    SeekBarEx progressBar;
    TextView currentTimeView, totalTimeView;
    private View uploadButton, selectButton;
    private TextView titleView;
    private View uploadStatusView;
    //数据
    boolean isSeeking;
    Works works;
    Mp3Player mp3Player;
    AudioMath mediaPlayer;
    /**
     * Created once in initViews on the main looper as a PublishHandler; publishWorks posts message
     * 1 to it.
     */
    Handler handler;
    /**
     * Set in getLayoutResId from getWorkPlayType: 1 means MP3 and 0 means PCM. Other values leave
     * it false.
     */
    boolean isMp3;
    /**
     * Added to PhoneStateManager in initViews and removed in onDestroy.
     */
    private PhoneStateObserver playbackListener = new SimplePlayCallStateListener(this);

    @Override
    protected final int getLayoutResId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            works = (Works) bundle.getSerializable("Works");
            // -1 means the play file is gone, so a toast is shown and finish is requested. This
            // method still returns the layout id.
            switch (works.getWorkPlayType()) {
                case -1:
                    ToastUtils.show("播放文件已不存在!");
                    finish();
                    break;
                case 0:
                    isMp3 = false;
                    break;
                case 1:
                    isMp3 = true;
                    break;
                default:
                    break;
            }
        }
        setStatusBarTransparent(this);
        return R.layout.activity_simple_play;
    }

    @Override
    protected final void initViews() {
        applyStatusBarPadding(findViewById(R.id.header));
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        lyricsView = (LyricsDisplayer) findViewById(R.id.lyrics);
        progressBar = (SeekBarEx) findViewById(R.id.progress);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        lyricsView.getLyricsView().setPositionProvider(new LyricsTimeProvider(this));
        backButton = (Button) findViewById(R.id.head_back_button);
        uploadButton = findViewById(R.id.upload_button);
        selectButton = findViewById(R.id.select_button);
        titleView = (TextView) findViewById(R.id.song_name);
        uploadStatusView = findViewById(R.id.upload_status_view);
        // Other playback is stopped before this screen starts its own player.
        PlaybackBroadcaster.stopPlayback(context);
        ViewUtils.register(this);
        if (handler == null) {
            handler = new PublishHandler(this, getMainLooper());
        }
        // The tag starts as the play image id, so the first onClick of the button goes to
        // togglePlayback.
        playPauseButton.setTag(R.drawable.btn_play_pause);
        PhoneStateManager.getInstance().addObserver(playbackListener);
        //如果已上传就隐藏上传区域
        if (works.isUpload == 1) {
            uploadStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initData() {
        //加载歌词
        File lc = new File(CachePaths.lyricsDir + works.resNo + ".exml");
        if (lc.exists()) {
            loadLyrics(lc.getPath());
        } else {
            lc = new File(Lyrics.getDownloadFilePath(works.irc));
            if (lc.exists()) {
                loadLyrics(lc.getPath());
            } else {
                if (works != null && URLUtil.isNetworkUrl(works.irc)) {
                    File file = new File(AppStoragePaths.getTransientDirPath() + ViewUtils.getUrlKey(works.irc) + ".exml");
                    // An empty file counts as missing and is downloaded again.
                    if (file.exists() && file.length() != 0) {
                        loadLyrics(file.getPath());
                    } else {
                        UrlDownloader wrapper = new UrlDownloader(IchangApplication.getInstance());
                        // DownloadCompleteListener is given the target file along with this
                        // activity.
                        DownloadTask task = new DownloadTask(IchangApplication.getInstance(), wrapper, new DownloadCompleteListener(this, file));
                        // The key is resNo plus "lyrics", and the file is saved at the transient
                        // path checked above, so a later open finds it there.
                        task.key = works.resNo + "lyrics";
                        task.savePath = file.getPath();
                        task.url = works.irc;
                        DownloadManager.getInstance().addTask(task);
                    }
                }
            }
        }
        titleView.setText(works.workName);
        //启动播放器
        startPlayback();
    }

    private void loadLyrics(String path) {
        new LoadLyricsTask(this, path).execute();
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        //完成准备工作，开始播放
        onClick(playPauseButton);
    }

    private void startPlayback() {
        // Each call builds a fresh player for the mode, attaches its listener and starts it. It is
        // called from initData and from togglePlayback when no player reference is left.
        if (isMp3) {
            mp3Player = new Mp3Player(context);
            mp3Player.setDataSource(works.getWorkPlayPath());
            mp3Player.setCallback(new Mp3PlayerListener(this));
            mp3Player.start();
        } else {
            mediaPlayer = new AudioMath();
            mediaPlayer.setSource(new PcmFileSource(works.getWorkPlayPath()));
            mediaPlayer.setPlayerListener(new PlayerProgressListener(this));
            mediaPlayer.start();
        }
    }

    @Override
    synchronized protected void onDestroy() {
        // The call observer and the view registration are removed before super.onDestroy; the
        // player is released after it.
        PhoneStateManager.getInstance().removeObserver(playbackListener);
        ViewUtils.unregister(this);
        super.onDestroy();
        stopPlayback();
    }

    private void stopPlayback() {
        // Releases and nulls the mode's player and stops the lyrics. A second call, e.g. onDestroy
        // after onBackPressed, finds the player already null and only stops the lyrics again.
        if (isMp3) {
            if (mp3Player != null) {
                mp3Player.release();
            }
            mp3Player = null;
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        lyricsView.stop();
    }

    @Override
    public void onBackPressed() {
        // Playback stops before the default back handling closes the screen.
        stopPlayback();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == playPauseButton) {
            // The tag, kept by updatePlayButton, tells which image is showing. The stop image
            // means playing, so a click pauses; any other tag plays.
            if ((Integer) playPauseButton.getTag() == R.drawable.btn_playes_stop) {
                pausePlayback();
            } else {
                togglePlayback();
            }
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == uploadButton) {
            Analytics.onEvent("BD003");
            Works works = this.works;
            // 64 is the coverType that publishWorks checks against the 30-second limit. The change
            // is made on the activity's own Works object.
            works.coverType = 64;
            new LoadWorksTask(this).execute(works);
        } else if (v == selectButton) {
            Analytics.onEvent("BD004");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller gets the work under "data" with isPublish set to false.
            bundle.putBoolean("isPublish", false);
            bundle.putSerializable("data", works);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void updatePlayButton(boolean isPlaying) {
        // The tag is set together with the image so that onClick can read the state back.
        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.btn_playes_stop);
            playPauseButton.setTag(R.drawable.btn_playes_stop);
        } else {
            playPauseButton.setImageResource(R.drawable.btn_play_pause);
            playPauseButton.setTag(R.drawable.btn_play_pause);
        }
    }

    /** Plays on (a call's end too); the button shows it. */
    final void togglePlayback() {
        // With no player at all (never started, or cleared by clearMediaPlayer or clearMp3Player),
        // a new one starts. Otherwise the mode's player resumes, and so do the lyrics.
        updatePlayButton(true);
        if (mp3Player == null && mediaPlayer == null) {
            startPlayback();
        } else {
            if (isMp3) {
                if (mp3Player != null) {
                    mp3Player.resume();
                    lyricsView.resume();
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.resume();
                    lyricsView.resume();
                }
            }
        }
    }

    /** Pauses (a call too); the button shows it. */
    final void pausePlayback() {
        // Pauses the player the mode uses, if it exists.
        updatePlayButton(false);
        if (isMp3) {
            if (mp3Player != null) {
                mp3Player.pause();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

}
