package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app server stand-in's works, their media files, comments (with their likes), flowers, favourites and reports. */
public final class PlayState {
    /** Works by uuid (WorksInfo fields). An "mp3"/"url"/"irc" naming a file in media is served from here. */
    public final Map<String, JSONObject> works = new LinkedHashMap<String, JSONObject>();
    /** Media files (audio, video, lyrics) by name, served at /media/name. */
    public final Map<String, byte[]> media = new LinkedHashMap<String, byte[]>();
    /** Users by id, the person profiles: nickname, gender, posterSmall, flower (flowers left to give). */
    public final Map<Integer, JSONObject> users;
    /** Comments by works uuid, oldest first (CommentInfo fields). */
    public final Map<String, List<JSONObject>> comments = new LinkedHashMap<String, List<JSONObject>>();
    /** The users who liked each comment (its praise counts them), by comment uuid. */
    public final Map<String, java.util.Set<Integer>> praises = new LinkedHashMap<String, java.util.Set<Integer>>();
    /** Comment labels on offer (CommentLabel fields). */
    public final List<JSONObject> commentLabels = new ArrayList<JSONObject>();
    /** Favourite works uuids by user id. */
    public final Map<Integer, List<String>> favourites = new LinkedHashMap<Integer, List<String>>();
    /** Reports sent by users, as sent. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** Push tokens the app uploaded (cmccToken), by user id (0: no user logged in). */
    public final Map<Long, String> pushTokens = new LinkedHashMap<Long, String>();
    int nextId = 1;

    PlayState(Map<Integer, JSONObject> users) {
        this.users = users;
    }

    /** The comments of a works, made empty on first use. */
    List<JSONObject> commentsOf(String uuid) {
        List<JSONObject> list = comments.get(uuid);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            comments.put(uuid, list);
        }
        return list;
    }
}
