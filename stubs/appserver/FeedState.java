package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The feed's data on the app server stand-in: users, special follows, dynamics and their comments;
 * who follows whom is the person area's follow graph.
 */
public final class FeedState {
    /** Dynamics per page of a list. */
    public static final int PAGE_SIZE = 10;

    /** Users by uid: nickname, gender, headerSmall and the session token the app sends. */
    public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    /** uid to the uids that user follows specially (the feed's "special" filter). */
    public final Map<Integer, Set<Integer>> specialFollows = new LinkedHashMap<Integer, Set<Integer>>();
    /** Every dynamic, newest first (PublicDynamicInfo fields). */
    public final List<JSONObject> dynamics = new ArrayList<JSONObject>();
    /** Dynamic uuid to its comments, newest first (CommentInfo fields plus "did" and "to"). */
    public final Map<String, List<JSONObject>> comments = new LinkedHashMap<String, List<JSONObject>>();
    /** Topic tags (TopicTag and RecommendTagContent fields: name, desc, poster, isHot, isRecommend), in list order. */
    public final List<JSONObject> topics = new ArrayList<JSONObject>();
    /** Works that carry a topic tag (WorksInfo fields plus "tag"), newest first. */
    public final List<JSONObject> works = new ArrayList<JSONObject>();
    /** The photos of dynamics, by the path the dynamic lists. */
    public final Map<String, byte[]> photos = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
    /** "uid/dynamic uuid" of the flowers given today. */
    public final Set<String> flowersGiven = new HashSet<String>();
    private int nextId = 1;
    /** createAt of the last thing added, in seconds: the present, or one past the last when added in the same second. */
    private long clock;
    /** The server's accounts, which hold the sessions every service checks. */
    private final AccountState accounts;
    /** The person area, whose follow graph the feed follows. */
    private final PersonState person;

    FeedState(AccountState accounts, PersonState person) {
        this.accounts = accounts;
        this.person = person;
    }

    /** Adds a user with a session token. */
    public synchronized JSONObject addUser(int uid, String nickname, String token) {
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("gender", "male");
        user.put("headerSmall", "/head/" + uid + ".jpg");
        user.put("token", token);
        users.put(uid, user);
        accounts.addSession(uid, nickname, token);
        return user;
    }

    public synchronized void follow(int uid, int followed) {
        person.followsOf(uid).add(followed);
    }

    /** Follows specially, which also follows. */
    public synchronized void followSpecially(int uid, int followed) {
        follow(uid, followed);
        PersonState.setOf(specialFollows, uid).add(followed);
    }

    /** Whether the dynamic passes the feed filter: "all" (or none), "special" (specially followed authors) or a dynamic type. */
    synchronized boolean passes(int uid, JSONObject d, String type) {
        if (type == null || "all".equals(type)) {
            return true;
        }
        if ("special".equals(type)) {
            Set<Integer> set = specialFollows.get(uid);
            return set != null && set.contains(d.getIntValue("uid"));
        }
        return type.equals(d.getString("dynamicType"));
    }

    /** Adds a dynamic by a known user, newest of all; info is the subject (a work, photo paths) or null. */
    public synchronized JSONObject addDynamic(int uid, String dynamicType, String content, Object info) {
        JSONObject d = new JSONObject(true);
        String id = String.valueOf(nextId++);
        d.put("uuid", "d" + id);
        d.put("objId", id);
        d.put("dynamicId", "d" + id);
        d.put("dynamicType", dynamicType);
        d.put("content", content);
        d.put("domain", "http://127.0.0.1");
        d.put("uid", uid);
        withAuthor(d);
        d.put("createAt", now());
        d.put("commentCount", 0);
        d.put("flowerCount", 0);
        d.put("dCommentCount", 0);
        d.put("dFlowerCount", 0);
        if (info != null) {
            d.put("info", info);
        }
        dynamics.add(0, d);
        return d;
    }

    /** Adds a topic tag; hot and recommended say which lists it is on. */
    public synchronized JSONObject addTopic(String name, String desc, boolean hot, boolean recommend) {
        JSONObject t = new JSONObject(true);
        t.put("name", name);
        t.put("desc", desc);
        t.put("poster", "/tag/" + (topics.size() + 1) + ".jpg");
        t.put("isHot", hot);
        t.put("isRecommend", recommend);
        topics.add(t);
        return t;
    }

    /** Adds a work sung for a topic by a known user, with how often it was played. */
    public synchronized JSONObject addWork(String tag, int uid, String name, long playCount) {
        JSONObject user = users.get(uid);
        JSONObject w = new JSONObject(true);
        String id = String.valueOf(nextId++);
        w.put("uuid", "w" + id);
        w.put("name", name);
        w.put("uid", uid);
        w.put("nickname", user.getString("nickname"));
        w.put("gender", user.getString("gender"));
        w.put("tag", tag);
        w.put("playCount", playCount);
        w.put("createAt", now());
        works.add(0, w);
        return w;
    }

    public synchronized JSONObject findDynamic(String uuid) {
        for (JSONObject d : dynamics) {
            if (d.getString("uuid").equals(uuid)) {
                return withAuthor(d);
            }
        }
        return null;
    }

    /** The dynamic with its author's present nickname, gender and head, which the users' state keeps (not the dynamic). */
    synchronized JSONObject withAuthor(JSONObject d) {
        JSONObject user = user(d.getIntValue("uid"));
        d.put("nickname", user.getString("nickname"));
        d.put("gender", user.getString("gender"));
        d.put("headerSmall", user.getString("headerSmall"));
        return d;
    }

    /** Whether the dynamic is in the feed of uid: one's own and those of the users one follows. */
    synchronized boolean inFeed(int uid, JSONObject d) {
        int author = d.getIntValue("uid");
        return author == uid || person.isFollowing(uid, author);
    }

    /** A user added here, or else an account of the account services, as a user. */
    synchronized JSONObject user(int uid) {
        JSONObject user = users.get(uid);
        if (user == null) {
            AccountState.Account account = accounts.accounts.get(uid);
            user = new JSONObject();
            user.put("nickname", account.nickname);
            user.put("gender", account.gender);
            user.put("headerSmall", account.poster);
        }
        return user;
    }

    /** Whether uid's session holds this token (users added here and accounts signed in alike). */
    synchronized boolean signedIn(Integer uid, String token) {
        AccountState.Account account = uid == null ? null : accounts.accounts.get(uid);
        return account != null && account.token != null && account.token.equals(token);
    }

    synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000L);
        return clock;
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
