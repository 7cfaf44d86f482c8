package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.RingtoneEditActivity;
import com.iflytek.ichang.activity.RingtoneSettingActivity;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.views.SlideClipView;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** A ringtone cut from one's own works: chosen in the works menu, the clip moved on the ruler, set on the phone. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    static final int ME = PersonCenterActivityTest.ME;
    static final String PHONE = "13800000001";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        JSONObject work = new JSONObject(true);
        work.put("uuid", "w-r");
        work.put("name", "晴天");
        work.put("coverType", "song");
        work.put("mp3", server.baseUrl() + "/media/w-r.mp3");
        work.put("seconds", 60);
        server.state.person.itemsOf("works", ME).add(work);
        server.state.play.media.put("w-r.mp3", new byte[] {(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
    }

    /** Signed in with a phone number. */
    private static void logIn(String phone) {
        JSONObject user = new JSONObject();
        user.put("id", ME);
        user.put("uid", ME);
        user.put("nickname", "Me");
        user.put("phone", phone);
        user.put("token", "t" + ME);
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = user.toJSONString();
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    /** Opens the ringtone screen from the works menu. */
    private RingtoneSettingActivity openRingtoneSetting() throws Exception {
        final MyWorksListActivity works = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> works.works.size() == 1);
        works.adapter.getView(0, null, works.pullToRefreshList).findViewById(R.id.menu_show_click).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        assertTrue(PersonCenterActivityTest.texts(menu.getAdapter().getView(0, null, menu)).contains("设为彩铃"));
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(works).getNextStartedActivity();
        assertEquals(RingtoneSettingActivity.class.getName(), setting.getComponent().getClassName());
        RingtoneSettingActivity open = Robolectric.buildActivity(RingtoneSettingActivity.class, setting).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return open;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, y, 0));
    }

    @Test
    public void aClipMovedOnTheRulerBecomesTheRingtoneOfMyPhone() throws Exception {
        server.state.gallery.ringPhones.add(PHONE);
        logIn(PHONE);
        final RingtoneSettingActivity open = openRingtoneSetting();
        assertTrue(((TextView) open.findViewById(R.id.tv_balance)).getText().toString().startsWith("话费余额："));

        // The phone of the account is checked for the ring service, then the editor opens.
        open.findViewById(R.id.btn_submit).performClick();
        final Intent[] edit = new Intent[1];
        PersonCenterActivityTest.waitFor(() -> (edit[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(RingtoneEditActivity.class.getName(), edit[0].getComponent().getClassName());
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class, edit[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The 45 s window moves a quarter of the 60 s ruler: it starts at 15 s.
        SlideClipView ruler = (SlideClipView) editor.findViewById(R.id.clip_ruler_view);
        drag(ruler, ruler.getWidth() / 4f);
        editor.findViewById(R.id.right_button).performClick();
        PersonCenterActivityTest.waitFor(() -> server.state.gallery.rings.size() == 1);

        JSONObject ring = server.state.gallery.rings.get(0);
        assertEquals(PHONE, ring.getString("phone"));
        assertEquals("w-r", ring.getString("uuid"));
        assertEquals(15000, ring.getIntValue("start"));
        assertEquals(45000, ring.getIntValue("duration"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNumberOfAnotherCarrierIsRefusedWithTheCodesMessage() throws Exception {
        logIn("13000000001");
        RingtoneSettingActivity open = openRingtoneSetting();
        open.findViewById(R.id.btn_submit).performClick();
        PersonCenterActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("对不起，彩铃功能目前只支持移动号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(open).getNextStartedActivity());
    }

    @Test
    public void anAccountWithoutPhoneBindsAMobileNumberByCodeForTheRingtone() throws Exception {
        server.state.gallery.ringPhones.add(PHONE);
        logIn(null);
        final RingtoneSettingActivity bind = openRingtoneSetting();
        ((EditText) bind.findViewById(R.id.cet_phone)).setText(PHONE);
        bind.findViewById(R.id.btn_getcode).performClick();
        PersonCenterActivityTest.waitFor(() -> server.state.account.codes.containsKey(PHONE));
        // A wrong code is answered as such.
        ((EditText) bind.findViewById(R.id.cet_code)).setText("000000".equals(server.state.account.codes.get(PHONE)) ? "111111" : "000000");
        bind.findViewById(R.id.btn_submit).performClick();
        PersonCenterActivityTest.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.cet_code)).setText(server.state.account.codes.get(PHONE));
        bind.findViewById(R.id.btn_submit).performClick();
        final Intent[] edit = new Intent[1];
        PersonCenterActivityTest.waitFor(() -> (edit[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(RingtoneEditActivity.class.getName(), edit[0].getComponent().getClassName());
        assertEquals(PHONE, edit[0].getStringExtra("phone"));
    }

    @Test
    public void aWorkWhoseAudioCannotBeOpenedEndsTheWaitWithAMessage() throws Exception {
        // No stored length: the audio is opened to measure it, and this file is not there.
        server.state.person.itemsOf("works", ME).get(0).put("seconds", 0);
        server.state.person.itemsOf("works", ME).get(0).put("mp3", "/no/such/dir/w-r.mp3");
        logIn(PHONE);
        final MyWorksListActivity works = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> works.works.size() == 1);
        works.adapter.getView(0, null, works.pullToRefreshList).findViewById(R.id.menu_show_click).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加载失败,请稍后重试!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, works.pendingRingtoneWorks);
    }
}
