package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Chooses how to sing a song before recording: as audio ({@link SongRecordActivity}) or, when the song has
 * a video, as an MV ({@link MvRecordActivity}). The recording intent's extras (RES_NO, MODE, SONG ...) are
 * passed on, an MV's opusType made solo_video. A song not known locally is fetched first ({@link SelectRecordModeCallback}).
 */
public class SelectRecordModeActivity extends TitleBaseActivity {

    Song song;
    /** Shows the waiting dialog (message 1) when the song request takes a while. */
    Handler handler = new RecordModeHandler(this);

    private View audioButton;
    private View mvButton;
    private TextView songNameText;

    public static void launch(Context context, Intent intent) {
        intent.setClass(context, SelectRecordModeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_select_record_mode;
    }

    @Override
    protected final void initViews() {
        audioButton = findViewById(R.id.record_audio);
        mvButton = findViewById(R.id.record_mv);
        songNameText = (TextView) findViewById(R.id.song_name);
    }

    @Override
    protected final void initData() {
        setTitleText("选择演唱方式");
        song = (Song) getIntent().getSerializableExtra("SONG");
        String resNo = getIntent().getStringExtra("RES_NO");
        if (song == null && resNo != null) {
            song = DatabaseUtils.instance.findFirst(Song.class, "uuid = ?", new String[]{resNo});
            if (song != null) {
                getIntent().putExtra("SONG", song);
            }
        }
        if (song == null) {
            handler.sendEmptyMessageDelayed(1, 500L);
            ApiRequest request = new ApiRequest("showSongDetail");
            request.putString("uuid", resNo);
            HttpRequestManager.sendRequest(this, request, new SelectRecordModeCallback(this));
        } else {
            startRecord();
        }
    }

    @Override
    protected final void initListeners() {
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongRecordActivity.launchWithIntent(SelectRecordModeActivity.this, getIntent());
                finish();
            }
        });
        mvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an MV take is a work of its own kind, sung again as an MV (LocalRecordActivity)
                MvRecordActivity.launch(SelectRecordModeActivity.this, getIntent().putExtra("opusType", "solo_video"));
                finish();
            }
        });
    }

    /** The song is known: a song without video goes straight to audio recording, others offer both. */
    final void startRecord() {
        if (song.getDefVideoInfo() == null) {
            SongRecordActivity.launchWithIntent(this, getIntent());
            finish();
            return;
        }
        songNameText.setText(song.name);
        audioButton.setVisibility(View.VISIBLE);
        mvButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
