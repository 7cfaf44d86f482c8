package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.DatabaseUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * The app as the tests run it (robolectric.properties). The app's singletons, the signed-in user and
 * its stored row among them, outlive one test's application: after each test nobody is logged in,
 * as on a fresh install, and no request of the test's screens is still waited for.
 */
public class TestIchangApplication extends IchangApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().clearCurUser();
        }
        DatabaseUtils.INSTANCE.deleteAll(User.class);
        for (String pending : new String[] {"pendingRequests", "listenersByClass", "resultListenersByKey"}) {
            try {
                Field field = HttpRequestManager.class.getDeclaredField(pending);
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else {
                    ((Collection<?>) value).clear();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
