package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The web pages and share area's data. */
public final class GalleryState {
    /** Each page request the stand-in answered (path and query), in order. */
    public final List<String> pagesServed = Collections.synchronizedList(new ArrayList<String>());
    /** Each share of a works the app reported (mid, platform, from: the sharing user or 0), in order. */
    public final List<JSONObject> shares = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Phone numbers whose carrier ring service is open. */
    public final Set<String> ringPhones = Collections.synchronizedSet(new HashSet<String>());
    /** Each ringtone set (phone, uuid, start and duration in ms), in order. */
    public final List<JSONObject> rings = Collections.synchronizedList(new ArrayList<JSONObject>());
}
