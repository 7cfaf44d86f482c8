package com.iflytek.migu.music.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the music device pages: the open pages' activities (so FinishAllActivity can
 * close the whole flow) and the code the flow was started with (sent with every stats report).
 */
public final class MusicActivityRegistry {

    public static final List<Activity> activities = new ArrayList<Activity>();

    public static String code;
}
