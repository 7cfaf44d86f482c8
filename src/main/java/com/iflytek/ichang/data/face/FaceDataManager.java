package com.iflytek.ichang.data.face;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticons the app ships, read once from the asset face/faces.json (a JSON array of
 * FaceDetailInfo: code, name, path under face/, groupId, type), by group ("emoji", "def" ...)
 * and by name.
 */
public final class FaceDataManager {
    public static final String INDEX_ASSET = "face/faces.json";
    private static List<FaceDetailInfo> faces;

    private FaceDataManager() {
    }

    /** All faces in index order; empty when the index can't be read. */
    public static synchronized List<FaceDetailInfo> getAllFaces() {
        if (faces == null) {
            List<FaceDetailInfo> list = null;
            try {
                InputStream in = IchangApplication.getInstance().getAssets().open(INDEX_ASSET);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    list = JSON.parseArray(out.toString("UTF-8"), FaceDetailInfo.class);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                list = null;
            }
            faces = list == null ? Collections.<FaceDetailInfo>emptyList() : Collections.unmodifiableList(list);
        }
        return faces;
    }

    /** The group's faces, or null when the group has none. */
    public static List<FaceDetailInfo> getFaceFromGroup(String groupId) {
        List<FaceDetailInfo> group = new ArrayList<FaceDetailInfo>();
        for (FaceDetailInfo info : getAllFaces()) {
            if (groupId != null && groupId.equals(info.groupId)) {
                group.add(info);
            }
        }
        return group.isEmpty() ? null : group;
    }

    public static List<FaceDetailInfo> getFacesByGroup(String groupId) {
        return getFaceFromGroup(groupId);
    }

    public static List<FaceDetailInfo> loadFaces(String groupId) {
        return getFaceFromGroup(groupId);
    }

    /** Every face by the name written between brackets in text. */
    public static Map<String, FaceDetailInfo> getFaceMap() {
        Map<String, FaceDetailInfo> map = new LinkedHashMap<String, FaceDetailInfo>();
        for (FaceDetailInfo info : getAllFaces()) {
            if (info.name != null) {
                map.put(info.name, info);
            }
        }
        return map;
    }
}
