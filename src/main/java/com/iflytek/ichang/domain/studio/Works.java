package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/** A work recorded on this device (a song, a chorus part, an MV), kept by WorksManager. */
public class Works implements Serializable, DownloadItem {

    private static final long serialVersionUID = 1L;

    /** Name of the cover picture inside the photo folder. */
    public static final String COVER_NAME = "poster.jpeg";

    public String workId;
    public String workName;
    public String resNo;
    public String uUid;
    public String irc;
    public String author;
    public String singerPoster;
    /** The folder the recording was saved in, ending with a separator. */
    public String localPath;
    public String mp3path;
    public String hashCode;
    /** The uuid of the published work this one was copied from. */
    public String coverId;
    public String description;
    public String gisTag;
    public String tag;
    public String actNo;
    public String programNo;
    public String songListId;
    public String finishType;
    public String opusType;
    public String score;
    public int coverType;
    public int recordMode;
    public int worksSampleRate;
    public int soundType;
    public int subIrc;
    public int freeToRing;
    public int snsSettings;
    public int picNum;
    /** 1 once uploaded. */
    public int isUpload;
    public int singStart;
    public long worksTime;
    public long workStartTime;
    public long date;
    public boolean isChoose;

    public boolean isChorusType() {
        return "chorus_song".equals(opusType) || "chorus".equals(opusType) || "chorus_star".equals(opusType);
    }

    /** Folder of the pictures shown with the work, ending with a separator. */
    public String getPhotoDir() {
        return localPath + "photo/";
    }

    public String getCoverImagePath() {
        return getPhotoDir() + COVER_NAME;
    }

    /** Where the cover is copied for the upload of this work, so it outlives the recording folder. */
    public String getMvUploadTaskPosterPath(String uploadId) {
        return CachePaths.uploadTempDir + uploadId + "/poster2.jpeg";
    }

    public boolean hasBackgroudImage() {
        return new File(getCoverImagePath()).length() > 0;
    }

    public String getDefaultPoster() {
        return singerPoster;
    }

    /** The pictures of the work other than its cover, by name. */
    public File[] getSortImageFiles() {
        File[] files = new File(getPhotoDir()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && !COVER_NAME.equals(file.getName());
            }
        });
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareTo(b.getName());
                }
            });
        }
        return files;
    }

    private String mp3File() {
        return localPath + resNo + ".mp3";
    }

    private String pcmFile() {
        return localPath + resNo + ".pcm";
    }

    /** 1 for an MP3 recording, 0 for raw PCM, -1 when the file is gone. */
    public int getWorkPlayType() {
        if (new File(mp3File()).exists()) {
            return 1;
        }
        return new File(pcmFile()).exists() ? 0 : -1;
    }

    public String getWorkPlayPath() {
        return getWorkPlayType() == 0 ? pcmFile() : mp3File();
    }

    /** Deletes what was made for an upload of this work. */
    public void clearUploadResources() {
        deleteTree(new File(CachePaths.uploadTempDir + workId));
        new File(getPhotoDir() + "poster2.jpeg").delete();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Makes this a local copy of a published work. */
    public void copyNetWorkToWorks(WorksInfo info) {
        coverId = info.uuid;
        uUid = info.uuid;
        workName = info.name;
        hashCode = info.hashCode;
        opusType = info.opusType;
        subIrc = info.subIrc;
        singStart = info.singStart;
        irc = info.getIrc();
        mp3path = info.getMp3();
        description = info.desc;
        score = String.valueOf(info.score);
        worksTime = info.seconds * 1000L;
        singerPoster = info.poster;
        coverType = "mv".equals(info.coverType) ? 64 : 32;
        isUpload = 1;
        date = System.currentTimeMillis();
        if (localPath == null) {
            localPath = CachePaths.worksDir + (workId != null ? workId : info.uuid) + "/";
        }
        if (resNo == null) {
            resNo = info.uuid;
        }
    }

    public int getDownloadPriority() {
        return 3;
    }

    /** The id, so a deleted download finds the row it belongs to. */
    public String getDownloadKey() {
        return workId;
    }

    public String getDownloadUrl() {
        return mp3path;
    }

    /** A copied work downloads into the file it is played from. */
    public String getDownloadFilePath() {
        return mp3File();
    }

    /** Download type 3: a work (WorksManager drops it when the download is deleted). */
    public int getDownloadType() {
        return 3;
    }
}
