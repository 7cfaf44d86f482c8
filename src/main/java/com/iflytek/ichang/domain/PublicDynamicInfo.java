package com.iflytek.ichang.domain;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.adapter.ItemData;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A dynamic in a feed: who posted it, its counts and what it is about. The server sends the
 * subject as "info"; getInfoData turns it into a WorksInfo, a list of picture paths, a
 * JoinKRoomDynamic, a JoinGoldBattleDynamic or an ActivityInfo by dynamicType.
 */
public class PublicDynamicInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    /** Dynamic types whose subject is a work. */
    private static final List<String> WORKS_TYPES = Arrays.asList("upload_song", "upload_show", "org_chorus", "join_chorus", "upload_mv", "opus_forward");

    /** Layouts of the header views DynamicHeaderView shows for each kind. */
    private static final int VIEW_KROOM = 2130903358;
    private static final int VIEW_GOLD_BATTLE = 2130903356;
    private static final int VIEW_ACTIVITY = 2130903357;
    private static final int VIEW_NOTICE = 2130903360;
    private static final int VIEW_WORKS = 2130903359;
    private static final int VIEW_ONE_PHOTO = 2130903231;
    private static final int VIEW_PHOTO_LIST = 2130903230;
    private static final int VIEW_PHOTO_GRID = 2130903232;

    public String uuid;
    public String dynamicId;
    /** Set on dynamics published from this device and not yet known to the server. */
    public String localDynamicId;
    public String objId;
    /** upload_song, org_chorus, upload_show, my, kroom, goldBattle, activity, notice ... */
    public String dynamicType;
    public String content;
    /** Prefix of the relative picture paths. */
    public String domain;
    public int uid;
    public String nickname;
    public String gender;
    public String logos;
    public String header;
    public String headerMiddle;
    public String headerSmall;
    public long createAt;
    public long commentCount;
    public long flowerCount;
    public long dCommentCount;
    public long dFlowerCount;
    /** The number of dynamics of the poster, sent with the first of a page. */
    public int totalCount;
    /** The subject as the server sent it. */
    public Object info;
    /** The subject, parsed. */
    public Object infoData;

    /** The subject, parsed from info on first use. */
    public Object getInfoData() {
        if (infoData == null && info != null) {
            String json = info instanceof String ? (String) info : JSON.toJSONString(info);
            if (json.trim().startsWith("[")) {
                infoData = JSON.parseArray(json, String.class);
            } else if (WORKS_TYPES.contains(dynamicType)) {
                infoData = JSON.parseObject(json, WorksInfo.class);
            } else if ("kroom".equals(dynamicType)) {
                infoData = JSON.parseObject(json, JoinKRoomDynamic.class);
            } else if ("goldBattle".equals(dynamicType)) {
                infoData = JSON.parseObject(json, JoinGoldBattleDynamic.class);
            } else if ("activity".equals(dynamicType)) {
                infoData = JSON.parseObject(json, ActivityInfo.class);
            } else {
                infoData = JSON.parseObject(json);
            }
        }
        return infoData;
    }

    /** A dynamic of its own text and pictures, as opposed to one about a work, room or event. */
    public boolean isNormalDynamic() {
        return !WORKS_TYPES.contains(dynamicType) && !"kroom".equals(dynamicType)
                && !"goldBattle".equals(dynamicType) && !"activity".equals(dynamicType)
                && !"notice".equals(dynamicType);
    }

    @Override
    public int getViewId() {
        Object data = getInfoData();
        if (data instanceof WorksInfo) {
            return VIEW_WORKS;
        }
        if ("kroom".equals(dynamicType)) {
            return VIEW_KROOM;
        }
        if ("goldBattle".equals(dynamicType)) {
            return VIEW_GOLD_BATTLE;
        }
        if ("activity".equals(dynamicType)) {
            return VIEW_ACTIVITY;
        }
        if ("notice".equals(dynamicType)) {
            return VIEW_NOTICE;
        }
        if (localDynamicId != null || !(data instanceof List)) {
            return VIEW_PHOTO_LIST;
        }
        return ((List<?>) data).size() == 1 ? VIEW_ONE_PHOTO : VIEW_PHOTO_GRID;
    }

    /** The subject of a dynamic about joining a KTV room. */
    public static class JoinKRoomDynamic implements Serializable {

        private static final long serialVersionUID = 1L;

        public String kRoomId;
        public String name;
        public String desc;
        public String posterSmall;
        public String posterMiddle;
        public String posterBig;
        public int master;
        public int userCount;

        /** The room itself, to open it. */
        public KRoom toKRoomItem() {
            KRoom room = new KRoom();
            room.kRoomId = kRoomId;
            room.name = name;
            room.desc = desc;
            room.master = master;
            room.posterMiddle = posterMiddle;
            room.posterBig = posterBig;
            room.userCount = userCount;
            return room;
        }
    }

    /** The subject of a dynamic about the sing-for-gold round. */
    public static class JoinGoldBattleDynamic implements Serializable {

        private static final long serialVersionUID = 1L;

        public String posterMiddle;
        public int userCount;
        public long beginTime;
        public long endTime;
    }
}
