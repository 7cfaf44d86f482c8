package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The person area's data on the app server stand-in: user profiles and the follow graph. */
public final class PersonState {
    /** The server's accounts: every profile here is an account there. */
    final AccountState accounts;

    PersonState(AccountState accounts) {
        this.accounts = accounts;
    }

    /** Profiles by uid (User fields: nickname, gender, signature, poster ..., gold, level, named by LEVEL_NAMES); the counts come from the lists below. */
    public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    /** Who each user follows, by uid. */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<Integer, Set<Integer>>();

    /** What each user has, by kind (works, songs, photos) and uid, in list order; a user's dynamics are the feed's (FeedState). */
    public final Map<String, Map<Integer, List<JSONObject>>> items = new LinkedHashMap<String, Map<Integer, List<JSONObject>>>();

    /** The given kind of items of a user (a live list: adding to it adds to the user's). */
    public List<JSONObject> itemsOf(String kind, int uid) {
        Map<Integer, List<JSONObject>> byUser = items.get(kind);
        if (byUser == null) {
            byUser = new LinkedHashMap<Integer, List<JSONObject>>();
            items.put(kind, byUser);
        }
        List<JSONObject> list = byUser.get(uid);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            byUser.put(uid, list);
        }
        return list;
    }

    /** The uploaded pictures (album photos, avatars) by file name. */
    public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();

    /** Whom each user has blocked, by uid. */
    public final Map<Integer, Set<Integer>> blacklists = new LinkedHashMap<Integer, Set<Integer>>();
    /** When each was blocked (ms), by "uid/blocked uid". */
    public final Map<String, Long> blockedAt = new LinkedHashMap<String, Long>();
    /** The gold tasks on offer (MyGoldInfo fields: uuid, name, gold), in list order. */
    public final List<JSONObject> goldTasks = new ArrayList<JSONObject>();
    /** The task uuids each user has finished, by uid. */
    public final Map<Integer, Set<String>> finishedTasks = new LinkedHashMap<Integer, Set<String>>();
    /** The task uuids whose gold each user has taken, by uid. */
    public final Map<Integer, Set<String>> claimedTasks = new LinkedHashMap<Integer, Set<String>>();

    /** Each user's tasks (UserTask fields: type, status undone/doneNotGet/done, show, desc, gold), by uid. */
    public final Map<Integer, List<JSONObject>> userTasks = new LinkedHashMap<Integer, List<JSONObject>>();
    /** Each user's last sign-in: its "date" (days since 1970 on the server's clock) and "day" (its day in a row), by uid. */
    public final Map<Integer, JSONObject> signInfo = new LinkedHashMap<Integer, JSONObject>();

    /** The user's tasks (a live list). */
    public List<JSONObject> tasksOf(int uid) {
        List<JSONObject> tasks = userTasks.get(uid);
        if (tasks == null) {
            tasks = new ArrayList<JSONObject>();
            userTasks.put(uid, tasks);
        }
        return tasks;
    }

    /** The given user's set in a map of sets by uid (a live set). */
    public static <T> Set<T> setOf(Map<Integer, Set<T>> map, int uid) {
        Set<T> set = map.get(uid);
        if (set == null) {
            set = new LinkedHashSet<T>();
            map.put(uid, set);
        }
        return set;
    }

    /** The level names, level 1 first, as the app's level table (GradeSpecificationActivity) names them. */
    static final String[] LEVEL_NAMES = {
            "音乐爱好者", "小小练习生", "业余歌手", "流浪艺人", "酒吧歌手", "歌坛新秀", "偶像歌手", "创作歌手", "人气歌手",
            "知名歌手", "实力唱将", "当红歌星", "著名歌星", "天王天后", "乐坛神话", "白银大艺术家", "黄金大艺术家", "钻石大艺术家"
    };

    /** The name of a level (one below the first is named as the first, one past the last as the last). */
    static String levelName(int level) {
        return LEVEL_NAMES[Math.min(Math.max(level, 1), LEVEL_NAMES.length) - 1];
    }

    /** Adds a profile with the given uid and nickname, and returns it for further fields. */
    public JSONObject addUser(int uid, String nickname) {
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("gender", "left");
        // No credit yet: the first level (0~50 in the app's table).
        user.put("level", 1);
        // No picture uploaded yet: the poster fields are there, empty.
        for (String key : new String[]{"poster", "posterBig", "posterMiddle", "posterSmall"}) {
            user.put(key, "");
        }
        users.put(uid, user);
        if (!accounts.accounts.containsKey(uid)) {
            accounts.addSession(uid, nickname, null);
        }
        return user;
    }

    public boolean isFollowing(int uid, int fid) {
        Set<Integer> set = follows.get(uid);
        return set != null && set.contains(fid);
    }

    public Set<Integer> followsOf(int uid) {
        return setOf(follows, uid);
    }

    /** The uids that follow the given user, in the order they were added. */
    public List<Integer> fansOf(int uid) {
        List<Integer> fans = new ArrayList<Integer>();
        for (Map.Entry<Integer, Set<Integer>> entry : follows.entrySet()) {
            if (entry.getValue().contains(uid)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** The relation of oid as seen by uid: left (uid follows oid), right (oid follows uid), both, none. */
    String relation(int uid, int oid) {
        boolean mine = isFollowing(uid, oid);
        boolean theirs = isFollowing(oid, uid);
        return mine && theirs ? "both" : mine ? "left" : theirs ? "right" : "none";
    }
}
