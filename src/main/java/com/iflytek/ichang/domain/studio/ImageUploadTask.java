package com.iflytek.ichang.domain.studio;

/** An upload of one picture (album or dynamic), grouped by groupId. */
public class ImageUploadTask extends UploadTask {

    private static final long serialVersionUID = 1L;

    public String groupId;
    /** The local file being sent. */
    public String path;
    public String responseBody;
}
