package com.iflytek.ichang.utils;

/** Told when a picture is selected or deselected in an ImagePickBuilder. */
public interface ImageSelectCallback {
    void onImageSelectChanged(String path, boolean selected);
}
