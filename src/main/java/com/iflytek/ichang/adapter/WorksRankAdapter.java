package com.iflytek.ichang.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A ranking of works: place, cover, name, singer and flowers. Taps on the cover and on the row go to the
 * {@link WorksItemListener}; the play button plays a work's audio here until stopPlay or another work.
 */
public class WorksRankAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<WorksInfo> works = new ArrayList<WorksInfo>();
    private final WorksItemListener listener;
    private MediaPlayer player;
    private WorksInfo playing;
    private final DisplayImageOptions coverOptions = ViewUtils.createDisplayOptions(R.drawable.default_artwork_small);

    /** list may be null for an empty ranking. */
    public WorksRankAdapter(Context context, List<WorksInfo> list, WorksItemListener listener) {
        this.context = context;
        this.listener = listener;
        if (list != null) {
            works.addAll(list);
        }
    }

    public List<WorksInfo> getData() {
        return works;
    }

    public void setWorks(List<WorksInfo> list) {
        works.clear();
        appendWorks(list);
    }

    public void appendWorks(List<WorksInfo> list) {
        works.addAll(list);
        notifyDataSetChanged();
    }

    /** Stops the work playing, if any. */
    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
        notifyDataSetChanged();
    }

    private void play(WorksInfo info) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(info.url);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            playing = info;
        } catch (IOException e) {
            player.release();
            player = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_works_rank, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.rank_cover).setOnClickListener(this);
            convertView.findViewById(R.id.rank_play).setOnClickListener(this);
        }
        WorksInfo info = works.get(position);
        ImageView coverView = (ImageView) convertView.findViewById(R.id.rank_cover);
        ((TextView) convertView.findViewById(R.id.rank_place)).setText(String.valueOf(position + 1));
        ImageLoader.getInstance().displayImage(info.posterSmall, coverView, coverOptions);
        ((TextView) convertView.findViewById(R.id.rank_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.rank_nickname)).setText(info.nickname);
        ((TextView) convertView.findViewById(R.id.rank_flowers)).setText(ViewUtils.formatCount(info.flowerCount));
        convertView.setTag(info);
        coverView.setTag(info);
        View playView = convertView.findViewById(R.id.rank_play);
        playView.setTag(info);
        playView.setSelected(info == playing);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        WorksInfo info = (WorksInfo) v.getTag();
        if (v.getId() == R.id.rank_play) {
            if (info == playing) {
                stopPlay();
            } else {
                play(info);
            }
        } else if (v.getId() == R.id.rank_cover) {
            listener.onWorksClick(info);
        } else {
            listener.onWorksItemClick(info);
        }
    }
}
