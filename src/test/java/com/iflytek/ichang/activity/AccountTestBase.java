package com.iflytek.ichang.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import appserver.AccountState;
import appserver.AppServer;

/** The account screens' tests: a fresh stand-in server and nobody logged in. */
public abstract class AccountTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        // The signed-in user outlives a test's application (a static): start logged out.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().clearCurUser();
        }
        // So are the screens the app keeps on its own stack.
        ActivityStack.getInstance().getActivities().clear();
    }

    @After
    public void stopServer() {
        server.stop();
        // Leave no one logged in for the tests that follow.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().clearCurUser();
        }
    }

    /** Runs the main looper until the condition holds (replies come on other threads); fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Logs in through UserManager as the app does, with an account the server holds. */
    protected AccountState.Account loginAs(String phone, String password, String nickname) throws Exception {
        AccountState.Account account = server.state.account.addAccount(phone, password, nickname);
        login(phone, password);
        return account;
    }

    /** Logs in through UserManager with an account name (phone or mail) and password. */
    protected static void login(String name, String password) throws Exception {
        UserManager.getInstance().login(name, password, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        });
    }

    /** Waits until a screen is started, and gives its intent. */
    protected static Intent waitForStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits until the server has answered the service (name without version) n times in all. */
    protected void waitForCalls(final String service, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = 0;
                synchronized (server.calls) {
                    for (String call : server.calls) {
                        if (call != null && call.replaceAll("_v[0-9.]+$", "").equals(service)) {
                            count++;
                        }
                    }
                }
                return count >= n;
            }
        });
        // The reply still has to reach the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
