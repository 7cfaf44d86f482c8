package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app server stand-in's published works and the files uploaded with them. */
public final class PublishState {
    /** Published works, oldest first (WorksInfo fields, with the owner's uid). */
    public final List<JSONObject> works = new ArrayList<JSONObject>();
    /** The uploaded files by works uuid, then by file name. */
    public final Map<String, Map<String, byte[]>> files = new LinkedHashMap<String, Map<String, byte[]>>();
    int nextId = 1;

    /** The works of a user, newest first. */
    List<JSONObject> worksOf(int uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject work : works) {
            if (work.getIntValue("uid") == uid) {
                list.add(0, work);
            }
        }
        return list;
    }
}
