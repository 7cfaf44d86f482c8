package com.iflytek.ichang.domain.studio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.iflytek.ichang.domain.ITimeStampEntity;

import java.io.Serializable;

/** One upload of a work, kept in the database while it waits, runs, fails or finishes. */
public class UploadTask implements Serializable, ITimeStampEntity {

    private static final long serialVersionUID = 1L;

    /** The id of the uploaded work (its workId). */
    public String uploadId;
    public String uuid;
    public String worksDir;
    public String worksName;
    public String timeStamp;
    /** The JSON body the server answered the upload with. */
    public String resultBody;
    public Works uploadWorks;
    public int coverType;
    public int snsSettings;
    /** 1 waiting, 2 uploading, 3 waiting for the server to process, 4 failed. */
    public int status;
    public int progress;
    public long currentBtyes;
    public long totalBtyes;
    public long processStartTime;

    private JSONObject body() {
        try {
            return resultBody == null ? null : JSON.parseObject(resultBody);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A value of the answer as text, null when absent. */
    public String getBodyValue(String key) {
        JSONObject body = body();
        return body == null ? null : body.getString(key);
    }

    /** A value of the answer as a number, 0 when absent. */
    public int getBodyIntValue(String key) {
        JSONObject body = body();
        Integer value = body == null ? null : body.getInteger(key);
        return value == null ? 0 : value.intValue();
    }

    /** Listed by the time the task began waiting. */
    public long getCreateAt() {
        return processStartTime;
    }
}
