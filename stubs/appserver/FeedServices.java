package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The feed's services on the app server stand-in: dynamics lists, the new count, detail, publish, delete, comments. */
final class FeedServices {
    private FeedServices() {
    }

    /** The uid of the signed-in user the request comes from (selfUid and uToken the app adds), checked against the session. */
    static int session(FeedState feed, JSONObject params) throws AppServer.ApiException {
        Integer uid = params.getInteger("selfUid");
        if (!feed.signedIn(uid, params.getString("uToken"))) {
            throw new AppServer.ApiException(-1000, "not signed in");
        }
        return uid;
    }

    static void register(final AppServer server) {
        final FeedState feed = server.state.feed;
        server.register("listFriendsDynamic", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                if (params.getIntValue("uid") != uid) {
                    throw new AppServer.ApiException(-1, "wrong user");
                }
                String type = params.getString("type");
                String lastObjId = params.getString("lastObjId");
                int page = Math.max(1, params.getIntValue("page"));
                List<JSONObject> all = new ArrayList<JSONObject>();
                // The dynamics of those the user blocked ("不看他的动态") are left out.
                Set<Integer> blocked = PersonState.setOf(server.state.person.blacklists, uid);
                synchronized (feed) {
                    for (JSONObject d : feed.dynamics) {
                        if (feed.inFeed(uid, d) && feed.passes(uid, d, type) && !blocked.contains(d.getIntValue("uid"))) {
                            all.add(feed.withAuthor(d));
                        }
                    }
                }
                int from = (page - 1) * FeedState.PAGE_SIZE;
                if (lastObjId != null && lastObjId.length() > 0) {
                    from = 0;
                    for (int i = 0; i < all.size(); i++) {
                        if (lastObjId.equals(all.get(i).getString("objId"))) {
                            from = i + 1;
                        }
                    }
                }
                return from >= all.size() ? null : new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + FeedState.PAGE_SIZE)));
            }
        });
        server.register("dynamicCount", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                long createAt = params.getLongValue("createAt");
                int count = 0;
                synchronized (feed) {
                    for (JSONObject d : feed.dynamics) {
                        if (feed.inFeed(uid, d) && d.getIntValue("uid") != uid && d.getLongValue("createAt") > createAt) {
                            count++;
                        }
                    }
                }
                JSONObject body = new JSONObject();
                body.put("count", count);
                return body;
            }
        });
        final AppServer.Service dynamicPub = new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                if (!feed.signedIn(uid, params.getString("token"))) {
                    throw new AppServer.ApiException(-1000, "not signed in");
                }
                String content = params.getString("content");
                JSONArray photos = params.getJSONArray("photos");
                if ((content == null || content.length() == 0) && (photos == null || photos.isEmpty())) {
                    throw new AppServer.ApiException(-1, "empty dynamic");
                }
                return feed.addDynamic(uid, "my", content, photos);
            }
        };
        server.register("dynamicPub", dynamicPub);
        // A dynamic with photos comes as the multipart upload: each photo is kept under a path of its own,
        // in the order its part's name gives (file0, file1, ...; the parts may come in any order).
        server.registerFile("dynamicPub", new AppServer.FileService() {
            @Override
            public Object handle(JSONObject params, Map<String, byte[]> files) throws AppServer.ApiException {
                JSONArray photos = new JSONArray();
                for (byte[] bytes : new java.util.TreeMap<String, byte[]>(files).values()) {
                    String path = "/photo/p" + feed.newId() + ".jpg";
                    feed.photos.put(path, bytes);
                    photos.add(path);
                }
                params.put("photos", photos.isEmpty() ? null : photos);
                JSONObject d = (JSONObject) dynamicPub.handle(params);
                d.put("domain", server.baseUrl());
                return d;
            }
        });
        server.serve("/photo/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = feed.photos.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                if (bytes != null) {
                    exchange.getResponseBody().write(bytes);
                }
                exchange.close();
            }
        });
        server.register("dynamicDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return feed.findDynamic(params.getString("did"));
            }
        });
        server.register("delDynamic", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                JSONObject d = feed.findDynamic(params.getString("uuid"));
                if (d == null) {
                    throw new AppServer.ApiException(-1, "no such dynamic");
                }
                if (d.getIntValue("uid") != uid) {
                    throw new AppServer.ApiException(-1, "not your dynamic");
                }
                synchronized (feed) {
                    feed.dynamics.remove(d);
                    feed.comments.remove(d.getString("uuid"));
                }
                return "";
            }
        });
        server.register("dynamicCommentList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> list = feed.comments.get(params.getString("did"));
                int from = (Math.max(1, params.getIntValue("page")) - 1) * FeedState.PAGE_SIZE;
                if (list == null || from >= list.size()) {
                    return null;
                }
                return new ArrayList<JSONObject>(list.subList(from, Math.min(list.size(), from + FeedState.PAGE_SIZE)));
            }
        });
        server.register("dynamicComment", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                String content = params.getString("content");
                JSONObject d = feed.findDynamic(params.getString("did"));
                if (d == null) {
                    throw new AppServer.ApiException(-1, "no such dynamic");
                }
                if (content == null || content.trim().length() == 0) {
                    throw new AppServer.ApiException(-1, "empty comment");
                }
                JSONObject user = feed.user(uid);
                JSONObject c = new JSONObject(true);
                String id = feed.newId();
                c.put("uuid", "c" + id);
                c.put("objId", id);
                c.put("did", d.getString("uuid"));
                c.put("content", content);
                c.put("from", uid);
                c.put("fromName", user.getString("nickname"));
                c.put("posterSmall", user.getString("headerSmall"));
                c.put("to", params.getIntValue("to"));
                JSONObject to = feed.users.get(params.getIntValue("to"));
                if (params.getString("pid") != null && to != null) {
                    c.put("isReply", true);
                    c.put("toName", to.getString("nickname"));
                }
                c.put("createAt", feed.now());
                synchronized (feed) {
                    List<JSONObject> list = feed.comments.get(d.getString("uuid"));
                    if (list == null) {
                        list = new ArrayList<JSONObject>();
                        feed.comments.put(d.getString("uuid"), list);
                    }
                    list.add(0, c);
                    d.put("dCommentCount", list.size());
                }
                boolean reply = c.getBooleanValue("isReply");
                server.state.im.addNotice(reply ? params.getIntValue("to") : d.getIntValue("uid"), reply ? "reply" : "comment", uid,
                        user.getString("nickname"), user.getString("headerSmall"), content, "dynamic", d.getString("uuid"), c.getString("uuid"));
                return c;
            }
        });
        server.register("dynamicCommentDel", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                String dcid = params.getString("dcid");
                synchronized (feed) {
                    for (List<JSONObject> list : feed.comments.values()) {
                        for (JSONObject c : list) {
                            if (c.getString("uuid").equals(dcid)) {
                                JSONObject d = feed.findDynamic(c.getString("did"));
                                if (c.getIntValue("from") != uid && (d == null || d.getIntValue("uid") != uid)) {
                                    throw new AppServer.ApiException(-1, "not your comment");
                                }
                                list.remove(c);
                                if (d != null) {
                                    d.put("dCommentCount", list.size());
                                }
                                return "";
                            }
                        }
                    }
                }
                throw new AppServer.ApiException(-1, "no such comment");
            }
        });
        // Recommends a work in the user's feed: a dynamic about it, with the user's words.
        server.register("shareOpus", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                JSONObject work = server.state.play.works.get(params.getString("mid"));
                if (work == null || params.getIntValue("uid") != uid) {
                    throw new AppServer.ApiException(-1, "no such work");
                }
                return feed.addDynamic(uid, "opus_forward", params.getString("content"), work);
            }
        });
        // The users whose dynamics the user blocked (FilterUserInfo fields, with when), a page at a time.
        server.register("blacklist", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int blocked : PersonState.setOf(server.state.person.blacklists, uid)) {
                    JSONObject user = PersonServices.profile(server.state.person, blocked);
                    JSONObject info = new JSONObject(true);
                    for (String key : new String[] {"uid", "nickname", "gender", "posterMiddle"}) {
                        info.put(key, user.get(key));
                    }
                    info.put("createAt", server.state.person.blockedAt.get(uid + "/" + blocked));
                    list.add(info);
                }
                return page(list, params.getIntValue("page"), params.getIntValue("limit"));
            }
        });
        // Gives flowers from the giver's stock (the flower of the profile, as works flowers) to a dynamic, once a day per dynamic.
        server.register("dynamicFlower", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(feed, params);
                JSONObject d = feed.findDynamic(params.getString("did"));
                long count = params.getLongValue("count");
                if (d == null || count <= 0 || params.getIntValue("from") != uid || d.getIntValue("uid") != params.getIntValue("to")) {
                    throw new AppServer.ApiException(-1, "bad flower request");
                }
                JSONObject giver = server.state.person.users.get(uid);
                long left = giver == null ? 0 : giver.getLongValue("flower");
                String given = uid + "/" + d.getString("uuid");
                synchronized (feed) {
                    if (feed.flowersGiven.contains(given)) {
                        throw new AppServer.ApiException(-108, "flowers given today already");
                    }
                    if (left < count) {
                        throw new AppServer.ApiException(404, "not enough flowers");
                    }
                    feed.flowersGiven.add(given);
                    giver.put("flower", left - count);
                    giver.put("flowerSent", giver.getLongValue("flowerSent") + count);
                    d.put("dFlowerCount", d.getLongValue("dFlowerCount") + count);
                }
                server.state.im.addNotice(d.getIntValue("uid"), "flower", uid, giver.getString("nickname"), giver.getString("posterSmall"),
                        "送你" + count + "朵鲜花", "dynamic", d.getString("uuid"), null);
                JSONObject answer = new JSONObject(true);
                answer.put("flowerNum", left - count);
                return answer;
            }
        });
        registerTopics(server);
    }

    /** One page of a list: page counts from 1. */
    static List<JSONObject> page(List<JSONObject> all, int page, int limit) {
        int from = (Math.max(1, page) - 1) * limit;
        return from >= all.size() ? null : new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** A topic as the app reads it: its poster at this server. */
    static JSONObject topic(AppServer server, JSONObject t) {
        JSONObject topic = new JSONObject(true);
        topic.putAll(t);
        topic.put("poster", server.baseUrl() + t.getString("poster"));
        return topic;
    }

    /** The topics with their posters (/tag/N.jpg), a topic's details and the works sung for a topic
     *  (hottest or newest first). */
    static void registerTopics(final AppServer server) {
        final FeedState feed = server.state.feed;
        server.register("listRecommendTag", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (feed) {
                    for (JSONObject t : feed.topics) {
                        if (t.getBooleanValue("isRecommend")) {
                            list.add(topic(server, t));
                        }
                    }
                }
                return page(list, params.getIntValue("page"), FeedState.PAGE_SIZE);
            }
        });
        server.register("tagDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (feed) {
                    for (JSONObject t : feed.topics) {
                        if (t.getString("name").equals(params.getString("tag"))) {
                            return topic(server, t);
                        }
                    }
                }
                return null;
            }
        });
        // A topic's poster: a plain picture in a colour of its own.
        server.serve("/tag/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/tag/".length());
                int n = name.matches("[0-9]+\\.jpg") ? Integer.parseInt(name.replace(".jpg", "")) : 0;
                if (n < 1 || n > feed.topics.size()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                java.awt.image.BufferedImage poster = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = poster.createGraphics();
                g.setColor(java.awt.Color.getHSBColor(n * 0.27f, 0.6f, 0.85f));
                g.fillRect(0, 0, 320, 120);
                g.dispose();
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(poster, "jpg", bytes);
                exchange.sendResponseHeaders(200, bytes.size());
                exchange.getResponseBody().write(bytes.toByteArray());
                exchange.close();
            }
        });
        AppServer.Service tagWorks = new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String tag = params.getString("tag");
                final String order = "pop".equals(params.getString("order")) ? "playCount" : "createAt";
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (feed) {
                    for (JSONObject w : feed.works) {
                        if (tag == null || tag.equals(w.getString("tag"))) {
                            list.add(w);
                        }
                    }
                }
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue(order), a.getLongValue(order));
                    }
                });
                int limit = params.getIntValue("limit");
                return page(list, params.getIntValue("page"), limit > 0 ? limit : FeedState.PAGE_SIZE);
            }
        };
        server.register("listRecommendTagMV", tagWorks);
        server.register("listHotTagMV", tagWorks);
        server.register("listMV", tagWorks);
        server.register("listMVUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String tag = params.getString("tag");
                List<JSONObject> list = new ArrayList<JSONObject>();
                List<Integer> seen = new ArrayList<Integer>();
                synchronized (feed) {
                    for (JSONObject w : feed.works) {
                        int uid = w.getIntValue("uid");
                        if (tag != null && tag.equals(w.getString("tag")) && !seen.contains(uid)) {
                            seen.add(uid);
                            JSONObject user = feed.users.get(uid);
                            JSONObject person = new JSONObject(true);
                            person.put("uid", uid);
                            person.put("nickname", user.getString("nickname"));
                            person.put("gender", user.getString("gender"));
                            person.put("posterSmall", user.getString("headerSmall"));
                            list.add(person);
                        }
                    }
                }
                int limit = params.getIntValue("limit");
                return page(list, params.getIntValue("page"), limit > 0 ? limit : FeedState.PAGE_SIZE);
            }
        });
    }
}
