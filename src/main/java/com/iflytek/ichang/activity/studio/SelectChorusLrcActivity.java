package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.downloads.DownloadJob;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the part (A = 1 or B = 2) the user sings in a chorus. The lyrics are fetched if needed and listed;
 * the result (request 124, extra "subIrc") is the part, or -1 bad lyrics, -2 no song / left, -3 lyrics
 * download failed.
 */
public class SelectChorusLrcActivity extends TitleBaseActivity {

    static final int REQUEST_CODE = 124;

    Song song;
    private String resNo;
    private boolean checkSong;
    final List<LyricLine> lyricLines = new ArrayList<LyricLine>();
    BaseAdapter adapter;
    /** Message 101: the lyrics download is slow, show the waiting dialog. */
    Handler handler = new LrcDialogHandler(this);
    DownloadJob downloadJob;
    DownloadListener lrcDownloadListener = new LrcDownloadCallback(this);

    private ListView listView;
    private View partAButton;
    private View partBButton;

    /**
     * @param checkSong ask the server whether the song still exists (and refresh it) before the lyrics
     */
    public static void launch(Activity activity, Song song, String resNo, int mode, boolean checkSong) {
        Intent intent = new Intent(activity, SelectChorusLrcActivity.class);
        intent.putExtra("SONG", song);
        intent.putExtra("RES_NO", resNo);
        intent.putExtra("MODE", mode);
        intent.putExtra("CHECK", checkSong);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected final int getLayoutResId() {
        song = (Song) getIntent().getSerializableExtra("SONG");
        resNo = getIntent().getStringExtra("RES_NO");
        checkSong = getIntent().getBooleanExtra("CHECK", false);
        return R.layout.activity_select_chorus_lrc;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.lrc_list);
        partAButton = findViewById(R.id.part_a);
        partBButton = findViewById(R.id.part_b);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return lyricLines.size();
            }

            @Override
            public Object getItem(int position) {
                return lyricLines.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_chorus_item, parent, false);
                }
                TextView text = (TextView) convertView.findViewById(R.id.lrc_text);
                LyricLine line = lyricLines.get(position);
                text.setText(line.getText());
                text.setTextColor(line.getColor() != 0 ? line.getColor() : Color.WHITE);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData() {
        setTitleText("选择合唱段落");
        if (song == null || checkSong) {
            showMessageDialog("", false, null).setOnKeyListener(new LrcCancelKeyListener(this));
            ApiRequest request = new ApiRequest("showSongDetail");
            request.putString("uuid", song != null ? song.uuid : resNo);
            HttpRequestManager.sendRequestWithListener(this, request, new SongInfoCallback(this),
                    new ChorusLrcSongCheckCallback(this, song != null ? song.uuid : resNo));
        } else {
            prepareLyrics();
        }
    }

    @Override
    protected final void initListeners() {
        partAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        partBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(2);
            }
        });
    }

    /** Lyrics already downloaded are parsed; others are downloaded first ({@link LrcLoadRunnable}). */
    final void prepareLyrics() {
        ((TextView) findViewById(R.id.song_name)).setText(getString(R.string.chorus_song_name, song.name));
        if (FileUtils.getFileLength(Lyrics.getDownloadFilePath(song.irc)) > 0) {
            parseLyrics();
        } else {
            handler.post(new LrcLoadRunnable(this, new Lyrics(song.irc)));
        }
    }

    final void parseLyrics() {
        lyricLines.clear();
        new ParseLrcTask(this).execute();
    }

    private void choose(int part) {
        Intent data = new Intent();
        data.putExtra("subIrc", part);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Ends with a failure code for the recording screen. */
    final void onLoadFailed(int code) {
        dismissDialog();
        choose(code);
    }

    @Override
    public void onBackPressed() {
        onLoadFailed(-2);
    }

    @Override
    protected synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
