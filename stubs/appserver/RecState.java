package appserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The recording part of the app server stand-in's data: how often each song was sung (played to record over). */
public final class RecState {
    /** Song uuid to the number of plays the app reported. */
    public final Map<String, Integer> songPlays = new LinkedHashMap<String, Integer>();
    /** Song uuid to the number of publishes of works over it the app reported. */
    public final Map<String, Integer> publishReports = new LinkedHashMap<String, Integer>();
}
