package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The home screen's data on the app server stand-in: banners, works, topics, notices, versions. */
public final class HomeState {
    /**
     * Banners (BannerInfo fields: uuid, bannerType, info, poster) with their "order" on the page and
     * the "showPosition" of the page showing them (none: the home page).
     */
    public final List<JSONObject> banners = new ArrayList<JSONObject>();
    /**
     * Published works (WorksInfo fields) with the server's own marks: "isRecommend" ("1" picked by
     * the editors), "pop" (this week's popularity), "playCount", "createAt" (ms), and where it was sung: "city" and "loc" ([longitude, latitude]).
     * A work published through the app (submitOpus) is added here too: the singer's profile city,
     * and the loc only once the singer's position is known (FindState.locations).
     */
    public final List<JSONObject> works = new ArrayList<JSONObject>();
    /** Hot topics (HotTagInfo fields: name, posterSmall) with their "hot" count. */
    public final List<JSONObject> tags = new ArrayList<JSONObject>();
    /** Start-up notices (RecommendNotify fields: type, info, poster, beginTime, endTime). */
    public final List<JSONObject> notices = new ArrayList<JSONObject>();
    /** The newest client on offer (versionName plus CheckVersionResult fields), or null. */
    public JSONObject latestClient;
    /** The newest singer database: its version (0: none published) and download url. */
    public int artistDbVersion;
    public String artistDbUrl;
}
