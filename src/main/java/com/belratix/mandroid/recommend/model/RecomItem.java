/*
 * Mutable holder for one recommendation that RecomFetcher parses from one JSON array element, with
 * each setter storing the value of the matching JSON key. Track4ListView reads the title, image
 * URL, score, URL and raw URL through the getters to build its rows.
 */
package com.belratix.mandroid.recommend.model;

/**
 * 推荐项
 */
public final class RecomItem {

    private int num;
    private String title;
    private int width;//图片宽度
    private int height;// 图片高度
    /**
     * RecomFetcher fills this from imageurl, falls back to thumb, and otherwise stores the empty
     * string.
     */
    private String imageUrl;//有可能是空
    private String url;// 链接地址
    private String rawUrl;//原始地址
    /**
     * Parsed with optInt, so a missing or non-numeric score becomes 0; RecomAdapter multiplies it
     * by 20 to set the row's progress bar.
     */
    private int score;//评分
    private String flashUrl;
    private int mId;
    private int dsId;
    private String itemId;
    private int mType;

    public final void setNum(int num) {
        this.num = num;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setFlashUrl(String flashUrl) {
        this.flashUrl = flashUrl;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setDsId(int dsId) {
        this.dsId = dsId;
    }

    public final void setMId(int mId) {
        this.mId = mId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getRawUrl() {
        return rawUrl;
    }

    public final void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setMType(int mType) {
        this.mType = mType;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
