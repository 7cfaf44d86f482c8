/*
 * Searches either all K rooms or the members of one room. The mode comes from the type string
 * ("kroom" or "member") in the launch bundle or saved state, and member mode also needs the KRoom
 * stored under "data". A keyword goes through search, which records it in the history fragment and
 * sends a first-page request. showRoomResult and showMemberResult then put a result list on
 * screen, creating the result fragment the first time and updating it afterwards. Each fragment is
 * added once and afterwards only shown, hidden, attached or detached; the historyAdded,
 * resultAdded and historyVisible flags track this, and class-name tags let restoreState find the
 * fragments again.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.iflytek.ichang.adapter.MemberActionListener;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.fragment.KTVHotRoomFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailMemberFragment;
import com.iflytek.ichang.fragment.KTVRoomSearchHistoryFragment;
import com.iflytek.ichang.activity.SearchHistoryListener;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceRecognizer;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * K房房间及成员搜索activity
 */
public class SearchKRoomActivity extends BaseFragmentActivity {
    ClearEditText searchEdit;
    private Button searchButton;
    //清除按钮
    ImageButton clearButton;
    /**
     * Search mode, either "kroom" or "member". Any other value makes search send nothing.
     */
    String type;
    KRoom room;
    KTVRoomSearchHistoryFragment historyFragment;
    Fragment resultFragment;
    /**
     * Created lazily by getPullRefreshCallback and shared by whichever result fragment gets made.
     */
    private com.handmark.pulltorefresh.library.i pullRefreshCallback;
    private SearchHistoryListener historyCallback;
    /**
     * Set once the history fragment has been added to history_content, so later shows only show
     * and attach it.
     */
    boolean historyAdded = false;
    private boolean resultAdded = false;
    /**
     * True while the history panel should be on screen. dismissHistory uses it to decide whether
     * back only closes the panel.
     */
    boolean historyVisible = false;
    /**搜索关键字*/
    String keyword;
    /**
     * The voice recognizer, created on the first voice search and destroyed in onDestroy.
     */
    VoiceRecognizer searchTimer;
    int currentPage;
    int pageLimit;

    /**
     * 按关键字搜索房间或成员
     */
    static void search(SearchKRoomActivity activity, String keyword) {
        // Hides the history panel first so the results can be seen, and stores the keyword so
        // onSaveInstanceState keeps it. addHistory needs historyFragment, which initData creates
        // for both known types.
        activity.dismissHistory();
        activity.keyword = keyword;
        activity.historyFragment.addHistory(keyword);
        // A progress dialog opens before the request. Both modes ask for page 1 with 20 items.
        activity.showMessageDialog(null, true, null);
        if ("kroom".equals(activity.type)) {
            ApiRequest params = new ApiRequest("kRoomList");
            params.put("key", keyword);
            params.put("page", 1);
            params.put("limit", 20);
            HttpRequestManager.sendRequestWithExtra(IchangApplication.getInstance().getApplicationContext(), params, "kRoomList",
                    new RoomSearchCallback(activity, keyword));
        } else if ("member".equals(activity.type)) {
            ApiRequest params = new ApiRequest("kRoomMember");
            params.put("nickname", keyword);
            // Member searches are limited to the room given at launch, so room must be non-null
            // here.
            params.put("kRoomId", activity.room.kRoomId);
            params.put("page", 1);
            params.put("limit", 20);
            HttpRequestManager.sendRequestWithExtra(IchangApplication.getInstance().getApplicationContext(), params, "kRoomMember",
                    new RoomMemberSearchCallback(activity, keyword));
        }
    }

    static void showMemberResult(SearchKRoomActivity activity, List list, KRoom room, String keyword) {
        // Only the first result creates and adds the fragment, so the list and listeners set here
        // are set once. Later searches reuse the fragment through updateMembers with the new
        // keyword.
        if (activity.resultFragment == null) {
            activity.resultFragment = KTVRoomDetailMemberFragment.newInstance(room, keyword, false);
            ((KTVRoomDetailMemberFragment) activity.resultFragment).setMembers(list);
            ((KTVRoomDetailMemberFragment) activity.resultFragment).setActionListener((MemberActionListener) null);
            ((KTVRoomDetailMemberFragment) activity.resultFragment).setOnRefreshListener(activity.getPullRefreshCallback());
            activity.showResultFragment();
        } else {
            ((KTVRoomDetailMemberFragment) activity.resultFragment).updateMembers(list, keyword);
        }
    }

