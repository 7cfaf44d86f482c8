package com.iflytek.ichang.activity.studio.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Starting a chorus: my half is published and the friend I picked is invited to sing the other half. */
@RunWith(RobolectricTestRunner.class)
public class ChorusInviteTest extends AccountTestBase {

    @Test
    public void publishingMyHalfInvitesTheFriendIPicked() throws Exception {
        AccountState.Account me = loginAs("13900000021", "secret21", "me");
        AccountState.Account lily = server.state.account.addAccount("13900000022", "pw", "Lily");
        AccountState.Account tom = server.state.account.addAccount("13900000023", "pw", "Tom");
        // Lily and I follow each other; Tom doesn't follow me back.
        server.state.person.followsOf(me.id).add(lily.id);
        server.state.person.followsOf(lily.id).add(me.id);
        server.state.person.followsOf(me.id).add(tom.id);
        Works works = PublishWorksActivityTest.recordedWork("S3001", "对唱情歌", "ID3 my half".getBytes("UTF-8"));
        works.opusType = "chorus";
        works.subIrc = 1;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishWorksActivity.class);
        intent.putExtra("MODE", 0x8000 | 128);
        intent.putExtra("WORK", works);
        PublishWorksActivity publish = Robolectric.buildActivity(PublishWorksActivity.class, intent).setup().get();
        publish.findViewById(R.id.store_publish_invite_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();

        final InviteFriendsActivity friends = Robolectric.buildActivity(InviteFriendsActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.friend_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Lily", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        friends.rightButton.performClick();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(publish, "一起唱吧");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.state.find.chorusInvites.isEmpty();
            }
        });
        JSONObject invite = server.state.find.chorusInvites.get(0);
        assertEquals(server.state.publish.works.get(0).getString("uuid"), invite.getString("mvId"));
        assertEquals(me.id, invite.getIntValue("from"));
        assertEquals(lily.id, invite.getIntValue("to"));
        assertEquals(1, server.state.find.chorusInvites.size());
    }
}
