/*
 * Player control bar that inflates a layout of play, previous, repeat, next and favorite buttons,
 * two time labels and a lyrics panel. Every button click is forwarded to each registered Handler
 * as an empty message whose code is that button's tag. Callers push player state back in through
 * setTimes, setPlaying, setRepeatMode and setFavorite, which swap icons or label text. The lyrics
 * panel slides vertically with a 400 ms translationY animation. lyricsShown records which way the
 * panel last moved, and resetPanel uses it to snap the panel back to zero at once.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class PlayControlView extends FrameLayout implements View.OnClickListener {
    private ImageView nextButton;
    private ImageView repeatButton;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView favoriteButton;
    /**
     * Handlers notified on each click, in the order they were added. A Handler added twice
     * receives each message twice.
     */
    private List<Handler> listeners;
    private TextView currentTimeView;
    private TextView durationView;
    private long duration;
    private long position;
    /**
     * Stays null until setFavorite is first called, so callers can tell an unknown state apart
     * from false.
     */
    public Boolean favorite = null;
    /** Set when the user paused playback with the play button, cleared when they resumed it. */
    public boolean userPaused;
    /**
     * Set by setLyricsVisible. resetPanel reads it to decide whether the slide has to be undone.
     */
    public boolean lyricsShown = false;
    private TextLyrics lyricsView;
    private View lyricsPanel;

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_control, this);

        lyricsView = (TextLyrics) findViewById(R.id.textLyrics);
        playButton = (ImageView)findViewById(R.id.play_btn);
        prevButton = (ImageView)findViewById(R.id.prev_btn);
        repeatButton = (ImageView)findViewById(R.id.repeat_btn);
        nextButton = (ImageView) findViewById(R.id.next_btn);
        favoriteButton = (ImageView) findViewById(R.id.favorite_btn);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        durationView = (TextView) findViewById(R.id.duration_time);

        lyricsPanel=findViewById(R.id.lyricsPanel);

        // the tag is the message code sent to the listeners
        playButton.setOnClickListener(this);
        // Tags must stay Integers, because onClick unboxes them with a cast and any other type
        // throws ClassCastException.
        playButton.setTag(10001);

        prevButton.setOnClickListener(this);
        prevButton.setTag(10002);

        repeatButton.setOnClickListener(this);
        repeatButton.setTag(10003);

        nextButton.setOnClickListener(this);
        nextButton.setTag(10004);

        favoriteButton.setOnClickListener(this);
        favoriteButton.setTag(10005);

        listeners = new ArrayList<Handler>();
    }

    public final TextLyrics getLyricsView() {
        return lyricsView;
    }

    /**
     * Rewrites a label only when its value differs from the stored one, so a progress tick that
     * reports 12000 twice updates the text once. Both stored values start at 0, so a first call
     * with 0 leaves the labels as the layout set them.
     */
    public final void setTimes(long position, long duration) {
        if (this.position != position) {
            currentTimeView.setText(StringUtils.formatTime(position));
        }

        if (this.duration != duration) {
            durationView.setText(StringUtils.formatTime(duration));
        }

        this.position = position;
        this.duration = duration;
    }

    /**
     * Changes only the icon. true shows the playing image and false the paused image; no listener
     * is told.
     */
    public final void setPlaying(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.ic_play_player_playing14);
        } else {
            playButton.setImageResource(R.drawable.ic_play_player_pause14);
        }
    }

    public final void setRepeatMode(boolean repeat) {
        repeatButton.setImageResource(repeat ? R.drawable.ic_play_player_repeat2 : R.drawable.ic_play_player_repeat);
    }

    /**
     * Also stores the value in the public field, which turns it from null into a definite state.
     */
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;

        favoriteButton.setImageResource(favorite ?
                R.drawable.ic_play_player_like7 :
                R.drawable.ic_play_player_unlike6);
    }

    public final void addListener(Handler handler) {
        listeners.add(handler);
    }

    @Override
    public void onClick(View v) {
        // Each Handler receives the same code, and the code identifies the button; for example,
        // next sends 10004.
        for (Handler listener : listeners) {
            listener.sendEmptyMessage((Integer)v.getTag());
        }
    }

    /**
     * Slides the panel between translationY 0 and the panel height minus the lyrics view height
     * minus 15 dp. For example, a 600 px panel, a 200 px lyrics view and 15 dp = 45 px give 355
     * px. Heights are read at call time, so before layout both are 0 and the target is minus 15
     * dp.
     */
    public final void setLyricsVisible(boolean show) {
        if (show) {
            lyricsShown = true;
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(lyricsPanel, "translationY",
                    new float[]{0.0F, lyricsPanel.getHeight() - lyricsView.getHeight() - ViewUtils.dpToPx(15.0F)})
                    .setDuration(400L).start();
        } else {
            lyricsShown = false;
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(lyricsPanel, "translationY",
                    new float[]{lyricsPanel.getHeight() - lyricsView.getHeight() - ViewUtils.dpToPx(15.0F), 0.0F})
                    .setDuration(400L).start();
        }
    }

    /**
     * The hide animation runs with zero duration, and only if the panel was shown, so it jumps
     * straight to 0. The flag is then cleared and the panel made visible whatever its previous
     * state.
     */
    public final void resetPanel() {
        if (lyricsShown) {
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(lyricsPanel, "translationY",
                    new float[]{lyricsPanel.getHeight() - lyricsView.getHeight() - ViewUtils.dpToPx(15.0F), 0.0F})
                    .setDuration(0L).start();
        }

        lyricsShown=false;
        lyricsPanel.setVisibility(VISIBLE);
    }
}
