package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The home screen's services: banners, the homepage lists, nearby works, notices and version checks. */
final class HomeServices {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HomeServices() {
    }

    static void register(final AppServer server) {
        final HomeState home = server.state.home;
        server.register("listBanner", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The home page asks without a position; other pages name theirs (e.g. "singBanner").
                String position = params.getString("showPosition");
                List<JSONObject> shown = new ArrayList<JSONObject>();
                synchronized (home.banners) {
                    for (JSONObject banner : home.banners) {
                        String at = banner.getString("showPosition");
                        if (position == null ? at == null : position.equals(at)) {
                            shown.add(banner);
                        }
                    }
                }
                return page(sorted(shown, "order", false, Integer.MAX_VALUE), params);
            }
        });
        server.register("homepage", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                if (home.works.isEmpty() && home.tags.isEmpty()) {
                    return null;
                }
                List<JSONObject> picked = new ArrayList<JSONObject>();
                List<JSONObject> today = new ArrayList<JSONObject>();
                long since = System.currentTimeMillis() - DAY;
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        if ("1".equals(work.getString("isRecommend"))) {
                            picked.add(work);
                        }
                        if (work.getLongValue("createAt") >= since) {
                            today.add(work);
                        }
                    }
                }
                JSONObject body = new JSONObject(true);
                body.put("recommendMVs", sorted(picked, "createAt", true, 6));
                body.put("countryMVs", sorted(home.works, "pop", true, 9));
                body.put("newMVs", sorted(today, "playCount", true, 10));
                body.put("recommendTags", sorted(home.tags, "hot", true, 8));
                return body;
            }
        });
        server.register("opusGisSearch", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String city = params.getString("city");
                List<JSONObject> near = new ArrayList<JSONObject>();
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        // Its rows show the distance to each work: a work sung at no known point isn't listed.
                        if (work.containsKey("loc") && (city == null || city.equals(work.getString("city")))) {
                            near.add(work);
                        }
                    }
                }
                return page(sorted(near, "createAt", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("recommendNotify", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                long now = System.currentTimeMillis();
                synchronized (home.notices) {
                    for (JSONObject notice : home.notices) {
                        if (notice.getLongValue("beginTime") <= now && now <= notice.getLongValue("endTime")) {
                            return notice;
                        }
                    }
                }
                return null;
            }
        });
        server.register("checkVersion", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                JSONObject latest = home.latestClient;
                if (latest == null || compareVersions(latest.getString("versionName"), params.getString("clientVersion")) <= 0) {
                    return null;
                }
                return latest;
            }
        });
        server.register("artistDbVersion", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                if (home.artistDbVersion <= params.getIntValue("version")) {
                    return null;
                }
                JSONObject body = new JSONObject(true);
                body.put("version", home.artistDbVersion);
                body.put("url", home.artistDbUrl);
                return body;
            }
        });
    }

    /** The page the request asks for ("page" from 1, "limit" items a page; all when not given). */
    static List<JSONObject> page(List<JSONObject> items, JSONObject params) {
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : items.size();
        int page = Math.max(1, params.containsKey("page") ? params.getIntValue("page") : 1);
        int from = Math.min(items.size(), (page - 1) * limit);
        return new ArrayList<JSONObject>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** The first max items, ordered by a number field (descending or ascending). */
    static List<JSONObject> sorted(List<JSONObject> items, final String field, final boolean descending, int max) {
        List<JSONObject> copy;
        synchronized (items) {
            copy = new ArrayList<JSONObject>(items);
        }
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = Long.compare(a.getLongValue(field), b.getLongValue(field));
                return descending ? -order : order;
            }
        });
        return copy.size() > max ? new ArrayList<JSONObject>(copy.subList(0, max)) : copy;
    }

    /** Compares dotted version names part by part ("3.10" is newer than "3.9"); null is oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
