/*
 * KTV song search screen, started for a result with request code 100. A query comes from the
 * keyboard, voice input or a tapped history tag. searchPage saves the keyword to history and sends
 * a paged remote query (10 per page) with a shared callback. Helper classes get the activity and
 * reach back through package-level static methods and fields, such as loadNextPage, showResultList
 * and showSearchHistory. History is a comma-joined string under one preference key.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.SearchHistoryAdapter;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextSelectListener;
import com.iflytek.ichang.utils.VoiceRecognizer;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.OnTagClickListener;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchKTVSongActivity extends BaseFragmentActivity implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, TextSelectListener, OnTagClickListener {
	
	@Override
	protected final int getLayoutResId() {
		return 2130903149;
	}
	
	/**
	 * 启动方式
	 * @param activity
	 * @param voiceSearch false 则是键盘交互
	 */
	public static void start(Activity activity, boolean voiceSearch) {
		Intent intent = new Intent(activity, SearchKTVSongActivity.class);
		intent.putExtra("is_voice_search", voiceSearch);
		activity.startActivityForResult(intent, 100);
	}
	
	/**
	 * Any nonzero scroll type makes searchPage advance to the next page.
	 */
	static void loadNextPage(SearchKTVSongActivity activity) {
		activity.searchPage(1);
	}
	
	static void showResultList(SearchKTVSongActivity activity) {
		activity.historyContainer.setVisibility(View.GONE);
		activity.historyTagView.setVisibility(View.GONE);
		activity.resultListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 读取并显示搜索历史
	 */
	static void showSearchHistory(SearchKTVSongActivity activity) {
		String history = PreferenceUtils.getInstance().getString("ktv_song_search_history");
		if (StringUtils.isNotEmpty(history)) {
			// Split on commas, the separator saveSearchHistory uses when it rebuilds the list.
			// Empty history hides both history views and leaves the result list as it is.
			String[] historyArray = history.split(",");
			if (activity.historyList == null) {
				activity.historyList = new ArrayList<String>();
			} else {
				activity.historyList.clear();
			}
			for (int i = 0; i < historyArray.length; i++) {
				// The list is refilled in stored order, so after a rebuild the newest keyword
				// comes first.
				activity.historyList.add(i, historyArray[i]);
			}
			activity.resultListView.setVisibility(View.GONE);
			activity.historyContainer.setVisibility(View.VISIBLE);
			activity.historyTagView.setVisibility(View.VISIBLE);
			activity.historyTagView.setTags(activity.historyList, false);
		} else {
			activity.historyContainer.setVisibility(View.GONE);
			activity.historyTagView.setVisibility(View.GONE);
		}
	}
	
	private View searchBar;// 搜索框布局
	
	private ClearEditText searchEditText;// 搜索框
	
	private ImageButton clearButton;// 语音按钮
	private Button cancelButton;// 取消按钮
	private TextView clearHistoryButton;
	View historyContainer;
	MvTagView historyTagView;
	PullToRefreshListView resultListView;
	private ListView listView;
	ListController listController;
	View loadingView;
	
	List<String> historyList;// 搜索历史记录
	
	private VoiceRecognizer voiceInput;
	
	private String keyword;// 搜索关键字
	
	int page;// 搜索页码
	
	private boolean isVoiceSearch = false;
	
	@Override
	protected final void initViews() {
		searchBar = findViewById(2131165831);
		searchEditText = (ClearEditText) searchBar.findViewById(2131166107);
		searchEditText.setup();
		searchEditText.setHint(2131231229);
		clearButton = (ImageButton) searchBar.findViewById(2131166108);
		cancelButton = (Button) searchBar.findViewById(2131165601);
		historyContainer = findViewById(2131165832);
		historyTagView = (MvTagView) findViewById(2131165837);
		clearHistoryButton = (TextView) findViewById(2131165835);
		resultListView = (PullToRefreshListView) findViewById(2131165838);
		resultListView.b(false);
		listView = (ListView) resultListView.i();
		// listHelper and itemClickListener are created only if still null and hold this activity.
		// Clicks and retries reach back into it through them.
		if (listHelper == null) {
			listHelper = new SearchKTVRetryListener(this);
		}
		// adapter is assigned in initData, which also sets it on listView.
		listController = new ListHelper(listHelper).attach(listView, adapter);
		if (itemClickListener == null) {
			itemClickListener = new SearchKTVClickListener(this);
		}
		listController.setItemClickListener(itemClickListener);
		loadingView = LayoutInflater.from(context).inflate(
				2130903460, null);
	}
	
	@Override
	protected final void initData() {
		// The voice flag is read once from the launch intent.
		isVoiceSearch = getIntent().getBooleanExtra("is_voice_search", false);
		historyList = new ArrayList<String>();
		voiceInput = new VoiceRecognizer(context, this);
		page = 1;
		adapter = new SearchHistoryAdapter((Activity)context);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected final void initListeners() {
		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchEditText.addTextChangedListener(this);
		historyTagView.setOnTagClickListener(this);
		clearHistoryButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (clearButton == v) {
			voiceInput.start();
		} else if (cancelButton == v) {
			SearchKTVSongActivity.this.finish();
		} else if (searchEditText == v) {
			showKeyboard();
		} else if (clearHistoryButton == v) {
			// Asks for confirmation with a dialog; the listener gets this activity.
			DialogUtils.showChoiceDialog("清空提示", "是否清空所有搜索历史？", new String[]{"取消", "清空"}, new SearchSongDialogListener(this), true, true, null);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. In keyboard mode the soft input is requested at once and again
		// after 100 ms through showKeyboard.
		if (isVoiceSearch) {
			voiceInput.start();
		} else {
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
			showKeyboard();
		}
	}
	
	/**
	 * Removes the stored history and hides the history views; the result list is left as it is.
	 */
	public final void clearHistory() {
		PreferenceUtils.getInstance().remove("ktv_song_search_history");
		historyContainer.setVisibility(View.GONE);
		historyTagView.setVisibility(View.GONE);
	}
	
	/**
	 * Trims the keyword and ignores it if empty. With fewer than 4 stored items it is appended.
	 * Otherwise the list is rebuilt as the keyword followed by up to 3 older items that differ
	 * from it, each ending in a comma. Example: "a,b,c,d" with "c" becomes "c,a,b,d,", and with
	 * "e" becomes "e,a,b,c,". Java's split drops the trailing empty string.
	 */
	private static void saveSearchHistory(String keyword) {
		keyword = keyword.trim();
		if(StringUtils.isNotEmpty(keyword)) {
			IchangApplication.getInstance().getApplicationContext();
			String history = PreferenceUtils.getInstance().getString("ktv_song_search_history");
			if(StringUtils.isNotEmpty(history)) {
				// 保存不重复的历史关键字，新的放在最前面，最多4个
				String[] historyArray = history.split(",");
				if (historyArray.length < 4) {
					IchangApplication.getInstance().getApplicationContext();
					PreferenceUtils.getInstance().appendString("ktv_song_search_history", keyword);
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(keyword);
					int count = 1;
					sb.append(",");
					for (int i = 0; i < historyArray.length; i++) {
						String item = historyArray[i];
						if (!keyword.equals(item) && i < historyArray.length && count < 4) {
							sb.append(item);
							count++;
							sb.append(",");
						}
					}
					IchangApplication.getInstance().getApplicationContext();
					PreferenceUtils.getInstance().putString("ktv_song_search_history", sb.toString());
				}
			} else {
				IchangApplication.getInstance().getApplicationContext();
				PreferenceUtils.getInstance().appendString("ktv_song_search_history", keyword);
			}
		}
	}
	
	// 重新搜索第一页
	final void requestSearch() {
		// Scroll type 0 resets to page 1.
		searchPage(0);
	}

	final void closeKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	final void removeLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	private void showKeyboard() {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewUtils.setSoftInputVisible(context, searchEditText, true);
			}
		}, 100);
	}
	
	/**
	 * Scroll type 0 sets page to 1; any other value adds one, for example 1 to 2 from
	 * loadNextPage. The loading state is set only when not already loading. With an empty keyword
	 * the page still changes but no request is sent. Every request, next pages included, saves the
	 * keyword to history.
	 */
	final void searchPage(int scrollType) {
		loadingView.setVisibility(View.GONE);
		this.resultListView.a((View) null);
		if (!listController.isLoading()) {
			listController.setState(LoadState.load);
		}
		if(scrollType == 0) {
			page = 1;
		} else {
			page++;
		}
		this.keyword = searchEditText.getText().toString();
		if(StringUtils.isNotEmpty(keyword)) {
			//保存搜索历史
			saveSearchHistory(keyword);
			ApiRequest apiRequest = new ApiRequest();
			// The request is sent with signing disabled.
			apiRequest.disableSign();
			// The keyword is URI-encoded. The page number and a fixed page size of 10 are
			// formatted into the query.
			String url = String.format("http://api.songsearch.example/search?appid=%s&q=%s&p=%d&size=%d",
					"YOUR_APP_ID",
					Uri.encode(keyword), Integer.valueOf(page), Integer.valueOf(10));
			// Created once and reused for every page, so all responses go to the same callback
			// object.
			if (searchCallback == null) {
				searchCallback = new SearchKTVResponseCallback(this);
			}
			HttpRequestManager.sendRequestToUrl(context, url, apiRequest, searchCallback);
		}
	}
	
	private UiResultCallback searchCallback;
	private View.OnClickListener itemClickListener;
	private ActionListener listHelper;
	SearchHistoryAdapter adapter;
	
	/**
	 * Messages to this handler are processed by SearchKTVHandlerCallback; showKeyboard also posts
	 * delayed runnables on it.
	 */
	Handler uiHandler = new Handler(new SearchKTVHandlerCallback(this));
	
	@Override
	public final void onTextSelected(String keyword) {
		// Puts the text in the box, moves the cursor to the end and searches from page 1.
		if(StringUtils.isNotEmpty(keyword)){
			searchEditText.setText(keyword);
			searchEditText.setSelection(keyword.length());
			this.searchPage(0);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newKeyWord = s.toString();
		//点击输入法可能为空串，做一下判断
		if (StringUtils.isNotEmpty(newKeyWord)) {
			//隐藏语音按钮，显示输入框中的清空按钮
			this.clearButton.setVisibility(View.GONE);
			this.searchEditText.setClearEnabled(true);
		} else {
			this.clearButton.setVisibility(View.VISIBLE);
			this.searchEditText.setClearEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = false;
		if (EditorInfo.IME_ACTION_SEARCH == actionId || EditorInfo.IME_NULL == actionId) {
			//搜索接口
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				this.searchPage(0);
			}
			handle = true;
		}
		return handle;
	}

	@Override
	public final boolean onTagClick(View v, String tag) {
		boolean handle = false;
		if (StringUtils.isNotEmpty(tag)) {
			this.searchEditText.setText(tag);
			this.searchEditText.setSelection(tag.length());
			this.searchPage(0);
			handle = true;
		}
		return handle;
	}

	public final void updateListFooter(){
        // Passes the current page and item count to the list footer; a null adapter counts as 0.
        this.listController.updatePage(true, page, adapter == null ? 0 : adapter.getCount(), null);
	}
	
	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		if (null != voiceInput) {
			// Releases the recognizer created in initData when the activity is destroyed.
			voiceInput.release();
		}
	}

}
