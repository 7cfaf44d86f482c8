package com.iflytek.ichang.activity.gallary;

/** One picture of the gallery list: its file and the day it was taken, as shown. */
public class GalleryItem {
    public String path;
    public String date;
}
