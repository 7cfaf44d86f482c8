package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The services of works playing, comments (and their likes), flowers (and their exchange for gold), favourites and reports, on PlayState; and its media files. */
final class PlayServices {
    /** Comments per page of a comment list. */
    static final int PAGE_SIZE = 20;

    private PlayServices() {
    }

    static void register(final AppServer server) {
        final PlayState state = server.state.play;
        server.serve("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/media/".length());
                byte[] bytes = state.media.get(name);
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        // The server's clock, which the app sets its own by after a request is refused for its time.
        server.register("systemTime", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                JSONObject answer = new JSONObject();
                answer.put("time", server.now());
                return answer;
            }
        });
        // The device's push token, kept for the user sending it.
        server.register("cmccToken", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String token = params.getString("token");
                if (token == null || token.isEmpty()) {
                    throw new AppServer.ApiException(-1, "no token");
                }
                synchronized (state) {
                    state.pushTokens.put(params.getLongValue("uid"), token);
                }
                JSONObject answer = new JSONObject();
                answer.put("token", token);
                return answer;
            }
        });
        server.register("showMVDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject works = worksOf(state, params.getString("uuid"));
                JSONObject answer = new JSONObject(works);
                for (String key : new String[] {"mp3", "url", "irc"}) {
                    String file = works.getString(key);
                    if (file != null && state.media.containsKey(file)) {
                        answer.put(key, server.baseUrl() + "/media/" + file);
                    }
                }
                answer.put("commentCount", state.commentsOf(works.getString("uuid")).size());
                return answer;
            }
        });
        // The first page of a works' comments, newest first.
        server.register("commentPraiseList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<JSONObject> all = newestFirst(state.commentsOf(worksOf(state, params.getString("uuid")).getString("uuid")));
                int page = Math.max(1, params.getIntValue("page"));
                int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                return new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            }
        });
        // The comments older than the one named lastObjId (all from the newest without it).
        server.register("listCommentService", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<JSONObject> all = newestFirst(state.commentsOf(worksOf(state, params.getString("rid")).getString("uuid")));
                String last = params.getString("lastObjId");
                int from = 0;
                for (int i = 0; last != null && i < all.size(); i++) {
                    if (last.equals(all.get(i).getString("objId"))) {
                        from = i + 1;
                    }
                }
                return new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            }
        });
        // A user's like of a works' comment (the app sends it as ReportApi.reportUserLogin): counted once per user in its praise.
        server.register("commentPraise", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                userOf(state, uid);
                String uuid = params.getString("uuid");
                for (List<JSONObject> list : state.comments.values()) {
                    for (JSONObject c : list) {
                        if (c.getString("uuid").equals(uuid)) {
                            if (!state.praises.containsKey(uuid)) {
                                state.praises.put(uuid, new java.util.HashSet<Integer>());
                            }
                            if (state.praises.get(uuid).add(uid)) {
                                c.put("praise", c.getIntValue("praise") + 1);
                            }
                            JSONObject answer = new JSONObject(true);
                            answer.put("praise", c.getIntValue("praise"));
                            return answer;
                        }
                    }
                }
                throw new AppServer.ApiException(404, "no such comment");
            }
        });
        // Posts a comment on a works ("mv") or a reply to one of its comments ("user", pid and to).
        server.register("comment", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject works = worksOf(state, params.getString("rid"));
                JSONObject from = userOf(state, params.getIntValue("from"));
                String content = params.getString("content");
                JSONArray tags = params.getJSONArray("tag");
                if ((content == null || content.trim().isEmpty()) && (tags == null || tags.isEmpty())) {
                    throw new AppServer.ApiException(-1, "empty comment");
                }
                List<JSONObject> list = state.commentsOf(works.getString("uuid"));
                JSONObject comment = new JSONObject(true);
                int id = state.nextId++;
                comment.put("uuid", "c" + id);
                comment.put("objId", "o" + id);
                comment.put("content", content);
                comment.put("tag", tags);
                comment.put("from", params.getIntValue("from"));
                comment.put("fromName", from.getString("nickname"));
                comment.put("gender", from.getString("gender"));
                comment.put("posterSmall", from.getString("posterSmall"));
                comment.put("createAt", System.currentTimeMillis());
                comment.put("praise", 0);
                if ("user".equals(params.getString("type"))) {
                    JSONObject source = null;
                    for (JSONObject c : list) {
                        if (c.getString("uuid").equals(params.getString("pid"))) {
                            source = c;
                        }
                    }
                    if (source == null) {
                        throw new AppServer.ApiException(404, "no such comment");
                    }
                    comment.put("isReply", true);
                    comment.put("pid", source.getString("uuid"));
                    comment.put("toName", userOf(state, params.getIntValue("to")).getString("nickname"));
                    comment.put("sourceContent", source.getString("content"));
                    comment.put("sourceTag", source.get("tag"));
                }
                list.add(comment);
                works.put("commentCount", list.size());
                boolean reply = comment.getBooleanValue("isReply");
                server.state.im.addNotice(reply ? params.getIntValue("to") : works.getIntValue("uid"), reply ? "reply" : "comment",
                        params.getIntValue("from"), from.getString("nickname"), from.getString("posterSmall"), content,
                        "works", works.getString("uuid"), comment.getString("uuid"));
                return comment;
            }
        });
        // Deletes a comment (by its writer or the works' singer) with the replies to it.
        server.register("delComment", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                userOf(state, uid);
                String uuid = params.getString("uuid");
                for (java.util.Map.Entry<String, List<JSONObject>> works : state.comments.entrySet()) {
                    for (JSONObject c : works.getValue()) {
                        if (c.getString("uuid").equals(uuid)) {
                            if (c.getIntValue("from") != uid && worksOf(state, works.getKey()).getIntValue("uid") != uid) {
                                throw new AppServer.ApiException(-403, "not your comment");
                            }
                            List<JSONObject> gone = new ArrayList<JSONObject>();
                            for (JSONObject other : works.getValue()) {
                                if (other == c || uuid.equals(other.getString("pid"))) {
                                    gone.add(other);
                                }
                            }
                            works.getValue().removeAll(gone);
                            worksOf(state, works.getKey()).put("commentCount", works.getValue().size());
                            return "";
                        }
                    }
                }
                throw new AppServer.ApiException(404, "no such comment");
            }
        });
        server.register("listTag", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return "comment".equals(params.getString("type")) ? state.commentLabels : null;
            }
        });
        // Gives flowers from a user's stock to a works (to: its singer): counts them on the works and as the giver's sent.
        server.register("flower", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject from = userOf(state, params.getIntValue("from"));
                JSONObject works = worksOf(state, params.getString("mvid"));
                long count = params.getLongValue("count");
                if (count <= 0 || works.getIntValue("uid") != params.getIntValue("to")) {
                    throw new AppServer.ApiException(-1, "bad flower request");
                }
                if (from.getLongValue("flower") < count) {
                    throw new AppServer.ApiException(404, "not enough flowers");
                }
                from.put("flower", from.getLongValue("flower") - count);
                from.put("flowerSent", from.getLongValue("flowerSent") + count);
                works.put("flowerCount", works.getLongValue("flowerCount") + count);
                server.state.im.addNotice(works.getIntValue("uid"), "flower", params.getIntValue("from"), from.getString("nickname"),
                        from.getString("posterSmall"), "送你" + count + "朵鲜花", "works", works.getString("uuid"), null);
                JSONObject answer = new JSONObject(true);
                answer.put("flowerNum", from.getLongValue("flower"));
                return answer;
            }
        });
        // The flower account's exchange: count flowers into the user's stock for as much gold (-112 when short of it).
        server.register("exchangeFlower", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject user = userOf(state, params.getIntValue("uid"));
                int count = params.getIntValue("count");
                if (count <= 0) {
                    throw new AppServer.ApiException(-1, "bad flower count");
                }
                if (user.getIntValue("gold") < count) {
                    throw new AppServer.ApiException(-112, "金币不足");
                }
                user.put("gold", user.getIntValue("gold") - count);
                user.put("flower", user.getLongValue("flower") + count);
                JSONObject answer = new JSONObject(true);
                answer.put("flower", user.getIntValue("flower"));
                answer.put("gold", user.getIntValue("gold"));
                return answer;
            }
        });
        // Records a report on a works, a comment, a user or a dynamic (type), with its reason.
        server.register("report", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String rid = params.getString("rid");
                if (rid == null || params.getString("type") == null || params.getString("reasonType") == null) {
                    throw new AppServer.ApiException(-1, "incomplete report");
                }
                if ("opus".equals(params.getString("type"))) {
                    worksOf(state, rid);
                }
                if ("other".equals(params.getString("reasonType")) && params.getString("desc") == null) {
                    throw new AppServer.ApiException(-1, "no description");
                }
                state.reports.add(params);
                return "";
            }
        });
        // Adds a works to a user's favourites, or takes it out.
        server.register("addFavoriteMV", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<String> mine = favouritesOf(server, params);
                if (!mine.contains(params.getString("mvUuid"))) {
                    mine.add(params.getString("mvUuid"));
                }
                return "";
            }
        });
        server.register("removeFavoriteMV", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                favouritesOf(server, params).remove(params.getString("mvUuid"));
                return "";
            }
        });
        // Which of the given works the user has in favourites.
        server.register("favoredMVCheck", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                PersonServices.profile(server.state.person, params.getIntValue("uid"));
                List<String> mine = state.favourites.get(params.getIntValue("uid"));
                List<String> answer = new ArrayList<String>();
                JSONArray asked = params.getJSONArray("mvUuids");
                for (int i = 0; asked != null && i < asked.size(); i++) {
                    if (mine != null && mine.contains(asked.getString(i))) {
                        answer.add(asked.getString(i));
                    }
                }
                return answer;
            }
        });
    }

    static JSONObject worksOf(PlayState state, String uuid) throws AppServer.ApiException {
        JSONObject works = uuid == null ? null : state.works.get(uuid);
        if (works == null) {
            throw new AppServer.ApiException(404, "no such works");
        }
        return works;
    }

    static JSONObject userOf(PlayState state, int id) throws AppServer.ApiException {
        JSONObject user = state.users.get(id);
        if (user == null) {
            throw new AppServer.ApiException(-100, "not logged in");
        }
        return user;
    }

    /** The favourites of the user (an account) named uid, for a works named mvUuid that exists. */
    static List<String> favouritesOf(AppServer server, JSONObject params) throws AppServer.ApiException {
        PlayState state = server.state.play;
        PersonServices.profile(server.state.person, params.getIntValue("uid"));
        worksOf(state, params.getString("mvUuid"));
        List<String> mine = state.favourites.get(params.getIntValue("uid"));
        if (mine == null) {
            mine = new ArrayList<String>();
            state.favourites.put(params.getIntValue("uid"), mine);
        }
        return mine;
    }

    static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<JSONObject>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }
}
