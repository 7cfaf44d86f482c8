/*
 * Shows saved search history and hot keywords as two tag views, and passes a tapped tag to the
 * host activity. History lives in preferences under "artist_song_search_history" as a
 * comma-separated string: saveSearchWord writes it and loadHistoryTags reads it. Each onResume
 * posts a refresh runnable after 100 ms and asks the server for hot keywords again. The host
 * activity must implement SearchKeywordListener.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.OnTagClickListener;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsFragment extends BaseFragment implements View.OnClickListener, OnTagClickListener {

	public static final String TAG = SearchWordsFragment.class.getSimpleName();
	View historyContainer;
	View hotContainer;
	MvTagView historyTags;
	MvTagView hotTags;
	List<String> historyWords;
	List<String> hotWords;
	private TextView clearButton;
	private Dialog clearDialog;

	/**
	 * Messages on this handler are dispatched to SearchWordsHandler, which has a reference back to
	 * this fragment.
	 */
	Handler handler = new Handler(new SearchWordsHandler(this));

	/** 读取本地搜索历史并显示 */
	void loadHistoryTags() {
		getHostActivity();
		String historyRecords = PreferenceUtils.getInstance().getString("artist_song_search_history");
		if (StringUtils.isNotEmpty(historyRecords)) {
			// String.split drops trailing empty parts, so a stored "a,b," yields two tags, a and
			// b.
			String[] records = historyRecords.split(",");
			// The list is created once and cleared on later loads, so the tag view always gets the
			// same list object.
			if (historyWords == null) {
				historyWords = new ArrayList<String>();
			} else {
				historyWords.clear();
			}
			for (int i = 0; i < records.length; i++) {
				// Inserting at index i into the cleared list appends, which keeps the stored
				// order.
				historyWords.add(i, records[i]);
			}
			historyContainer.setVisibility(View.VISIBLE);
			historyTags.setVisibility(View.VISIBLE);
			historyTags.setTags(historyWords, false);
		} else {
			historyContainer.setVisibility(View.GONE);
			historyTags.setVisibility(View.GONE);
		}
	}

	void setHotWordsVisible(boolean visible) {
		// The hot section appears only when both asked for and backed by at least one loaded word.
		if (visible && hotWords != null && !hotWords.isEmpty()) {
			hotContainer.setVisibility(View.VISIBLE);
			hotTags.setVisibility(View.VISIBLE);
		} else {
			hotContainer.setVisibility(View.GONE);
			hotTags.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_match_word;
	}

	@Override
	protected final void initViews() {
		historyContainer = findViewByIdTyped(R.id.historyContainer);
		hotContainer = findViewByIdTyped(R.id.hotContainer);
		clearButton = findViewByIdTyped(R.id.clear_history);
		historyTags = findViewByIdTyped(R.id.historyTags);
		hotTags = findViewByIdTyped(R.id.hotTags);
	}

	@Override
	protected final void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The api name and paged flag come from overridable methods, so subclasses can point the
		// hot-word request elsewhere. It always asks for page 1 with a limit of 10.
		handler.postDelayed(new SearchWordsRefreshRunnable(this), 100);

		ApiRequest request = new ApiRequest(getHotKeywordApi(), isPaged());
		request.putInt("page", 1);
		request.putInt("limit", 10);
		HttpRequestManager.sendRequestFull(getHostActivity(), request, null, null, new SearchWordsHotWordsCallback(this));
	}

	@Override
	protected final void initListeners() {
		clearButton.setOnClickListener(this);
		historyTags.setOnTagClickListener(this);
		hotTags.setOnTagClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (clearButton == v) {
			// A new dialog is created on each tap of the clear button, and
			// SearchWordsDialogCallback receives the button choice.
			clearDialog = DialogUtils.createDialog("清空提示", "是否清空所有搜索历史？", new String[] { "取消", "清空" },
					new SearchWordsDialogCallback(this), true, true, null);
			clearDialog.setCanceledOnTouchOutside(true);
		}
	}

	public final void clearHistory() {
		getHostActivity();
		PreferenceUtils.getInstance().remove("artist_song_search_history");
		historyContainer.setVisibility(View.GONE);
		historyTags.setVisibility(View.GONE);
	}

	/** 保存搜索词组 */
	public static void saveSearchWord(String keyword) {
		LogUtils.debug(TAG, keyword);
		// Trimming first means whitespace-only keywords are never saved. A null keyword fails at
		// trim.
		keyword = keyword.trim();
		if (StringUtils.isNotEmpty(keyword)) {
			IchangApplication.getInstance().getApplicationContext();
			String historyRecords = PreferenceUtils.getInstance().getString("artist_song_search_history");
			if (StringUtils.isNotEmpty(historyRecords)) {
				// With a limit, split keeps trailing empty parts and returns at most 4. Fewer than
				// 4 parts means fewer than three commas. For example, "a,b" gives 2 parts and the
				// word is handed to addValue, while "a,b,c," gives 4 parts and the list is
				// rebuilt.
				String[] records = historyRecords.split(",", 4);
				if (records.length < 4) {
					IchangApplication.getInstance().getApplicationContext();
					PreferenceUtils.getInstance().addValue("artist_song_search_history", keyword);
				} else {
					// A full split is needed for the rebuild, since the limited split left the
					// remainder joined in its last part.
					records = historyRecords.split(",");
					int count = 1;
					StringBuilder recordBuilder = new StringBuilder();
					recordBuilder.append(keyword);
					recordBuilder.append(",");
					// The new word goes first, then older entries that differ from it, until count
					// reaches 4; each is followed by a comma. Saving "d" over [a,b,c,e] gives
					// "d,a,b,c,", and saving "b" gives "b,a,c,e,".
					for (int i = 0; i < records.length; i++) {
						if (!keyword.equals(records[i]) && i < records.length && count < 4) {
							recordBuilder.append(records[i]);
							count++;
							recordBuilder.append(",");
						}
					}
					IchangApplication.getInstance().getApplicationContext();
					PreferenceUtils.getInstance().putString("artist_song_search_history", recordBuilder.toString());
				}
			} else {
				IchangApplication.getInstance().getApplicationContext();
				PreferenceUtils.getInstance().addValue("artist_song_search_history", keyword);
			}
		}
	}

	/**
	 * Subclasses override these two hooks to change the hot-keyword request.
	 */
	protected String getHotKeywordApi() {
		return "listHotKeyword";
	}

	protected boolean isPaged() {
		return false;
	}

	@Override
	public boolean onTagClick(View view, String keyword) {
		boolean handled = false;
		// The host activity must implement SearchKeywordListener or this cast throws. When the
		// fragment is detached, the listener is null and the tap is reported as unhandled.
		SearchKeywordListener listener = (SearchKeywordListener) getHostActivity();
		if (listener != null) {
			listener.onKeywordSelected(keyword, 30);
			handled = true;
		}
		return handled;
	}
}
