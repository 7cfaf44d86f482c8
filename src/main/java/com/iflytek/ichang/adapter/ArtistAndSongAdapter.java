package com.iflytek.ichang.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * Search hits that are artists or songs, the keyword highlighted in their names. A tap on an artist opens
 * the artist's songs (in the adapter's mode); a tap on a song toggles its check mark through the
 * {@link SongCheckListener}.
 */
public class ArtistAndSongAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int KEYWORD_COLOR = 0xFFFF5A5F;

    private final Context context;
    private final List<ArtistAndSongInfo> items;
    private final int mode;
    private final SongCheckListener listener;
    private String keyword;
    private final DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);

    public ArtistAndSongAdapter(Context context, List<ArtistAndSongInfo> items, int mode, SongCheckListener listener) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    /** The search word to highlight. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(List<ArtistAndSongInfo> list) {
        items.clear();
        addItems(list);
    }

    public void addItems(List<ArtistAndSongInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_artist_song, parent, false);
            convertView.setOnClickListener(this);
        }
        ArtistAndSongInfo info = items.get(position);
        ImageView posterView = (ImageView) convertView.findViewById(R.id.search_poster);
        TextView nameView = (TextView) convertView.findViewById(R.id.search_name);
        TextView subView = (TextView) convertView.findViewById(R.id.search_sub);
        View checkView = convertView.findViewById(R.id.search_check);
        ImageLoader.getInstance().displayImage(info.poster, posterView, posterOptions);
        nameView.setText(highlight(info.name));
        if ("artist".equals(info.type)) {
            subView.setText(null);
            checkView.setVisibility(View.GONE);
        } else {
            subView.setText(highlight(info.song.artist));
            checkView.setVisibility(View.VISIBLE);
            checkView.setSelected(info.song.isSelected);
        }
        convertView.setTag(info);
        return convertView;
    }

    private CharSequence highlight(String text) {
        if (text == null || keyword == null || keyword.length() == 0 || !text.contains(keyword)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(keyword);
        span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onClick(View v) {
        ArtistAndSongInfo info = (ArtistAndSongInfo) v.getTag();
        if ("artist".equals(info.type)) {
            SingerSongListActivity.start(v.getContext(), mode, info.name, info.poster);
        } else if (listener.onSongChecked(info.song, info.song.isSelected)) {
            info.song.isSelected = !info.song.isSelected;
            v.findViewById(R.id.search_check).setSelected(info.song.isSelected);
        }
    }
}
