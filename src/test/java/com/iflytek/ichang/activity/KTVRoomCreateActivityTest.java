package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;
import appserver.KtvState;

/** Creating a room from "my rooms": name, room type, then the complete step; the stand-in keeps it and my rooms list it. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomCreateActivityTest extends AccountTestBase {

    @Test
    public void aCreatedRoomIsStoredAndListedInMyRooms() throws Exception {
        AccountState.Account me = loginAs("13800000011", "secret1", "小明");
        server.state.ktv.addType("聚会", "t1");
        server.state.ktv.addType("情歌", "t2");

        Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        ActivityController<KTVRoomMainActivity> main =
                Robolectric.buildActivity(KTVRoomMainActivity.class, PlayTestSupport.startedBy(caller)).setup();
        main.get().findViewById(R.id.tab_my_rooms).performClick();
        final View myRooms = main.get().fragments[1].getView();
        myRooms.findViewById(R.id.kroom_create).performClick();

        KTVRoomCreateActivity create = Robolectric.buildActivity(KTVRoomCreateActivity.class, waitForStarted()).setup().get();
        ((EditText) create.findViewById(R.id.searchEdit)).setText("周末歌会");
        waitForCalls("kRoomByName", 1);
        assertEquals(create.getString(2131230849), ((Button) create.findViewById(R.id.createBtn)).getText().toString());
        create.findViewById(R.id.createBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), Button.class).performClick();

        KTVRoomCreateSelectRoomTypeActivity select =
                Robolectric.buildActivity(KTVRoomCreateSelectRoomTypeActivity.class, waitForStarted()).setup().get();
        waitForCalls("kRoomTagList", 1);
        ListView types = select.listView;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View row = types.getAdapter().getView(i, null, types);
            if (row.getTag() instanceof com.iflytek.ichang.adapter.RoomTypeViewHolder
                    && "情歌".equals(((TextView) row.findViewById(R.id.room_type_name)).getText().toString())) {
                row.performClick();
            }
        }

        Intent completeIntent = waitForStarted();
        KTVRoomCreateCompleteActivity complete =
                Robolectric.buildActivity(KTVRoomCreateCompleteActivity.class, completeIntent).setup().get();
        ((EditText) complete.findViewById(R.id.description_input)).setText("周末一起唱");
        complete.findViewById(R.id.create_button).performClick();
        waitForCalls("kRoomNew", 1);

        KtvState.Room room = server.state.ktv.byName("周末歌会");
        assertEquals(me.id + " 周末一起唱 [t2] public_role", room.master + " " + room.desc + " " + room.tags + " " + room.role);
        main.pause().resume();
        final ListView list = ((PullToRefreshListView) myRooms.findViewById(R.id.kroom_list)).getRefreshableView();
        waitFor(() -> KTVRoomMainActivityTest.rooms(list).length() > 0);
        assertEquals("周末歌会 1,", KTVRoomMainActivityTest.rooms(list));
    }

    @Test
    public void aTakenNameListsItsRoomsAndCannotBeCreatedAgain() throws Exception {
        loginAs("13800000012", "secret1", "小明");
        AccountState.Account other = server.state.account.addAccount("13800000013", "secret2", "小红");
        server.state.ktv.addRoom("周末歌会", "老歌", other.id, "public_role", null, "t1");

        KTVRoomCreateActivity create = Robolectric.buildActivity(KTVRoomCreateActivity.class,
                new Intent(IchangApplication.getInstance(), KTVRoomCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.searchEdit)).setText("周末歌会");
        waitForCalls("kRoomByName", 1);
        assertEquals("继续", ((Button) create.findViewById(R.id.createBtn)).getText().toString());
        create.findViewById(R.id.createBtn).performClick();
        waitForCalls("kRoomList", 1);
        ListView rooms = (ListView) create.findViewById(R.id.roomListView);
        assertEquals("周末歌会 1,", KTVRoomMainActivityTest.rooms(rooms));

        KTVRoomCreateCompleteActivity complete = completeStep("周末歌会");
        complete.findViewById(R.id.create_button).performClick();
        waitForCalls("kRoomNew", 1);
        assertEquals("K歌房名称已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.ktv.rooms.size());
    }

    @Test
    public void aSameNameRoomIsARowWithThePosterBesideItsTexts() throws Exception {
        loginAs("13800000015", "secret1", "小明");
        server.state.ktv.addRoom("周末歌会", "老歌", server.state.account.addAccount("13800000016", "secret2", "小红").id, "public_role", null, "t1");
        KTVRoomCreateActivity create = Robolectric.buildActivity(KTVRoomCreateActivity.class,
                new Intent(IchangApplication.getInstance(), KTVRoomCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.searchEdit)).setText("周末歌会");
        waitForCalls("kRoomByName", 1);
        create.findViewById(R.id.createBtn).performClick();
        waitForCalls("kRoomList", 1);
        com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown(create.findViewById(R.id.roomListView));
        View row = ((ListView) create.findViewById(R.id.roomListView)).getChildAt(0);
        View poster = row.findViewById(R.id.kroom_poster);
        View name = row.findViewById(R.id.kroom_name);
        // The poster inside the row's padding, the name beside it.
        assertTrue(poster.getLeft() > 0 && poster.getRight() <= name.getLeft() && name.getTop() < poster.getBottom());
    }

    @Test
    public void aPrivateRoomNeedsASixDigitPassword() throws Exception {
        loginAs("13800000014", "secret1", "小明");
        KTVRoomCreateCompleteActivity complete = completeStep("私房歌");
        ((com.iflytek.ichang.views.Switch) complete.findViewById(R.id.public_switch)).setChecked(false);
        EditText password = (EditText) complete.findViewById(R.id.room_password);
        assertEquals(View.VISIBLE, complete.findViewById(R.id.room_password_layout).getVisibility());

        complete.findViewById(R.id.create_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(complete.getString(R.string.ktv_room_create_password_empty_hint), ShadowToast.getTextOfLatestToast());
        password.setText("12345");
        complete.findViewById(R.id.create_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(complete.getString(R.string.ktv_room_create_password_only_protected), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.ktv.rooms.isEmpty());

        password.setText("123456");
        complete.findViewById(R.id.create_button).performClick();
        waitForCalls("kRoomNew", 1);
        KtvState.Room room = server.state.ktv.byName("私房歌");
        assertEquals("private_role " + HashUtils.hash("123456"), room.role + " " + room.password);
    }

    /** The complete step as the type step opens it, for the room type 情歌. */
    private KTVRoomCreateCompleteActivity completeStep(String name) {
        KRoomTypePair type = new KRoomTypePair();
        type.key = "情歌";
        type.value = "t2";
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("kroomType", type);
        bundle.putString("kroomName", name);
        Intent intent = new Intent(IchangApplication.getInstance(), KTVRoomCreateCompleteActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(KTVRoomCreateCompleteActivity.class, intent).setup().get();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
