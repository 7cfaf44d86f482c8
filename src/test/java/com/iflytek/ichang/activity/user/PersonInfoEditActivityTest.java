package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Editing one's own profile: the nickname editor checks the name; signature, birthday and avatar; the info screen saves them. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(PersonCenterActivityTest.ME, "Me");
        server.state.person.addUser(PersonCenterActivityTest.OTHER, "Singer");
        PersonCenterActivityTest.logIn(PersonCenterActivityTest.ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myCenterAndMyProfileNameMyLevel() throws Exception {
        server.state.person.users.get(PersonCenterActivityTest.ME).put("level", 3);
        final PersonCenterActivity center = PersonCenterActivityTest.open(PersonCenterActivityTest.ME);
        PersonCenterActivityTest.waitFor(() -> center.user != null);
        // Level 3 is named as the app's level table names it, under my name and on 我的资料's 等级 row (opened by 编辑).
        assertTrue(PersonCenterActivityTest.texts(center.titleView).contains("业余歌手"));
        center.findViewById(R.id.right_btn).performClick();
        PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("业余歌手", ((TextView) info.findViewById(R.id.impress_level_text)).getText().toString());
    }

    /** Opens the nickname editor from the info screen, types the name and presses save. */
    static PersonDescEditActivity editNickname(PersonInfoEditActivity info, String name) {
        info.findViewById(R.id.row_nickname).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        PersonDescEditActivity editor = Robolectric.buildActivity(PersonDescEditActivity.class, next).setup().get();
        editor.contentEdit.setText(name);
        editor.rightButton.performClick();
        return editor;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShown() throws Exception {
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        final PersonDescEditActivity editor = editNickname(info, "Nightingale");
        PersonCenterActivityTest.waitFor(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result comes back to the info screen, which shows the new name.
        shadowOf(info).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Nightingale", ((TextView) info.findViewById(R.id.text_nickname)).getText().toString());

        info.rightButton.performClick();
        PersonCenterActivityTest.waitFor(() -> info.isFinishing());
        assertEquals("Nightingale", server.state.person.users.get(PersonCenterActivityTest.ME).getString("nickname"));
        assertEquals("Nightingale", UserManager.getMyUserInfo().getNickname());
    }

    /** Takes a new avatar with the camera from the info screen and hands on the cropped picture. */
    static void takeAvatar(PersonInfoEditActivity info, int color) throws Exception {
        info.findViewById(R.id.avatar_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivity();
        MyPhotoActivityTest.writePicture(PhotoUtils.cameraOutputUri.getPath(), color);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        MyPhotoActivityTest.writePicture(PhotoUtils.getCropOutputPath(info), color);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void anAvatarThatCannotBeUploadedIsNotKept() throws Exception {
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        server.stop();
        takeAvatar(info, 0xffcc3366);
        PersonCenterActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(info.getString(R.string.tips_uploadfail), ShadowToast.getTextOfLatestToast());
        assertFalse(info.avatarChanged);
    }

    @Test
    public void aNewSignatureBirthdayAndAvatarAreSavedOnTheServer() throws Exception {
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        info.findViewById(R.id.row_signature).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        PersonDescEditActivity editor = Robolectric.buildActivity(PersonDescEditActivity.class, next).setup().get();
        editor.contentEdit.setText("Singing all day");
        editor.rightButton.performClick();
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        info.findViewById(R.id.row_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-05-20", ((TextView) info.findViewById(R.id.text_birthday)).getText().toString());

        // A new avatar from the camera, cropped, goes up at once.
        takeAvatar(info, 0xffcc3366);
        PersonCenterActivityTest.waitFor(() -> info.avatarChanged);

        info.rightButton.performClick();
        PersonCenterActivityTest.waitFor(() -> info.isFinishing());
        JSONObject me = server.state.person.users.get(PersonCenterActivityTest.ME);
        assertEquals("Singingallday", me.getString("signature"));
        assertEquals("1995-05-20", me.getString("birthday"));
        assertEquals(server.baseUrl() + "/person/pictures/p0.jpg", me.getString("posterSmall"));
        assertEquals("Singingallday", UserManager.getMyUserInfo().getSignature());
    }

    @Test
    public void aNicknameInUseOrTooShortIsRefused() throws Exception {
        PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        final PersonDescEditActivity taken = editNickname(info, "Singer");
        PersonCenterActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(taken.isFinishing());
        assertEquals(taken.getString(R.string.tips_loaderror), ShadowToast.getTextOfLatestToast());

        PersonDescEditActivity tooShort = editNickname(info, "ab");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tooShort.isFinishing());
        assertEquals(tooShort.getString(2131230903), ShadowToast.getTextOfLatestToast());
        assertEquals("Me", server.state.person.users.get(PersonCenterActivityTest.ME).getString("nickname"));
        assertTrue(server.calls.contains("checkNickname"));
    }

    @Test
    public void aFollowedUserIsBlockedAndUnblockedFromTheirProfile() throws Exception {
        server.state.person.followsOf(PersonCenterActivityTest.ME).add(PersonCenterActivityTest.OTHER);
        final PersonCenterActivity center = PersonCenterActivityTest.open(PersonCenterActivityTest.OTHER);
        PersonCenterActivityTest.waitFor(() -> center.user != null);
        center.findViewById(R.id.right_btn).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class, next).setup().get();
        assertEquals("Singer", ((TextView) info.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals("咪咕号:" + server.state.account.accounts.get(PersonCenterActivityTest.OTHER).miguId,
                ((TextView) info.findViewById(R.id.migu_id)).getText().toString());

        info.blockSwitch.setChecked(true);
        PersonCenterActivityTest.waitFor(() -> info.user.isBlack);
        assertTrue(server.state.person.blacklists.get(PersonCenterActivityTest.ME).contains(PersonCenterActivityTest.OTHER));

        info.blockSwitch.setChecked(false);
        PersonCenterActivityTest.waitFor(() -> !info.user.isBlack);
        assertFalse(server.state.person.blacklists.get(PersonCenterActivityTest.ME).contains(PersonCenterActivityTest.OTHER));
    }
}
