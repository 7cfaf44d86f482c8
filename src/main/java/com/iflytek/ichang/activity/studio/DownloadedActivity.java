/*
 * Lists the downloaded accompaniment songs and lets the user delete one through a confirm dialog
 * or several in edit mode. In mode 4 it also shows a finish button that counts the songs the
 * application holds as picked. Each time the screen resumes, DownloadedSongLoadTask loads songs
 * into the songs list, and the loading flag guards against overlapping loads. ItemAdapter is built
 * on that same list. Clicks, selection and list state are handled by separate listener classes
 * that receive this activity and can read its public editing and selecting flags.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.items.PageNameProvider;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.data.SongRecordManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 作用：已点伴奏
 */
public class DownloadedActivity extends TitleBaseActivity implements PageNameProvider {

    LinearLayout bottomLayout;
    BaseHintView hintView;

    private ViewStub emptyStub;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    ImageButton addButton;
    ImageButton deleteButton;
    TextView hintText;

    private ListView listView = null;
    ItemAdapter songAdapter = null;
    ListController listController;
    private Button finishButton = null;

    /**
     * Default display mode. The MODE extra replaces it in initViews, it is passed to the song
     * item, and the value 4 turns on the finish button.
     */
    int mode = 32768;
    /**
     * Handed to songAdapter in initViews; removeSong edits it in place.
     */
    List<Song> songs = new ArrayList<Song>();
    int page = 1;
    HashMap<String, Song> songMap = new HashMap<String, Song>();

    public boolean editing = false;
    public boolean selecting = false;
    /**
     * Set by loadSongs so a second load is not started while one runs; it has to be cleared when a
     * load ends, or every later loadSongs call is skipped.
     */
    boolean loading = false;

    // 标记已被选中的歌曲
    static void restoreSelection(List<Song> list) {
        // Only ever sets isSelected to true, so a song already marked stays marked even if the
        // application no longer holds its uuid.
        for (Song song : list) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                song.isSelected = true;
            }
        }
    }

    // 删除歌曲及其本地文件，并从列表中移除
    static boolean removeSong(DownloadedActivity activity, Song song) {
        // A null song returns false and touches nothing. Otherwise the download, the song record,
        // the serialized song file and the lyrics file built from song.irc are all removed before
        // the song leaves the list.
        if (song != null) {
            DownloadManager.getInstance().delete(song, true);
            SongRecordManager.instance.remove(song);
            FileUtils.deleteFile(song.serializeFilePath());
            FileUtils.deleteFile(new Lyrics(song.irc).getDownloadFilePath());
            // Removes only the first entry whose uuid matches; the adapter is not notified here.
            Iterator<Song> iterator = activity.songs.iterator();
            while (iterator != null && iterator.hasNext()) {
                Song current = iterator.next();
                if (song.uuid.equals(current.uuid)) {
                    iterator.remove();
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The mode travels under the MODE extra that initViews reads back.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, DownloadedActivity.class);
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
    }


    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_downloaded;
    }

    @Override
    protected final void initViews() {
        // Mode is read before the item is registered, because registerItem takes it as an
        // argument.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            mode = getIntent().getExtras().getInt("MODE");
        }
        hintView = (BaseHintView) findViewByIdTyped(R.id.hintView);
        listView = (ListView) findViewById(R.id.listview);
        emptyStub = (ViewStub) findViewById(R.id.emptyStub);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        addButton = (ImageButton) findViewById(R.id.editButton);
        deleteButton = (ImageButton) findViewById(R.id.deleteButton);
        hintText = (TextView) findViewById(R.id.hint_text);
        // A transparent selector hides the default row highlight.
        listView.setSelector(new ColorDrawable(0));
        songAdapter = new ItemAdapter(this, songs);

        songAdapter.registerItem(SongCardItem.class, mode, false, true, new DownloadedSongSelectListener(this));
        listController = new ListHelper(new PullListCallback(this)).attach(listView, songAdapter);

        listController.setStateCallback(new ListStateCallback(this));
        listView.setAdapter(songAdapter);

        // The finish button sits inside the stub, so it exists only in mode 4; other modes leave
        // finishButton null.
        if (mode == 4) {
            emptyStub.inflate();
            finishButton = (Button) findViewById(R.id.finishButton);
            updateFinishButton();
        }

    }

    // 删除记录
    public final void confirmDelete(Song song) {
        // Ignored while editing. The song rides along as the dialog object and comes back in
        // onButtonClicked.
        if (!editing) {
            showChoiceDialog(getString(R.string.dialog_tip), "你确定要删除歌曲吗?", new String[]{"取消", "确定"},
                    true, song);
        }
    }

    // 编辑栏的删除按钮只在有选中歌曲时可用
    final void updateDeleteButton() {
        // Enabled when at least one song has isChoose set; an empty list leaves both views
        // disabled.
        boolean any = false;
        for (Song song : songs) {
            any |= song.isChoose;
        }
        deleteButton.setEnabled(any);
        deleteLayout.setEnabled(any);
    }

    /**
     * Needs finishButton, so call it only in mode 4. With 0 songs the text is 完成 on mainColor;
     * with 3 songs it becomes 完成（3） on bg_upload.
     */
    final void updateFinishButton() {
        int count = IchangApplication.getInstance().getSongCount();
        if (count == 0) {
            finishButton.setText(String.format("完成", count));
            finishButton.setBackgroundColor(getResources().getColor(R.color.mainColor));
        } else {
            finishButton.setText(String.format("完成（%d）", count));
            finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_upload));
        }
    }


    @Override
    protected final void initData() {
        setTitleText("已点伴奏");
        rightButton.setText("编辑");
        rightButton.setPadding(0, 0, ViewUtils.dip2px(this, 10.0F), 0);
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(new DownloadedTitleEditListener(this));
        editLayout.setOnClickListener(new DownloadedEditLayoutListener(this));
        deleteLayout.setOnClickListener(new DownloadedDeleteLayoutListener(this));
        if (mode == 4) {
            // finishButton exists only in mode 4, so the listener is attached only then.
            finishButton.setOnClickListener(new DownloadedFinishClickListener(this));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts at page 1 and reloads the list.
        page = 1;
        loadSongs();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object object) {
        super.onButtonClicked(dialog, index, object);
        // Index 1 is the second button, 确定. The object is the Song passed in confirmDelete, which
        // DeleteSongTask then deletes.
        if (index == 1) {
            // 确定删除
            Song song = (Song) object;
            new DeleteSongTask(this).execute(new Song[]{song});
        }
    }

    final void loadSongs() {
        if (!loading) {
            loading = true;
            new DownloadedSongLoadTask(this).execute(new Void[0]);
        }
    }

    @Override
    public final String getPageName() {
        return "G0012";
    }
}