    static void showRoomResult(SearchKRoomActivity activity, List list, String keyword) {
        // Same pattern as for members: the first result builds a KTVHotRoomFragment with the
        // shared pull-refresh callback, and later ones call updateRooms.
        if (activity.resultFragment == null) {
            activity.resultFragment = KTVHotRoomFragment.newInstance(keyword, list, activity.getPullRefreshCallback());
            activity.showResultFragment();
        } else {
            ((KTVHotRoomFragment) activity.resultFragment).updateRooms(keyword, list);
        }
    }

    static void showHistoryFragment(SearchKRoomActivity activity) {
        // Nothing is shown when there is no history, and historyVisible is left unchanged then.
        if (activity.historyFragment.hasHistory()) {
            if (!activity.isFinishing()) {
                FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                // add happens only once per activity. After that the fragment is shown and
                // attached again, which undoes the hide and detach done by hideHistoryFragment.
                if (!activity.historyAdded) {
                    trans.add(R.id.history_content, activity.historyFragment, KTVRoomSearchHistoryFragment.class.getName());
                    activity.historyAdded = true;
                }
                trans.show(activity.historyFragment);
                trans.attach(activity.historyFragment);
                trans.commitAllowingStateLoss();
            }
            // Set even when the activity is finishing and no transaction ran.
            activity.historyVisible = true;
        }
    }

    static void startVoiceSearch(SearchKRoomActivity activity) {
        // Created on first use with a SearchInputListener bound to this activity, then reused.
        // Each call starts it again.
        if (activity.searchTimer == null) {
            activity.searchTimer = new VoiceRecognizer(activity.context, new SearchInputListener(activity));
        }
        activity.searchTimer.start();
    }

    /**
     * 打开K房房间搜索界面
     */
    public static void openKRoomSearch() {
        Analytics.onEvent("K001");
        Bundle bundle = new Bundle();
        bundle.putString("type", "kroom");
        // Opens the search in kroom mode; initData reads the type key set here.
        ActivityStack.getInstance().startTopActivityAndFinish(SearchKRoomActivity.class, false, bundle);
    }

    /**
     * Alias for openKRoomSearch.
     */
    public static void launch() {
        openKRoomSearch();
    }

    /**
     * 打开房间内成员搜索界面
     */
    public static void openMemberSearch(KRoom room) {
        Analytics.onEvent("K001");
        Bundle bundle = new Bundle();
        bundle.putString("type", "member");
        // The room travels as a Serializable under "data", where initData and restoreState read it
        // back.
        bundle.putSerializable("data", room);
        ActivityStack.getInstance().startTopActivityAndFinish(SearchKRoomActivity.class, false, bundle);
    }

    public static void bringToFront(Context context) {
        // Does nothing unless an instance is already in ActivityStack. CLEAR_TOP brings that
        // instance forward by removing activities above it. NEW_TASK allows the start from a
        // non-activity context.
        if (ActivityStack.getInstance().findActivity(SearchKRoomActivity.class) != null) {
            Intent intent = new Intent(context, SearchKRoomActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected final int getLayoutResId() {
        // requestWindowFeature only takes effect if it is made before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_search_kroom;
    }

    @Override
    protected final void initViews() {
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        searchButton = (Button) findViewById(R.id.search_button);
        clearButton = (ImageButton) findViewById(R.id.clear_button);

    }

    @Override
    protected final void initData() {
        findViewById(R.id.layout_root).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_night_301_receiver));
        // The intent is consulted only when type is still null, so a type put back by restoreState
        // wins.
        if (type == null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("type")) {
                    type = bundle.getString("type");
                }
            }
        }

