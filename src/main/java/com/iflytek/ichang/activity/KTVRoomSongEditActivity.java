/*
 * Opens with a room and its current song list, and a switch turns the room's song limit on or off.
 * Songs picked on another page come back through onNewIntent from a song map held by
 * IchangApplication, which finish clears. songAdapter holds the songs on screen and songCountView
 * shows their count. When the right button is confirmed through ConfirmSongsListener, saveSongs
 * can send the song uuids to the server, with SaveSongsCallback handling the reply.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.KRoomSongAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the list of songs that may be sung in a room.
 */
public class KTVRoomSongEditActivity extends TitleBaseActivity {

    KRoom room;
    KRoomSongs songs;
    /**
     * Set to 2 when the room arrived with songs and to 1 otherwise.
     */
    private int mode;
    /**
     * Decides in saveSongs whether the adapter's songs are sent or an empty array is sent instead.
     */
    boolean useSelectedSongs;
    boolean hasInitialSongs; // whether the room already had a song list when opened

    private Switch songSelectSwitch;
    private View toggleContainer;
    View songListContainer;
    private View addSongButton;
    TextView songCountView;
    private ListView songListView;
    /**
     * Taken from songs.total at start and from the size of the selection in onNewIntent, and shown
     * in songCountView.
     */
    int songCount;

    /**
     * Sends the song list to the server; an empty list when the song limit is off.
     */
    void saveSongs() {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        String kroomId = room.kRoomId;
        ApiRequest request = new ApiRequest("kRoomSongListUpdate");
        request.putString("kRoomId", kroomId);
        request.putString("token", token);
        request.putInt("uid", uid);
        // Reads songAdapter, so it expects setSongAdapter to have run whenever useSelectedSongs is
        // true. Two songs with uuids a and b give the array {a, b}, in list order.
        if (useSelectedSongs) {
            List<Song> selected = songAdapter.getSongs();
            String[] songIds = new String[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                songIds[i] = selected.get(i).uuid;
            }
            request.putStringArray("songs", songIds);
        } else {
            request.putStringArray("songs", new String[0]);
        }
        HttpRequestManager.sendRequest(context, request, new SaveSongsCallback(this));
    }

    public static void start(Activity context, KRoom kRoom, KRoomSongs songs) {
        Bundle extras = new Bundle();
        extras.putSerializable("kroom", kRoom);
        extras.putSerializable("songs", songs);
        // Request code 5. SINGLE_TOP together with CLEAR_TOP reuses an existing instance and
        // delivers the new intent through onNewIntent instead of creating another one.
        ActivityStack.getInstance()
                .startActivityForResult(context, KTVRoomSongEditActivity.class, extras, 5,
                        new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP});
    }

    public static void startSelectSongs(Activity context) {
        Intent intent = new Intent(context, KTVRoomSongEditActivity.class);
        // onNewIntent checks this extra before it reads the shared song map.
        intent.putExtra("select_songs", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override protected final int getLayoutResId() {
        return 2130903099;
    }

    @Override protected final void initViews() {
        songSelectSwitch = (Switch) findViewById(R.id.switch_song_select);
        toggleContainer = findViewById(R.id.container_toggle);
        songListContainer = findViewById(R.id.container_song_list);
        addSongButton = findViewById(R.id.btn_add_song);
        songCountView = (TextView) findViewById(R.id.selected_songs_count);

        songListView = (ListView) findViewById(R.id.song_listview);
    }

    @Override protected final void initData() {
        setTitle(2131231031);
        rightButton.setText(2131230899);
        setRightButtonMargin(10);

        room = (KRoom) getIntent().getExtras().getSerializable("kroom");
        songs = (KRoomSongs) getIntent().getExtras().getSerializable("songs");

        if (songs != null && !songs.isEmpty()) {
            useSelectedSongs = true;
            hasInitialSongs = true;
            songSelectSwitch.setChecked(true);
            songListContainer.setVisibility(View.VISIBLE);
            // The count shown is songs.total, not the size of songs.songs.
            songCount = songs.total;
            setSongAdapter(songs.songs);
            songCountView.setText(String.format(getString(2131231032), songCount));
            mode = 2;
        } else {
            useSelectedSongs = false;
            hasInitialSongs = false;
            songCount = 0;
            songSelectSwitch.setChecked(false);
            songCountView.setText(String.format(getString(2131231032), songCount));
            songListContainer.setVisibility(View.GONE);
            mode = 1;
        }
    }

    @Override protected final void initListeners() {

        addSongButton.setOnClickListener(new AddSongClickListener(this));

        songSelectSwitch.setOnCheckedChangeListener(new SongSwitchListener(this));

        rightButton.setOnClickListener(new ConfirmSongsListener(this));
    }

    @Override
    public void finish() {
        // Clears the application-wide song selection on every finish, so a later visit does not
        // start with old picks.
        IchangApplication.getInstance().clearSongs();
        super.finish();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("select_songs", false)) {
            // HashMap values have no defined order, so the order shown can differ from the order
            // in which songs were picked. A null or empty map empties the list and sets the count
            // to 0.
            HashMap<String,Song> selectedSongs = IchangApplication.getInstance().getSongs();
            if (selectedSongs == null || selectedSongs.isEmpty()) {
                songCount = 0;
                if (songAdapter != null) {
                    songAdapter.clear();
                }
            } else {
                List<Song> songs = new ArrayList<Song>();
                songs.addAll(selectedSongs.values());
                songCount = songs.size();
                // The adapter is still missing when the room started without songs; in that case
                // it is created here.
                if (songAdapter == null) {
                    setSongAdapter(songs);
                } else {
                    songAdapter.setSongs(songs);
                }
            }
            songCountView.setText(String.format(getString(2131231032), songCount));
        }
    }

    KRoomSongAdapter songAdapter;

    private void setSongAdapter(List<Song> songs) {
        // Each call replaces the previous adapter; SongDeleteListener is built around this
        // activity.
        songAdapter = new KRoomSongAdapter(context, songs, new SongDeleteListener(this));
        boolean hadInitialSongs = hasInitialSongs;
        songListView.setAdapter(songAdapter);
    }

}
