package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** My gold account: the balance the server holds; the task button leads to my tasks; the flower account exchanges gold for flowers, its dialogs close, 金币账户 leads back to the gold account. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldAccountActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me").put("gold", 120);
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheBalanceOnTheServer() throws Exception {
        final MyGoldAccountActivity activity = Robolectric.buildActivity(MyGoldAccountActivity.class).setup().get();
        final TextView gold = (TextView) activity.findViewById(R.id.gold_txt);
        PersonCenterActivityTest.waitFor(() -> "120个".equals(gold.getText().toString()));
        assertEquals("120个", gold.getText().toString());
        assertEquals(120, UserManager.getMyUserInfo().gold);

        activity.findViewById(R.id.task_btn).performClick();
        assertEquals(UserTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 鲜花账户: 10朵, 立即兑换 takes 10 gold for 10 flowers.
        activity.findViewById(R.id.flower_btn).performClick();
        final FlowerAccountActivity flowers = Robolectric.buildActivity(FlowerAccountActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Button ten = (Button) flowers.findViewById(R.id.flowerButton1);
        assertTrue(ten.getWidth() > 0 && "10朵".equals(ten.getText().toString()));
        ten.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button exchange = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.exchange_button);
        assertTrue(exchange.getWidth() > 0 && "立即兑换".equals(exchange.getText().toString()));
        exchange.performClick();
        final TextView count = (TextView) flowers.findViewById(R.id.flowerCountText);
        PersonCenterActivityTest.waitFor(() -> "10朵".equals(count.getText().toString()));
        assertEquals(110, server.state.person.users.get(ME).getIntValue("gold"));
        assertEquals(10, server.state.person.users.get(ME).getIntValue("flower"));
        assertEquals(110, UserManager.getMyUserInfo().gold);
    }

    @Test
    public void theFlowerAccountsDialogsCloseAndTellTheGoldShortfall() throws Exception {
        MyGoldAccountActivity account = Robolectric.buildActivity(MyGoldAccountActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> UserManager.getMyUserInfo().gold == 120);
        account.findViewById(R.id.flower_btn).performClick();
        FlowerAccountActivity flowers = Robolectric.buildActivity(FlowerAccountActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();

        // 999朵 offers the exchange; 关闭 closes the offer.
        flowers.findViewById(R.id.flowerButton5).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("需要999金币兑换", ((TextView) offer.findViewById(R.id.price)).getText().toString());
        closeWith(offer);
        // Again, 立即兑换 with 120 gold tells the shortfall, and 关闭 closes that too.
        flowers.findViewById(R.id.flowerButton5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_button).performClick();
        Dialog shortfall = ShadowDialog.getLatestDialog();
        assertEquals("你拥有120金币，还需要879金币才可兑换哦！", ((TextView) shortfall.findViewById(R.id.detail)).getText().toString());
        closeWith(shortfall);

        // 帮助 opens the gold account's help.
        flowers.getWindow().getDecorView().findViewById(R.id.ivRight).performClick();
        assertEquals(GoldAccountHelpActivity.class.getName(), shadowOf(flowers).getNextStartedActivity().getComponent().getClassName());
        // 金币账户 opens the gold account.
        View gold = flowers.findViewById(R.id.exchangeLayout);
        assertTrue(gold.getHeight() > 0 && PersonCenterActivityTest.texts(gold).contains("金币账户"));
        gold.performClick();
        assertEquals(MyGoldAccountActivity.class.getName(), shadowOf(flowers).getNextStartedActivity().getComponent().getClassName());
    }

    private static void closeWith(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        View close = dialog.findViewById(R.id.close);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
