package com.iflytek.ichang.utils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Clearing directories, copying an object's fields onto another, and progress percentages. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /**
     * Deletes everything under file; the file or directory itself goes too when deleteSelf is
     * set. True when all deletions succeeded.
     */
    public static boolean delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child, true);
            }
        }
        if (deleteSelf) {
            ok &= file.delete();
        }
        return ok;
    }

    /** Copies every non-static field value of from onto to (same class hierarchy). */
    public static void copyFields(Object from, Object to) {
        if (from == null || to == null) {
            return;
        }
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(to)) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /** value as a percentage of max (0 when max is 0). */
    public static float calculatePercent(int value, int max) {
        return max == 0 ? 0f : value * 100f / max;
    }
}
