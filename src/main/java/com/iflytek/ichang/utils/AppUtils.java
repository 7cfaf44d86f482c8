package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.iflytek.ichang.domain.controller.UserManager;

/** Sign-in state, the clock, sharing the app and image options, for callers outside the views. */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /** Milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Opens the system share sheet with an invitation naming the user's account. */
    public static void share(Context context, String accountNo) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "\u6211\u5728\u7231\u5531\u5531\u6b4c\uff0c\u6211\u7684\u8d26\u53f7\uff1a"
                + (accountNo == null ? "" : accountNo));
        Intent chooser = Intent.createChooser(send, "\u5206\u4eab");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static DisplayImageOptions createImageOptions(int resId, int maxSize) {
        return ViewUtils.displayOptions(resId, maxSize);
    }
}
