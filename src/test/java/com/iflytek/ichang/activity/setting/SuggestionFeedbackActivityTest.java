package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

        String text = "歌词显示慢了半拍，副歌部分尤其明显，希望下个版本能修好问题。";
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        assertEquals("110/140", ((TextView) feedback.findViewById(R.id.feedback_word_count)).getText().toString());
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
        assertEquals(text, sent.getString("content"));
        assertEquals("alice@example.com", sent.getString("contact"));
        assertEquals(alice.id, sent.getIntValue("uid"));
    }

    @Test
    public void emptyOrOverLongTextShowsItsMessageAndSendsNothing() throws Exception {
        SuggestionFeedbackActivity feedback = open();
        feedback.rightButton.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("反馈信息未填写，请完善后再提交", ShadowToast.getTextOfLatestToast());

        // 141 characters are over the field's limit of 140.
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(new String(new char[141]).replace('\0', '慢'));
        feedback.rightButton.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.feedback_hint_content_length_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
