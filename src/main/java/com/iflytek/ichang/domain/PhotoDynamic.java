package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A picture dynamic being published from this device: its text, pictures and upload state. */
public class PhotoDynamic implements Serializable, ITimeStampEntity {

    private static final long serialVersionUID = 1L;

    public String dynamicId;
    public String title;
    public String desc;
    public List<String> uploadFilePath = new ArrayList<String>();
    private String localDir;
    private long timeStamp;
    /** 0 waiting, 2 uploading, 3 done, 4 failed (as an UploadTask's). */
    private int status;
    /** The dynamic the server made of it once published. */
    private PublicDynamicInfo dynamicInfo;

    public PhotoDynamic(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public void setUploadFilePath(List<String> uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getCreateAt() {
        return timeStamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PublicDynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(PublicDynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }
}
