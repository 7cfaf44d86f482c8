package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ihou.chang.R;

/**
 * Score of a recording, with the choice to see the song's ranking or to close.
 */
public final class ChoiceDialog extends BaseDialog implements View.OnClickListener {

    private int mode;
    private String resNo;

    public ChoiceDialog(Context context) {
        super(context, R.style.dialog_custom_style);
        setContentView(R.layout.dialog_score_common_layout);
        findViewById(R.id.dialog_rank).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    /**
     * @param mode  recording mode, passed on to the ranking
     * @param score the recording's score
     * @param resNo the song's id
     */
    public void show(int mode, int score, String resNo) {
        this.mode = mode;
        this.resNo = resNo;
        ((TextView) findViewById(R.id.dialog_score)).setText(score + "分");
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_rank) {
            Song song = DatabaseUtils.INSTANCE.findById(Song.class, resNo);
            if (song != null) {
                SongRankActivity.start(getContext(), song, mode);
            }
        }
    }
}
