/*
 * Shows hot search keywords as tags above a list of recent search history, with a dialog for
 * clearing that history. initListeners wires the tag, clear and history listeners, shows the
 * loading view and starts the hot-keyword request, whose result goes to HotWordsCallback. Each
 * onResume reloads history through a background task. refreshHistoryList then copies at most
 * pageLimit words into the list the adapter shares, followed by one Boolean expand flag. pageLimit
 * starts at 3, expandHistory raises it to 10, and onPause sets it back to 3.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.adapter.SearchHistoryAdapter;
import com.iflytek.ichang.adapter.SearchHistoryItemListener;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.BaseLoadingView;
import com.iflytek.ichang.views.TagItem;
import com.iflytek.ichang.views.TagSelectListener;
import com.iflytek.ichang.views.TagsView;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordsFragment extends BaseFragment {
	View keywordsContainer;
	private View historyContainer;
	private BaseLoadingView loadingView;
	View clearContainer;
	TagsView hotTagsView;
	private ListView historyList;
	SearchHistoryAdapter historyAdapter;
	/**
	 * Source list for refreshHistoryList, which never modifies it and only shows its first
	 * pageLimit entries.
	 */
	List<String> historyWords = new ArrayList<String>();
	/**
	 * Shared with historyAdapter; it holds String words plus one trailing Boolean, which is why
	 * the element type is Object.
	 */
	private List<Object> adapterItems = new ArrayList<Object>();
	List<TagItem> hotWordItems = new ArrayList<TagItem>();
	Dialog clearDialog;
	/**
	 * Number of history rows shown: 3 by default, 10 after expandHistory, and back to 3 on each
	 * onPause.
	 */
	int pageLimit = 3;
	private TagSelectListener tagListener = new SearchKeyWordsTagClickListener(this);
	DialogButtonListener dialogListener = new SearchKeyWordsDialogListener(this);
	private SearchHistoryItemListener historyClickListener = new SearchKeyWordsAdapterListener(this);
	private UiResultCallback hotKeywordCallback = new HotWordsCallback(this);

	/**
	 * This and the other visibility helpers do nothing while the host activity is finishing, or
	 * before initViews has bound the view.
	 */
	void setKeywordsVisible(boolean visible) {
		if (!getHostActivity().isFinishing()) {
			if (keywordsContainer != null) {
				if (visible) {
					keywordsContainer.setVisibility(View.VISIBLE);
				} else {
					keywordsContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 按当前显示条数刷新历史列表 */
	void refreshHistoryList() {
		int count;
		// count is the smaller of the list size and pageLimit. For example, 5 words with a limit
		// of 3 show 3 rows with the flag false (3 != 5), while 2 words show 2 rows with the flag
		// true.
		if (historyWords.size() > pageLimit) {
			count = pageLimit;
		} else {
			count = historyWords.size();
		}
		// Empty history leaves the adapter list empty, so the container is hidden below.
		if (count <= 0) {
			updateHistoryList(null, false);
		} else {
			updateHistoryList(historyWords.subList(0, count), count == historyWords.size());
		}
		// Notify only after the shared list has been rebuilt, then let the adapter's emptiness
		// decide whether the history section is visible.
		historyAdapter.notifyDataSetChanged();
		setHistoryVisible(!historyAdapter.isEmpty());
	}

	void setClearVisible(boolean visible) {
		if (!getHostActivity().isFinishing()) {
			if (clearContainer != null) {
				if (visible) {
					clearContainer.setVisibility(View.VISIBLE);
				} else {
					clearContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The dialog is built once and reused, and the isShowing check keeps repeated taps from
	 * showing it twice.
	 */
	void showClearDialog() {
		if (clearDialog == null) {
			clearDialog = DialogUtils.createDialog("清空提示", "是否清空所有搜索历史？", new String[] { "取消", "清空" },
					dialogListener, true, true, null);
			clearDialog.setCanceledOnTouchOutside(true);
		}
		if (!clearDialog.isShowing()) {
			clearDialog.show();
		}
	}

	/** 显示更多历史记录 */
	void expandHistory() {
		// Only the limit changes here; nothing is shown until refreshHistoryList runs again.
		pageLimit = 10;
	}

	void hideLoading() {
		setLoadingVisible(false);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_search_keywords;
	}

	public static SearchKeyWordsFragment newInstance() {
		return new SearchKeyWordsFragment();
	}

	@Override
	protected final void initViews() {
		keywordsContainer = findViewByIdTyped(R.id.keywordsContainer);
		historyContainer = findViewByIdTyped(R.id.historyContainer);
		loadingView = findViewByIdTyped(R.id.loadingView);
		clearContainer = findViewByIdTyped(R.id.clearContainer);
		hotTagsView = findViewByIdTyped(R.id.tagsView);
		historyList = findViewByIdTyped(R.id.historyList);
	}

	@Override
	protected final void initData() {
		historyAdapter = new SearchHistoryAdapter(getHostActivity().getApplicationContext(), adapterItems,
				historyClickListener);
		historyList.setAdapter(historyAdapter);
	}

	@Override
	protected final void initListeners() {
		hotTagsView.setOnTagSelectListener(tagListener);
		clearContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearDialog();
			}
		});

		// Asks for the first 10 hot keywords. The loading view stays up until hideLoading is
		// called.
		ApiRequest request = new ApiRequest("listHotKeyword", false);
		request.putInt("page", 1);
		request.putInt("limit", 10);
		setLoadingVisible(true);

		HttpRequestManager.sendRequestFull(getHostActivity(), request, null, null, hotKeywordCallback);
	}

	@Override
	public void onResume() {
		// History is reloaded before super.onResume on every resume, so words saved on other
		// screens appear.
		loadSearchHistory();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Resetting here makes the next visit show the short three-row list again.
		pageLimit = 3;
		super.onPause();
	}

	final void loadSearchHistory() {
		new SongSearchHistoryLoadTask(this).execute();
	}

	private void updateHistoryList(List<String> historyWords, boolean showExpand) {
		adapterItems.clear();
		if (historyWords != null && !historyWords.isEmpty()) {
			// The Boolean goes after the words as the last item, so the adapter list has one more
			// entry than the number of words shown.
			adapterItems.addAll(historyWords);
			adapterItems.add(showExpand);
		}
	}

	public final void clearHistory() {
		getHostActivity();
		// Deletes the stored history under the same key that SearchWordsFragment reads and writes,
		// then empties the shown list and hides its container.
		PreferenceUtils.getInstance().remove("artist_song_search_history");
		adapterItems.clear();
		historyAdapter.notifyDataSetChanged();
		setHistoryVisible(!historyAdapter.isEmpty());
	}

	public final void searchKeyword(String keyword) {
		// Regular searches and hot-word taps go through different background tasks; each task gets
		// the keyword as a one-element array.
		new SearchHistorySaveTask(this).execute(new String[] { keyword });
	}
	
	public final void searchHotWord(String keyword) {
		new SearchHistoryTask(this).execute(new String[] { keyword });
	}

	void setHistoryVisible(boolean visible) {
		if (!getHostActivity().isFinishing()) {
			if (historyContainer != null) {
				if (visible) {
					historyContainer.setVisibility(View.VISIBLE);
				} else {
					historyContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setLoadingVisible(boolean visible) {
		if (!getHostActivity().isFinishing()) {
			if (loadingView != null) {
				if (visible) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}
}
