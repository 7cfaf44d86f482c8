package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

/**
 * The app's seek bar for playback positions, with a reset and the app's thin pink-on-grey look.
 */
public class SeekBarEx extends SeekBar {

    public SeekBarEx(Context context) {
        super(context);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the start: no progress and nothing buffered. */
    public final void init() {
        setProgress(0);
        setSecondaryProgress(0);
    }

    /** Applies the app's track look: grey track, light buffered part, pink progress. */
    public final void initStyle() {
        Drawable[] layers = {
                new ColorDrawable(Color.parseColor("#4dffffff")),
                new ClipDrawable(new ColorDrawable(Color.parseColor("#80ffffff")), Gravity.LEFT, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new ColorDrawable(Color.parseColor("#ff00a7")), Gravity.LEFT, ClipDrawable.HORIZONTAL)};
        LayerDrawable track = new LayerDrawable(layers);
        track.setId(0, android.R.id.background);
        track.setId(1, android.R.id.secondaryProgress);
        track.setId(2, android.R.id.progress);
        setProgressDrawable(track);
        init();
    }
}
