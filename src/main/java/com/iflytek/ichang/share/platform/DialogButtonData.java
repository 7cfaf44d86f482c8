package com.iflytek.ichang.share.platform;

import android.os.Bundle;

/**
 * A third-party platform shown as a row (icon, name, bound or not) whose confirm button binds it
 * (sign-in) or, when bound, selects it.
 */
public interface DialogButtonData {
    void bind(DialogCallback callback, Bundle sharePackageData);

    void select(DialogCallback callback);

    int getIconResId();

    String getName();

    String getBindType();

    boolean isBound();

    /** The confirm button: a bound platform is selected, an unbound one starts binding. */
    default void handle(DialogCallback callback) {
        if (isBound()) {
            select(callback);
        } else {
            bind(callback, null);
        }
    }
}
