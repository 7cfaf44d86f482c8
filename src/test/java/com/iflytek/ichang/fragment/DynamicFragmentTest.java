package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.user.MyFollowsListActivityTest;
import com.iflytek.ichang.activity.user.PersonDescEditActivity;
import com.iflytek.ichang.activity.user.PersonInfoEditActivity;
import com.iflytek.ichang.activity.user.PublishDynamicActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;
import appserver.FeedState;

/** The home feed: the dynamics of the signed-in user and the users they follow. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest extends AccountTestBase {
    private FeedState feed;

    @Before
    public void useTheFeed() {
        feed = server.state.feed;
    }

    /** Signs in through UserManager's own handling of a login reply, and gives the stand-in the same session. */
    public static void signIn(FeedState feed, int uid, String nickname) {
        feed.addUser(uid, nickname, "token" + uid);
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = "{\"id\":" + uid + ",\"uid\":" + uid + ",\"nickname\":\"" + nickname + "\",\"token\":\"token" + uid + "\"}";
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen on its first tab, then that page's dynamics tab. */
    public static DynamicFragment openFeed() {
        return openFeed(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** Opens the dynamics tab of the home screen's first tab. */
    public static DynamicFragment openFeed(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        MainHomeTabFragment home = (MainHomeTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainHomeTabFragment.class.getName());
        home.getView().findViewById(R.id.dynamic_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DynamicFragment) home.tabFragments[2];
    }

    /** The texts the list's rows show, read from the row views the adapter makes. */
    public static List<String> rowTexts(ListView list) {
        return rowTexts(list, R.id.dynamic_nickname, R.id.dynamic_content);
    }

    /** Each row's two texts, "first: second", read from the row views the adapter makes. */
    static List<String> rowTexts(ListView list, int first, int second) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                View row = adapter.getView(i, null, list);
                texts.add(((TextView) row.findViewById(first)).getText() + ": "
                        + ((TextView) row.findViewById(second)).getText());
            }
        }
        return texts;
    }

    @Test
    public void feedShowsFollowedDynamicsAndLoadsMore() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.addUser(9, "stranger", "t9");
        feed.follow(7, 8);
        for (int i = 0; i < 12; i++) {
            feed.addDynamic(8, "my", "hello " + i, null);
        }
        feed.addDynamic(9, "my", "not for me", null);
        feed.addDynamic(7, "my", "my own", null);

        DynamicFragment fragment = openFeed();
        final ListView list = fragment.contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() > 0;
            }
        });
        // The first visit's tip 点这里发布动态 shows above the rows, covering none of them.
        int[] tip = new int[2];
        int[] rowsAt = new int[2];
        fragment.publishTipView.getLocationInWindow(tip);
        list.getLocationInWindow(rowsAt);
        assertEquals(View.VISIBLE, fragment.publishTipView.getVisibility());
        assertTrue(fragment.publishTipView.getHeight() > 0 && tip[1] + fragment.publishTipView.getHeight() <= rowsAt[1]);
        List<String> rows = rowTexts(list);
        assertEquals(10, rows.size());
        assertEquals("me: my own", rows.get(0));
        assertEquals("friend: hello 11", rows.get(1));
        assertFalse(rows.contains("stranger: not for me"));

        // The footer asks for the next page, after the last dynamic shown.
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() > 10;
            }
        });
        rows = rowTexts(list);
        assertEquals(13, rows.size());
        assertEquals("friend: hello 0", rows.get(12));
    }

    @Test
    public void aUserFollowedInTheirPersonCenterShowsInMyFeed() throws Exception {
        AccountState.Account singer = server.state.account.addAccount("13800000002", "secret2", "Singer");
        feed.addDynamic(singer.id, "my", "new song soon", null);
        loginAs("13800000001", "secret1", "Me");
        MyFollowsListActivityTest.follow(singer.id);

        final ListView list = openFeed().contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });
        assertEquals("Singer: new song soon", rowTexts(list).get(0));
    }

    @Test
    public void myNewNicknameShowsOnMyOlderDynamic() throws Exception {
        loginAs("13800000001", "secret1", "Me");
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("hello");
        publish.rightButton.performClick();
        idleUntil(() -> publish.isFinishing());
        // 我的 -> 编辑 -> 昵称: a new name, saved.
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        info.findViewById(R.id.row_nickname).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        final PersonDescEditActivity editor = Robolectric.buildActivity(PersonDescEditActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Nightingale");
        editor.rightButton.performClick();
        idleUntil(() -> editor.isFinishing());
        shadowOf(info).receiveResult(next, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        info.rightButton.performClick();
        idleUntil(() -> info.isFinishing());

        final ListView list = openFeed().contentListView;
        idleUntil(() -> rowTexts(list).size() == 1);
        assertEquals("Nightingale: hello", rowTexts(list).get(0));
    }

    @Test
    public void noDynamicsShowsTheEmptyHint() throws Exception {
        signIn(feed, 7, "me");
        final DynamicFragment fragment = openFeed();
        final BaseHintView hint = (BaseHintView) fragment.getView().findViewById(R.id.error_region);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("listFriendsDynamic") && hint.getState() == HintState.NO_DYNAMICS;
            }
        });
        assertEquals(HintState.NO_DYNAMICS, hint.getState());
        assertEquals(0, rowTexts(fragment.contentListView).size());
    }

    @Test
    public void ownDynamicIsDeletedFromItsMenu() throws Exception {
        signIn(feed, 7, "me");
        feed.addDynamic(7, "my", "delete me", null);
        feed.addDynamic(7, "my", "keep me", null);
        final ListView list = openFeed().contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 2;
            }
        });

        // The second row's menu: its one option deletes, and the confirm dialog's first button confirms.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.dynamic_more).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup buttons = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons);
        buttons.getChildAt(0).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });
        assertEquals("me: keep me", rowTexts(list).get(0));
        assertEquals(1, feed.dynamics.size());
        assertEquals("keep me", feed.dynamics.get(0).getString("content"));
    }

    /** The row of the feed's only dynamic, once it is listed. */
    private View onlyRow() throws Exception {
        final ListView list = openFeed().contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void joiningAGoldBattleDynamicWithoutItsBattleDoesNothing() throws Exception {
        signIn(feed, 7, "me");
        feed.addDynamic(7, "goldBattle", "battle", null);
        onlyRow().findViewById(R.id.join).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feed.dynamics.size());
    }

    @Test
    public void tappingAKRoomDynamicWithoutItsRoomDoesNothing() throws Exception {
        signIn(feed, 7, "me");
        feed.addDynamic(7, "kroom", "room", null);
        onlyRow().findViewById(R.id.works_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feed.dynamics.size());
    }

    @Test
    public void filterShowsOnlyTheChosenKind() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.addUser(9, "best friend", "t9");
        feed.follow(7, 8);
        feed.followSpecially(7, 9);
        JSONObject song = new JSONObject();
        song.put("uuid", "w1");
        song.put("name", "Moon River");
        feed.addDynamic(8, "upload_song", "sang it", song);
        feed.addDynamic(8, "my", "just text", null);
        feed.addDynamic(9, "my", "from my best friend", null);
        final ListView list = openFeed().contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 3;
            }
        });

        // The filter menu's options follow the filter types: all, special, upload_song ...
        chooseFilter(list, 2);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });
        assertEquals("friend: sang it", rowTexts(list).get(0));
        chooseFilter(list, 1);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1 && rowTexts(list).get(0).startsWith("best friend");
            }
        });
        assertEquals("best friend: from my best friend", rowTexts(list).get(0));
    }

    @Test
    public void newDynamicsAreCountedAndShown() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        feed.addDynamic(8, "my", "seen", null);
        DynamicFragment fragment = openFeed();
        final ListView list = fragment.contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });
        feed.addDynamic(8, "my", "new one", null);
        feed.addDynamic(8, "my", "newer one", null);

        // What the periodic check asks; the count comes back as a broadcast to the home tab page.
        DynamicController.requestNewDynamicCount();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 3;
            }
        });
        assertEquals("friend: newer one", rowTexts(list).get(0));
        assertEquals("2条新动态", fragment.newDynamicTip.getText().toString());
    }

    @Test
    public void closingTheFirstRunFilterTipReloadsWithNoMadeUpCount() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        feed.addDynamic(8, "my", "the only one", null);
        final DynamicFragment fragment = openFeed();
        final View decor = fragment.getActivity().getWindow().getDecorView();
        // The tip comes 400 ms after the list is shown.
        idleUntil(() -> rowTexts(fragment.contentListView).size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> withText(decor, "我知道了") != null);

        int lists = server.calls.size();
        ((View) withText(decor, "我知道了").getParent()).performClick();
        idleUntil(() -> server.calls.subList(lists, server.calls.size()).contains(ApiUrls.listFriendsDynamicApi));
        for (int i = 0; i < 20; i++) {
            // the reload's answer is shown
            idleUntil(() -> true);
            Thread.sleep(50);
        }
        assertEquals(null, withText(decor, "我知道了"));
        assertEquals(1, rowTexts(fragment.contentListView).size());
        assertTrue(fragment.newDynamicTip.getVisibility() != View.VISIBLE);
    }

    /** The shown text view under root with that text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void flowersGivenToADynamicAreCountedOnceADay() throws Exception {
        signIn(feed, 7, "me");
        server.state.person.addUser(7, "me").put("flower", 5);
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        final JSONObject rose = feed.addDynamic(8, "my", "a rose for me?", null);
        final ListView list = openFeed().contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });

        giveFlowers(list, "3");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(firstRowText(list, R.id.dynamic_flower));
            }
        });
        assertEquals(3, rose.getIntValue("dFlowerCount"));
        assertEquals(2, server.state.person.users.get(7).getIntValue("flower"));
        assertEquals(2, UserManager.getMyUserInfo().flower);

        // Later the same day, once more: the code's message, and nothing is taken.
        Thread.sleep(2000);
        giveFlowers(list, "1");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "今天你已经送过花了，明天再来吧!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("今天你已经送过花了，明天再来吧!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.state.person.users.get(7).getIntValue("flower"));
        assertEquals(3, rose.getIntValue("dFlowerCount"));
    }

    /** The first row's flower button, the dialog (once it knows the user's flowers), the count and send. */
    static void giveFlowers(ListView list, String count) throws Exception {
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.dynamic_flower).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) dialog.findViewById(R.id.textView1)).getText().toString().equals("你有" + UserManager.getMyUserInfo().flower + "朵鲜花")
                        && UserManager.getMyUserInfo().flower > 0;
            }
        });
        ((EditText) dialog.findViewById(R.id.editText1)).setText(count);
        dialog.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String firstRowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendsDynamicIsReportedWithTheChosenReason() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        JSONObject spam = feed.addDynamic(8, "my", "cheap pills here", null);
        DynamicFragment fragment = openFeed();
        final ListView list = fragment.contentListView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(list).size() == 1;
            }
        });

        // Another user's menu: "不看他的动态", "举报".
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.dynamic_more).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), intent.getComponent().getClassName());

        final ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        ListView reasons = (ListView) report.findViewById(R.id.list_reasons);
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.radiobutton).performClick();
        report.findViewById(R.id.btn_next).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !server.state.play.reports.isEmpty();
            }
        });
        JSONObject sent = server.state.play.reports.get(0);
        assertEquals(spam.getString("uuid") + " dynamic 7", sent.getString("rid") + " " + sent.getString("type") + " " + sent.getString("uid"));
    }

    static void chooseFilter(ListView list, int option) {
        ((View) list.getParent()).getRootView().findViewById(R.id.more_action_button).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
