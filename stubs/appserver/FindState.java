package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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
        activities.add(activity);
        return activity;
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

    /** The users who joined the activity. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> members(JSONObject activity) {
        return (Set<Integer>) activity.get("members");
    }
}
