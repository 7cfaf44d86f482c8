package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Choosing songs by singer: male, female and group singer lists, search, and up to eight singers of recently
 * downloaded songs (newest first), each opening that singer's songs.
 */
public class SingerSelectActivity extends TitleBaseActivity {

    /** Slots for recent singers. */
    static final int RECENT_COUNT = 8;

    int mode = 32768;
    /** One song per recent singer, newest first. */
    final List<Song> recentSongs = new ArrayList<Song>();

    private final TextView[] slots = new TextView[RECENT_COUNT];
    private View recentLayout;
    private View maleView;
    private View femaleView;
    private View groupView;
    private View searchView;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, SingerSelectActivity.class);
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
    }

    /** The first artist named in a song's artist JSON. */
    static String firstArtist(Song song) {
        List<String> artists = Song.getArtistString(song.artist);
        return artists == null || artists.isEmpty() ? song.artist : artists.get(0);
    }

    /**
     * Of the stored songs (oldest first), keeps the newest song of each singer, at most eight, still oldest
     * first.
     */
    static List<Song> access$1800(List<Song> songs) {
        List<Song> picked = new ArrayList<Song>();
        Set<String> seen = new HashSet<String>();
        for (int i = songs.size() - 1; i >= 0 && picked.size() < RECENT_COUNT; i--) {
            Song song = songs.get(i);
            String singer = firstArtist(song);
            if (singer != null && seen.add(singer)) {
                picked.add(0, song);
            }
        }
        return picked;
    }

    /** Opens the songs of the song's singer. */
    static void access$1900(SingerSelectActivity activity, Song song) {
        SingerSongListActivity.start(activity, activity.mode, firstArtist(song), song.singerHead, "G007");
    }

    /** Shows the recent singers in the slots; the row hides when there are none. */
    static void access$2000(SingerSelectActivity activity, List<Song> list) {
        int count = activity.recentSongs.size();
        activity.recentLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < RECENT_COUNT; i++) {
            if (i < count) {
                activity.slots[i].setText(firstArtist(activity.recentSongs.get(i)));
                activity.slots[i].setVisibility(View.VISIBLE);
            } else {
                activity.slots[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected final int getLayoutResId() {
        mode = getIntent().getIntExtra("MODE", 32768);
        return R.layout.activity_singer_main;
    }

    @Override
    protected final void initViews() {
        recentLayout = findViewById(R.id.recent_layout);
        maleView = findViewById(R.id.male_singer);
        femaleView = findViewById(R.id.female_singer);
        groupView = findViewById(R.id.group_singer);
        searchView = findViewById(R.id.search_singer);
        slots[0] = (TextView) findViewById(R.id.recent_singer_0);
        slots[1] = (TextView) findViewById(R.id.recent_singer_1);
        slots[2] = (TextView) findViewById(R.id.recent_singer_2);
        slots[3] = (TextView) findViewById(R.id.recent_singer_3);
        slots[4] = (TextView) findViewById(R.id.recent_singer_4);
        slots[5] = (TextView) findViewById(R.id.recent_singer_5);
        slots[6] = (TextView) findViewById(R.id.recent_singer_6);
        slots[7] = (TextView) findViewById(R.id.recent_singer_7);
    }

    @Override
    protected final void initData() {
        setTitleText("歌手");
        new SingerSelectSortTask(this, (byte) 0).execute();
    }

    @Override
    protected final void initListeners() {
        maleView.setOnClickListener(new MaleSingerClickListener(this));
        femaleView.setOnClickListener(new FemaleSingerClickListener(this));
        groupView.setOnClickListener(new GroupSingerClickListener(this));
        searchView.setOnClickListener(new SingerSelectSearchClickListener(this));
        slots[0].setOnClickListener(new SingerSelectSongSlot0Listener(this));
        slots[1].setOnClickListener(new SingerSelectSongSlot1Listener(this));
        slots[2].setOnClickListener(new SingerSelectSongSlot2Listener(this));
        slots[3].setOnClickListener(new SingerSelectSongSlot3Listener(this));
        slots[4].setOnClickListener(new SingerSelectSongSlot4Listener(this));
        slots[5].setOnClickListener(new SingerSelectSongSlot5Listener(this));
        slots[6].setOnClickListener(new SingerSelectSongSlot6Listener(this));
        slots[7].setOnClickListener(new SingerSelectSongSlot7Listener(this));
    }
}
