package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The web pages and share area's data. */
public final class GalleryState {
    /** Each page request the stand-in answered (path and query), in order. */
    public final List<String> pagesServed = Collections.synchronizedList(new ArrayList<String>());
    /** Each share of a works the app reported (mid, platform, from: the sharing user or 0), in order. */
    public final List<JSONObject> shares = Collections.synchronizedList(new ArrayList<JSONObject>());
}
