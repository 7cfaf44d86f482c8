/*
 * Binds one Song to a row of a chorus song list and handles the row's clicks. initObj prepares
 * separate avatar and cover image options plus an optional record mode. inflateUI registers this
 * object as the listener on four views, and refreshItem fills the text and images. onClick
 * dispatches by view id to the works page, the recording screen or the creator's personal page,
 * logs an analytics event first, and always uses the song from the last refreshItem.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 歌曲合唱列表显示Item
 */
public class SongRecordItem extends ListBackedItem implements View.OnClickListener, AdapterItem {
    /**
     * 昵称、创建时间、歌曲名称、合唱次数
     */
    private TextView nicknameView, dateView, titleView, nameView, singCountView;
    private ImageView avatarView, avatarImage, genderIcon, typeIcon, coverView;
    private View      detailView, chorusView, genderContainer;
    private Button recordButton;
    /**
     * 显示参数
     */
    private DisplayImageOptions avatarOptions, coverOptions;
    /**
     * 单个元素
     */
    private Song    song;
    /**
     * 录制模式
     */
    private int recordType = 32768;

    @Override
    public void initObj(Object... objs) {
        // Avatar and cover images use different display options, each built from its own drawable
        // id.
        this.avatarOptions = ViewUtils.createDisplayOptions(2130837526);
        this.coverOptions = ViewUtils.createDisplayOptions(2130837922);
        // recordType keeps its default unless StringUtils.isNotEmpty accepts objs; objs[0] must
        // then be an Integer, and the value is passed on to launchChorusWithType.
        if (StringUtils.isNotEmpty(objs)) {
            recordType = (Integer) objs[0];
        }
    }

    @Override
    public int layoutId() {
        return 2130903347;
    }

    @Override
    public void inflateUI(View view) {
        detailView = view.findViewById(R.id.song_detail_container);
        chorusView = view.findViewById(R.id.relayout_chorus);
        genderContainer = view.findViewById(R.id.relayout_gender);
        // Made visible once here and never hidden again by this class.
        genderContainer.setVisibility(View.VISIBLE);
        avatarView = (ImageView) view.findViewById(R.id.user_avatar);
        avatarImage = (ImageView) view.findViewById(R.id.avatar_round);
        genderIcon = (ImageView) view.findViewById(R.id.gender);
        coverView = (ImageView) view.findViewById(R.id.img_poster);
        typeIcon = (ImageView) view.findViewById(R.id.img_category_flag);
        nicknameView = (TextView) view.findViewById(R.id.txt_nickname);
        dateView = (TextView) view.findViewById(R.id.date);
        titleView = (TextView) view.findViewById(R.id.title);
        nameView = (TextView) view.findViewById(R.id.txt_title);
        singCountView = (TextView) view.findViewById(R.id.txt_chorus_count);
        recordButton = (Button) view.findViewById(R.id.btn_record);
        detailView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        chorusView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object obj, int vi, int idx) {
        song = (Song) obj;
        // The user_avatar view shows song.singerHead, while the round avatar and gender views show
        // cUser; tapping user_avatar still opens the personal page of cUser in onClick.
        ImageLoader.getInstance().displayImage(song.singerHead, avatarView, avatarOptions);
        // The three creator views are hidden without a cUser and shown again with one, so a
        // rebound row never keeps the previous song's creator.
        if (song.cUser != null) {
            this.nicknameView.setVisibility(View.VISIBLE);
            this.avatarImage.setVisibility(View.VISIBLE);
            this.genderIcon.setVisibility(View.VISIBLE);
            this.nicknameView.setText(song.cUser.nickname);
            ViewUtils.showAvatarWithGender(avatarImage, genderIcon, song.cUser.gender, song.cUser.getLogos());
        } else {
            this.nicknameView.setVisibility(View.GONE);
            this.avatarImage.setVisibility(View.GONE);
            this.genderIcon.setVisibility(View.GONE);
        }
        dateView.setText(ViewUtils.formatDate(song.createAt));
        // titleView gets song.name inside a format string resource, while nameView shows the plain
        // name.
        titleView.setText(titleView.getContext().getString(2131231508, song.name));
        ImageLoader.getInstance().displayImage(song.poster, coverView, coverOptions);
        nameView.setText(song.name);
        // The chorus count uses a different format resource from the one in ChorusBoardSongItem.
        singCountView.setText(singCountView.getContext().getString(2131231505, song.singCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relayout_chorus:
                Analytics.onEvent("HC_004");
                // Song uuids from the inherited items field are collected before the details page
                // opens for this song's uuid.
                AsyncTaskLauncher.collectSongUuids(items);
                WorksDetailsActivity.start(v.getContext(), song.uuid);
                break;
            case R.id.btn_record:
                // The event is logged before the login check, so taps by logged-out users are
                // counted too. Those users are sent to LoginActivity, which needs the button's
                // context to be an Activity, and no recording starts.
                Analytics.onEvent("HC_005");
                if (!UserManager.getInstance().isLogin()) {
                    LoginActivity.start((Activity) recordButton.getContext());
                    return;
                }
                SongRecordActivity.launchChorusWithType(recordButton.getContext(), null, song.uuid, recordType, null, song.getChorusSongRelativeWorkOpusType());
                break;
            case R.id.user_avatar:
                Analytics.onEvent("HC_003");
                // Without a cUser the tap is logged but opens nothing.
                if (song.cUser != null) {
                    PersonCenterActivity.start(avatarView.getContext(), song.cUser.uid);
                }
                break;
            default:
                break;
        }
    }
}
