package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The person area's services: profiles, follows, special follows and fans, profile edits,
 * blacklists, the person center's lists (dynamics, works, songs, photos, favourites) with photo and
 * work deletion, gold tasks and their rewards, and the task screen's sign-in (once a day, the n-th
 * day in a row paying n gold), tasks (a shared invitation, incInvite, finishes the invite task) and
 * task rewards; uploads at "/do_file" of album photos and avatars, whose pictures it serves at
 * /person/pictures/.
 */
final class PersonServices {
    private PersonServices() {
    }

    static void register(final AppServer server) {
        final PersonState state = server.state.person;
        server.register("showUserDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                JSONObject user = profile(state, uid);
                user.put("favorMvNum", favourites(server.state.play, uid).size());
                Integer oid = params.getInteger("oid");
                if (oid != null) {
                    user.put("friendStatus", state.relation(oid, uid));
                    user.put("isBlack", PersonState.setOf(state.blacklists, oid).contains(uid));
                }
                return user;
            }
        });
        server.register("checkRelation", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                JSONArray oids = params.getJSONArray("oids");
                List<JSONObject> relations = new ArrayList<JSONObject>();
                for (int i = 0; oids != null && i < oids.size(); i++) {
                    JSONObject relation = new JSONObject(true);
                    relation.put("oid", oids.getIntValue(i));
                    relation.put("friendStatus", state.relation(uid, oids.getIntValue(i)));
                    relations.add(relation);
                }
                return relations;
            }
        });
        server.register("followUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                int fid = params.getIntValue("fid");
                checkFollow(state, uid, fid);
                state.followsOf(uid).add(fid);
                return relation(state, uid, fid);
            }
        });
        server.register("unFollowUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                int fid = params.getIntValue("fid");
                if (!state.followsOf(uid).remove(fid)) {
                    throw new AppServer.ApiException(-1, "not following");
                }
                PersonState.setOf(server.state.feed.specialFollows, uid).remove(fid);
                return relation(state, uid, fid);
            }
        });
        // Special follows (the feed's "special" filter): following specially also follows.
        server.register("specialFollowUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                int fid = params.getIntValue("fid");
                checkFollow(state, uid, fid);
                server.state.feed.followSpecially(uid, fid);
                return "";
            }
        });
        server.register("specialFollowUserRemove", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (!PersonState.setOf(server.state.feed.specialFollows, params.getIntValue("uid")).remove(params.getIntValue("fid"))) {
                    throw new AppServer.ApiException(-1, "not followed specially");
                }
                return "";
            }
        });
        // One page of the users followed specially under specialFollowUserList, with the count of all.
        server.register("specialFollowUserList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                List<Integer> special = new ArrayList<Integer>(PersonState.setOf(server.state.feed.specialFollows, uid));
                List<JSONObject> users = page(state, special, params);
                if (users.isEmpty()) {
                    return null;
                }
                JSONObject reply = new JSONObject(true);
                reply.put("totalCount", special.size());
                reply.put("specialFollowUserList", users);
                return reply;
            }
        });
        server.register("listFollowUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                return page(state, new ArrayList<Integer>(state.followsOf(uid)), params);
            }
        });
        // Version 3.0 (the "my follows" tab): one page of the users under followUserList, with the count of all.
        server.register("listFollowUser_v3.0", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                List<JSONObject> users = page(state, new ArrayList<Integer>(state.followsOf(uid)), params);
                if (users.isEmpty()) {
                    return null;
                }
                JSONObject reply = new JSONObject(true);
                reply.put("totalCount", state.followsOf(uid).size());
                reply.put("followUserList", users);
                return reply;
            }
        });
        server.register("listFans", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                return page(state, state.fansOf(uid), params);
            }
        });
        // The person center's lists: one page of what the user has, in the stored order; the
        // favourites are the works kept on their pages (PlayState), the last kept first; the
        // dynamics are the user's own in the feed (FeedState), the newest first.
        for (final String[] list : new String[][]{{"listUserDynamic", "dynamics", "10"}, {"listUserMV", "works", "20"},
                {"listUserSong", "songs", "20"}, {"listPhoto", "photos", "20"}, {"listFavoriteMV", "favorites", "20"}}) {
            server.register(list[0], new AppServer.Service() {
                @Override
                public Object handle(JSONObject params) throws AppServer.ApiException {
                    int uid = params.getIntValue("uid");
                    profile(state, uid);
                    List<JSONObject> all = "favorites".equals(list[1]) ? favourites(server.state.play, uid)
                            : "dynamics".equals(list[1]) ? dynamics(server.state.feed, uid) : state.itemsOf(list[1], uid);
                    int page = Math.max(1, params.getIntValue("page"));
                    int limit = params.containsKey("limit") ? params.getIntValue("limit") : Integer.parseInt(list[2]);
                    List<JSONObject> items = new ArrayList<JSONObject>();
                    for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
                        JSONObject item = new JSONObject(true);
                        item.putAll(all.get(i));
                        item.put("totalCount", all.size());
                        items.add(item);
                    }
                    return items;
                }
            });
        }
        server.register("taskListService", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 12;
                List<JSONObject> tasks = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < state.goldTasks.size() && i < page * limit; i++) {
                    tasks.add(state.goldTasks.get(i));
                }
                return tasks;
            }
        });
        // Whether the user has taken each task's gold (isComplete) and has done the task (isDone).
        server.register("taskCheck", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                JSONArray types = params.getJSONArray("types");
                if (types != null) {
                    // The task screen asks for the status of its tasks by type.
                    JSONObject statuses = new JSONObject(true);
                    for (JSONObject task : state.tasksOf(uid)) {
                        if (types.contains(task.getString("type"))) {
                            statuses.put(task.getString("type"), task.getString("status"));
                        }
                    }
                    return statuses;
                }
                JSONArray tids = params.getJSONArray("tids");
                List<JSONObject> states = new ArrayList<JSONObject>();
                for (int i = 0; tids != null && i < tids.size(); i++) {
                    JSONObject taskState = new JSONObject(true);
                    taskState.put("uuid", tids.getString(i));
                    taskState.put("isComplete", PersonState.setOf(state.claimedTasks, uid).contains(tids.getString(i)));
                    taskState.put("isDone", PersonState.setOf(state.finishedTasks, uid).contains(tids.getString(i)));
                    states.add(taskState);
                }
                return states;
            }
        });
        // Gives a finished task's gold once.
        server.register("taskReward", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                String tid = params.getString("tid");
                JSONObject task = null;
                for (JSONObject offered : state.goldTasks) {
                    if (offered.getString("uuid").equals(tid)) {
                        task = offered;
                    }
                }
                if (task == null) {
                    throw new AppServer.ApiException(-1, "no such task");
                }
                if (!PersonState.setOf(state.finishedTasks, uid).contains(tid)) {
                    throw new AppServer.ApiException(-1, "task not finished");
                }
                if (!PersonState.setOf(state.claimedTasks, uid).add(tid)) {
                    throw new AppServer.ApiException(-1, "gold already taken");
                }
                JSONObject user = state.users.get(uid);
                user.put("gold", user.getIntValue("gold") + task.getIntValue("gold"));
                JSONObject reply = new JSONObject(true);
                reply.put("gold", user.getIntValue("gold"));
                return reply;
            }
        });
        // The sign-in: the n-th day in a row pays n gold (the app shows today's gold, tomorrow's and the days).
        server.register("userSignInfo", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                boolean signed = signedDay(state, uid) == today(server);
                int day = daysInRow(server, state, uid);
                JSONObject sign = new JSONObject(true);
                sign.put("isSign", signed);
                sign.put("gold", signed ? day : day + 1);
                sign.put("tomorrowGold", signed ? day + 1 : day + 2);
                sign.put("day", day);
                return sign;
            }
        });
        // Signs today once (-512 the second time) and pays its gold.
        server.register("userSignTable", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                if (signedDay(state, uid) == today(server)) {
                    throw new AppServer.ApiException(-512, "signed today already");
                }
                int day = daysInRow(server, state, uid) + 1;
                JSONObject sign = new JSONObject(true);
                sign.put("date", today(server));
                sign.put("day", day);
                state.signInfo.put(uid, sign);
                JSONObject user = state.users.get(uid);
                user.put("gold", user.getIntValue("gold") + day);
                return "";
            }
        });
        server.register("taskList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                return state.tasksOf(uid);
            }
        });
        // Gives the gold of the user's task of that type once it is done and not yet taken.
        server.register("taskHandler", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                String type = params.getString("type");
                for (JSONObject task : state.tasksOf(uid)) {
                    if (task.getString("type").equals(type)) {
                        if ("undone".equals(task.getString("status"))) {
                            throw new AppServer.ApiException(-999, "task not done");
                        }
                        if (!"doneNotGet".equals(task.getString("status"))) {
                            throw new AppServer.ApiException(-1, "gold already taken");
                        }
                        task.put("status", "done");
                        JSONObject user = state.users.get(uid);
                        user.put("gold", user.getIntValue("gold") + task.getIntValue("gold"));
                        return "";
                    }
                }
                throw new AppServer.ApiException(-1, "no such task");
            }
        });
        // A shared invitation (from: the sharing user) finishes the user's invite task (type 4): its gold can be taken.
        server.register("incInvite", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("from");
                profile(state, uid);
                for (JSONObject task : state.tasksOf(uid)) {
                    if ("4".equals(task.getString("type")) && "undone".equals(task.getString("status"))) {
                        task.put("status", "doneNotGet");
                    }
                }
                return "";
            }
        });
        for (final String name : new String[]{"addBlacklist", "delBlacklist"}) {
            server.register(name, new AppServer.Service() {
                @Override
                public Object handle(JSONObject params) throws AppServer.ApiException {
                    int uid = params.getIntValue("uid");
                    profile(state, uid);
                    JSONArray fids = params.getJSONArray("fids");
                    if (fids == null || fids.isEmpty()) {
                        throw new AppServer.ApiException(-1, "fids missing");
                    }
                    for (int i = 0; i < fids.size(); i++) {
                        profile(state, fids.getIntValue(i));
                        if ("addBlacklist".equals(name)) {
                            PersonState.setOf(state.blacklists, uid).add(fids.getIntValue(i));
                            state.blockedAt.put(uid + "/" + fids.getIntValue(i), System.currentTimeMillis());
                        } else {
                            PersonState.setOf(state.blacklists, uid).remove(fids.getIntValue(i));
                        }
                    }
                    return "";
                }
            });
        }
        // Deleting chosen photos or works: each uuid must be one of the user's.
        for (final String[] kind : new String[][]{{"delPhoto", "photos", "photo"}, {"delMV", "works", "work"}}) {
            server.register(kind[0], new AppServer.Service() {
                @Override
                public Object handle(JSONObject params) throws AppServer.ApiException {
                    int uid = params.getIntValue("uid");
                    profile(state, uid);
                    JSONArray uuids = params.getJSONArray("uuids");
                    if (uuids == null || uuids.isEmpty()) {
                        throw new AppServer.ApiException(-1, "uuids missing");
                    }
                    List<JSONObject> items = state.itemsOf(kind[1], uid);
                    for (int i = 0; i < uuids.size(); i++) {
                        boolean found = false;
                        for (JSONObject item : new ArrayList<JSONObject>(items)) {
                            if (uuids.getString(i).equals(item.getString("uuid"))) {
                                found = items.remove(item);
                            }
                        }
                        if (!found) {
                            throw new AppServer.ApiException(-1, "no such " + kind[2] + " " + uuids.getString(i));
                        }
                    }
                    return "";
                }
            });
        }
        // A photo uploaded to the user's album: kept with its picture and listed first.
        server.registerFile("uploadPhoto", new AppServer.FileService() {
            @Override
            public Object handle(JSONObject params, Map<String, byte[]> files) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                profile(state, uid);
                JSONObject photo = new JSONObject(true);
                photo.put("uuid", "photo" + state.pictures.size());
                String url = picture(server, state, files);
                for (String key : new String[]{"poster", "posterMiddle", "posterSmall"}) {
                    photo.put(key, url);
                }
                state.itemsOf("photos", uid).add(0, photo);
                return photo;
            }
        });
        // A new avatar of the signed-in user: its address, which editUser then sets as the poster.
        server.registerFile("uploadUserHeader", new AppServer.FileService() {
            @Override
            public Object handle(JSONObject params, Map<String, byte[]> files) throws AppServer.ApiException {
                profile(state, params.getIntValue("selfUid"));
                JSONObject reply = new JSONObject(true);
                reply.put("poster", picture(server, state, files));
                reply.put("showPoster", reply.get("poster"));
                return reply;
            }
        });
        server.serve("/person/pictures/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = state.pictures.get(exchange.getRequestURI().getPath().substring("/person/pictures/".length()));
                exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                if (bytes != null) {
                    out.write(bytes);
                }
                out.close();
            }
        });
    }

    /** Keeps the one uploaded picture and gives the address it is served at. */
    private static String picture(AppServer server, PersonState state, Map<String, byte[]> files) throws AppServer.ApiException {
        if (files.size() != 1 || files.values().iterator().next().length == 0) {
            throw new AppServer.ApiException(-1, "picture missing");
        }
        String name = "p" + state.pictures.size() + ".jpg";
        state.pictures.put(name, files.values().iterator().next());
        return server.baseUrl() + "/person/pictures/" + name;
    }

    /** The answer to a follow or unfollow: the relation of fid as uid now sees it. */
    private static JSONObject relation(PersonState state, int uid, int fid) {
        JSONObject reply = new JSONObject(true);
        reply.put("friendStatus", state.relation(uid, fid));
        return reply;
    }

    /** Whether uid may follow fid: both have profiles, and nobody follows oneself. */
    private static void checkFollow(PersonState state, int uid, int fid) throws AppServer.ApiException {
        profile(state, uid);
        profile(state, fid);
        if (uid == fid) {
            throw new AppServer.ApiException(-1, "cannot follow oneself");
        }
    }

    /** Today on the server's clock, in days since 1970 (a day ends at midnight, as the app's tasks). */
    private static long today(AppServer server) {
        return java.time.Instant.ofEpochSecond(server.now()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    /** The day the user last signed, or -1. */
    private static long signedDay(PersonState state, int uid) {
        return state.signInfo.containsKey(uid) ? state.signInfo.get(uid).getLongValue("date") : -1;
    }

    /** The days in a row the user has signed, up to today or yesterday (0 once a day is missed). */
    private static int daysInRow(AppServer server, PersonState state, int uid) {
        return signedDay(state, uid) >= today(server) - 1 ? state.signInfo.get(uid).getIntValue("day") : 0;
    }

    /** The works the user keeps, the last kept first. */
    private static List<JSONObject> favourites(PlayState play, int uid) {
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (String uuid : play.favourites.containsKey(uid) ? play.favourites.get(uid) : new ArrayList<String>()) {
            works.add(0, play.works.get(uuid));
        }
        return works;
    }

    /** The feed's dynamics by the user, newest first. */
    private static List<JSONObject> dynamics(FeedState feed, int uid) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        synchronized (feed) {
            for (JSONObject d : feed.dynamics) {
                if (d.getIntValue("uid") == uid) {
                    mine.add(feed.withAuthor(d));
                }
            }
        }
        return mine;
    }

    /** A copy of the user's profile with the counts taken from the follow graph and its level's name. */
    static JSONObject profile(PersonState state, int uid) throws AppServer.ApiException {
        JSONObject stored = state.users.get(uid);
        AccountState.Account account = state.accounts.accounts.get(uid);
        if (stored == null && account != null) {
            stored = state.addUser(uid, account.nickname);
        }
        if (stored == null) {
            throw new AppServer.ApiException(-1, "no such user " + uid);
        }
        JSONObject user = new JSONObject(true);
        user.putAll(stored);
        user.put("id", uid);
        account = state.accounts.accounts.get(uid);
        user.put("miguId", account == null ? null : account.miguId);
        user.put("followNum", state.followsOf(uid).size());
        user.put("fansNum", state.fansOf(uid).size());
        user.put("mvCount", state.itemsOf("works", uid).size());
        user.put("chorusSongCount", state.itemsOf("songs", uid).size());
        user.put("photoCount", state.itemsOf("photos", uid).size());
        user.put("levelName", PersonState.levelName(user.getIntValue("level")));
        return user;
    }

    /** One page (page from 1, limit) of the given users' profiles, each with its relation to the list's user (uid). */
    private static List<JSONObject> page(PersonState state, List<Integer> uids, JSONObject params)
            throws AppServer.ApiException {
        int page = Math.max(1, params.getIntValue("page"));
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : 10;
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (int i = (page - 1) * limit; i < uids.size() && i < page * limit; i++) {
            users.add(profile(state, uids.get(i)));
            users.get(users.size() - 1).put("friendStatus", state.relation(params.getIntValue("uid"), uids.get(i)));
        }
        return users;
    }
}
