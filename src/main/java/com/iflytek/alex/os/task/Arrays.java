package com.iflytek.alex.os.task;

import java.util.List;

/**
 * Array helper kept beside the task classes; asList hands on to java.util.Arrays.
 */
public final class Arrays {
    private Arrays() {
    }

    /** A fixed-size list backed by the given array. */
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
