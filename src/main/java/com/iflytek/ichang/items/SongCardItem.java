/*
 * Binds a Song into the item_songs_action card and wires every tap on it. initObj fixes the view
 * type, the avatar and info switches, and an optional SongActionCallback. inflateUI caches the
 * views and the host Activity, and refreshItem fills text and icons and attaches fresh listeners
 * for the bound song. The listener classes in this package hold this item and read its
 * package-private fields, so inflateUI must run before any of them fire.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CircleImageView;

import java.util.List;

/**
 * 资源item(卡片item)
 */
public class SongCardItem implements AdapterItem {

    private View itemView;
    private CircleImageView avatar;
    protected TextView nameView;
    protected ImageView scoreIcon;
    protected ImageView videoIcon;
    protected TextView durationView;
    protected TextView infoView;
    protected Button actionButton;
    private ImageView selectIcon;
    ImageView chooseIcon;
    private RelativeLayout chooseContainer;

    protected DisplayImageOptions imageOptions;
    protected ImageView deleteIcon;

    /**
     * Passed on to SongRankActivity; the value 4 switches refreshItem into selection mode.
     */
    int viewType;
    private boolean showInfo = true;
    private boolean showAvatar = false;

    /**
     * Optional host callback that decides whether a tap may choose or flip a song; when it is
     * null, taps never choose or flip.
     */
    SongActionCallback listener;
    Context context;
    Activity activity;
    /**
     * When non-empty, this value replaces the singerHead of every song bound to this item.
     */
    private String singerHeadOverride;

    @Override
    public void initObj(Object... obj) {
        // The first three arguments are required and unboxed directly, so a missing or null one
        // throws. The callback and the head override are optional fourth and fifth arguments.
        viewType = (Integer) obj[0];
        showAvatar = (Boolean) obj[1];
        showInfo = (Boolean) obj[2];
        if (obj.length > 3) {
            listener = (SongActionCallback) obj[3];
        }
        if (obj.length > 4) {
            singerHeadOverride = (String) obj[4];
        }
        // The image options are built once per item, after the arguments are read, with
        // default_album as the placeholder.
        imageOptions = ViewUtils.createOptions(R.drawable.default_album, ViewUtils.dpToPx(60.0F));
    }

    @Override
    public int layoutId() {
        return R.layout.item_songs_action;
    }

    @Override
    public void inflateUI(View convertView) {
        context = convertView.getContext();
        // This cast assumes the row was inflated with an Activity context; any other context
        // throws ClassCastException here.
        activity = (Activity) context;
        itemView = convertView;
        avatar = (CircleImageView) convertView.findViewById(R.id.singer_avatar);
        nameView = ((TextView) convertView.findViewById(R.id.song_name));
        scoreIcon = (ImageView) convertView.findViewById(R.id.score_song_icon);
        videoIcon = (ImageView) convertView.findViewById(R.id.card_video_icon);
        durationView = ((TextView) convertView.findViewById(R.id.song_duration));
        infoView = ((TextView) convertView.findViewById(R.id.song_info));
        actionButton = (Button) convertView.findViewById(R.id.card_play_button);
        selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);

