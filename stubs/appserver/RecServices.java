package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording services of the app server stand-in, working on {@link RecState}: the song (or hot
 * chorus) detail the record screens load, play and publish reports,
 * and the sing-for-gold battle (detail, results, start, songs, end, the user met after a win and
 * their song, the tip of gold to them).
 */
final class RecServices {
    private RecServices() {
    }

    static void register(final AppServer server) {
        final RecState rec = server.state.rec;
        // ReportApi.reportPlay: the record screen counts a play of the song it opens.
        server.register("reportSongPlay", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String songId = params.getString("songId");
                if (songId == null || songId.length() == 0) {
                    throw new AppServer.ApiException(-1, "songId missing");
                }
                synchronized (rec) {
                    Integer plays = rec.songPlays.get(songId);
                    rec.songPlays.put(songId, plays == null ? 1 : plays + 1);
                }
                return "";
            }
        });
        // ReportApi.reportPublish: the tune screen reports the song of a work it is about to publish.
        server.register("reportPublish", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String resNo = params.getString("resNo");
                if (resNo == null || resNo.length() == 0) {
                    throw new AppServer.ApiException(-1, "resNo missing");
                }
                synchronized (rec) {
                    Integer publishes = rec.publishReports.get(resNo);
                    rec.publishReports.put(resNo, publishes == null ? 1 : publishes + 1);
                }
                return "";
            }
        });
        // A song by its uuid, as the record screens load it, with its files' addresses; a hot chorus's
        // uuid gives the library song of its name as the half its author sang.
        server.register("showSongDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                JSONObject song = SongsServices.find(server.state.songs, params.getString("uuid"));
                JSONObject chorus = song == null ? server.state.find.chorus(params.getString("uuid")) : null;
                for (int i = 0; chorus != null && song == null && i < server.state.songs.songs.size(); i++) {
                    if (server.state.songs.songs.get(i).getString("name").equals(chorus.getString("name"))) {
                        song = server.state.songs.songs.get(i);
                    }
                }
                if (song == null) {
                    return null;
                }
                JSONObject detail = server.state.songs.published(song);
                if (chorus != null) {
                    detail.putAll(chorus);
                }
                return detail;
            }
        });
        // SingForGoldActivity: the battle's pool and the challenges the user has left.
        server.register("goldDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (rec) {
                    JSONObject detail = new JSONObject(true);
                    detail.put("songListId", rec.goldSongListId);
                    detail.put("totalGold", rec.goldTotal);
                    detail.put("nowTotalGold", rec.goldPool);
                    Integer started = params.containsKey("uid") ? rec.goldStarted.get(params.getInteger("uid")) : null;
                    detail.put("remainCount", rec.goldChallenges - (started == null ? 0 : started));
                    return detail;
                }
            }
        });
        // The results rolling on the battle's home screen, oldest first.
        server.register("goldTrend", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                int page = Math.max(1, params.getIntValue("page"));
                int limit = Math.max(1, params.getIntValue("limit"));
                synchronized (rec) {
                    int from = Math.max(0, rec.goldResults.size() - page * limit);
                    int to = Math.max(0, rec.goldResults.size() - (page - 1) * limit);
                    return new ArrayList<JSONObject>(rec.goldResults.subList(from, to));
                }
            }
        });
        // A challenge starts under the device's sn; one a user may start, and only while the pool holds a prize.
        server.register("goldStart", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                String sn = params.getString("sn");
                if (sn == null || sn.length() == 0 || !server.state.account.accounts.containsKey(uid)) {
                    throw new AppServer.ApiException(-1, "no such user or sn");
                }
                synchronized (rec) {
                    Integer started = rec.goldStarted.get(uid);
                    if (started != null && started >= rec.goldChallenges) {
                        throw new AppServer.ApiException(-1, "no challenges left");
                    }
                    if (rec.goldPool < rec.goldPrize) {
                        throw new AppServer.ApiException(420, "gold pool empty");
                    }
                    rec.goldStarted.put(uid, started == null ? 1 : started + 1);
                    rec.goldOpen.put(sn, uid);
                    JSONObject reply = new JSONObject(true);
                    reply.put("sn", sn);
                    return reply;
                }
            }
        });
        server.register("goldSongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                int page = Math.max(1, params.getIntValue("page"));
                int limit = Math.max(1, params.getIntValue("limit"));
                List<JSONObject> songs = new ArrayList<JSONObject>();
                synchronized (rec) {
                    if (rec.goldSongListId.equals(params.getString("uuid"))) {
                        for (int i = (page - 1) * limit; i < rec.goldSongs.size() && i < page * limit; i++) {
                            songs.add(server.state.songs.published(rec.goldSongs.get(i)));
                        }
                    }
                }
                return songs;
            }
        });
        // Ends the challenge of that sn: a won one ("ok") takes the prize from the pool into the user's gold.
        server.register("goldEnd", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = params.getIntValue("uid");
                synchronized (rec) {
                    Integer owner = rec.goldOpen.get(params.getString("sn"));
                    if (owner == null || owner != uid) {
                        throw new AppServer.ApiException(-1, "no such challenge");
                    }
                    rec.goldOpen.remove(params.getString("sn"));
                    int gold = "ok".equals(params.getString("status")) ? Math.min(rec.goldPrize, rec.goldPool) : 0;
                    rec.goldPool -= gold;
                    JSONObject user = server.state.person.users.get(uid);
                    if (user != null) {
                        user.put("gold", user.getIntValue("gold") + gold);
                    }
                    AccountState.Account account = server.state.account.accounts.get(uid);
                    JSONObject result = new JSONObject(true);
                    result.put("uid", uid);
                    result.put("userName", account.nickname);
                    result.put("poster", account.poster);
                    result.put("gender", account.gender);
                    result.put("goldNum", gold);
                    result.put("goldStatus", gold > 0 ? "ok" : "fail");
                    rec.goldResults.add(result);
                    JSONObject reply = new JSONObject(true);
                    reply.put("gold", gold);
                    return reply;
                }
            }
        });
        // After a win: the last winner before this one not of the given gender (the one whose gold was
        // taken) who has a work, with the song of their newest work.
        server.register("goldUserRecommend", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (rec) {
                    for (int i = rec.goldResults.size() - 2; i >= 0; i--) {
                        JSONObject result = rec.goldResults.get(i);
                        String song = song(server, result.getIntValue("uid"));
                        if ("ok".equals(result.getString("goldStatus")) && song != null
                                && !String.valueOf(result.getString("gender")).equals(params.getString("gender"))) {
                            JSONObject user = new JSONObject(true);
                            user.put("uid", result.get("uid"));
                            user.put("nickname", result.get("userName"));
                            user.put("poster", result.get("poster"));
                            user.put("audioUrl", song);
                            return user;
                        }
                    }
                }
                return null;
            }
        });
        // The tip after a win: gold moves from one user (from) to another (to); -112 when from has too little.
        server.register("goldTip", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int gold = params.getIntValue("gold");
                JSONObject from = server.state.person.users.get(params.getIntValue("from"));
                JSONObject to = server.state.person.users.get(params.getIntValue("to"));
                if (from == null || to == null) {
                    throw new AppServer.ApiException(-1, "no such user");
                }
                synchronized (server.state.person) {
                    if (from.getIntValue("gold") < gold) {
                        throw new AppServer.ApiException(-112, "not enough gold");
                    }
                    from.put("gold", from.getIntValue("gold") - gold);
                    to.put("gold", to.getIntValue("gold") + gold);
                }
                return "";
            }
        });
    }

    /** The address of the song of the user's newest work (a media file's or its own), or null. */
    private static String song(AppServer server, int uid) {
        String mp3 = null;
        for (JSONObject work : server.state.play.works.values()) {
            if (work.getIntValue("uid") == uid && work.getString("mp3") != null) {
                mp3 = work.getString("mp3");
            }
        }
        return mp3 != null && server.state.play.media.containsKey(mp3) ? server.baseUrl() + "/media/" + mp3 : mp3;
    }
}
