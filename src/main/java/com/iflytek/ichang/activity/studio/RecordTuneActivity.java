/*
 * Previews a finished recording and turns it into a saved or published work. A VoiceMixPlayer
 * mixes the cached vocal and accompaniment WAV files, and an AudioMath player plays that mix in
 * sync with the lyrics view, while the user changes the effect, the volume mix and the vocal
 * offset. Intent extras are read in getLayoutResId, views are bound in initViews, and initData
 * builds the mixer and shifter and registers the phone observer. initListeners then starts
 * playback by calling onClick(playPauseButton), which relies on the voiceMixer created in
 * initData. Save and publish both go through mergeAndSave, then saveWork, then navigateNext. The
 * worksSaved and recordingFinished flags decide what onDestroy deletes.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.effect.audio.mix.ReverbParams;
import com.iflytek.audio.process.shift.ShiftResult;
import com.iflytek.audio.process.shift.VoiceShifter;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.ichang.player.pcm.VoiceMixPlayer;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ichang.ui.view.lyrics.LyricsDisplayer;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.ChoiceDialog;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

public class RecordTuneActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Song resource number: used to look up the Song, to name workDir, and to tag the report call,
     * the choice dialog and the relaunch bundle.
     */
    String resNo = null;
    /**
     * Bit flags tested with SelectSongActivity.hasMode; 32768 is the value used when the intent
     * has no "MODE" extra.
     */
    int mode = 32768;
    private String themeUuid = null;
    private String resName = null;
    private String artist = null;
    private String resType = null;
    private int totalScore = 0;
    /**
     * Copied into works.worksSampleRate; 22050 is used when the intent has no SAMPLE_RATE extra.
     */
    private int sampleRate = 22050;//默认
    /**
     * Divisor for the average score; when it is zero the score shown and saved is 0, so there is
     * no division.
     */
    private int scoreSize = 0;
    /**
     * Chooses works.finishType: true gives "complete", false gives "uncomplete".
     */
    private boolean playEnded = false;
    /**
     * -1 means no cropped start. A value above 0 sets the mixer seek offset and works.singStart,
     * and any value other than -1 is subtracted from songTotalTime when saving.
     */
    int startRecordTime = -1;
    int endRecordTime = -1;
    private String opusType = null;
    private int subIrc = 0;
    private int coverType;
    private int freeToRing;
    /**
     * Song length handed to works.worksTime after the crop start is subtracted, e.g. 240000 -
     * 30000 = 210000.
     */
    private long songTotalTime;
    private String singerImage = null;
    /**
     * Folder for this save, unique per activity instance because of the timestamp; onDestroy
     * deletes it if no work was saved.
     */
    private String workDir = null;
    /**
     * Compared against the 30000 ms publish minimum, and used as the original end time in
     * onActivityResult when the take was never cropped.
     */
    int recordedDuration;
    String irc;

    boolean isRecording;

    VoiceMixPlayer voiceMixer;//合成人声伴奏
    AudioMath previewPlayer; //试听播放
    boolean pausedByCall; // a call paused the playing preview

    private View effectPanel;

    //顶部
    private ImageView backButton;
    private TextView titleText;

    //歌词
    LyricsDisplayer lyricsView;

    TextView scoreText;

    //播放控制
    TextView infoText;
    TextView statusText;
    SeekBarEx progressSeekBar;
    private ImageView playPauseButton;

    private TextView tabText0;
    private TextView tabText1;
    private TextView tabText2;
    /**
     * Index-aligned with tabIndicators; selectTab uses one index to reach a tab and its indicator.
     */
    private TextView[] tabTexts;
    private View tabIndicator0;
    private View tabIndicator1;
    private View tabIndicator2;
    private View[] tabIndicators;

    //伴奏调音
    SeekBar micVolumeSeekBar;
    SeekBar musicVolumeSeekBar;

    private TextView effectText0;
    TextView effectText1;
    TextView effectText2;
    TextView effectText3;
    TextView effectText4;
    /**
     * Positions 0 to 4 match the "last_effect_index" values that onClick stores and
     * restoreLastEffect reads back.
     */
    private TextView[] effectTexts;

    //移位
    VoiceShifter voiceShifter;
    private ImageView forwardButton;
    SeekBar shiftSeekBar;
    private ImageView backwardButton;
    TextView shiftHintText;

    private TextView reRecordButton;
    private TextView publishButton;
    private TextView saveButton;

    /**
     * Reads every launch extra as a side effect before returning the layout id, so the fields are
     * filled before initViews and initData run. Missing extras fall back to COVER_TYPE 64,
     * FREE_TO_RING 1, SAMPLE_RATE 22050, and -1 for both crop times.
     */
    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
       mode = intent.getIntExtra("MODE", 32768);
       resNo = intent.getStringExtra("RES_NO");
        themeUuid = intent.getStringExtra("themeUuid");
        resName = intent.getStringExtra("RES_NAME");
        artist = intent.getStringExtra("ARTIST");
        resType = intent.getStringExtra("RES_TYPE");
        totalScore = intent.getIntExtra("TOTAL_SCORE", 0);
        sampleRate = intent.getIntExtra("SAMPLE_RATE", 22050);
        scoreSize = intent.getIntExtra("SCORE_SIZE", 0);
        playEnded = intent.getBooleanExtra("PLAY_END", false);
        coverType = intent.getIntExtra("COVER_TYPE", 64);
        freeToRing = intent.getIntExtra("FREE_TO_RING", 1);
        songTotalTime = intent.getLongExtra("SONG_TOTAL_TIME", 0);
        singerImage = intent.getStringExtra("SINGER_IMAGE");
        startRecordTime = intent.getIntExtra("startRecordTime", -1);
        endRecordTime = intent.getIntExtra("endRecordTime", -1);
        opusType = intent.getStringExtra("opusType");
        // Uses the field's current value, 0, as the default.
        subIrc = intent.getIntExtra("subIrc", subIrc);
        setStatusBarTransparent(this);
        return 2130903140;
    }

    @Override
    protected final void initViews() {
        // The effect panel whose background setEffectBackground swaps.
        effectPanel = findViewById(2131165288);
        backButton = (ImageView) findViewByIdTyped(2131165301);
        titleText = (TextView) findViewByIdTyped(2131165302);
        lyricsView = (LyricsDisplayer) findViewByIdTyped(2131165802);
        scoreText = (TextView) findViewByIdTyped(2131165803);
        infoText = (TextView) findViewByIdTyped(2131165874);
        statusText = (TextView) findViewByIdTyped(2131165875);
        progressSeekBar = (SeekBarEx) findViewByIdTyped(2131165877);
        playPauseButton = (ImageView) findViewByIdTyped(2131165876);
        tabText0 = (TextView) findViewByIdTyped(2131166891);
        tabText1 = (TextView) findViewByIdTyped(2131166892);
        tabText2 = (TextView) findViewByIdTyped(2131166893);
        shiftHintText = (TextView) findViewByIdTyped(2131166916);
        // Both arrays are filled in display order; selectTab loops over exactly three entries.
        tabTexts = new TextView[3];
        tabTexts[0] = tabText0;
        tabTexts[1] = tabText1;
        tabTexts[2] = tabText2;
        tabIndicator0 = findViewById(2131166894);
        tabIndicator1 = findViewById(2131166895);
        tabIndicator2 = findViewById(2131166896);
        tabIndicators = new View[3];
        tabIndicators[0] = tabIndicator0;
        tabIndicators[1] = tabIndicator1;
        tabIndicators[2] = tabIndicator2;

        micVolumeSeekBar = (SeekBar) findViewByIdTyped(2131166913);
        musicVolumeSeekBar = (SeekBar) findViewByIdTyped(2131166915);

        effectText0 = (TextView) findViewByIdTyped(2131166903);
        effectText1 = (TextView) findViewByIdTyped(2131166904);
        effectText2 = (TextView) findViewByIdTyped(2131166905);
        effectText3 = (TextView) findViewByIdTyped(2131166906);
        effectText4 = (TextView) findViewByIdTyped(2131166907);
        // Array order fixes the index each effect stores in preferences.
        effectTexts = new TextView[5];
        effectTexts[0] = effectText0;
        effectTexts[1] = effectText1;
        effectTexts[2] = effectText2;
        effectTexts[3] = effectText3;
        effectTexts[4] = effectText4;

        forwardButton = (ImageView) findViewByIdTyped(2131166917);
        shiftSeekBar = (SeekBar) findViewByIdTyped(2131166918);
        backwardButton = (ImageView) findViewByIdTyped(2131166919);

        reRecordButton = (TextView) findViewByIdTyped(2131165878);
        publishButton = (TextView) findViewByIdTyped(2131165880);
        saveButton = (TextView) findViewByIdTyped(2131166897);

        applyStatusBarPadding(findViewById(2131165300));

    }

    @Override
    protected final void initData() {
        titleText.setText(resName);

        // The mixer reads recorder.wav and accompany.wav from recordTempDir; reRecord deletes that
        // folder, and so does onDestroy unless recordingFinished is set.
        voiceMixer = new VoiceMixPlayer(CachePaths.recordTempDir + "recorder.wav", CachePaths.recordTempDir + "accompany.wav");
        // Only a positive crop start moves the mixer; 0 and -1 both leave the offset unchanged.
        if (startRecordTime > 0) {
            voiceMixer.setSeekOffset((long) startRecordTime);
        }
        // musicVolume and micVolume keep the starting levels; mergeAndSave compares them with
        // volumeConfig's current values to decide whether the cached mp3 still matches the mix.
        volumeConfig = voiceMixer.getMixSettings();
        musicVolume = volumeConfig.accompanyVoiceMix;
        micVolume = volumeConfig.recordVoiceMix;

        // Both volume bars run from 0 to 20, and each starts at the mixer's stored level.
        micVolumeSeekBar.setMax(20);
        micVolumeSeekBar.setProgress(volumeConfig.recordVoiceMix);
        musicVolumeSeekBar.setMax(20);
        musicVolumeSeekBar.setProgress(volumeConfig.accompanyVoiceMix);

        voiceShifter = new VoiceShifter();
        // The shift bar spans 0 to 2000 with 1000 as the midpoint; the shifter's answer for 1000
        // then sets the exact centre progress.
        shiftSeekBar.setMax(2000);
        shiftSeekBar.setProgress(1000);
        ShiftResult center = voiceShifter.getShift(1000);
        shiftSeekBar.setProgress(center.getProgress());

        workDir = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + File.separator;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only the panel background is restored here; the mixer effect itself is applied later
        // through restoreLastEffect.
        int lastEffectIndex = PreferenceUtils.getInstance().getInt("last_effect_index", 0);
        setEffectBackground(effectPanel, lastEffectIndex);
        //获取分数
        if ("oneDimensional".equals(resType) || "threeDimensional".equals(resType)) {
            // Integer average: totalScore 452 with scoreSize 5 shows 90. The value is also kept as
            // the view tag, which the score click casts back to Integer for ChoiceDialog.
            int score = 0;
            if (scoreSize != 0) {
                score = totalScore / scoreSize;
            }
            scoreText.setText(score + "分");
            scoreText.setTag(score);
            runOnUiThread(new ShowRecordDialogTask(this));
        } else {
            // Other resource types hide the score, so the score click branch cannot fire for them.
            scoreText.setVisibility(View.GONE);
        }

        // The Song row supplies chorusUid here and song.artist later in saveWork.
        song = DatabaseUtils.INSTANCE.findById(Song.class, resNo);
        if (SelectSongActivity.hasMode(mode, 128) && song.chorusUid > 0) {
            //是合唱
            voiceMixer.markReleased();
        }

        new LoadLyricsTask(this).execute();

        // Removed again in onDestroy; the observer pauses and resumes the preview around calls.
        PhoneStateManager.getInstance().addObserver(serviceListener);
    }

    /**
     * One shared listener serves all four seek bars, and this activity's onClick serves every
     * button. The final line starts the preview without a user tap.
     */
    @Override
    protected final void initListeners() {
        micVolumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        musicVolumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shiftSeekBar.setOnSeekBarChangeListener(seekBarListener);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        reRecordButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        for (TextView textView : effectTexts) {
            textView.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);
        tabText0.setOnClickListener(this);
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);

        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        scoreText.setOnClickListener(this);

        // The lyrics view takes its position from LyricsTimeProvider.
        lyricsView.getLyricsView().setPositionProvider(new LyricsTimeProvider(this));

        onClick(playPauseButton);
    }

    /**
     * Dispatches by view identity, so each branch matches exactly one bound view.
     */
    @Override
    public void onClick(View v) {
        if (v == reRecordButton) {
            Analytics.onEvent("LZ009");
            DialogUtils.showDialog(null, "当前歌曲还未保存，确定要重新演唱吗？",
                    new String[]{"取消", "确认"}, new RecordDialogButtonListener(this), true, true, null);
        } else if (v == publishButton) {
            // Takes shorter than 30000 ms (30 s) only get a message dialog; nothing is merged or
            // saved.
            if (recordedDuration < 30000L) {
                DialogUtils.showDialog(null, getString(2131231555), new String[]{"确认"}, null, true, true, null);
            } else {
                // Lyrics and the preview player are stopped before merging, and the player is
                // released and set to null.
                if (lyricsView != null) {
                    lyricsView.stop();
                }
                stopPreview();

                Analytics.onEvent("L008");
                // navigateNext reads this flag to open the publish screen instead of the works
                // list.
                publishAfterSave = true;
                ReportApi.reportPublish(resNo, artist, resName);
                mergeAndSave();
            }
        } else if (v == saveButton) {
            Analytics.onEvent("L007");
            if (lyricsView != null) {
                lyricsView.stop();
            }
            stopPreview();

            publishAfterSave = false;
            mergeAndSave();
        } else if (v == playPauseButton) {
            // Three states. With no player, a new one is built over voiceMixer, given a listener
            // and started. When paused, playback, lyrics and the icon resume. Any other state
            // pauses all three. After stopPreview sets the player to null, the next tap builds a
            // fresh one.
            if (previewPlayer == null) {
                previewPlayer = new AudioMath();
                previewPlayer.setSource(voiceMixer);
                previewPlayer.setPlayerListener(new RecordPlayerListener(this));
                previewPlayer.start();
            } else if (previewPlayer.getState() == PlayState.pause) {
                previewPlayer.resume();
                lyricsView.resume();
                setPlayIcon(true);
            } else {
                Analytics.onEvent("LZ021");
                lyricsView.pause();
                setPlayIcon(false);
                previewPlayer.pause();
            }
        } else if (v == effectText0) {
            PreferenceUtils.getInstance().putInt("last_effect_index", 0);
            Analytics.onEvent("LZ015");
            voiceMixer.setEffect(2);
            voiceMixer.saveMixSettings();
            showEffectIndicator(v);
            setEffectBackground(effectPanel, 0);
        } else if (v == effectText1) {
            PreferenceUtils.getInstance().putInt("last_effect_index", 1);
            Analytics.onEvent("LZ015");
            voiceMixer.setEffect(9);
            voiceMixer.saveMixSettings();
            setEffectBackground(effectPanel, 1);
            showEffectIndicator(v);
        } else if (v == effectText2) {
            PreferenceUtils.getInstance().putInt("last_effect_index", 2);
            Analytics.onEvent("LZ015");
            voiceMixer.setEffect(0);
            voiceMixer.saveMixSettings();
            showEffectIndicator(v);
            setEffectBackground(effectPanel, 2);
        } else if (v == effectText3) {
            PreferenceUtils.getInstance().putInt("last_effect_index", 3);
            Analytics.onEvent("LZ015");
            voiceMixer.setEffect(5);
            voiceMixer.saveMixSettings();
            showEffectIndicator(v);
            setEffectBackground(effectPanel, 3);
        } else if (v == effectText4) {
            PreferenceUtils.getInstance().putInt("last_effect_index", 4);
            Analytics.onEvent("LZ015");
            voiceMixer.setEffect(11);
            voiceMixer.saveMixSettings();
            showEffectIndicator(v);
            setEffectBackground(effectPanel, 4);
        } else if (v == backButton) {
            showBackConfirm();
        } else if (v == tabText0) {
            selectTab(tabText0);
        } else if (v == tabText1) {
            selectTab(tabText1);
        } else if (v == tabText2) {
            selectTab(tabText2);
        } else if (v == forwardButton) {
            // Steps the progress through VoiceShifter, then updates the offset, the bar and the
            // hint as shiftVoice does, but without the snap to multiples of 20.
            int progress = VoiceShifter.stepProgress(shiftSeekBar.getProgress(), true);
            ShiftResult shift = voiceShifter.getShift(progress);
            voiceMixer.setSeekOffset(shift.getOffset());
            shiftSeekBar.setProgress(shift.getProgress());
            // A negative offset tells the user the vocal moves back by that many milliseconds, a
            // positive one forward, and zero shows the plain label.
            if (shift.getOffset() < 0) {
                shiftHintText.setText("向后移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
            } else if (shift.getOffset() > 0) {
                shiftHintText.setText("向前移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
            } else {
                shiftHintText.setText("移动人声");
            }
        } else if (v == backwardButton) {
            int progress = VoiceShifter.stepProgress(shiftSeekBar.getProgress(), false);
            ShiftResult shift = voiceShifter.getShift(progress);
            voiceMixer.setSeekOffset(shift.getOffset());
            shiftSeekBar.setProgress(shift.getProgress());
            if (shift.getOffset() < 0) {
                shiftHintText.setText("向后移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
            } else if (shift.getOffset() > 0) {
                shiftHintText.setText("向前移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
            } else {
                shiftHintText.setText("移动人声");
            }
        } else if(v == scoreText){
            // Passes the mode, the average score stored as the tag, and resNo to the dialog.
            ChoiceDialog choiceDialog = new ChoiceDialog(context);
            choiceDialog.show(mode, (Integer) scoreText.getTag(), resNo);
        }
    }

    /**
     * 将人声移位到进度条对应的位置，进度按20对齐
     */
    void shiftVoice(int progress) {
        // Snaps down to a multiple of 20: 1037 becomes 1020. The shifter may then adjust the
        // progress again.
        if (progress % 20 != 0) {
            progress -= progress % 20;
            shiftSeekBar.setProgress(progress);
        }
        ShiftResult shift = voiceShifter.getShift(progress);
        voiceMixer.setSeekOffset(shift.getOffset());
        shiftSeekBar.setProgress(shift.getProgress());
        if (shift.getOffset() < 0) {
            shiftHintText.setText("向后移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
        } else if (shift.getOffset() > 0) {
            shiftHintText.setText("向前移动人声" + (Math.abs(shift.getOffset())) + "毫秒");
        } else {
            shiftHintText.setText("移动人声");
        }
    }

    /**
     * Has no effect when no player exists; the icon is left to the caller.
     */
    void pausePreview() {
        if (previewPlayer != null) {
            previewPlayer.pause();
        }
    }

    void resumePreview() {
        if (previewPlayer != null) {
            previewPlayer.resume();
        }
    }

    /**
     * 重新演唱
     */
    void reRecord() {
        // Set first so that onDestroy, which runs after finish, does not delete recordTempDir a
        // second time while the relaunched recording screen is active.
        recordingFinished = true;
        stopPreview();
        if (lyricsView != null) {
            lyricsView.stop();
        }
        FileUtils.deleteDirectory(CachePaths.recordTempDir);
        // Mode bit 256 relaunches MvRecordActivity with the same intent; otherwise
        // SongRecordActivity gets the intent with the crop times written back in.
        if (SelectSongActivity.hasMode(mode, 256)) {
            Intent intent = getIntent();
            MvRecordActivity.launch(context, intent);
        } else {
            Intent intent = getIntent();
            if (startRecordTime != -1 && endRecordTime != -1) {
                intent.putExtra("startRecordTime", startRecordTime);
                intent.putExtra("endRecordTime", endRecordTime);
            }
            SongRecordActivity.launchWithIntent(context, intent);
        }
        finish();
    }

    /**
     * 恢复上次选择的音效
     */
    void restoreLastEffect() {
        // Replays the click for the stored index. That also re-sends the analytics event and
        // stores the same index again. Index 0 and any unknown value do nothing here.
        switch (PreferenceUtils.getInstance().getInt("last_effect_index", 0)) {
            case 1:
                onClick(effectText1);
                break;
            case 2:
                onClick(effectText2);
                break;
            case 3:
                onClick(effectText3);
                break;
            case 4:
                onClick(effectText4);
                break;
            default:
                break;
        }
    }

    static void access$2500(RecordTuneActivity activity, boolean playing) {
        activity.setPlayIcon(playing);
    }

    /**
     * Forwards seek-bar progress to shiftVoice, so the snap to multiples of 20 applies.
     */
    static void access$2700(RecordTuneActivity activity, int progress) {
        activity.shiftVoice(progress);
    }

    // 来电时暂停试听 (only a preview that is playing; the user's own pause stays)
    static void access$3100(RecordTuneActivity activity) {
        if (activity.previewPlayer != null && activity.previewPlayer.getState() == PlayState.playing) {
            activity.pausedByCall = true;
            activity.pausePreview();
            activity.setPlayIcon(false);
        }
    }

    // 通话结束后继续试听
    static void access$3200(RecordTuneActivity activity) {
        if (activity.pausedByCall) {
            activity.pausedByCall = false;
            activity.resumePreview();
            activity.setPlayIcon(true);
        }
    }

    /**
     * Forwards to reRecord, which deletes the temp recording and relaunches the recording screen.
     */
    static void access$3500(RecordTuneActivity activity) {
        activity.reRecord();
    }

    // 试听开始后恢复上次选择的音效
    static void access$3900(RecordTuneActivity activity) {
        activity.restoreLastEffect();
    }

    // 试听结束或出错：释放播放器，下次点击重新创建
    static void access$4200(RecordTuneActivity activity) {
        activity.stopPreview();
    }

    // 合成后的 mp3 输出路径
    final String outputFormat() {
        return CachePaths.recordTempDir + "music.mp3";
    }

    // 作品保存完成后进入下一步
    final void saveWorksSuccess(Works works) {
        // Marks the work saved and leaves the screen through navigateNext.
        navigateNext(works);
    }

    ResultListener createResultListener() {
        return new RecordResultListener(this);
    }

    /**
     * 显示音效选中状态
     */
    private void showEffectIndicator(View v) {
        // Each effect label's parent must hold its selection marker as child 1; only the tapped
        // label's marker stays visible.
        for (TextView textView : effectTexts) {
            if (v == textView) {
                ((ViewGroup) textView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) textView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置背景 选择音效后
     */
    public static void setEffectBackground(View view, int index) {
        // Index 4 and any index outside 0 to 3 take the default background.
        switch (index) {
            case 0:
                view.setBackgroundResource(2130839023);
                break;
            case 1:
                view.setBackgroundResource(2130839025);
                break;
            case 2:
                view.setBackgroundResource(2130839024);
                break;
            case 3:
                view.setBackgroundResource(2130839022);
                break;
            default:
                view.setBackgroundResource(2130839021);
                break;
        }
    }

    private void selectTab(TextView tab) {
        // The selected tab gets colour #1E1E1E, white text and its indicator; the others get
        // #141414, the resource text colour, and a hidden indicator.
        for (int i = 0; i < 3; i++) {
            TextView textTab = tabTexts[i];
            if (textTab == tab) {
                tabIndicators[i].setVisibility(View.VISIBLE);
                textTab.setBackgroundColor(Color.parseColor("#1E1E1E"));
                textTab.setTextColor(Color.WHITE);
            } else {
                tabIndicators[i].setVisibility(View.GONE);
                textTab.setBackgroundColor(Color.parseColor("#141414"));
                int textColor = this.getResources().getColor(2131296401);
                textTab.setTextColor(textColor);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showBackConfirm();
    }

    private void showBackConfirm() {
        // The "back_tip" tag connects this dialog to onButtonClicked, where button 1 confirms
        // leaving.
        Analytics.onEvent("L0010");
        showChoiceDialog(null, "你的作品还未保存，是否确认退出？", new String[]{"取消",
                "确定"}, false, "back_tip");
    }

    private void setPlayIcon(boolean isReStart) {
        // true is passed when playback resumes and false when it pauses, and each shows a
        // different icon.
        if (isReStart) {
            playPauseButton.setImageResource(2130839081);
        } else {
            playPauseButton.setImageResource(2130839083);
        }
    }

    /**
     * Set true when the cached mp3 is reused and false when a fresh merge is started.
     */
    boolean cacheValid = true;
    ReverbParams volumeConfig = null;
    private int musicVolume;
    private int micVolume;
    private Song song;
    private boolean publishAfterSave = false;

    /**
     * Setting the player to null after release makes the next play tap create a new player rather
     * than touch the released one.
     */
    final void stopPreview() {
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        previewPlayer = null;
    }

    /**
     * 监听电话
     */
    private PhoneStateObserver serviceListener = new CallStateHandler(this);

    /**
     * One listener instance shared by the volume, shift and progress bars.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new RecordSeekBarListener(this);

    /**
     * Loading dialog shown while the merge runs.
     */
    LoadingDialog mergeDialog = null;

    @Override
    protected synchronized void onDestroy() {
        // The observer is removed first so no call event reaches a released player.
        PhoneStateManager.getInstance().removeObserver(serviceListener);
        stopPreview();
        if (lyricsView != null) {
            lyricsView.stop();
        }
        // The temp recording is kept when a re-record or crop has taken over the folder.
        if (!recordingFinished) {
            FileUtils.deleteDirectory(CachePaths.recordTempDir);
        }
        // A workDir is removed only if no work was ever saved.
        if (!worksSaved && !TextUtils.isEmpty(workDir)) {
            new File(workDir).delete();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Once a work is saved, it only calls saveWork. Otherwise the cached music.mp3 is reused when
     * both volumes are unchanged, the seek offset is 0 and the file is a non-empty regular file.
     * Any other case shows a loading dialog, releases the player and posts PcmProcessRunnable on
     * publishButton 300 ms later.
     */
    private void mergeAndSave() {
        if (worksSaved) {
            saveWork();
        } else {
            File musicFile = new File(CachePaths.recordTempDir + "music.mp3");
            if (volumeConfig.accompanyVoiceMix == musicVolume && volumeConfig.recordVoiceMix == micVolume
                    && voiceMixer.getSeekMillis() == 0 && musicFile.exists()
                    && musicFile.isFile() && musicFile.length() > 0) {
                cacheValid = true;
                saveWork();
            } else {
                cacheValid = false;
                mergeDialog = (LoadingDialog) DialogUtils.showLoadingDialog("请稍等,后期制作也是个体力活！",
                        "正在合成中...", false);
                if (previewPlayer != null) {
                    previewPlayer.release();
                }
                previewPlayer = null;
                publishButton.postDelayed(new PcmProcessRunnable(this), 300);
            }
        }
    }

    private boolean worksSaved = false;

    /**
     * On the first save, addWork runs and, if it succeeds, SaveWorksTask finishes asynchronously
     * and navigation comes later through saveWorksSuccess. loadWorks keeps this method from also
     * navigating. When a work is already saved, it navigates at once. Any exception is printed and
     * not passed on.
     */
    final void saveWork() {
        try {
            boolean worksAdded;
            boolean loadWorks = false;
            Works works = new Works();
            works.workId = DeviceUtils.createWorkId(this);
            works.workName = resName;
            works.worksSampleRate = sampleRate;
            works.resNo = resNo;
            works.localPath = workDir;
            works.date = System.currentTimeMillis();
            works.finishType = playEnded ? "complete" : "uncomplete";
            works.coverType = coverType;
            works.freeToRing = freeToRing;
            works.author = song.artist;

            if (startRecordTime != -1) {
                // Shortens the saved length to the sung part, e.g. 240000 - 30000 = 210000.
                songTotalTime = songTotalTime - startRecordTime;
            }
            works.worksTime = songTotalTime;
            works.soundType = 0;
            works.singerPoster = singerImage;
            works.songListId = themeUuid;
            works.opusType = opusType;
            // Reads subIrc from the intent again with default 0, not from the field.
            works.subIrc = getIntent().getIntExtra("subIrc", 0);
            works.irc = irc;
            if (scoreSize != 0) {
                // Same truncating average as the score label; a scoreSize of 0 saves "0".
                works.score = totalScore / scoreSize + "";
            } else {
                works.score = "0";
            }
            if (startRecordTime > 0) {
                works.singStart = startRecordTime;
            }
            works.programNo = "song";
            works.recordMode = mode;

            if (!worksSaved) {
                loadWorks = true;
                worksAdded = WorksManager.getInstance().addWork(works, true);
                if (worksAdded) {
                    showMessageDialog("保存中...", false, null);
                    new SaveWorksTask(this).execute(works);
                }
            } else {
                worksAdded = true;
            }

            if (worksAdded && !loadWorks) {
                navigateNext(works);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and marks the work saved before it navigates. The hasMode(mode, 26)
     * branch still checks the 30000 ms minimum against worksTime before publishing, while the
     * other branch publishes directly. A plain save opens SelectSongFragment at subpage 2. finish
     * is called in both branches.
     */
    private void navigateNext(Works works) {
        dismissDialog();
        worksSaved = true;
        if (SelectSongActivity.hasMode(mode, 26)) {
            if (publishAfterSave) {
                if (SelectSongActivity.hasMode(mode, 128)) {
                    Analytics.onEvent("JRHC_006");
                }
                if (works.worksTime < 30000L) {
                    DialogUtils.showDialog(null, getString(2131231555), new String[]{"确认"}, null, true, true, null);
                } else {
                    PublishWorksActivity.start(this, mode, works);
                }
            } else {
                SelectSongFragment.startWithSubpage(this, 2);
            }
            finish();
        } else {
            if (publishAfterSave) {
                if (SelectSongActivity.hasMode(mode, 128)) {
                    Analytics.onEvent("JRHC_006");
                }
                PublishWorksActivity.start(this, mode, works);
            } else {// 保存按钮
                SelectSongFragment.startWithSubpage(this, 2);
            }
            finish();
        }
    }

    @Override
    public void onButtonClicked(Dialog dialog, int buttonIndex, Object tag) {
        super.onButtonClicked(dialog, buttonIndex, tag);
        // Only the confirm button (index 1) of the "back_tip" dialog releases the preview player
        // and leaves.
        if ("back_tip".equals(tag) && 1 == buttonIndex) {
            if (SelectSongActivity.hasMode(mode, 128)) {
                Analytics.onEvent("JRHC_005");
            }
            if (previewPlayer != null) {
                previewPlayer.release();
            }
            previewPlayer = null;
            finish();
        }
    }

    /**
     * SynthesisHandler gets a reference to this activity.
     */
    Handler uiHandler = new SynthesisHandler(this);

    @Override
    public void finish() {
        // Every way out stops the lyrics view, including the finish calls inside other methods.
        if (lyricsView != null) {
            lyricsView.stop();
        }
        super.finish();
    }

    /**
     * When true, onDestroy keeps recordTempDir; reRecord and a valid crop result set it.
     */
    boolean recordingFinished = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for request code 12 that carries extras.
        if (RESULT_OK == resultCode && 12 == requestCode && data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                int startTime = b.getInt("startTime");
                int endTime = b.getInt("endTime");
                // Bundle.getInt gives 0 for a missing key, so a result with no end time fails this
                // check.
                if (endTime > 0 && endTime > startTime) {
                    recordingFinished = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("RES_NO", resNo);
                    bundle.putInt("MODE", mode);
                    if (startTime != -1 && endTime != -1) {
                        int originalStartRecordTime = startRecordTime;
                        int originalEndRecordTime = endRecordTime;
                        // When the take was never cropped, the original range is the whole take.
                        // Example: recordedDuration 180000 cropped to 20000–90000 stores
                        // 20000/90000 as the new range and 0/180000 as the original range.
                        if (startRecordTime == -1 && endRecordTime == -1 && recordedDuration > 0) {
                            originalStartRecordTime = 0;
                            originalEndRecordTime = recordedDuration;
                        }
                        // 裁剪之后的开始时间与结束时间
                        bundle.putInt("startRecordTime", startTime);
                        bundle.putInt("endRecordTime", endTime);
                        // 裁剪之前的开始时间与结束时间
                        bundle.putInt("originalStartRecordTime", originalStartRecordTime);
                        bundle.putInt("originalEndRecordTime", originalEndRecordTime);
                        bundle.putInt("originalTotalScore", totalScore);
                        bundle.putInt("originalScoreSize", scoreSize);
                        bundle.putBoolean("isCropSing", true);
                    }
                    // Starts SongRecordActivity through ActivityStack with the crop bundle, then
                    // finishes this screen.
                    ActivityStack.getInstance().startTopActivityAndFinish(SongRecordActivity.class, true, bundle, null);
                    finish();
                }
            }
        }
    }

}