        chooseIcon = (ImageView) convertView.findViewById(R.id.download_song_choose);
        chooseContainer = (RelativeLayout) convertView.findViewById(R.id.download_song_choose_container);
        deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {
        Song song = (Song) itemData;
        if (StringUtils.isNotEmpty(singerHeadOverride)) {
            // The override is written into the Song object itself, so it stays on that data after
            // this bind.
            song.singerHead = singerHeadOverride;
        }
        // A fixed w=90&h=90 query is appended to the head URL before loading.
        ImageLoader.getInstance().displayImage(song.singerHead + "?w=90&h=90", avatar, imageOptions);
        nameView.setText(song.name);
        if (showAvatar) {
            avatar.setVisibility(View.VISIBLE);
            // A new listener is created on every bind so that the tap refers to the song currently
            // shown.
            avatar.setOnClickListener(new SongAvatarListener(this, song));
        } else {
            avatar.setVisibility(View.GONE);
        }

        if (showInfo) {
            // With a positive size, the text is prefixed by the formatted size and a dash; for
            // example, a star song shows the size, a dash and the 与…合唱 line around the joined
            // artist names. A star song with null artist, or a user_chorus song with no cUser,
            // leaves the text as it was.
            if (song.size > 0) {
                if ("star".equals(song.type)) {
                    if (song.artist != null) {
                        infoView.setText(FileUtils.formatSize((long) song.size) + "-" + String.format("与%s合唱", joinNames(song.artist)));
                    }
                } else if ("user_chorus".equals(song.type)) {
                    if (song.cUser != null) {
                        infoView.setText(FileUtils.formatSize((long) song.size) + "-" + song.cUser.nickname);
                    }
                } else {
                    infoView.setText(FileUtils.formatSize((long) song.size) + "-" + joinNames(song.artist));
                }
            } else {
                if ("star".equals(song.type)) {
                    if (song.artist != null) {
                        infoView.setText(String.format("与%s合唱", joinNames(song.artist)));
                    }
                } else if ("user_chorus".equals(song.type)) {
                    if (song.cUser != null) {
                        infoView.setText(song.cUser.nickname);
                    }
                } else {
                    infoView.setText(joinNames(song.artist));
                }
            }
        } else {
            // INVISIBLE keeps the line's space in the layout.
            infoView.setVisibility(View.INVISIBLE);
        }
        // The duration view shows the formatted size whatever showInfo is.
        durationView.setText(FileUtils.formatSize((long) song.size));
        // In selection mode the action button is hidden and unhooked, and the select icon reflects
        // song.isSelected. Both the row and the icon flip that flag, subject to the callback's
        // isChecked.
        if (4 == viewType) {
            actionButton.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(null);
            updateSelection(song.isSelected);
            itemView.setOnClickListener(new SongToggleListener(this, song));
            selectIcon.setOnClickListener(new SongCheckListener(this, song));
        } else {
            // common and any unknown type get the sing label; star and user_chorus get the chorus
            // label.
            if ("common".equals(song.type)) {
                actionButton.setText("演唱");
            } else if ("star".equals(song.type)) {
                actionButton.setText("合唱");
            } else if ("user_chorus".equals(song.type)) {
                actionButton.setText("合唱");
            } else {
                actionButton.setText("演唱");
            }
            actionButton.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);
            // The current song is put on the button's tag before the single shared
            // playClickListener is attached.
            actionButton.setTag(song);
            actionButton.setOnClickListener(playClickListener);
            if (activity instanceof DownloadedActivity) {
                DownloadedActivity downloadedActivity = (DownloadedActivity) activity;
                // Edit mode pulls the choose container in with negative margins (-10dp left, -40dp
                // right) and shows the choice from song.isChoose; outside edit mode both margins
                // go back to 0. The cast requires the container's parent to be a LinearLayout.
                if (downloadedActivity.editing) {
                    chooseIcon.setVisibility(View.VISIBLE);
                    chooseIcon.setSelected(song.isChoose);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseContainer.getLayoutParams();
                    params.leftMargin = ViewUtils.dpToPx(context, -10.0F);
                    params.rightMargin = ViewUtils.dpToPx(context, -40.0F);
                    chooseContainer.setLayoutParams(params);
                } else {
                    chooseIcon.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseContainer.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    chooseContainer.setLayoutParams(params);
                }
                // The choose-icon, row-click and long-press listeners are replaced on each bind.
                // In any host other than DownloadedActivity, only a SongRankClickListener is set.
                chooseIcon.setOnClickListener(new SongChooseListener(this, song));
                itemView.setOnClickListener(new SongCardClickListener(this, downloadedActivity, song));
                itemView.setOnLongClickListener(new SongCardLongClickListener(this, downloadedActivity, song));
            } else {
                itemView.setOnClickListener(new SongRankClickListener(this, song));
            }
        }

        // Both one- and three-dimensional scoring show the same score_1 icon; any other scoreType
        // hides it.
        if ("oneDimensional".equals(song.scoreType) ||
                "threeDimensional".equals(song.scoreType)) {
            scoreIcon.setImageResource(R.drawable.score_1);
            scoreIcon.setVisibility(View.VISIBLE);
        } else {
            scoreIcon.setVisibility(View.GONE);
        }
        // The video icon shows only when the song has a default video info entry.
        if (song.getDefVideoInfo() != null) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction with this item. As a single instance, it is shared by every song
     * bound to this row.
     */
    private View.OnClickListener playClickListener = new SongItemClickListener(this);

    void updateSelection(boolean selected) {
        selectIcon.setSelected(selected);
    }

    /** After a tap flipped song.isSelected: shows it and tells a SongSelectedListener. */
    void onSelectionFlipped(Song song) {
        updateSelection(song.isSelected);
        if (listener instanceof SongSelectedListener) {
            ((SongSelectedListener) listener).onSelected(song);
        }
    }

    /**
     * A host that lets every song be selected and is told after each flip (song.isSelected is the new
     * state).
     */
    public abstract static class SongSelectedListener implements SongActionCallback {

        public abstract void onSelected(Song song);

        /**
         * Both gates return true, so with this callback every choose tap marks a song and every
         * toggle tap flips it.
         */
        @Override
        public boolean isSelectable(Song song) {
            return true;
        }

        @Override
        public boolean isChecked(Song song) {
            return true;
        }

        @Override
        public void onSongRemoved(Song song) {
            song.isSelected = false;
            onSelected(song);
        }
    }

    /**
     * Parses artist as a JSON list of strings and joins the names with commas; for example,
     * ["A","B"] gives A,B and a single name gives just that name. If parseList returns null, the
     * result is empty.
     */
    private static String joinNames(String artist) {
        StringBuilder sb = new StringBuilder();
        List<String> names = JsonUtils.parseList(artist, String.class);
        if (names != null) {
            int length = names.size();
            for (int i = 0; i < length; i++) {
                sb.append(names.get(i));
                if (i != length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
}
