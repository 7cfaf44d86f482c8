package com.zendarel.voiceads.util;

import android.content.Context;

/**
 * Looks up the host app's resources by name, so the SDK can use optional layouts and strings.
 */
public class ResourceHelper {
    /**
     * Returns 0 when the host app has no such resource.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
