/*
 * Hosts a search bar above one container in which it swaps three pages: a keyword page, a
 * word-match page shown while typing, and a results page. Each text change in the box decides
 * which page appears. The static directSearch flag makes the next text change skip the match page
 * and search at once. It is set by a voice-mode launch or by the mic button, and every text change
 * clears it. Callbacks from the fragments (matched word, keyword, suggestion) come back through
 * setSearchText and showFragment. keyWordsShown keeps showKeyWords and hideKeyWords from
 * committing twice in a row.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.fragment.SearchFragment;
import com.iflytek.ichang.fragment.SearchKeyWordsFragment;
import com.iflytek.ichang.fragment.SearchKeywordListener;
import com.iflytek.ichang.fragment.SearchWordsMatchFragment;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextSelectListener;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.utils.VoiceRecognizer;
import com.iflytek.ichang.views.ClearEditText;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchCenterActivity extends TitleBaseActivity implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
		SearchKeywordListener, TextSelectListener {
	
	private static final String TAG = SearchCenterActivity.class.getSimpleName();
	
	/**
	 * Default mode, replaced by the "MODE" extra when one is present. It is passed on unchanged to
	 * SingerSongListActivity.start when an artist match is picked.
	 */
	private int mode = 32768;
	
	private SearchKeyWordsFragment keyWordsFragment;// 预搜索fragment

	private ClearEditText searchEditText;// 搜索框

	private ImageButton voiceButton;// 点击话筒按钮

	private Button cancelButton;// 点击取消按钮

	private View searchBar;// 标题栏

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	String currentKeyword;

	private int selectionStart;// 控制输入的数量
	private int selectionEnd;
	private VoiceRecognizer voiceInput;// 语音识别控件

	/**
	 * Static, so it lives on the class rather than on one instance or intent. Whichever instance
	 * sees the next text change uses it, and afterTextChanged resets it on every path.
	 */
	private static boolean directSearch = false;// 是否直接搜索输入的词
	/** 活动启动时 指定启动的 对口模式*/
	public static void start(Activity activity, int mode) {
		Intent intent = new Intent(activity, SearchCenterActivity.class);
		intent.putExtra("MODE", mode);
		activity.startActivity(intent);
		activity.overridePendingTransition(2130968634, 2130968640);
	}
	
	/** 指定模式和启动方式的启动*/
	public static void startWithMode(Context context, int mode, int startupMode) {
		Intent intent = new Intent(context, SearchCenterActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("startup_mode", startupMode);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity)context).overridePendingTransition(2130968634, 2130968640);
		}
		//如果是语音搜索 则不显示预搜索界面 直接显示搜索结果
		if (startupMode == 1) {
			SearchCenterActivity.directSearch = true;
		}
	}
	
	@Override
	protected final int getLayoutResId() {
		return 2130903147;
	}

	@Override
	protected final void initViews() {
		// Without a "MODE" extra the field keeps its default.
		if (null!=getIntent().getExtras()&&getIntent().getExtras().containsKey("MODE")) {
			mode = getIntent().getExtras().getInt("MODE");
		}
		bodyView.setVisibility(View.GONE);
		searchBar = findViewById(2131165826);
		applyStatusBarPadding(searchBar);
		searchEditText = (ClearEditText) searchBar
				.findViewById(2131166107);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, 0);
		voiceButton = (ImageButton) findViewById(2131166108);
		cancelButton = (Button) searchBar
				.findViewById(2131165601);
		fragmentManager = this.getSupportFragmentManager();
		// Only created here; showKeyWords adds it to the container when initData runs.
		this.keyWordsFragment = SearchKeyWordsFragment.newInstance();
	}

	@Override
	protected final void initData() {
		setTitle(2131231228);
		// Seeding currentKeyword with the box's text means afterTextChanged reacts only when the
		// text really differs.
		currentKeyword = this.searchEditText.getText().toString();
		showKeyWords();
		// The activity is passed in as the recognizer's listener.
		voiceInput = new VoiceRecognizer(context, this);
		if (1 == getIntent().getIntExtra("startup_mode", -1)) {
			voiceInput.start();
		}
	}

	@Override
	protected final void initListeners() {
		cancelButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnEditorActionListener(this);
		voiceButton.setOnClickListener(this);

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newKeyWord = s.toString();
		// When text equals currentKeyword nothing happens except clearing directSearch.
		// onMatchedWordSelected relies on this: it sets currentKeyword before setSearchText, so
		// the match page does not open.
		if (null != newKeyWord && !newKeyWord.equals(currentKeyword)) {
			
			selectionStart = searchEditText.getSelectionStart();  
	        selectionEnd = searchEditText.getSelectionEnd();  
	        // The listener is removed so the deletions below do not re-enter this method. It is
	        // added back after the cursor is restored.
	        searchEditText.removeTextChangedListener(this);  
	        // A cursor at 0 or with no selection (negative) is treated as being at the end of the
	        // text.
	        if (selectionStart <= 0) {
	            selectionStart = selectionEnd = s.length();
	        }
	          
	        // 超过长度限制时从光标处向前删除
	        while (ViewUtils.getByteLength((CharSequence) s.toString()) > 200 ) {  
	            s.delete(selectionStart - 1, selectionEnd);  
	            selectionStart--;  
	            selectionEnd--;  
	        }
	        searchEditText.setSelection(selectionStart);  
	        searchEditText.addTextChangedListener(this);  
			
			if (null != newKeyWord && !newKeyWord.equals(currentKeyword)) {
				// The value is read after trimming, so currentKeyword holds the text that was
				// kept, not newKeyWord.
				this.currentKeyword = s.toString();
				if (!StringUtils.isEmpty(currentKeyword)) {
					voiceButton.setVisibility(View.GONE);
					if (StringUtils.isNotEmpty(currentKeyword)) {
						// Direct search records the keyword, uses page size 10, and opens results
						// at page 0. Otherwise the match page opens with page size 30.
						if(SearchCenterActivity.directSearch){
							keyWordsFragment.searchKeyword(currentKeyword);
							searchResultPageSize = 10;
							hideKeyWords();
							SearchFragment searchResultFragment = (SearchFragment) showFragment(SearchFragment.class);
							searchResultFragment.search(0, currentKeyword);
						}else{
							this.hideKeyWords();
							searchResultPageSize = 30;
							SearchWordsMatchFragment searchWordsFragment = (SearchWordsMatchFragment) showFragment(SearchWordsMatchFragment.class);
							searchWordsFragment.setKeyword(currentKeyword);
						}
					}
				} else {
					// Cleared text brings the mic back and shows the keyword page again.
					voiceButton.setVisibility(View.VISIBLE);
					showKeyWords();
				}
				// Clearing here, and in both else branches, limits the flag to one text change.
				SearchCenterActivity.directSearch = false;
			}else{
				SearchCenterActivity.directSearch = false;
			}
		}else{
			SearchCenterActivity.directSearch = false;
		}
			
	}

	@Override
	public void onClick(View v) {
		// Tapping the box re-reads the text and shows the keyword page. showKeyWords does nothing
		// if that page is already shown.
		if (searchEditText == v) {
			currentKeyword = searchEditText.getText().toString();
			showKeyWords();
		} else if (voiceButton == v) {
			Analytics.onEvent("G002");
			voiceInput.start();
			// The mic sets directSearch, so the next text change searches straight away instead of
			// showing matches.
			SearchCenterActivity.directSearch = true;
		}else if(cancelButton == v){
			ActivityStack.getInstance().finishTop();
			this.overridePendingTransition(2130968633, 2130968641);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Back does the same as the cancel button and returns true, so super never sees the back
		// key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 返回键
			ActivityStack.getInstance().finishTop();
			this.overridePendingTransition(2130968633, 2130968641);
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	/**
	 * 显示 搜索结果界面
	 * @param fragmentClass 当前显示的fragment对应的Class
	 * @param params 传递给新显示的Fragment的数据
	 * @return 当前显示的Fragment
	 */
	private BaseFragment showFragment(Class<? extends BaseFragment> fragmentClass, Object...params) {
		// The simple class name is used as the tag for both lookup and add. A new instance comes
		// from the no-argument constructor. If that throws, the method returns null.
		String tag = fragmentClass.getSimpleName();
		BaseFragment target = (BaseFragment) fragmentManager.findFragmentByTag(tag);
		fragmentTransaction = fragmentManager.beginTransaction();
		if (target == null) {
			try {
				target = fragmentClass.newInstance();
				target.setArguments(params);
				fragmentTransaction.add(2131165827, target, tag);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		// A fragment added in this same transaction is not listed yet, so the add alone makes it
		// visible. The other page (word matches or results) gives way to it.
		Fragment found = fragmentManager.findFragmentByTag(tag);
		// The results page and the match page exclude each other. Showing one hides the other if
		// it exists; for example, the SearchWordsMatchFragment tag hides SearchFragment.
		Fragment other = fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName().equals(tag)
				? SearchWordsMatchFragment.class.getSimpleName() : SearchFragment.class.getSimpleName());
		if (other != null) {
			fragmentTransaction.hide(other);
		}
		// The list holds at most the one fragment found by tag. An existing fragment gets fresh
		// arguments and is attached and shown. If it is already visible, onResume is called
		// directly to refresh it.
		List<Fragment> list = found == null ? null : java.util.Collections.singletonList(found);
		if (list != null) {
			for(Fragment f : list) {
				if (tag.equals(f.getTag())) {
					((BaseFragment)f).setArguments(params);
					fragmentTransaction.attach(f);
					fragmentTransaction.show(f);
					if (f.isVisible()) {
						f.onResume();
					}
				} else {
					fragmentTransaction.detach(f);
					fragmentTransaction.hide(f);
				}
			}
		}
		
		// Nothing goes on the back stack, so the back key reaches onKeyDown and closes the screen.
		// State loss is allowed so a commit after onSaveInstanceState does not throw.
		fragmentTransaction.disallowAddToBackStack();
		fragmentTransaction.commitAllowingStateLoss();
		return target;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers Enter on a hardware keyboard. The method returns true for every action,
		// and empty text starts no search.
		if (EditorInfo.IME_ACTION_SEARCH == actionId
				|| EditorInfo.IME_NULL == actionId) {
			currentKeyword = v.getText().toString();
			if (StringUtils.isNotEmpty(currentKeyword)) {
				keyWordsFragment.searchKeyword(currentKeyword);
				hideKeyWords();
				SearchFragment searchResultFragment = (SearchFragment) this.showFragment(SearchFragment.class);
				searchResultFragment.search(0, currentKeyword);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return true;
	}
	
	private void setSearchText(String text) {
		searchEditText.setText(text);
		searchEditText.setSelection(searchEditText.length());
	}

	/**
	 * 搜索词匹配词点击事件
	 * @param matchedWord
	 */
	@Override
	public final void onMatchedWordSelected(MatchedWord matchedWord) {
		// currentKeyword is set before the text, so the following afterTextChanged sees no change
		// and does not open the match page.
		currentKeyword = matchedWord.getName();
		setSearchText(currentKeyword);
		keyWordsFragment.searchKeyword(currentKeyword);
		SearchFragment searchResultFragment = (SearchFragment) this.showFragment(SearchFragment.class);
		if(null != searchResultFragment){
			// "song" searches at once. "artist" and "user" open another screen and run a runnable
			// on the results page after 200 ms. Any other type only shows the results page.
			if("song".equals(matchedWord.getType())){
				searchResultFragment.search(0, currentKeyword);
			}else if("artist".equals(matchedWord.getType())){
				SingerSongListActivity.start(this, mode, currentKeyword, matchedWord.getPosterMiddle(), "G0017");
				searchEditText.postDelayed(new SearchPageOneRunnable(this, searchResultFragment), 200);
				
			}else if("user".equals(matchedWord.getType())){
				PersonCenterActivity.start(this, matchedWord.getUid());
				searchEditText.postDelayed(new SearchPageTwoRunnable(this, searchResultFragment), 200);
			}
		}
	}

	/**
	 * 自动提示点击事件
	 * @param keyword 点击的关键字
	 * @param totalType
	 */
	@Override
	public final void onKeywordSelected(String keyword, int totalType) {
		this.onKeywordSearched(keyword, totalType, false);
	}
	/**
	 * 搜索关键字，做搜索
	 * @param keyword
	 * @param totalType
	 * @param isVoiceSearch
	 */
	@Override
	public final void onKeywordSearched(String keyword, int totalType, boolean isVoiceSearch) {
		if (StringUtils.isNotEmpty(keyword)) {
			// setSearchText fires afterTextChanged. With changed text this sets currentKeyword to
			// the keyword and briefly opens the match page. The lines below then hide it, so
			// currentKeyword equals keyword unless it was cut to the byte limit.
			this.setSearchText(keyword);
			keyWordsFragment.searchKeyword(keyword);
			// totalType is used here as the page size, replacing the 10 or 30 chosen in
			// afterTextChanged.
			searchResultPageSize = totalType;
			hideKeyWords();
			SearchFragment searchResultFragment = (SearchFragment) this.showFragment(SearchFragment.class);
			searchResultFragment.showSearchResult(0, currentKeyword, isVoiceSearch);
		}
	}

	@Override
	public final void onTextSelected(String suggestion) {
		this.setSearchText(suggestion);
	}
	
	/**
	 * True while keyWordsFragment has been added and not yet detached by hideKeyWords.
	 */
	private boolean keyWordsShown = false;
	/**
	 * 显示热门词Fragment
	 */
	private void showKeyWords() {
		// Adds and shows the keyword page only when it is not already shown and the activity is
		// not finishing.
		if (!isFinishing() && !keyWordsShown) {
			FragmentManager mFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			transaction.add(2131165827, keyWordsFragment);
			transaction.show(keyWordsFragment);
			transaction.attach(keyWordsFragment);
			transaction.commitAllowingStateLoss();
			keyWordsShown = true;
		}
	}

	/**
	 * 隐藏热门词Fragment
	 */
	public final void hideKeyWords() {
		// Hides and detaches the keyword page and clears the flag so a later showKeyWords adds it
		// again.
		if (!isFinishing() && keyWordsShown) {
			FragmentManager mFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			transaction.hide(keyWordsFragment);
			transaction.detach(keyWordsFragment);
			transaction.commitAllowingStateLoss();
			keyWordsShown = false;
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		if (null != voiceInput) {
			voiceInput.release();
		}
	}

	/**
	 * Page size picked per path: 10 for direct search, 30 for the match page, or totalType from
	 * onKeywordSearched.
	 */
	private int searchResultPageSize = 30;
}
