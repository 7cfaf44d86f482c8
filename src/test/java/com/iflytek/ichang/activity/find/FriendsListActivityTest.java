package com.iflytek.ichang.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Matching phone contacts: the address book goes to the server, which lists its users among them first. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest extends AccountTestBase {

    /** The phone's address book: the rows given (name, number). */
    private static void phoneBook(final String[]... rows) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void contactsWhoAreUsersComeFirstThenTheOnesToInvite() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "me");
        AccountState.Account alice = server.state.account.addAccount("13800000002", "pw", "Alice");
        phoneBook(new String[] {"Carol", "139 0000 0009"}, new String[] {"Alice Li", "+86 138-0000-0002"});

        Intent find = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class);
        find.putExtra("searchMode", 0);
        Robolectric.buildActivity(FindFriendsActivity.class, find).setup().get().findViewById(R.id.contactList).performClick();
        Intent intent = waitForStarted();
        FriendsListActivity screen = Robolectric.buildActivity(FriendsListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        int first = list.getHeaderViewsCount();
        View user = list.getAdapter().getView(first, null, list);
        assertEquals("添加好友", ((TextView) user.findViewById(R.id.text_status)).getText().toString());
        assertEquals("Alice Li", ((TextView) user.findViewById(R.id.text_name)).getText().toString());
        assertEquals(alice.id, ((UserContactResponse) list.getAdapter().getItem(first)).ruid);
        // 关注 follows her, and the row says so.
        final TextView follow = (TextView) list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.btn_btnFollow);
        assertEquals(screen.getString(R.string.follow), follow.getText().toString());
        assertTrue(follow.getWidth() > 0 && follow.getHeight() > 0);
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.have_follow).equals(follow.getText().toString());
            }
        });
        assertTrue(server.state.person.isFollowing(me.id, alice.id));
        assertEquals("left", ((UserContactResponse) list.getAdapter().getItem(first)).friendStatus);
        View invite = list.getAdapter().getView(first + 1, null, list);
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.text_invite_status)).getText().toString());
        assertEquals("Carol", ((TextView) invite.findViewById(R.id.text_name)).getText().toString());

        // 刷新 in the title asks the server for the contacts again.
        int asked = (int) new java.util.ArrayList<String>(server.calls).stream()
                .filter(call -> call.replaceAll("_v[0-9.]+$", "").equals("listContact")).count();
        assertEquals("刷新", screen.rightButton.getText().toString());
        screen.rightButton.performClick();
        waitForCalls("listContact", asked + 1);
    }

    @Test
    public void aSessionEndedElsewhereLogsOutWithTheCodesMessage() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "me");
        me.token = "opened-on-another-phone";
        // The contacts kept on the server, as a second open from the find page asks for them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("key_is_need_load_newest_data", false);
        Robolectric.buildActivity(FriendsListActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserManager.getInstance().isLogin();
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_logout), message.getText().toString());
    }
}
