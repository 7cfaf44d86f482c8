package com.iflytek.ichang.items.ktv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Row of a KTV song: cover, song and singer. Shows a played song (KtvSongEntity) or a song of a
 * column (KtvSongResourceEntity).
 */
public class KtvSongItem implements AdapterItem {
    private ImageView coverImage;
    private TextView songText;
    private TextView singerText;

    @Override
    public void initObj(Object... args) {
        // rows need no arguments
    }

    @Override
    public int layoutId() {
        return R.layout.ktv_history_song_item;
    }

    @Override
    public void inflateUI(View root) {
        coverImage = (ImageView) root.findViewById(R.id.coverImage);
        songText = (TextView) root.findViewById(R.id.songName);
        singerText = (TextView) root.findViewById(R.id.singerName);
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        String cover;
        if (data instanceof KtvSongEntity) {
            KtvSongEntity song = (KtvSongEntity) data;
            songText.setText(song.songname);
            singerText.setText(song.singername);
            cover = song.mobilebigpic;
        } else {
            KtvSongResourceEntity song = (KtvSongResourceEntity) data;
            songText.setText(song.resourcename);
            singerText.setText(song.singername);
            cover = song.mobilebigpic;
        }
        ImageLoader.getInstance().displayImage(cover, coverImage, ViewUtils.getImageOptions(R.drawable.ktv_cover_small));
    }
}
