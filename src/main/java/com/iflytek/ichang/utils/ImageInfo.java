package com.iflytek.ichang.utils;

/** One picture picked in the gallery, by file path. */
public class ImageInfo {
    public String path;

    public ImageInfo(String path) {
        this.path = path;
    }

    public ImageInfo(ImageInfo other) {
        this.path = other.path;
    }
}
