/*
 * Binds one Song to a row of a ranked chorus list. initObj prepares the image options and an
 * optional record mode. inflateUI looks up the views once and registers this object as the click
 * listener for the detail area and the record button. refreshItem rebinds every field for each
 * row, and because the listeners never change while refreshItem replaces the song field, a click
 * always acts on the song bound last. A detail click hands the inherited items field to
 * AsyncTaskLauncher.collectSongUuids before it opens the works page.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 新发行页等歌曲列表适配器
 */
public class ChorusBoardSongItem extends ListBackedItem implements View.OnClickListener, AdapterItem {
    /**
     * 歌曲封面
     */
    private ImageView      posterView, coverView, rankIcon, avatarView, genderView;
    private TextView nicknameView, titleView, playCountView, singCountView;
    /**
     * 录制按钮
     */
    private Button recordButton;
    /**
     * 显示参数
     */
    private DisplayImageOptions displayOptions;
    /**
     * 每个歌曲的信息
     */
    private Song    song;
    /**
     * 录制模式
     */
    private int recordType = 32768;

    @Override
    public void initObj(Object... initArgs) {
        // Uses the same drawable id that ImageBackItem passes for its loading, empty and failure
        // images.
        this.displayOptions = ViewUtils.createDisplayOptions(2130837922);
        // recordType keeps its default unless StringUtils.isNotEmpty accepts initArgs; initArgs[0]
        // must then be an Integer or the cast throws ClassCastException, and the value goes
        // unchanged to SongRecordActivity.launchChorusWithType on a record click.
        if (StringUtils.isNotEmpty(initArgs)) {
            this.recordType = (Integer) initArgs[0];
        }
    }

    @Override
    public int layoutId() {
        // The layout must contain every id that inflateUI looks up, because song_detail_container
        // and btn_record get listeners straight away and a missing view would fail there.
        return 2130903346;
    }

    @Override
    public void inflateUI(View vi) {
        // detailView is only a local variable, since onClick tells it apart by its id rather than
        // by a field.
        View detailView = vi.findViewById(R.id.song_detail_container);
        this.avatarView = (ImageView) vi.findViewById(R.id.avatar_round);
        this.genderView = (ImageView) vi.findViewById(R.id.gender);
        this.rankIcon = (ImageView) vi.findViewById(R.id.img_rank);
        this.coverView = (ImageView) vi.findViewById(R.id.img_chorus);
        this.posterView = (ImageView) vi.findViewById(R.id.img_rank_poster);
        this.nicknameView = (TextView) vi.findViewById(R.id.txt_nickname);
        this.titleView = (TextView) vi.findViewById(R.id.txt_song_name);
        // playCountView is bound to the view with id song_title and, for rows past the third,
        // shows the numeric rank.
        this.playCountView = (TextView) vi.findViewById(R.id.song_title);
        this.singCountView = (TextView) vi.findViewById(R.id.txt_sing_count);
        this.recordButton = (Button) vi.findViewById(R.id.btn_record);
        detailView.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object object, int position, int arg2) {
        song = (Song) object;
        ImageLoader.getInstance().displayImage(song.poster, posterView, displayOptions);
        // The rank is position + 1, so positions 0 to 2 show a rank icon and hide the number text,
        // while from position 3 on the icon is hidden and the text shows the rank; for example,
        // position 7 shows "8". Each branch sets the visibility of both views, so a later refresh
        // never keeps the previous row's state.
        switch (position + 1) {
            case 1:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838311);
                this.playCountView.setVisibility(View.GONE);
                break;
            case 2:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838313);
                this.playCountView.setVisibility(View.GONE);
                break;
            case 3:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838312);
                this.playCountView.setVisibility(View.GONE);
                break;
            default:
                this.playCountView.setVisibility(View.VISIBLE);
                this.playCountView.setText(String.valueOf(position + 1));
                this.rankIcon.setVisibility(View.GONE);
                break;
        }
        // The nickname, avatar and gender views are hidden without a cUser and made visible again
        // with one, so a row rebound from one case to the other shows the right views.
        if (song.cUser != null) {
            this.nicknameView.setVisibility(View.VISIBLE);
            this.avatarView.setVisibility(View.VISIBLE);
            this.genderView.setVisibility(View.VISIBLE);
            this.nicknameView.setText(song.cUser.nickname);
            ViewUtils.showAvatarWithGender(avatarView, genderView, song.cUser.gender, song.cUser.getLogos());
        } else {
            this.nicknameView.setVisibility(View.GONE);
            this.avatarView.setVisibility(View.GONE);
            this.genderView.setVisibility(View.GONE);
        }
        titleView.setText(song.name);
        // The sing count is inserted into a format string resource through Context.getString with
        // a format argument.
        singCountView.setText(singCountView.getContext().getString(2131231506, song.singCount));
    }

    @Override
    public void onClick(View v) {
        // Both listeners registered in inflateUI arrive here and are told apart by view id; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.song_detail_container:
                Analytics.onEvent("HC_007");
                // The uuids are collected from the inherited items field before
                // WorksDetailsActivity starts, which opens the uuid of the song from the most
                // recent refreshItem.
                AsyncTaskLauncher.collectSongUuids(items);
                WorksDetailsActivity.start(v.getContext(), song.uuid);
                break;
            case R.id.btn_record:
                Analytics.onEvent("HC_008");
                // The call passes the uuid, the recordType from initObj and the song's chorus opus
                // type, with null in the two remaining argument slots.
                SongRecordActivity.launchChorusWithType(recordButton.getContext(), null, song.uuid, recordType, null, song.getChorusSongRelativeWorkOpusType());
                break;
            default:
                break;
        }
    }
}
