package com.iflytek.ichang.activity.album;

import java.io.Serializable;

/** A picture of the device's media store: its id, its file (also its key) and whether it is chosen. */
public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final long id;
    private final String filePath;
    private final long dateTaken;
    private boolean selected;

    public MediaItem(long id, String filePath, long dateTaken) {
        this.id = id;
        this.filePath = filePath;
        this.dateTaken = dateTaken;
    }

    public final long getId() {
        return id;
    }

    public final String getFilePath() {
        return filePath;
    }

    /** The key the picture is loaded and chosen under: its file. */
    public final String getKey() {
        return filePath;
    }

    public final long getDateTaken() {
        return dateTaken;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
