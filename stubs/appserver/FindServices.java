package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The find area's services: searching the server's users by nickname; the activities list by mode
 * (all, the ones the user joined, the ones of the user's province or of other provinces) and each
 * activity's page (/act/<uuid>), which the detail screen shows; the users near a point, nearest first
 * (a search also records where the searching user is), and hiding one's location from that list; the
 * net test's download (/static/cdn_test.jsp, speedTestSize random bytes); a user's uploaded phone
 * contacts, listed with the server's users among them (matched by phone number) first; the users
 * recommended to follow (those one doesn't follow yet, the most followed first); the covers: the
 * editors' picks newest first, and the works ranked by popularity (all, or those of the last 24 hours),
 * from the home area's works; the open choruses, the most joined first; one's friends (mutual
 * follows) and the invitations to sing one's chorus sent to them; the music device connections reported; the codes KTV boxes show, and binding a
 * user to the box whose code they scanned; the chorus works and the singers ranked by popularity and plays; the users ranked by
 * the flowers they have sent.
 */
final class FindServices {
    private FindServices() {
    }

    static void register(final AppServer server) {
        final FindState state = server.state.find;
        server.register("searchUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String keyword = params.getString("nickname");
                if (keyword == null || keyword.trim().length() == 0) {
                    throw new AppServer.ApiException(-1, "nickname missing");
                }
                keyword = keyword.trim().toLowerCase();
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 20;
                List<AccountState.Account> found = new ArrayList<AccountState.Account>();
                synchronized (state.accounts) {
                    for (AccountState.Account account : state.accounts.accounts.values()) {
                        if (account.nickname != null && account.nickname.toLowerCase().contains(keyword)) {
                            found.add(account);
                        }
                    }
                }
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                    users.add(user(found.get(i)));
                }
                return users;
            }
        });
        server.register("listActivity", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String mode = params.getString("mode");
                String province = params.getString("province");
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 10;
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (state) {
                    for (JSONObject activity : state.activities) {
                        String held = activity.getString("province");
                        boolean local = province != null && held != null && held.startsWith(province);
                        if ("Mine".equals(mode) ? FindState.members(activity).contains(params.getIntValue("uid"))
                                : "Local".equals(mode) ? local
                                : "Other".equals(mode) ? !local
                                : true) {
                            found.add(activity);
                        }
                    }
                }
                List<JSONObject> infos = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                    JSONObject activity = found.get(i);
                    JSONObject info = new JSONObject(true);
                    for (String key : new String[]{"uuid", "name", "activityType", "beginTime", "endTime"}) {
                        info.put(key, activity.get(key));
                    }
                    info.put("htmlUrl", server.baseUrl() + "/act/" + activity.getString("uuid"));
                    infos.add(info);
                }
                return infos;
            }
        });
        server.register("userGisSearch", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (!params.containsKey("lat") || !params.containsKey("lng")) {
                    throw new AppServer.ApiException(-1, "location missing");
                }
                final double lat = params.getDoubleValue("lat");
                final double lng = params.getDoubleValue("lng");
                String gender = params.getString("gender");
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 20;
                final Map<AccountState.Account, Double> found = new LinkedHashMap<AccountState.Account, Double>();
                synchronized (state) {
                    if (params.containsKey("uid")) {
                        state.locate(params.getIntValue("uid"), lat, lng);
                    }
                    for (Map.Entry<Integer, double[]> located : state.locations.entrySet()) {
                        AccountState.Account account = state.accounts.accounts.get(located.getKey());
                        if (account != null && !state.gisInvisible.contains(account.id)
                                && (gender == null || gender.equals(account.gender))) {
                            found.put(account, FindState.distanceKm(lat, lng, located.getValue()[0], located.getValue()[1]));
                        }
                    }
                }
                List<AccountState.Account> nearest = new ArrayList<AccountState.Account>(found.keySet());
                Collections.sort(nearest, new Comparator<AccountState.Account>() {
                    @Override
                    public int compare(AccountState.Account a, AccountState.Account b) {
                        return Double.compare(found.get(a), found.get(b));
                    }
                });
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < nearest.size() && i < page * limit; i++) {
                    JSONObject user = user(nearest.get(i));
                    double km = found.get(nearest.get(i));
                    user.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                    users.add(user);
                }
                return users;
            }
        });
        server.register("opusInvisible", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                if (!state.accounts.accounts.containsKey(uid)) {
                    throw new AppServer.ApiException(-1, "no such user " + uid);
                }
                synchronized (state) {
                    if (params.getBooleanValue("gisInvisible")) {
                        state.gisInvisible.add(uid);
                    } else {
                        state.gisInvisible.remove(uid);
                    }
                }
                return "";
            }
        });
        server.serve("/act/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uuid = exchange.getRequestURI().getPath().substring("/act/".length());
                JSONObject activity = state.activity(uuid);
                StringBuilder works = new StringBuilder();
                synchronized (state) {
                    for (JSONObject work : activity == null ? new ArrayList<JSONObject>() : FindState.works(activity)) {
                        works.append("<li>").append(work.getString("name")).append(" - ").append(work.getString("nickname")).append("</li>");
                    }
                }
                byte[] page = activity == null ? new byte[0]
                        : ("<html><body><h1>" + activity.getString("name") + "</h1><p>"
                                + FindState.members(activity).size() + "</p><ul>" + works + "</ul></body></html>")
                                .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(activity == null ? 404 : 200, page.length == 0 ? -1 : page.length);
                OutputStream out = exchange.getResponseBody();
                out.write(page);
                out.close();
            }
        });
        server.register("addMultiContact", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(server, params);
                List<JSONObject> uploaded = JSON.parseArray(params.getString("contactJson"), JSONObject.class);
                synchronized (state) {
                    Map<String, List<JSONObject>> byType = state.contacts.get(uid);
                    if (byType == null) {
                        byType = new LinkedHashMap<String, List<JSONObject>>();
                        state.contacts.put(uid, byType);
                    }
                    byType.put(params.getString("contactType"), uploaded == null ? new ArrayList<JSONObject>() : uploaded);
                }
                return "";
            }
        });
        server.register("listContact", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(server, params);
                String type = params.getString("contactType");
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 20;
                List<JSONObject> users = new ArrayList<JSONObject>();
                List<JSONObject> others = new ArrayList<JSONObject>();
                synchronized (state) {
                    Map<String, List<JSONObject>> byType = state.contacts.get(uid);
                    List<JSONObject> uploaded = byType == null ? null : byType.get(type);
                    for (int i = 0; uploaded != null && i < uploaded.size(); i++) {
                        JSONObject contact = new JSONObject(true);
                        contact.put("cid", type + "-" + i);
                        contact.put("name", uploaded.get(i).getString("name"));
                        contact.put("contactType", type);
                        AccountState.Account account = state.byPhone(uploaded.get(i).getString("phone"));
                        contact.put("isUser", account != null && account.id != uid);
                        if (account != null && account.id != uid) {
                            contact.put("ruid", account.id);
                            contact.put("poster", account.poster);
                            contact.put("friendStatus", server.state.person.relation(uid, account.id));
                            users.add(contact);
                        } else if (account == null) {
                            others.add(contact);
                        }
                    }
                }
                // The users among the contacts come first; total counts them.
                List<JSONObject> all = new ArrayList<JSONObject>(users);
                all.addAll(others);
                JSONObject body = new JSONObject(true);
                body.put("total", users.size());
                body.put("contacts", all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
                return body;
            }
        });
        server.register("listRecommendUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                final int uid = params.getIntValue("uid");
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 21;
                final PersonState person = server.state.person;
                // The users one doesn't follow yet, the most followed first.
                List<AccountState.Account> found = new ArrayList<AccountState.Account>();
                synchronized (state.accounts) {
                    for (AccountState.Account account : state.accounts.accounts.values()) {
                        if (account.id != uid && !person.isFollowing(uid, account.id)) {
                            found.add(account);
                        }
                    }
                }
                Collections.sort(found, new Comparator<AccountState.Account>() {
                    @Override
                    public int compare(AccountState.Account a, AccountState.Account b) {
                        return person.fansOf(b.id).size() - person.fansOf(a.id).size();
                    }
                });
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                    JSONObject user = user(found.get(i));
                    user.put("friendStatus", person.relation(uid, found.get(i).id));
                    users.add(user);
                }
                return users;
            }
        });
        final HomeState home = server.state.home;
        server.register("listRecommendMV", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> picked = new ArrayList<JSONObject>();
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        if ("1".equals(work.getString("isRecommend"))) {
                            picked.add(work);
                        }
                    }
                }
                return HomeServices.page(HomeServices.sorted(picked, "createAt", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("opusRankingList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The new ranking: the works of the last 24 hours; both ranked by popularity.
                List<JSONObject> ranked = new ArrayList<JSONObject>();
                long since = System.currentTimeMillis() - 24L * 3600 * 1000;
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        if (!params.getBooleanValue("isNew") || work.getLongValue("createAt") >= since) {
                            ranked.add(work);
                        }
                    }
                }
                return HomeServices.page(HomeServices.sorted(ranked, "pop", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("hotChorusList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return HomeServices.page(HomeServices.sorted(state.choruses, "singCount", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("listFriend", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return HomeServices.page(friends(server, params.getIntValue("uid")), params);
            }
        });
        // Version 2.0 (the "my follows" tab): one page of the friends under friendInfoList, with the count of all.
        server.register("listFriend_v2.0", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> friends = friends(server, params.getIntValue("uid"));
                List<JSONObject> page = HomeServices.page(friends, params);
                if (page.isEmpty()) {
                    return null;
                }
                JSONObject reply = new JSONObject(true);
                reply.put("totalCount", friends.size());
                reply.put("friendInfoList", page);
                return reply;
            }
        });
        server.register("inviteChorus", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account me = state.accounts.accounts.get(params.getInteger("selfUid"));
                if (me == null || me.token == null || !me.token.equals(params.getString("uToken"))) {
                    throw new AppServer.ApiException(AccountServices.SESSION_INVALID, "请先登录");
                }
                String mvId = params.getString("mvId");
                boolean mine = false;
                for (JSONObject work : server.state.publish.works) {
                    mine |= work.getString("uuid").equals(mvId) && work.getIntValue("uid") == me.id;
                }
                if (!mine) {
                    throw new AppServer.ApiException(-1, "no such chorus of yours");
                }
                List<Integer> tos = params.getJSONArray("tos") == null ? new ArrayList<Integer>() : params.getJSONArray("tos").toJavaList(Integer.class);
                synchronized (state) {
                    for (Integer to : tos) {
                        JSONObject invite = new JSONObject(true);
                        invite.put("mvId", mvId);
                        invite.put("from", me.id);
                        invite.put("to", to);
                        state.chorusInvites.add(invite);
                    }
                }
                return "";
            }
        });
        server.register("reportMusicDevice", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (state) {
                    state.musicReports.add(params);
                }
                return "";
            }
        });
        server.register("scanCode", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                JSONObject box = state.boxCodes.get(params.getString("code"));
                if (box == null) {
                    // An unknown (or expired) code: no data.
                    return null;
                }
                JSONObject result = new JSONObject(true);
                result.put("code", 1);
                result.put("type", box.getString("type"));
                result.put("content", box.getString("content"));
                return result;
            }
        });
        server.register("scanCodeBind", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(server, params);
                JSONObject result = new JSONObject(true);
                result.put("code", 2);
                result.put("message", "no such box");
                synchronized (state) {
                    for (JSONObject box : state.boxCodes.values()) {
                        if (box.getString("content").equals(params.getString("content"))
                                && box.getString("type").equals(params.getString("type"))) {
                            FindState.boxUsers(box).add(uid);
                            result.put("code", 1);
                            result.put("message", "ok");
                        }
                    }
                }
                return result;
            }
        });
        server.register("rankChorusList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> choruses = new ArrayList<JSONObject>();
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        if (String.valueOf(work.getString("opusType")).startsWith("chorus")) {
                            choruses.add(work);
                        }
                    }
                }
                return HomeServices.page(HomeServices.sorted(choruses, "pop", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("rankPlayCount", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The singers by the plays of all their works; "user" is the asking user's place.
                final Map<Integer, Long> plays = new LinkedHashMap<Integer, Long>();
                synchronized (home.works) {
                    for (JSONObject work : home.works) {
                        Long sum = plays.get(work.getIntValue("uid"));
                        plays.put(work.getIntValue("uid"), (sum == null ? 0 : sum) + work.getLongValue("playCount"));
                    }
                }
                List<JSONObject> ranked = new ArrayList<JSONObject>();
                for (Map.Entry<Integer, Long> entry : plays.entrySet()) {
                    AccountState.Account account = state.accounts.accounts.get(entry.getKey());
                    if (account != null) {
                        JSONObject place = user(account);
                        place.put("playCount", entry.getValue());
                        ranked.add(place);
                    }
                }
                return ranks(HomeServices.sorted(ranked, "playCount", true, Integer.MAX_VALUE), params);
            }
        });
        server.register("rankFlowerSent", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The users by the flowers they have sent (to works and dynamics, kept on their profiles).
                List<JSONObject> ranked = new ArrayList<JSONObject>();
                for (JSONObject profile : server.state.person.users.values()) {
                    if (profile.getLongValue("flowerSent") > 0) {
                        JSONObject place = new JSONObject(true);
                        place.put("uid", profile.getIntValue("uid"));
                        place.put("nickname", profile.getString("nickname"));
                        place.put("gender", profile.getString("gender"));
                        place.put("flowerSent", profile.getLongValue("flowerSent"));
                        ranked.add(place);
                    }
                }
                return ranks(HomeServices.sorted(ranked, "flowerSent", true, Integer.MAX_VALUE), params);
            }
        });
        server.serve("/static/cdn_test.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[state.speedTestSize];
                new java.util.Random().nextBytes(body);
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    /** A ranking's page ("list", places numbered from 1) and the asking user's place ("user"). */
    private static JSONObject ranks(List<JSONObject> ranked, JSONObject params) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).put("rank", i + 1);
            if (params.containsKey("selfUid") && ranked.get(i).getIntValue("uid") == params.getIntValue("selfUid")) {
                body.put("user", ranked.get(i));
            }
        }
        body.put("list", HomeServices.page(ranked, params));
        return body;
    }

    /** The uid of a request whose token is that user's session; else 307, which the app reads as logged out elsewhere. */
    private static int session(AppServer server, JSONObject params) throws AppServer.ApiException {
        AccountState.Account account = server.state.account.accounts.get(params.getIntValue("uid"));
        if (account == null || account.token == null || !account.token.equals(params.getString("token"))) {
            throw new AppServer.ApiException(307, "session ended");
        }
        return account.id;
    }

    /** The user's friends: the users one follows who follow back. */
    private static List<JSONObject> friends(AppServer server, int uid) {
        List<JSONObject> friends = new ArrayList<JSONObject>();
        for (Integer fid : new ArrayList<Integer>(server.state.person.followsOf(uid))) {
            AccountState.Account account = server.state.account.accounts.get(fid);
            if (account != null && server.state.person.isFollowing(fid, uid)) {
                friends.add(user(account));
                friends.get(friends.size() - 1).put("friendStatus", "both");
            }
        }
        return friends;
    }

    /** A found account as the app reads a User (its public profile only). */
    private static JSONObject user(AccountState.Account account) {
        JSONObject user = new JSONObject(true);
        user.put("id", account.id);
        user.put("uid", account.id);
        user.put("nickname", account.nickname);
        user.put("gender", account.gender);
        user.put("poster", account.poster);
        user.put("posterSmall", account.poster);
        user.put("signature", account.signature);
        user.put("city", account.city);
        return user;
    }

    /** A work published for an activity (programNo "activity", actNo its uuid) joins it: its singer
     *  becomes a member and the activity's page lists it. */
    static void joinActivity(AppServer server, JSONObject params, JSONObject work) {
        FindState state = server.state.find;
        JSONObject activity = "activity".equals(params.getString("programNo")) ? state.activity(params.getString("actNo")) : null;
        if (activity != null) {
            synchronized (state) {
                FindState.members(activity).add(params.getInteger("selfUid"));
                FindState.works(activity).add(work);
            }
        }
    }
}
