package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.activity.FacePreviewActivity;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import appserver.AppServer;

/** Another user's person center: the profile from the server, and following them. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {
    static final int ME = 1001;
    static final int OTHER = 2002;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        server.state.person.addUser(OTHER, "Singer");
        for (int i = 0; i < 3; i++) {
            server.state.person.itemsOf("works", OTHER).add(new JSONObject());
        }
        logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through UserManager's own login reply handling. */
    public static void logIn(int uid, String nickname) {
        JSONObject user = new JSONObject();
        user.put("id", uid);
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("token", "t" + uid);
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = user.toJSONString();
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view under the given one showing the text. */
    static android.view.View withText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static PersonCenterActivity open(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class);
        intent.putExtra("uid", uid);
        ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void showsAnotherUsersProfileAndCounts() throws Exception {
        server.state.person.addUser(3003, "Fan");
        server.state.person.followsOf(3003).add(OTHER);
        final PersonCenterActivity activity = open(OTHER);
        waitFor(() -> activity.user != null);
        assertEquals("Singer", activity.topLabel.getText().toString());
        assertTrue(texts(activity.titleView).containsAll(Arrays.asList("Singer", "3", "关注 0", "粉丝 1")));
        assertEquals("none", activity.followStatus);

        // The avatar (the default head: Singer has no poster) opens its preview; on another's page it has no 更换头像, and 取消 (a button a finger can hit) closes it.
        assertNotNull(activity.titleView.avatarView.getDrawable());
        activity.titleView.avatarView.performClick();
        FacePreviewActivity face = Robolectric.buildActivity(FacePreviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, face.findViewById(R.id.actionButton).getVisibility());
        // The avatar is fitted on the page, as wide as it.
        assertEquals(face.getWindow().getDecorView().getWidth(), face.findViewById(R.id.faceImage).getWidth());
        View cancel = face.findViewById(R.id.cancle_action);
        assertEquals("取消", ((TextView) cancel).getText().toString());
        assertTrue(cancel.getWidth() > 0 && cancel.getHeight() > 0);
        cancel.performClick();
        assertTrue(face.isFinishing());

        // 资料 opens the person's profile page; 返回 closes the center.
        View profile = activity.findViewById(R.id.right_btn);
        assertTrue(profile.getWidth() > 0);
        profile.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoEditActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("user"));
        View back = activity.findViewById(R.id.back_btn);
        assertTrue(back.getWidth() > 0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHeadersBackgroundCoversThePhotoStripWhenThePhotosArrive() throws Exception {
        // I take a photo for my album with the camera.
        final MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class).putExtra("uid", ME)).setup().get();
        album.findViewById(R.id.ll_bottom).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(null, 1, 1);
        Intent camera = shadowOf(album).getNextStartedActivity();
        MyPhotoActivityTest.writePicture(PhotoUtils.capturedPhoto.getPath(), 0xff3366cc);
        shadowOf(album).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent crop = shadowOf(album).getNextStartedActivity();
        MyPhotoActivityTest.writePicture(crop.getStringExtra("output"), 0xff3366cc);
        shadowOf(album).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> album.photos.size() == 1);

        // Singer visits me: the photo strip (the title's second row) shows, and once the pull is at rest the poster is as high as the whole title.
        logIn(OTHER, "Singer");
        final PersonCenterActivity center = open(ME);
        waitFor(() -> center.user != null);
        waitFor(() -> center.titleView.getChildAt(1).getVisibility() == View.VISIBLE && center.scrollY == 0);
        assertEquals(center.titleView.getHeight(), center.headerContainer.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myTabTextsReadOverTheHeaderBlurredFromAWhiteHead() throws Exception {
        // A white head picture, taken and saved on 我的资料.
        final PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        PersonInfoEditActivityTest.takeAvatar(info, 0xffffffff);
        waitFor(() -> info.avatarChanged);
        info.rightButton.performClick();
        waitFor(() -> info.isFinishing());

        // The edit tip was seen on an earlier visit.
        com.iflytek.ichang.utils.PreferenceUtils.getInstance().putBoolean("person_center_my_edit_tip", false);
        final PersonCenterActivity center = open(ME);
        final ImageView poster = (ImageView) center.findViewById(R.id.right_icon);
        waitFor(() -> poster.getDrawable() != null);
        View root = center.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The header just left of the 动态 tab's white text.
        View text = withText(center.titleView, "动态");
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int pixel = shot.getPixel(at[0] - 2, at[1] + text.getHeight() / 2);
        double contrast = 1.05 / (android.graphics.Color.luminance(pixel) + 0.05);
        assertTrue("contrast " + contrast, contrast >= 4.5);
    }

    @Test
    public void followAndUnfollowChangeTheFanCount() throws Exception {
        final PersonCenterActivity activity = open(OTHER);
        waitFor(() -> activity.user != null);

        activity.findViewById(R.id.followBtn).performClick();
        waitFor(() -> "left".equals(activity.followStatus));
        assertTrue(server.state.person.isFollowing(ME, OTHER));
        assertTrue(texts(activity.titleView).contains("粉丝 1"));
        assertEquals("已关注", activity.nameText.getText().toString());

        // Following already: the button asks before unfollowing.
        activity.findViewById(R.id.followBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((LinearLayout) confirm.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        waitFor(() -> "none".equals(activity.followStatus));
        assertFalse(server.state.person.isFollowing(ME, OTHER));
        assertTrue(texts(activity.titleView).contains("粉丝 0"));
        assertEquals("关注", activity.nameText.getText().toString());
    }

    @Test
    public void theFanCountOpensTheFansList() throws Exception {
        server.state.person.followsOf(ME).add(OTHER);
        final PersonCenterActivity activity = open(OTHER);
        waitFor(() -> activity.user != null);
        withText(activity.titleView, "粉丝 1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowsListActivity.class.getName(), next.getComponent().getClassName());

        final FollowsListActivity list = Robolectric.buildActivity(FollowsListActivity.class, next).setup().get();
        waitFor(() -> list.users != null && !list.users.isEmpty());
        assertEquals(1, list.users.size());
        assertTrue(texts(list.adapter.getView(0, null, list.listView)).contains("Me"));
    }

    @Test
    public void myOwnCenterOpensTheEditorAndReloadsWhatWasSaved() throws Exception {
        final PersonCenterActivity activity = open(ME);
        waitFor(() -> activity.user != null);
        assertEquals("个人中心", activity.topLabel.getText().toString());
        assertTrue(texts(activity.titleView).contains("Me"));

        // 编辑 opens the editor.
        assertTrue(activity.findViewById(R.id.right_btn).getWidth() > 0);
        activity.findViewById(R.id.right_btn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor saved a new name on the server and asks for a refresh.
        server.state.person.users.get(ME).put("nickname", "Renamed");
        shadowOf(activity).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        waitFor(() -> "Renamed".equals(activity.user.getNickname()));
        assertTrue(texts(activity.titleView).contains("Renamed"));
        assertEquals("Renamed", UserManager.getMyUserInfo().getNickname());
    }

    @Test
    public void aDynamicAndAWorkIPublishAreInMyDynamicsAsAVisitorSeesThemToo() throws Exception {
        server.state.account.accounts.get(ME).token = "t" + ME;
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("hello");
        publish.rightButton.performClick();
        waitFor(() -> publish.isFinishing());
        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(PublishWorksActivityTest.open(
                PublishWorksActivityTest.recordedWork("S3001", "稻香", "ID3 a take".getBytes("UTF-8"))), "夏天");
        waitFor(() -> server.state.feed.dynamics.size() == 2);

        for (int viewer : new int[]{ME, OTHER}) {
            logIn(viewer, viewer == ME ? "Me" : "Singer");
            final PersonCenterActivity center = open(ME);
            waitFor(() -> center.dynamicList.size() == 2);
            // The 动态 tab (the first) counts them.
            assertEquals("2", ((TextView) center.titleView.findViewById(R.id.txt_sub1)).getText().toString());
            assertTrue(texts(center.dynamicAdapter.getView(0, null, center.listView)).contains("夏天"));
            assertTrue(texts(center.dynamicAdapter.getView(1, null, center.listView)).contains("hello"));
        }
    }

    @Test
    public void tappingTheEmptyChorusTabsHintOpensNoWork() throws Exception {
        server.state.person.itemsOf("works", OTHER).get(0).put("uuid", "w1");
        final PersonCenterActivity center = open(OTHER);
        waitFor(() -> center.user != null);
        ((View) withText(center.titleView, "作品").getParent()).performClick();
        waitFor(() -> center.worksList.size() == 3);
        ((View) withText(center.titleView, "合唱").getParent()).performClick();
        waitFor(() -> center.songList.size() == 1);
        // Singer has works but no chorus songs: tapping the tab's empty hint opens none of the works.
        while (shadowOf(center).getNextStartedActivity() != null) {
        }
        center.listView.performItemClick(center.listView.getAdapter().getView(1, null, center.listView), 1, 0);
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void anEmptyPageAfterTheLastDynamicEndsTheLoad() throws Exception {
        final PersonCenterActivity center = open(OTHER);
        waitFor(() -> !center.dynamicList.isEmpty());
        int page = center.dynamicPage;
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = "[]";
        new PersonDynamicLoadCallback(center).resultUI(null, new ApiResponse(false, Boolean.FALSE, "listDynamic", reply));
        assertEquals(page + 1, center.dynamicPage);
    }
}
