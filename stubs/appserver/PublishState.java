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
    /** The MV templates on offer, in list order (Template fields: uuid, name, picNum, seconds, gold). */
    public final List<JSONObject> templates = new ArrayList<JSONObject>();
    /** Each template's video (served at /template/<uuid>.mp4), by template uuid. */
    public final Map<String, byte[]> templateVideos = new LinkedHashMap<String, byte[]>();
    /** The templates each user has exchanged gold for a making chance of, by uid. */
    public final Map<Integer, List<String>> exchanged = new LinkedHashMap<Integer, List<String>>();

    /** Offers a template: a video backing for picNum pictures, for songs of at least seconds, at a price in gold. */
    public JSONObject addTemplate(String name, int picNum, int seconds, int gold, byte[] video) {
        JSONObject template = new JSONObject(true);
        template.put("uuid", "template" + (templates.size() + 1));
        template.put("name", name);
        template.put("picNum", picNum);
        template.put("seconds", seconds);
        template.put("gold", gold);
        templates.add(template);
        templateVideos.put(template.getString("uuid"), video);
        return template;
    }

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
