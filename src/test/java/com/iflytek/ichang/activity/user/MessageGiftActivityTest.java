package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The flowers and comments a user received, listed from the app server. */
@RunWith(RobolectricTestRunner.class)
public class MessageGiftActivityTest extends AccountTestBase {

    @After
    public void disconnect() {
        ImManager.getInstance().disconnect();
        MusicPlayer.getInstance().release();
    }

    private static MessageGiftActivity open(boolean isComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageGiftActivity.class);
        intent.putExtra("isComment", isComment);
        return Robolectric.buildActivity(MessageGiftActivity.class, intent).setup().get();
    }

    /** The name and text of each row of the list. */
    private static List<String> rows(MessageGiftActivity activity) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            View row = activity.adapter.getView(i, null, null);
            rows.add(((TextView) row.findViewById(R.id.gift_name)).getText() + ":" + ((TextView) row.findViewById(R.id.gift_content)).getText());
        }
        return rows;
    }

    @Test
    public void aCommentAndFlowersOnOnesWorkShowInTheOwnersLists() throws Exception {
        // The singer publishes a recording.
        loginAs("13900000016", "secret16", "阿林");
        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(PublishWorksActivityTest.open(PublishWorksActivityTest.recordedWork("S2006", "夜曲",
                "ID3 夜曲".getBytes("UTF-8"))), "");
        waitForStarted();
        waitFor(() -> !server.state.publish.works.isEmpty());
        JSONObject w1 = server.state.publish.works.get(0);
        UserManager.getInstance().clearCurUser();
        PlayTestSupport.logIn(server, 4, "小米");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, w1.getString("uuid"));
        WorksDetailsActivity works = Robolectric.buildActivity(WorksDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        UserChatActivityTest.idleUntil(() -> "夜曲".contentEquals(((TextView) works.findViewById(R.id.fgm_worksDetail_title)).getText()));

        // A fan comments on the work and gives it flowers from its page.
        works.findViewById(R.id.acWorksDetailLayout_comment).performClick();
        WorksCommentActivity comment = Robolectric.buildActivity(WorksCommentActivity.class,
                shadowOf(works).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) comment.findViewById(R.id.edittext_send_comment)).setText("高音很稳");
        comment.rightButton.performClick();
        UserChatActivityTest.idleUntil(comment::isFinishing);
        works.findViewById(R.id.acWorksDetailLayout_gift).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.plus).performClick();
        gift.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UserChatActivityTest.idleUntil(() -> w1.getLongValue("flowerCount") == 2);

        // The singer logs in and reads 评论我的 and 收到的鲜花.
        UserManager.getInstance().clearCurUser();
        login("13900000016", "secret16");
        final MessageGiftActivity comments = open(true);
        UserChatActivityTest.idleUntil(() -> comments.items.size() > 0);
        assertEquals(Arrays.asList("小米:高音很稳"), rows(comments));
        final MessageGiftActivity flowers = open(false);
        UserChatActivityTest.idleUntil(() -> flowers.items.size() > 0);
        assertEquals(Arrays.asList("小米:送你2朵鲜花"), rows(flowers));
    }

    @Test
    public void noCommentsShowsTheEmptyHint() throws Exception {
        UserChatActivityTest.signIn(1, "Alice");

        final MessageGiftActivity activity = open(true);
        UserChatActivityTest.idleUntil(() -> !activity.pageLoader.isLoading());

        assertEquals(0, activity.items.size());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        assertEquals(activity.getString(2131231327), activity.hintView.messageView.getText().toString());
    }
}
