package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The few fields of a user that travel with songs and works (the chorus author). */
public class BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer uid;
    public String nickname;
    public String header;
    public String gender;
    private String logos;

    public String getLogos() {
        return logos;
    }

    public void setLogos(String logos) {
        this.logos = logos;
    }

    /** The picture server scales a picture to the width and height given as query parameters. */
    public static String dropPicture(String url, int width, int height) {
        if (url == null || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height;
    }

    /** A square picture of the given size; 0 keeps the original. */
    public static String dropPicture(String url, int size) {
        return dropPicture(url, size, size);
    }
}
