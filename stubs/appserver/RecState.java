package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recording part of the app server stand-in's data: how often each song was sung (played to record over),
 * and the sing-for-gold battle (its gold pool, songs, challenges and results).
 */
public final class RecState {
    /** Song uuid to the number of plays the app reported. */
    public final Map<String, Integer> songPlays = new LinkedHashMap<String, Integer>();
    /** Song uuid to the number of publishes of works over it the app reported. */
    public final Map<String, Integer> publishReports = new LinkedHashMap<String, Integer>();

    /** The gold battle's song list id and its songs (library songs, answered with their files' addresses). */
    public String goldSongListId = "gold-songs";
    public final List<JSONObject> goldSongs = new ArrayList<JSONObject>();
    /** Gold the battle started with, gold still in its pool, gold a won challenge takes from it. */
    public int goldTotal;
    public int goldPool;
    public int goldPrize = 10;
    /** Challenges each user may start, and how many each user has started. */
    public int goldChallenges = 1;
    public final Map<Integer, Integer> goldStarted = new LinkedHashMap<Integer, Integer>();
    /** Challenges started and not ended: sn to the user's id. */
    public final Map<String, Integer> goldOpen = new LinkedHashMap<String, Integer>();
    /** Ended challenges, newest last (uid, userName, poster, gender, goldNum, goldStatus). */
    public final List<JSONObject> goldResults = new ArrayList<JSONObject>();
}
