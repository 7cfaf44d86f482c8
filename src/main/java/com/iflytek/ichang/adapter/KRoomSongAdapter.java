package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * The songs allowed in a KTV room, each with a delete button that goes to the {@link OnSongDeleteListener}.
 */
public class KRoomSongAdapter extends BaseAdapter implements View.OnClickListener {

    /** Told when the delete button of a song is tapped. */
    public interface OnSongDeleteListener {
        void onSongDelete(Song song);
    }

    private final Context context;
    private List<Song> songs;
    private final OnSongDeleteListener listener;

    public KRoomSongAdapter(Context context, List<Song> songs, OnSongDeleteListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void clear() {
        songs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kroom_song, parent, false);
            convertView.findViewById(R.id.kroom_song_delete).setOnClickListener(this);
        }
        Song song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.kroom_song_name)).setText(song.name);
        ((TextView) convertView.findViewById(R.id.kroom_song_artist)).setText(ViewUtils.formatArtists(song.artist));
        convertView.findViewById(R.id.kroom_song_delete).setTag(song);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        listener.onSongDelete((Song) v.getTag());
    }
}
