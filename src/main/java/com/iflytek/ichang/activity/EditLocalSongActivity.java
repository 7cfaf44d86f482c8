/*
 * Shows an editable list of either downloaded songs (editType 0) or local works (editType 1) and
 * lets the user select entries and delete them. The mode comes from the intent and must be read
 * before initViews and initData, which both branch on it to pick the item view and the load task.
 * The adapter, the item views and onClick all share the items list and the selectedItems set.
 * Deleting starts from a confirmation dialog; startDelete then runs a background task with a
 * progress message, and deleteSong is the static helper that clears one song's record and files.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.data.SongRecordManager;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongItem;
import com.iflytek.ichang.items.WorksListItem;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditLocalSongActivity extends TitleBaseActivity implements View.OnClickListener {

	private ListView songListView;
	private LinearLayout selectAllLayout;
	private LinearLayout deleteLayout;
	private ImageButton selectAllButton;
	private ImageButton deleteButton;
	private TextView deleteText;
	/**
	 * Backing list handed to the adapter; the load tasks fill it and updateCountText reports its
	 * size.
	 */
	List<Object> items = new ArrayList<Object>();
	/**
	 * Passed to the adapter when the item view is registered, so rows and the select-all logic
	 * read and change the same selection; it holds the same objects as items.
	 */
	Set<Object> selectedItems = new HashSet<Object>();
	ItemAdapter adapter;
	TextView countText;

	int editType = 0;// 0=编辑歌曲,1=编辑作品
	/**
	 * Guards initData so a repeated call does not start a second load task while the flag is set.
	 */
	boolean loading = false;

	/**
	 * 删除歌曲的记录、MV文件和歌词文件
	 */
	static boolean deleteSong(Song song) {
		// A null song yields false with nothing touched; any other song goes through the record,
		// MV, song-record and lyrics removals and yields true.
		boolean deleted = true;
		if (song == null) {
			deleted = false;
		} else {
			SongRecordManager.getInstance().remove(song, true);
			FileUtils.deleteFile(song.getMVDownloadFilePath());
			SongRecordManager.INSTANCE.removeSong(song);
			// The lyrics path is derived from song.irc through a Lyrics object, so the file is
			// found by the same path rule Lyrics uses for downloads.
			FileUtils.deleteFile(new Lyrics(song.irc).getDownloadFilePath());
		}
		return deleted;
	}

	/**
	 * The blocking "deleting" message is shown before the task starts, so the user cannot change
	 * the selection mid-delete.
	 */
	void startDelete() {
		showMessageDialog("删除中...", true, null);
		new EditLocalSongDeleteTask(this).execute();
	}

	/**
	 * Uses the current items.size(), so call it after items changes; e.g. 5 songs in mode 0 shows
	 * "已点5首歌曲". Any other mode leaves the text unchanged.
	 */
	void updateCountText() {
		if (editType == 0) {
			countText.setText(String.format("已点%1$d首歌曲", items.size()));
		} else if (editType == 1) {
			countText.setText(String.format("本地共%1$d首", items.size()));
		}
	}

	@Override
	protected final int getLayoutResId() {
		// Defaults to mode 0 when the extra is missing.
		editType = getIntent().getIntExtra("editType", 0);
		return R.layout.activity_editlocalsong;
	}

	@Override
	protected final void initViews() {
		setTitleText("编辑");
		countText = (TextView) findViewById(R.id.countText);
		songListView = (ListView) findViewById(R.id.listView);

		selectAllLayout = (LinearLayout) findViewById(R.id.selectAllLayout);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		selectAllButton = (ImageButton) findViewById(R.id.selectAllButton);
		selectAllLayout.setTag(false);
		deleteButton = (ImageButton) findViewById(R.id.deleteButton);
		deleteText = (TextView) findViewById(R.id.deleteText);

		adapter = new ItemAdapter(this, items);

		// Mode 0 registers SongItem with an extra int argument and mode 1 registers WorksListItem;
		// both get selectedItems.
		if (editType == 0) {
			adapter.registerItem(SongItem.class, 32768, selectedItems);
		} else if (editType == 1) {
			adapter.registerItem(WorksListItem.class, selectedItems);
		}
		songListView.setAdapter(adapter);

		// The back button is hidden; the right "完成" button, handled by
		// EditLocalSongFinishListener, is the exit.
		backButton.setVisibility(View.GONE);
		rightButton.setText("完成");
		setRightButtonMargin(10);
	}

	@Override
	protected final void initData() {
		if (!loading) {
			loading = true;
			if (editType == 0) {
				new EditLocalSongRefreshTask(this).execute();
			} else if (editType == 1) {
				new EditLocalSongLoadTask(this).execute();
			}
		}
	}

	/**
	 * Stores type as "editType"; pass 0 for songs or 1 for works.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, EditLocalSongActivity.class);
		intent.putExtra("editType", type);
		context.startActivity(intent);
	}

	@Override
	protected final void initListeners() {
		songListView.setOnItemClickListener(new EditLocalSongItemClickListener(this));
		selectAllLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		rightButton.setOnClickListener(new EditLocalSongFinishListener(this));
	}

	@Override
	public void onClick(View v) {
		// Toggles select-all: when the sizes are equal it clears, otherwise it selects everything;
		// e.g. 3 of 5 selected becomes 5, and 5 of 5 becomes 0.
		if (v == selectAllLayout) {
			if (selectedItems.size() == items.size()) {
				selectedItems.clear();
			} else {
				selectedItems.addAll(items);
			}
			updateSelectionState(selectedItems.size(), items.size());
			adapter.notifyDataSetChanged();
		} else if (v == deleteLayout) {
			// Does nothing on an empty selection; any editType other than 0 gets the works
			// wording.
			if (selectedItems.size() == 0) {
				return;
			}
			String title = getString(R.string.tip);
			String content = "";
			if (editType == 0) {
				content = "你确定要删除歌曲吗?";
			} else {
				content = "你确定要删除作品吗?";
			}
			DialogUtils.showChoiceDialog(title, content, new String[] { "取消", "确定" }, new EditLocalSongDialogListener(this),
					true, true, null);
		}
	}

	/**
	 * Select-all shows as selected only when selectCount is non-zero and at least itemCount. The
	 * shown delete count is clamped to itemCount: (7, 5) shows "删除（5）", while (0, 0) shows plain
	 * "删除" and leaves both buttons unselected.
	 */
	public final void updateSelectionState(int selectCount, int itemCount) {
		selectAllButton.setSelected(selectCount != 0 && selectCount >= itemCount);
		if (selectCount > 0) {
			int selCount = selectCount;

			if (selectCount > itemCount) {
				selCount = itemCount;
			}
			deleteButton.setSelected(true);
			deleteText.setTextColor(getResources().getColor(R.color.red));
			deleteText.setText("删除（" + selCount + "）");

		} else {
			deleteButton.setSelected(false);
			deleteText.setTextColor(getResources().getColor(R.color.text_hint_color));
			deleteText.setText("删除");
		}
	}
}
