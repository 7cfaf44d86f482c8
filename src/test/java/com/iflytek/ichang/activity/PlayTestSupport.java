package com.iflytek.ichang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import appserver.AppServer;

/** What the play tests share: a works on the stand-in, a logged-in user, waiting for replies. */
public final class PlayTestSupport {
    private PlayTestSupport() {
    }

    /** Puts a song works with its audio file on the stand-in. */
    public static JSONObject addSong(AppServer server, String uuid, String name, int singerId, String singer) {
        server.state.play.media.put(uuid + ".mp3", new byte[] {(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
        JSONObject works = new JSONObject(true);
        works.put("uuid", uuid);
        works.put("name", name);
        works.put("uid", singerId);
        works.put("nickname", singer);
        works.put("coverType", "song");
        works.put("mp3", uuid + ".mp3");
        works.put("playCount", 41);
        works.put("flowerCount", 7);
        server.state.play.works.put(uuid, works);
        return works;
    }

    /** A comment by a user (known to the stand-in) on a works, as the stand-in keeps it. */
    static void addComment(AppServer server, String worksUuid, int from, String fromName, String content) {
        JSONObject comment = new JSONObject(true);
        comment.put("uuid", "seed" + content.hashCode());
        comment.put("objId", "seed" + content.hashCode());
        comment.put("from", from);
        comment.put("fromName", fromName);
        comment.put("content", content);
        comment.put("createAt", System.currentTimeMillis());
        if (!server.state.play.users.containsKey(from)) {
            JSONObject user = new JSONObject(true);
            user.put("id", from);
            user.put("nickname", fromName);
            server.state.play.users.put(from, user);
        }
        server.state.play.comments.computeIfAbsent(worksUuid, k -> new java.util.ArrayList<JSONObject>()).add(comment);
    }

    /** The texts a list shows in the views with the given id, row by row. */
    static java.util.List<String> rowTexts(android.widget.ListView list, int viewId) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.view.View text = row.findViewById(viewId);
            if (text instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** Every text shown in a view tree, joined. */
    static String allText(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(allText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Clicks the button of a dialog that shows the given text. */
    static void clickButton(android.app.Dialog dialog, String text) {
        android.view.View button = findText(dialog.getWindow().getDecorView(), text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs the user in the way the app does when the login service answers: UserManager's own
     * handler of that answer stores the user. The stand-in knows the same user.
     */
    public static void logIn(AppServer server, int id, String nickname) {
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("uid", id);
        user.put("token", "token" + id);
        user.put("nickname", nickname);
        user.put("flower", 20);
        server.state.play.users.put(id, user);
        BaseResultJson result = new BaseResultJson();
        result.status = 200;
        result.body = user.toJSONString();
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, result));
    }

    /** Logs the user out as the app does, so no stored user is left for the tests that follow. */
    static void logOut() {
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().clearCurUser();
        }
    }

    /** Puts the device on a wifi network (Robolectric's default is mobile data, which makes the player ask first). */
    public static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The intent a screen of the app starts, asked of it by the given call. */
    static Intent startedBy(Activity caller) {
        return shadowOf(caller).getNextStartedActivity();
    }

    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, or gives up after 10 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