        if (StringUtils.isEmpty(type)) {
            finish();
        }
        if ("kroom".equals(type)) {
            searchEdit.setHint(R.string.search_all_rooms_hint);
            // A history fragment restored by tag is kept and only gets the listener again.
            // Otherwise a new one is made, with a different key string per mode.
            if (historyFragment == null) {
                historyFragment = KTVRoomSearchHistoryFragment.newInstance("kroom_search_history", getHistoryCallback());
            } else {
                historyFragment.setListener(getHistoryCallback());
            }
        } else if ("member".equals(type)) {
            searchEdit.setHint(R.string.search_member_hint);
            if (historyFragment == null) {
                historyFragment = KTVRoomSearchHistoryFragment.newInstance("kroom_member_search_history", getHistoryCallback());
            } else {
                historyFragment.setListener(getHistoryCallback());
            }
            // As with type, the room is read from the intent only when restoreState did not supply
            // one.
            if (room == null) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey("data")) {
                        room = (KRoom) bundle.getSerializable("data");
                    }
                }
            }
            if (room == null) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly what restoreState reads: type, keyword and, in member mode only, the room.
        if (outState != null) {
            outState.putString("type", type);
            outState.putString("key", keyword);
            if ("member".equals(type)) {
                outState.putSerializable("data", room);
            }
        }
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getString("type");
                if ("member".equals(type)) {
                    if (savedInstanceState.containsKey("data")) {
                        room = (KRoom) savedInstanceState.getSerializable("data");
                    }
                    // Looks the result fragment up by the class-name tag that showResultFragment
                    // used when adding it. The lookup gives null if no result was shown before.
                    resultFragment = getSupportFragmentManager().findFragmentByTag(KTVRoomDetailMemberFragment.class.getName());
                } else if ("kroom".equals(type)) {
                    resultFragment = getSupportFragmentManager().findFragmentByTag(KTVHotRoomFragment.class.getName());
                }
            }
            if (savedInstanceState.containsKey("key")) {
                keyword = savedInstanceState.getString("key");
            }

            // Found under the tag used by showHistoryFragment. It is null if the fragment was
            // never added, and initData then creates a new one.
            historyFragment = (KTVRoomSearchHistoryFragment) getSupportFragmentManager().
                    findFragmentByTag(KTVRoomSearchHistoryFragment.class.getName());
        }

    }

    private SearchHistoryListener getHistoryCallback() {
        // One listener per activity, reused whenever initData gives it to a new or restored
        // history fragment.
        if (historyCallback == null) {
            historyCallback = new SearchHistoryListener(this);
        }
        return historyCallback;
    }

    @Override
    protected final void initListeners() {
        searchButton.setOnClickListener(new ClickFinishListener(this));
        searchEdit.setOnClickListener(new ClickSearchListener(this));
        searchEdit.setOnFocusChangeListener(new FocusSearchListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClickClearListener(this));
        findViewById(R.id.content).setOnTouchListener(new TouchHideListener(this));
        // A keyword restored from saved state goes back into the box, with the cursor at its end.
        if (StringUtils.isNotEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(searchEdit.getText().length());
        }
        // The keyboard runnable is posted to run 200 ms later instead of running now.
        searchEdit.postDelayed(new ShowKeyboardRunnable(this), 200L);
    }

    @Override
    protected void onPause() {
        // Leaving the screen hides the history panel and saves the history list. historyFragment
        // must exist at this point.
        hideHistoryFragment();
        historyFragment.saveHistory();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open history panel and is consumed. Only when no panel is open does
        // normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && dismissHistory()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether it hid the panel, which tells onKeyDown whether back was consumed.
     */
    final boolean dismissHistory() {
        if (historyVisible) {
            hideHistoryFragment();
            historyVisible = false;
            return true;
        }
        return false;
    }

    final com.handmark.pulltorefresh.library.i getPullRefreshCallback() {
        // Created once and returned on every later call.
        if (pullRefreshCallback == null) {
            pullRefreshCallback = new HistoryDismissTouchListener(this);
        }
        return pullRefreshCallback;
    }

    final void showResultFragment() {
        if (!isFinishing()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // add runs only once. The tag is KTVRoomDetailMemberFragment's class name in member
            // mode and KTVHotRoomFragment's otherwise, matching the lookups in restoreState.
            if (!resultAdded) {
                String name = KTVHotRoomFragment.class.getName();
                if ("member".equals(type)) {
                    name = KTVRoomDetailMemberFragment.class.getName();
                }
                trans.add(R.id.content, resultFragment, name);
                resultAdded = true;
            }
            trans.show(resultFragment);
            trans.attach(resultFragment);
            trans.commitAllowingStateLoss();
        }
    }

    private void hideHistoryFragment() {
        if (!isFinishing()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Hides and detaches the fragment; showHistoryFragment reverses both with show and
            // attach.
            trans.hide(historyFragment);
            trans.detach(historyFragment);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        // The recognizer exists only after a voice search, so it may still be null here.
        if (searchTimer != null) {
            searchTimer.destroy();
        }
    }

}
