package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.FilterDynamicListActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.SocialPermissions;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Message settings: local switches are kept on the device, the special-follow one on the server; 动态屏蔽 is in reach. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest extends AccountTestBase {

    @Test
    public void switchesAreKeptWhereTheCodeKeepsThem() throws Exception {
        final AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        final CompoundButton special = (CompoundButton) settings.findViewById(R.id.switch_message_special);
        CompoundButton voice = (CompoundButton) settings.findViewById(R.id.switch_message_voice);
        boolean voiceBefore = SocialPermissions.isMsgVoiceAllowed();

        voice.performClick();
        assertEquals(!voiceBefore, SocialPermissions.isMsgVoiceAllowed());

        assertFalse(special.isChecked());
        special.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return special.isEnabled() && special.isChecked();
            }
        });
        assertTrue(alice.specialSwitch);
        assertTrue(UserManager.getInstance().getCurUser().isSpecialSwitch());

        // 动态屏蔽, the last row, is scrolled into the window and opens the list of hidden users.
        View filter = settings.findViewById(R.id.layout_message_filter_dynamic);
        assertTrue(MyAccountActivityTest.scrolledIntoWindow(filter));
        filter.performClick();
        assertEquals(FilterDynamicListActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialSwitchNeedsALogin() throws Exception {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        CompoundButton special = (CompoundButton) settings.findViewById(R.id.switch_message_special);

        boolean before = special.isChecked();
        special.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, special.isChecked());
        assertEquals(settings.getString(R.string.unlogin_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
    }
}
