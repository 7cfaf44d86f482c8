package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;

/** Comments of a works: the page lists them from the stand-in; the comment page posts one. */
@RunWith(RobolectricTestRunner.class)
public class WorksCommentActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w2", "晴天", 5, "阿林");
        PlayTestSupport.logIn(server, 3, "阿青");
        // The last comment of an earlier test was long ago.
        WorksCommentActivity.setLastCommentTime(0);
    }

    @After
    public void stopServer() {
        PlayTestSupport.logOut();
        MusicPlayer.getInstance().release();
        server.stop();
    }

    private WorksDetailsActivity openWorks() throws Exception {
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w2");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null && activity.commentTitle != null));
        return activity;
    }

    /** The comment page, opened by the works page's comment button. */
    private ShadowActivity.IntentForResult openCommentPage(WorksDetailsActivity activity) {
        activity.findViewById(R.id.acWorksDetailLayout_comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WorksCommentActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void commentsAreListedAndAPostedOneJoinsThem() throws Exception {
        PlayTestSupport.addComment(server, "w2", 9, "小周", "唱得真好");
        WorksDetailsActivity activity = openWorks();
        ListView list = (ListView) activity.findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).contains("唱得真好")));

        ShadowActivity.IntentForResult started = openCommentPage(activity);
        WorksCommentActivity commentPage = Robolectric.buildActivity(WorksCommentActivity.class, started.intent).setup().get();
        commentPage.editText.setText("高音很稳");
        commentPage.rightButton.performClick();
        assertTrue(PlayTestSupport.waitFor(commentPage::isFinishing));

        List<JSONObject> stored = server.state.play.comments.get("w2");
        assertEquals(2, stored.size());
        assertEquals("高音很稳", stored.get(1).getString("content"));
        assertEquals(3, stored.get(1).getIntValue("from"));

        ShadowActivity page = shadowOf(commentPage);
        shadowOf(activity).receiveResult(started.intent, page.getResultCode(), page.getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = PlayTestSupport.rowTexts(list, R.id.txt_comment_content);
        assertEquals("高音很稳", shown.get(0));
        // Its creation time reads as its age.
        assertEquals("刚刚", PlayTestSupport.rowTexts(list, R.id.txt_comment_time).get(0));
        assertTrue(PlayTestSupport.rowTexts(list, R.id.comment_title).contains("最新评论(2)"));
    }

    @Test
    public void aCommentIsLikedByItsMark() throws Exception {
        PlayTestSupport.addComment(server, "w2", 9, "小周", "唱得真好");
        WorksDetailsActivity activity = openWorks();
        ListView list = (ListView) activity.findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).contains("唱得真好")));
        // Scrolled down to the comment, as a finger would.
        list.scrollListBy(list.getHeight());
        android.widget.TextView like = likeMark(list);
        // No likes yet: the mark (赞) has a size; a tap counts the user's like.
        assertTrue(like.getWidth() > 0 && like.getHeight() > 0);
        like.performClick();
        assertEquals("1", like.getText().toString());
        // The stand-in holds the like: the comments listed again show it.
        JSONObject comment = server.state.play.comments.get("w2").get(0);
        assertTrue(PlayTestSupport.waitFor(() -> comment.getIntValue("praise") == 1));
        ListView again = (ListView) openWorks().findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(again, R.id.txt_praise_count).contains("1")));
        // A user likes a comment once: a second like from a new page counts no more.
        again.scrollListBy(again.getHeight());
        likeMark(again).performClick();
        assertTrue(PlayTestSupport.waitFor(() -> java.util.Collections.frequency(new java.util.ArrayList<String>(server.calls), "commentPraise") == 2));
        assertEquals(1, comment.getIntValue("praise"));
    }

    /** The like mark of the comment row shown in the list, or null. */
    private static android.widget.TextView likeMark(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.txt_praise_count) != null) {
                return (android.widget.TextView) list.getChildAt(i).findViewById(R.id.txt_praise_count);
            }
        }
        return null;
    }

    @Test
    public void anEmptyCommentIsRefusedWithTheCodesMessage() throws Exception {
        WorksDetailsActivity activity = openWorks();
        Intent intent = openCommentPage(activity).intent;
        WorksCommentActivity commentPage = Robolectric.buildActivity(WorksCommentActivity.class, intent).setup().get();
        commentPage.editText.setText("   ");
        commentPage.rightButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(commentPage.getString(R.string.edittext_send_comment), ShadowToast.getTextOfLatestToast());
        assertTrue(!commentPage.isFinishing());
        assertTrue(!server.calls.contains("comment"));
    }

    @Test
    public void theUsersOwnCommentIsDeletedFromItsMenu() throws Exception {
        PlayTestSupport.addComment(server, "w2", 9, "小周", "唱得真好");
        PlayTestSupport.addComment(server, "w2", 3, "阿青", "我也来一首");
        WorksDetailsActivity activity = openWorks();
        ListView list = (ListView) activity.findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).size() == 2));
        assertTrue(PlayTestSupport.rowTexts(list, R.id.comment_title).contains("最新评论(2)"));
        int mine = -1;
        for (int i = 0; i < activity.dataList.size(); i++) {
            if (activity.dataList.get(i) instanceof CommentInfo && ((CommentInfo) activity.dataList.get(i)).from == 3) {
                mine = i;
            }
        }

        // Rows are counted after the list's header: a long press offers the writer the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, mine + 1, 0);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlayTestSupport.clickButton(ShadowDialog.getLatestDialog(), "确定");

        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).size() == 1));
        assertEquals("唱得真好", PlayTestSupport.rowTexts(list, R.id.txt_comment_content).get(0));
        // The title counts the one left.
        assertTrue(PlayTestSupport.rowTexts(list, R.id.comment_title).contains("最新评论(1)"));
        assertEquals(1, server.state.play.comments.get("w2").size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentIsCopiedFromItsMenu() throws Exception {
        PlayTestSupport.addComment(server, "w2", 9, "小周", "唱得真好");
        WorksDetailsActivity activity = openWorks();
        ListView list = (ListView) activity.findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).size() == 1));

        // Another's comment: its menu offers the report and the copy.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("唱得真好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyToACommentCarriesItsSourceAndASecondPostTooSoonIsRefused() throws Exception {
        PlayTestSupport.addComment(server, "w2", 9, "小周", "唱得真好");
        WorksDetailsActivity activity = openWorks();
        ListView list = (ListView) activity.findViewById(R.id.acWorksDetailLayout_listview);
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.txt_comment_content).size() == 1));

        // A tap on the comment row (after the title row and the list's header) opens the reply page.
        list.getOnItemClickListener().onItemClick(list, null, 2, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        WorksCommentActivity reply = Robolectric.buildActivity(WorksCommentActivity.class, started.intent).setup().get();
        assertEquals("回复：小周", reply.editText.getHint().toString());
        reply.editText.setText("谢谢");
        reply.rightButton.performClick();
        assertTrue(PlayTestSupport.waitFor(reply::isFinishing));
        JSONObject stored = server.state.play.comments.get("w2").get(1);
        assertEquals("谢谢 小周 唱得真好", stored.getString("content") + " " + stored.getString("toName") + " "
                + stored.getString("sourceContent"));

        ShadowActivity page = shadowOf(reply);
        shadowOf(activity).receiveResult(started.intent, page.getResultCode(), page.getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(PlayTestSupport.rowTexts(list, R.id.txt_comment_source_content).contains("小周:唱得真好"));

        // Within 5 s of the reply, the next post is refused.
        WorksCommentActivity again = Robolectric.buildActivity(WorksCommentActivity.class, openCommentPage(activity).intent).setup().get();
        again.editText.setText("再来一条");
        again.rightButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.op_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.state.play.comments.get("w2").size());
    }

    @Test
    public void aSecondPostTooSoonLeavesNoLoadingDialog() throws Exception {
        WorksDetailsActivity activity = openWorks();
        WorksCommentActivity first = Robolectric.buildActivity(WorksCommentActivity.class, openCommentPage(activity).intent).setup().get();
        first.editText.setText("高音很稳");
        first.rightButton.performClick();
        assertTrue(PlayTestSupport.waitFor(first::isFinishing));

        WorksCommentActivity again = Robolectric.buildActivity(WorksCommentActivity.class, openCommentPage(activity).intent).setup().get();
        again.editText.setText("再来一条");
        again.rightButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.op_fast), ShadowToast.getTextOfLatestToast());
        assertTrue(again.dialog == null || !again.dialog.isShowing());
    }
}
