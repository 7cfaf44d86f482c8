package com.belratix.mandroid.task.config;

import android.content.Context;

/**
 * Loads the statistics settings (GET {root}track/statconfig.php, same form as the track config).
 */
public class StatConfigLoader extends TrackConfigLoader {
    private static StatConfigLoader instance;

    private StatConfigLoader(Context context) {
        super(context, "track/statconfig.php");
    }

    public static synchronized StatConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StatConfigLoader(context);
        }
        return instance;
    }
}
