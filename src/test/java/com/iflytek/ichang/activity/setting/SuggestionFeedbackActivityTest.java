package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Feedback: pick a kind in the feedback centre, write, submit. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackActivityTest extends AccountTestBase {

    private SuggestionFeedbackActivity open() throws Exception {
        FeedbackCenterActivity center = Robolectric.buildActivity(FeedbackCenterActivity.class).setup().get();
        waitForCalls("feedbackTypeList", 1);
        center.findViewById(R.id.setting_feedback_suggestion).performClick();
        Intent next = waitForStarted();
        return Robolectric.buildActivity(SuggestionFeedbackActivity.class, next).setup().get();
    }

    @Test
    public void feedbackReachesTheServerWithTheUserAndKind() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        final SuggestionFeedbackActivity feedback = open();

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("歌词显示慢了半拍");
        ((EditText) feedback.findViewById(R.id.feedback_content_input_contact_info)).setText("alice@example.com");
        feedback.rightButton.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });

        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.state.feedback.get(0);
        assertEquals("SUGGESTION", sent.getString("type"));
        assertEquals("建议", sent.getString("label"));
        assertEquals("歌词显示慢了半拍", sent.getString("content"));
        assertEquals("alice@example.com", sent.getString("contact"));
        assertEquals(alice.id, sent.getIntValue("uid"));
    }

    @Test
    public void tooShortTextShowsTheLimitAndSendsNothing() throws Exception {
        SuggestionFeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("慢");
        feedback.rightButton.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(feedback.getString(R.string.feedback_hint_content_length_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
