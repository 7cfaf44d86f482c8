package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The KTV rooms' services on the app server stand-in: room types, room lists, lookup by name, creation, new messages, membership. */
final class KtvServices {
    private KtvServices() {
    }

    /** The uid of the signed-in user the request names (uid and token), checked against the session. */
    static int session(KtvState ktv, JSONObject params) throws AppServer.ApiException {
        Integer uid = params.getInteger("uid");
        AccountState.Account account = uid == null ? null : ktv.accounts.accounts.get(uid);
        if (account == null || account.token == null || !account.token.equals(params.getString("token"))) {
            throw new AppServer.ApiException(-1000, "not signed in");
        }
        return uid;
    }

    /** One page (from 1) of a list. */
    static <T> List<T> page(List<T> all, JSONObject params) {
        int page = Math.max(1, params.getIntValue("page"));
        int limit = params.getIntValue("limit") > 0 ? params.getIntValue("limit") : 20;
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The items from the 1-based start, count of them (the set-top box catalogue's paging). */
    static <T> List<T> slice(List<T> all, JSONObject params) {
        int from = Math.min(all.size(), Math.max(1, params.getIntValue("start")) - 1);
        int count = params.getIntValue("count") > 0 ? params.getIntValue("count") : 10;
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
    }

    static void register(final AppServer server) {
        final KtvState ktv = server.state.ktv;
        server.register("kRoomTagList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (ktv) {
                    return page(ktv.types, params);
                }
            }
        });
        server.register("kRoomList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String key = params.getString("key");
                Integer uid = params.getInteger("uid");
                List<KtvState.Room> found = new ArrayList<KtvState.Room>();
                synchronized (ktv) {
                    for (KtvState.Room room : ktv.rooms.values()) {
                        if (key != null && !room.name.contains(key)) {
                            continue;
                        }
                        if (uid != null && !room.members.containsKey(uid)) {
                            continue;
                        }
                        found.add(room);
                    }
                    if (uid == null) {
                        // Hot rooms first: the most members, then the highest score.
                        Collections.sort(found, new Comparator<KtvState.Room>() {
                            @Override
                            public int compare(KtvState.Room a, KtvState.Room b) {
                                int byMembers = b.members.size() - a.members.size();
                                return byMembers != 0 ? byMembers : b.score - a.score;
                            }
                        });
                    }
                    JSONArray list = new JSONArray();
                    for (KtvState.Room room : page(found, params)) {
                        list.add(room.toJson());
                    }
                    return list;
                }
            }
        });
        server.register("kRoomByName", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                KtvState.Room room = ktv.byName(params.getString("name"));
                // No room of that name: a success with an empty body.
                return room == null ? "" : room.toJson();
            }
        });
        server.register("kRoomNew", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(ktv, params);
                String name = params.getString("name");
                String role = params.getString("role");
                JSONArray tags = params.getJSONArray("tag");
                if (name == null || name.trim().length() == 0) {
                    throw new AppServer.ApiException(-1, "K歌房名称不能为空");
                }
                if (tags == null || tags.isEmpty()) {
                    throw new AppServer.ApiException(-1, "请选择K歌房类型");
                }
                synchronized (ktv) {
                    if (ktv.byName(name) != null) {
                        throw new AppServer.ApiException(-1, "K歌房名称已存在");
                    }
                    boolean open = role == null || "public_role".equals(role);
                    KtvState.Room room = ktv.addRoom(name, params.getString("desc"), uid, open ? "public_role" : role,
                            open ? null : params.getString("password"), null);
                    for (int i = 0; i < tags.size(); i++) {
                        room.tags.add(tags.getString(i));
                    }
                    room.poster = params.getString("poster");
                    return room.toJson();
                }
            }
        });
        server.register("kRoomMessages", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                int uid = params.getIntValue("uid");
                int count = 0;
                synchronized (ktv) {
                    for (JSONObject message : ktv.messages) {
                        KtvState.Room room = ktv.rooms.get(message.getString("kRoomId"));
                        if (room != null && room.members.containsKey(uid) && message.getIntValue("uid") != uid) {
                            count++;
                        }
                    }
                }
                JSONObject body = new JSONObject(true);
                body.put("count", count);
                return body;
            }
        });
        server.register("kRoomIsJoin", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(ktv, params);
                synchronized (ktv) {
                    KtvState.Room room = room(ktv, params);
                    String role = room.members.get(uid);
                    JSONObject body = new JSONObject(true);
                    body.put("role", role == null ? "" : role);
                    return body;
                }
            }
        });
        server.register("kRoomDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                synchronized (ktv) {
                    return room(ktv, params).toJson();
                }
            }
        });
        server.register("kRoomJoin", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(ktv, params);
                synchronized (ktv) {
                    KtvState.Room room = room(ktv, params);
                    if (!room.members.containsKey(uid)) {
                        room.members.put(uid, "free");
                        // Joining is told in the joiner's dynamics (type kroom: 加入了K歌房, the room as its subject).
                        server.state.feed.addDynamic(uid, "kroom", null, room.toJson());
                    }
                    JSONObject body = new JSONObject(true);
                    body.put("role", room.members.get(uid));
                    return body;
                }
            }
        });
        server.register("kRoomMember", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String nickname = params.getString("nickname");
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (ktv) {
                    for (java.util.Map.Entry<Integer, String> member : room(ktv, params).members.entrySet()) {
                        AccountState.Account account = ktv.accounts.accounts.get(member.getKey());
                        String name = account == null ? null : account.nickname;
                        if (nickname != null && (name == null || !name.contains(nickname))) {
                            continue;
                        }
                        JSONObject json = new JSONObject(true);
                        json.put("uid", member.getKey());
                        json.put("nickname", name);
                        json.put("role", member.getValue());
                        found.add(json);
                    }
                }
                return page(found, params);
            }
        });
        server.register("kRoomComment", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject signed = new JSONObject();
                signed.put("uid", params.get("from"));
                signed.put("token", params.get("token"));
                int uid = session(ktv, signed);
                String comment = params.getString("comment");
                if (comment == null || comment.trim().length() == 0) {
                    throw new AppServer.ApiException(-1, "评论不能为空");
                }
                synchronized (ktv) {
                    KtvState.Room room = room(ktv, params);
                    if (!room.members.containsKey(uid)) {
                        throw new AppServer.ApiException(-1, "加入K歌房后才能评论");
                    }
                    JSONObject dynamic = new JSONObject(true);
                    dynamic.put("kRoomId", room.id);
                    dynamic.put("uid", uid);
                    dynamic.put("from", uid);
                    dynamic.put("fromNickName", ktv.accounts.accounts.get(uid).nickname);
                    dynamic.put("to", params.getIntValue("to"));
                    dynamic.put("content", comment);
                    ktv.messages.add(dynamic);
                    return dynamic;
                }
            }
        });
        server.register("kRoomDynamic", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (ktv) {
                    String id = room(ktv, params).id;
                    // Newest first.
                    for (int i = ktv.messages.size() - 1; i >= 0; i--) {
                        if (id.equals(ktv.messages.get(i).getString("kRoomId"))) {
                            found.add(ktv.messages.get(i));
                        }
                    }
                }
                return page(found, params);
            }
        });
        server.register("kRoomCover", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (ktv) {
                    String id = room(ktv, params).id;
                    for (JSONObject works : ktv.covers) {
                        if (id.equals(works.getString("kRoomId"))) {
                            found.add(works);
                        }
                    }
                }
                return page(found, params);
            }
        });
        server.register("kRoomUpdate", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(ktv, params);
                synchronized (ktv) {
                    KtvState.Room room = room(ktv, params);
                    // Only the owner edits the room (KRoomAuthorityManager opens the editors to the master only).
                    if (room.master != uid) {
                        throw new AppServer.ApiException(-1, "只有房主可以修改K歌房");
                    }
                    if (params.containsKey("name")) {
                        String name = params.getString("name");
                        KtvState.Room other = ktv.byName(name);
                        if (other != null && other != room) {
                            throw new AppServer.ApiException(-1, "K歌房名称已存在");
                        }
                        room.name = name;
                    }
                    if (params.containsKey("desc")) {
                        room.desc = params.getString("desc");
                    }
                    if (params.containsKey("role")) {
                        room.role = params.getString("role");
                        room.password = "public_role".equals(room.role) ? null : params.getString("password");
                    }
                    JSONArray tags = params.getJSONArray("tag");
                    if (tags != null) {
                        room.tags.clear();
                        for (int i = 0; i < tags.size(); i++) {
                            room.tags.add(tags.getString(i));
                        }
                    }
                    return room.toJson();
                }
            }
        });
        server.register("kRoomSongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                session(ktv, params);
                synchronized (ktv) {
                    List<String> uuids = room(ktv, params).songs;
                    JSONArray songs = new JSONArray();
                    for (String uuid : uuids) {
                        for (JSONObject song : server.state.songs.songs) {
                            if (uuid.equals(song.getString("uuid"))) {
                                songs.add(song);
                            }
                        }
                    }
                    if (songs.isEmpty()) {
                        return null;
                    }
                    JSONObject body = new JSONObject(true);
                    body.put("songs", songs);
                    body.put("total", songs.size());
                    return body;
                }
            }
        });
        server.register("kRoomSongListUpdate", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                KtvState.Room room = owned(ktv, params);
                synchronized (ktv) {
                    JSONArray songs = params.getJSONArray("songs");
                    room.songs.clear();
                    for (int i = 0; songs != null && i < songs.size(); i++) {
                        room.songs.add(songs.getString(i));
                    }
                    return room.toJson();
                }
            }
        });
        server.register("kRoomMemberDel", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                KtvState.Room room = owned(ktv, params);
                synchronized (ktv) {
                    JSONArray uids = params.getJSONArray("opUid");
                    for (int i = 0; uids != null && i < uids.size(); i++) {
                        if (uids.getIntValue(i) == room.master) {
                            throw new AppServer.ApiException(-1, "不能删除房主");
                        }
                    }
                    for (int i = 0; uids != null && i < uids.size(); i++) {
                        room.members.remove(uids.getInteger(i));
                    }
                    return room.toJson();
                }
            }
        });
        server.register("kRoomSingAuthority", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                int uid = session(ktv, params);
                synchronized (ktv) {
                    KtvState.Room room = room(ktv, params);
                    String role = room.members.get(uid);
                    if (role == null) {
                        throw new AppServer.ApiException(-1, "加入K歌房后才能唱歌");
                    }
                    // A protected room locks singing to its members with full rights.
                    if ("protected_role".equals(room.role) && !"free".equals(role)) {
                        throw new AppServer.ApiException(-1, "房主已锁定唱歌");
                    }
                    JSONObject body = new JSONObject(true);
                    body.put("role", role);
                    return body;
                }
            }
        });
        server.register("pluginGetColumnByNo", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                synchronized (ktv) {
                    return slice(ktv.columns, params);
                }
            }
        });
        server.register("pluginGetSongsByClm", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (ktv) {
                    List<String> uuids = ktv.columnSongs.get(params.getString("programno"));
                    if (uuids == null) {
                        throw new AppServer.ApiException(-1, "no such column");
                    }
                    for (String uuid : uuids) {
                        for (JSONObject song : server.state.songs.songs) {
                            if (uuid.equals(song.getString("uuid"))) {
                                JSONObject resource = new JSONObject(true);
                                resource.put("resourceno", uuid);
                                resource.put("resourcename", song.getString("name"));
                                resource.put("singername", String.join(",", JSONArray.parseArray(song.getString("artist"), String.class)));
                                found.add(resource);
                            }
                        }
                    }
                }
                return slice(found, params);
            }
        });
    }

    /** The room the request names, when the signed-in user is its owner. */
    static KtvState.Room owned(KtvState ktv, JSONObject params) throws AppServer.ApiException {
        int uid = session(ktv, params);
        synchronized (ktv) {
            KtvState.Room room = room(ktv, params);
            if (room.master != uid) {
                throw new AppServer.ApiException(-1, "只有房主可以修改K歌房");
            }
            return room;
        }
    }

    /** The room the request names (kRoomId). */
    static KtvState.Room room(KtvState ktv, JSONObject params) throws AppServer.ApiException {
        KtvState.Room room = ktv.rooms.get(params.getString("kRoomId"));
        if (room == null) {
            throw new AppServer.ApiException(406, "K歌房不存在");
        }
        return room;
    }
}
