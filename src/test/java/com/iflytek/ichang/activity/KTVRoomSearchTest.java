package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;

/** Searching rooms from the room screen's search button: the stand-in's rooms whose name has the keyword. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomSearchTest extends AccountTestBase {

    @Test
    public void roomsAreFoundByName() throws Exception {
        AccountState.Account me = loginAs("13800000031", "secret1", "小明");
        server.state.ktv.addRoom("周末歌会", "", me.id, "public_role", null, "t1");
        server.state.ktv.addRoom("晨练合唱", "", me.id, "public_role", null, "t1");
        server.state.ktv.addRoom("周末夜场", "", me.id, "public_role", null, "t1");

        SearchKRoomActivity search = openSearch();

        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText("周末");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCalls("kRoomList", 2);
        final ListView list = ((PullToRefreshListView) search.resultFragment.getView().findViewById(R.id.kroom_list)).getRefreshableView();
        assertEquals("周末歌会 1,周末夜场 1,", KTVRoomMainActivityTest.rooms(list));

        edit.setText("夜店");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCalls("kRoomList", 3);
        assertEquals(search.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
        assertEquals("", KTVRoomMainActivityTest.rooms(list));
    }

    /** Opens the room search from the KTV rooms screen's search button. */
    private SearchKRoomActivity openSearch() throws Exception {
        Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        KTVRoomMainActivity main = Robolectric.buildActivity(KTVRoomMainActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        main.rightButton.performClick();
        return Robolectric.buildActivity(SearchKRoomActivity.class, waitForStarted()).setup().get();
    }

    @Test
    public void theClearButtonShowsOnlyWhileThereIsTextToClear() throws Exception {
        loginAs("13800000032", "secret1", "小明");
        SearchKRoomActivity search = openSearch();

        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        View clear = search.findViewById(R.id.clear_button);
        edit.setText("周末");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
