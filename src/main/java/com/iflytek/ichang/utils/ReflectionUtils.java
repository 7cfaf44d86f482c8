/*
 * Sets fields and calls static methods by name through reflection, searching the given class and
 * then each superclass in turn. Each member is made accessible before use, so private ones can be
 * reached. An IllegalAccessException is only printed, which leaves the field unset or the result
 * null.
 */
package com.iflytek.ichang.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectionUtils {
        public static void setField(Object object, String fieldName, Object value)
                        throws NoSuchFieldException {
                Field field = null;
                // The search starts at the runtime class, so a field declared in a subclass hides
                // one of the same name higher up and the first match wins. A null object throws
                // NullPointerException here.
                for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz
                                .getSuperclass()) {
                        try {
                                field = clazz.getDeclaredField(fieldName);
                        } catch (NoSuchFieldException ignored) {
                                // ignored
                        }
                        if (field != null) {
                                field.setAccessible(true);

                                try {
                                        field.set(object, value);
                                } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                }
                                break;
                        }
                }
                // The field is still null here only when no class in the chain declares that name.
                if (field == null) {
                        throw new NoSuchFieldException();
                }
        }

        public static Object invokeStatic(Class<?> clazz, String methodName, Class<?>[] arguments,
                        Object[] parameters) throws NoSuchMethodException,
                        InvocationTargetException {
                Method method = findMethod(clazz, methodName, arguments);
                Object obj = null;

                try {
                        method.setAccessible(true);
                        // The null receiver fits static methods; void methods also return null.
                        // Exceptions thrown by the invoked method arrive wrapped in
                        // InvocationTargetException and propagate to the caller.
                        obj = method.invoke(null, parameters);
                } catch (IllegalAccessException e) {
                        e.printStackTrace();
                }
                return obj;
        }

        private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] params)
                        throws NoSuchMethodException {
                Method method = null;

                Class<?> searchType = clazz;
                do {
                        try {
                                // getDeclaredMethod needs the exact parameter types, not
                                // supertypes, and only the superclass chain is searched, not
                                // interfaces.
                                method = searchType.getDeclaredMethod(methodName, params);
                        } catch (NoSuchMethodException ignored) {
                                // ignored
                        }

                        if (method != null) {
                                method.setAccessible(true);
                                break;
                        }
                        searchType = searchType.getSuperclass();
                } while (searchType != null);

                if (method == null) {
                        throw new NoSuchMethodException();
                }
                return method;
        }
}
