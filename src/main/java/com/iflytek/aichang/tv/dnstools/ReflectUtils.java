package com.iflytek.aichang.tv.dnstools;

import java.lang.reflect.Method;

/**
 * Calls a method by name (for hidden framework methods such as
 * ConnectivityManager.getActiveLinkProperties).
 */
final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Calls the no-argument method of that name, declared by the object's class or a superclass
     * (public or not); null when there is none or the call fails.
     */
    static Object invoke(Object target, String methodName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
