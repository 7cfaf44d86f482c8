package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Editing one's own profile: the nickname editor checks the name, the info screen saves it. */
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

        info.blockSwitch.setChecked(true);
        PersonCenterActivityTest.waitFor(() -> info.user.isBlack);
        assertTrue(server.state.person.blacklists.get(PersonCenterActivityTest.ME).contains(PersonCenterActivityTest.OTHER));

        info.blockSwitch.setChecked(false);
        PersonCenterActivityTest.waitFor(() -> !info.user.isBlack);
        assertFalse(server.state.person.blacklists.get(PersonCenterActivityTest.ME).contains(PersonCenterActivityTest.OTHER));
    }
}
