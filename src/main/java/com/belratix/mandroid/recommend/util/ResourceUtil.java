package com.belratix.mandroid.recommend.util;

import android.content.Context;

/**
 * Looks up the host app's resources by type and name; 0 when missing.
 */
public class ResourceUtil {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
