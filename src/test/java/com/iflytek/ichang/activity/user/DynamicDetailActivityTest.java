package com.iflytek.ichang.activity.user;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.openFeed;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.FeedState;

/** A dynamic opened from the feed, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private AppServer server;
    private FeedState feed;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        feed = server.state.feed;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rowOpensTheDynamicAndACommentIsPosted() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        final JSONObject dynamic = feed.addDynamic(8, "my", "hello world", null);

        DynamicFragment fragment = openFeed();
        final ListView list = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
            }
        });
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());

        final DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, next).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("dynamicCommentList");
            }
        });
        // The dynamic's own row at the top is as wide as the page: its flower count shows after 送花.
        TextView flowers = (TextView) detail.headerView.findViewById(R.id.dynamic_flower);
        assertEquals("0", flowers.getText().toString());
        assertTrue(flowers.getWidth() >= flowers.getPaddingLeft() + flowers.getPaint().measureText("0"));
        detail.findViewById(R.id.reply_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("nice one");
        dialog.findViewById(R.id.comment_send).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.getCommentCount() > 0;
            }
        });

        List<JSONObject> stored = feed.comments.get(dynamic.getString("uuid"));
        assertEquals("nice one", stored.get(0).getString("content"));
        assertEquals(7, stored.get(0).getIntValue("from"));
        assertEquals(1, dynamic.getIntValue("dCommentCount"));
        ListView comments = (ListView) detail.findViewById(R.id.list);
        ListAdapter adapter = comments.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CommentInfo) {
                android.view.View row = adapter.getView(i, null, comments);
                assertEquals("me", ((TextView) row.findViewById(R.id.txt_comment_nickname)).getText().toString());
                assertEquals("nice one", ((TextView) row.findViewById(R.id.txt_comment_content)).getText().toString());
            }
        }

        // 更多 in the title opens the menu of a friend's dynamic.
        assertTrue(detail.rightButton.getWidth() > 0);
        detail.rightButton.performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        TextView first = (TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.option_text);
        assertEquals("不看他的动态", first.getText().toString());
    }

    @Test
    public void theFlowerCountShowsWithTheAnimationAndNotInTheBar() throws Exception {
        signIn(feed, 7, "me");
        server.state.person.addUser(7, "me").put("flower", 5);
        feed.addUser(8, "friend", "t8");
        JSONObject dynamic = feed.addDynamic(8, "my", "a rose for me?", null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamic", com.alibaba.fastjson.JSON.parseObject(dynamic.toJSONString(), com.iflytek.ichang.domain.PublicDynamicInfo.class));
        final DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.flower_button).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "你有5朵鲜花".equals(((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
            }
        });
        ((EditText) dialog.findViewById(R.id.editText1)).setText("1");
        dialog.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "1朵鲜花".equals(detail.commentCountView.getText().toString());
            }
        });
        // 1朵鲜花 shows in the flower animation over the page; the bar reads 评论 and 送花 only.
        assertEquals("[1朵鲜花]", PersonCenterActivityTest.texts(detail.flowerView).toString());
        assertEquals("[评论, 送花]", PersonCenterActivityTest.texts(detail.findViewById(R.id.layout_function)).toString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        signIn(feed, 7, "me");
        JSONObject dynamic = feed.addDynamic(7, "my", "mine", null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamic", com.alibaba.fastjson.JSON.parseObject(dynamic.toJSONString(), com.iflytek.ichang.domain.PublicDynamicInfo.class));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.reply_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("   ");
        dialog.findViewById(R.id.comment_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入评论内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, feed.comments.get(dynamic.getString("uuid")));
    }
}
