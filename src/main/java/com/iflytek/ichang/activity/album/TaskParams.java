package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.domain.studio.Works;

import java.io.File;
import java.io.Serializable;

/** How chosen pictures are cropped: the aspect (x:y) and the width in pixels of the result. */
public class TaskParams implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Width of a cropped picture unless given. */
    public static final int DEFAULT_WIDTH = 640;
    private final int aspectX;
    private final int aspectY;
    private final int width;

    public TaskParams(int aspectX, int aspectY) {
        this(aspectX, aspectY, DEFAULT_WIDTH);
    }

    public TaskParams(int aspectX, int aspectY, int width) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.width = width;
    }

    /** The pictures of a works' slide show: 4:3 at 640 pixels wide. */
    public static TaskParams fromWorks(Works works) {
        return new TaskParams(4, 3, DEFAULT_WIDTH);
    }

    /** Where the cropped copy of a source picture is written. */
    public static String buildOutputPath(String sourcePath) {
        return PhotoLoadManager.CACHE_DIR + "crop_" + Integer.toHexString(sourcePath.hashCode()) + "_"
                + new File(sourcePath).getName();
    }

    public final int getAspectX() {
        return aspectX;
    }

    public final int getAspectY() {
        return aspectY;
    }

    public final int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaskParams)) {
            return false;
        }
        TaskParams other = (TaskParams) o;
        return aspectX == other.aspectX && aspectY == other.aspectY && width == other.width;
    }

    @Override
    public int hashCode() {
        return (aspectX * 31 + aspectY) * 31 + width;
    }
}
