/*
 * Binds a Song into the item_play_song row and starts recording, or opens the chorus list, from
 * its action button. initObj takes a required Integer mode, passed on to SongRecordActivity, and
 * an optional Set of selected songs. A set switches the row into selection display, where the
 * button is hidden and clicks are ignored. refreshItem also reads the download files on disk,
 * stores the audio file size in song.size, and uses it for the info text and the downloaded badge.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.Set;

public class SongItem implements View.OnClickListener, AdapterItem {

    private Song song;
    private int mode;
    /**
     * Non-null only when initObj got a Set as its second argument. Membership is tested with
     * contains, so it depends on Song's equals and hashCode.
     */
    private Set<Object> selectedSongs = null;

    @Override
    public void initObj(Object... obj) {
        // mode is unboxed directly, so a missing or null first argument throws.
        mode = (Integer) obj[0];
        // The instanceof test makes a non-Set second argument harmless; the cast itself is
        // unchecked.
        if (obj.length >= 2 && obj[1] instanceof Set) {
            selectedSongs = (Set<Object>) obj[1];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.item_play_song;
    }

    @Override
    public void inflateUI(View convertView) {
        nameView = ((TextView) convertView.findViewById(R.id.song_name));
        scoreIcon = (ImageView) convertView.findViewById(R.id.score_song_icon);
        videoIcon = (ImageView) convertView.findViewById(R.id.video_song_icon);
        durationView = ((TextView) convertView.findViewById(R.id.song_info));
        actionButton = (Button) convertView.findViewById(R.id.play_button);
        actionButton.setOnClickListener(this);
        selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {
        song = (Song) itemData;

        nameView.setText(song.name);
        // In selection mode the button label is left untouched, and the select icon shows whether
        // this song is in the set.
        if (selectedSongs != null) {
            actionButton.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            selectIcon.setSelected(selectedSongs.contains(song));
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
        }

        if ("oneDimensional".equals(song.scoreType) ||
                "threeDimensional".equals(song.scoreType)) {
            scoreIcon.setImageResource(R.drawable.score_1);
            scoreIcon.setVisibility(View.VISIBLE);
        } else {
            scoreIcon.setVisibility(View.GONE);
        }
        if (song.getDefVideoInfo() != null) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // song.size is overwritten from the downloaded file on each bind, so whatever size the
        // Song carried is replaced.
        song.size = FileUtils.getFileSize(song.getDownloadFilePath());

        // The text takes the first available of: the chorus partner's nickname in the 与…合唱
        // template, the formatted artists, or empty. With a downloaded file, the formatted size
        // and a dash come first, for example the size, a dash and the artists.
        if (song.size == 0) {
            if (song.cUser != null && StringUtils.isNotEmpty(song.cUser.nickname)) {
                durationView.setText(String.format("与%s合唱", song.cUser.nickname));
            } else if (StringUtils.isNotEmpty(ViewUtils.formatArtists(song.artist))) {
                durationView.setText(ViewUtils.formatArtists(song.artist));
            } else {
                durationView.setText("");
            }
        } else {
            if (song.cUser != null && StringUtils.isNotEmpty(song.cUser.nickname)) {
                durationView.setText(FileUtils.formatSize((long)song.size) + "-" + String.format("与%s合唱", song.cUser.nickname));
            } else if (StringUtils.isNotEmpty(ViewUtils.formatArtists(song.artist))) {
                durationView.setText(FileUtils.formatSize((long)song.size) + "-" + ViewUtils.formatArtists(song.artist));
            } else {
                durationView.setText(FileUtils.formatSize((long)song.size));
            }
        }
        // The badge shows when either the audio file or the MV file exists with a non-zero size.
        if (song.size > 0 || FileUtils.getFileSize(song.getMVDownloadFilePath()) > 0) {
            Drawable drawable = durationView.getResources().getDrawable(R.drawable.already_download);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the badge would not appear.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            durationView.setCompoundDrawables(drawable, null, null, null);
            durationView.setCompoundDrawablePadding(ViewUtils.dpToPx(4.0F));
        } else {
            // Clearing is needed because rows are reused and an earlier bind may have set the
            // badge.
            durationView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button reacts, and only outside selection mode. The target screen is
        // started from the top of ActivityStack rather than from a stored context.
        if (v == actionButton && selectedSongs == null) {
            Analytics.logEvent("XG002");
            // star opens the chorus list, user_chorus starts a chorus recording with the song's
            // uuid, and any other type starts a normal recording. Both recording paths pass mode.
            if ("star".equals(song.type)) {
                ChorusListActivity.start(ActivityStack.getInstance().peekTop(), song);
            } else if ("user_chorus".equals(song.type)) {
                SongRecordActivity.launchChorus(ActivityStack.getInstance().peekTop(),
                        song, song.uuid, mode, null);
            } else {
                SongRecordActivity.launchWithMode(ActivityStack.getInstance().peekTop(), song.uuid, mode, song);
            }
        }
    }

    private TextView nameView;

    private ImageView scoreIcon;

    private ImageView videoIcon;

    private TextView durationView;

    private Button actionButton;

    private ImageView selectIcon;
}
