/*
 * Shows auto-complete matches for the keyword being typed, and passes a tapped match to the host
 * activity. setKeyword can be called before the views exist: the keyword is kept, and initData
 * searches it once the list and adapter are built. Each search sends the keyword to getMatchApi,
 * and SearchWordsMatchCallback receives the response.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsMatchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = SearchWordsMatchFragment.class.getSimpleName();
	private ListView matchListView;
	protected List<MatchedWord> matchedWords;
	/**
	 * Saved and restored with the instance state; restoreState reads it with Bundle.getInt's
	 * default of 0, not the 30 set here.
	 */
	protected int searchMode = 30;
	MatchedWordAdapter matchAdapter;
	private int mode = 32768;
	String keyword = null;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_search_match;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected final void initViews() {
		matchListView = findViewByIdTyped(R.id.matchListView);
		matchedWords = new ArrayList<MatchedWord>();
		matchAdapter = new MatchedWordAdapter(this, matchedWords);
		matchListView.setAdapter(matchAdapter);
	}

	@Override
	protected final void initData() {
		if (keyword != null)
			searchMatch(keyword);
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		// mode falls back to 32768 when the key is missing, and searchMode falls back to 0.
		mode = savedInstanceState.getInt("mMode", 32768);
		searchMode = savedInstanceState.getInt("mSearchMode");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mMode", mode);
		outState.putInt("mSearchMode", searchMode);
	}

	protected String getMatchApi() {
		return ApiUrls.autoCompleteApi;
	}

	protected boolean isPaged() {
		return false;
	}

	@Override
	protected final void initListeners() {
		matchListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
		// The position indexes matchedWords directly, so that list must stay in the same order as
		// the adapter's rows. The host activity must implement SearchKeywordListener.
		SearchKeywordListener listener = (SearchKeywordListener) getHostActivity();
		if (listener != null) {
			MatchedWord song = matchedWords.get(position);
			listener.onMatchedWordSelected(song);
		}
	}

	/** 匹配关键词 */
	public final void setKeyword(String keyword) {
		// Setting the same keyword again sends nothing. A new keyword is always stored, but it is
		// only searched when the list exists and the keyword is not empty; the last keyword's
		// matches go meanwhile, as row 0 already shows the new keyword.
		if (this.keyword == null || !this.keyword.equals(keyword)) {
			this.keyword = keyword;
			if (matchListView != null && StringUtils.isNotEmpty(keyword)) {
				matchAdapter.clear();
				searchMatch(keyword);
			}
		}
	}

	private void searchMatch(String keyword) {
		// The api name and paged flag are overridable, so subclasses can send the same keyword
		// request to another endpoint.
		ApiRequest request = new ApiRequest(getMatchApi(), isPaged());
		request.putString("keyword", keyword);
		HttpRequestManager.sendRequestWithListener(getHostActivity(), request, keyword, new SearchWordsMatchCallback(this));
	}

}
