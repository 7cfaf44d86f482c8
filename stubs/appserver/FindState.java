package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The find area's part of the app server stand-in's data. The users it finds are the accounts of
 * AccountState (one user store for the whole server).
 */
public final class FindState {
    /** The server's accounts: the users a search finds. */
    final AccountState accounts;

    /** The activities (contests) on offer, newest last: ActivityInfo fields plus "province". */
    public final List<JSONObject> activities = new ArrayList<JSONObject>();

    /** Where each user was last seen ({latitude, longitude}), by account id. */
    public final Map<Integer, double[]> locations = new LinkedHashMap<Integer, double[]>();
    /** Users who hide their location from the nearby list. */
    public final Set<Integer> gisInvisible = new LinkedHashSet<Integer>();

    /** The contacts each user uploaded ({name, phone}), by uid and contact type (mail_list, sina). */
    public final Map<Integer, Map<String, List<JSONObject>>> contacts = new LinkedHashMap<Integer, Map<String, List<JSONObject>>>();

    /** Open choruses: a library song's half sung by its author (by the song's name), waiting for partners (Song fields; singCount: partners so far). */
    public final List<JSONObject> choruses = new ArrayList<JSONObject>();

    /** Chorus invitations sent: {mvId, from, to}, in order. */
    public final List<JSONObject> chorusInvites = new ArrayList<JSONObject>();

    /** The music device connections reported (reportMusicDevice parameters), in order. */
    public final List<JSONObject> musicReports = new ArrayList<JSONObject>();

    /** The codes KTV boxes show, by the scanned text: {type, content (the box), users (uids bound to it)}. */
    public final Map<String, JSONObject> boxCodes = new LinkedHashMap<String, JSONObject>();

    /** The size in bytes of the net test's download (/static/cdn_test.jsp). */
    public volatile int speedTestSize = 256 * 1024;

    FindState(AccountState accounts) {
        this.accounts = accounts;
    }

    /** Adds an activity held in the province (null: nationwide), running between the times (ms); returns it. */
    public synchronized JSONObject addActivity(String name, String activityType, String province, long beginTime,
            long endTime) {
        JSONObject activity = new JSONObject(true);
        activity.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        activity.put("name", name);
        activity.put("activityType", activityType);
        activity.put("beginTime", beginTime);
        activity.put("endTime", endTime);
        activity.put("province", province);
        activity.put("members", new LinkedHashSet<Integer>());
        activity.put("works", new ArrayList<JSONObject>());
        activities.add(activity);
        return activity;
    }

    /** Adds the author's half of a chorus of the song, sung by the given number of partners so far; returns it. */
    public JSONObject addChorus(String song, AccountState.Account author, int partners) {
        return addChorus(UUID.randomUUID().toString().replace("-", ""), song, author, partners);
    }

    /** The same, under the given uuid (a half published through the app is open under its work's uuid). */
    synchronized JSONObject addChorus(String uuid, String song, AccountState.Account author, int partners) {
        JSONObject chorus = new JSONObject(true);
        chorus.put("uuid", uuid);
        chorus.put("name", song);
        chorus.put("type", "user_chorus");
        chorus.put("chorusUid", author.id);
        chorus.put("subIrc", 1);
        JSONObject user = new JSONObject(true);
        user.put("uid", author.id);
        user.put("nickname", author.nickname);
        user.put("gender", author.gender);
        chorus.put("cUser", user);
        chorus.put("singCount", partners);
        choruses.add(chorus);
        return chorus;
    }

    /** The open chorus with this uuid, or null. */
    public synchronized JSONObject chorus(String uuid) {
        for (JSONObject chorus : choruses) {
            if (chorus.getString("uuid").equals(uuid)) {
                return chorus;
            }
        }
        return null;
    }

    /** A KTV box showing the code text; returns it. */
    public synchronized JSONObject addBoxCode(String text, String box) {
        JSONObject code = new JSONObject(true);
        code.put("type", "ktv");
        code.put("content", box);
        code.put("users", new ArrayList<Integer>());
        boxCodes.put(text, code);
        return code;
    }

    /** The activity with this uuid, or null. */
    public synchronized JSONObject activity(String uuid) {
        for (JSONObject activity : activities) {
            if (activity.getString("uuid").equals(uuid)) {
                return activity;
            }
        }
        return null;
    }

    /** Puts the user at the point. */
    public synchronized void locate(int uid, double latitude, double longitude) {
        locations.put(uid, new double[]{latitude, longitude});
    }

    /** The account whose phone number is this one (spaces, dashes and a +86 prefix ignored), or null. */
    synchronized AccountState.Account byPhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "").replaceFirst("^86(?=1[0-9]{10}$)", "");
        for (AccountState.Account account : accounts.accounts.values()) {
            if (digits.length() > 0 && digits.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** Great-circle distance in km between two points given in degrees. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The users bound to a box. */
    @SuppressWarnings("unchecked")
    public static List<Integer> boxUsers(JSONObject box) {
        return (List<Integer>) box.get("users");
    }

    /** The works entered in the activity (the published works), in order. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> works(JSONObject activity) {
        return (List<JSONObject>) activity.get("works");
    }

    /** The users who joined the activity. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> members(JSONObject activity) {
        return (Set<Integer>) activity.get("members");
    }
}
